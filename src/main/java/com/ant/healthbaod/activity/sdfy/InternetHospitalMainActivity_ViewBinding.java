/*
 * Looks up the main screen's toolbar, non-scrolling pager and linear layout by resource id and
 * assigns them to the activity's fields, then clears them on unbind. The one-argument constructor
 * searches the window's decor view, so the content view must be set first.
 */
package com.ant.healthbaod.activity.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.zenvitor.library.widget.CustomToolBar;
import com.zenvitor.library.widget.NoScrollViewPager;

public class InternetHospitalMainActivity_ViewBinding implements Unbinder {
	private InternetHospitalMainActivity target;

	@UiThread
	public InternetHospitalMainActivity_ViewBinding(InternetHospitalMainActivity target)
	{
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public InternetHospitalMainActivity_ViewBinding(InternetHospitalMainActivity target, View source)
	{
		this.target = target;

		// A missing id or a view of another class makes the lookup throw, naming the quoted field.
		target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
		target.nsvp = Utils.findRequiredViewAsType(source, R.id.nsvp, "field 'nsvp'", NoScrollViewPager.class);
		target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		InternetHospitalMainActivity target = this.target;
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Nulling target before the fields makes a second unbind throw instead of silently doing
		// nothing.
		this.target = null;

		target.ctb = null;
		target.nsvp = null;
		target.ll = null;
	}
}
