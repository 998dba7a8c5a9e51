/*
 * Shows a menu of text buttons anchored to the bottom of the screen, at five sixths of the display
 * width (900 px on a 1080-px-wide display). showBtns appends one button per string resource id,
 * hideBtns clears them, and setCustomMenuListener wires only the buttons present at that moment.
 * Every click passes the button to the listener and then dismisses the menu.
 */
package com.zenvitor.library.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitor.library.R;

/**
 * Row children are FrameLayouts each wrapping one TextView, matching what showBtns builds.
 */
public class CustomMenu extends Dialog {

	LinearLayout ll;

	public interface CustomMenuListener {
		void onClick(View v);
	}

	public CustomMenu(Activity a) {
		super(a, android.R.style.Theme_Dialog);
		View v = View.inflate(a, R.layout.menu_custom, null);
		this.setContentView(v);
		Window w = this.getWindow();
		WindowManager wm = (WindowManager) a
				.getSystemService(Context.WINDOW_SERVICE);
		w.setBackgroundDrawableResource(android.R.color.transparent);
		WindowManager.LayoutParams lp = w.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		lp.width = dm.widthPixels * 5 / 6;
		w.setAttributes(lp);
		w.setGravity(Gravity.BOTTOM);
		w.setWindowAnimations(R.style.dialog_custom_translate_animations);
		this.setCanceledOnTouchOutside(false);
		ll = (LinearLayout) v.findViewById(R.id.ll);
	}

	/**
	 * Each id serves as both the button's view id and its text resource, so the listener can tell
	 * buttons apart with v.getId().
	 */
	public void showBtns(int[] btns) {
		for (int btn : btns) {
			FrameLayout fl = (FrameLayout) this.getLayoutInflater().inflate(
					R.layout.menu_custom_btn, null);
			TextView tv = (TextView) fl.getChildAt(0);
			tv.setId(btn);
			tv.setText(btn);
			ll.addView(fl);
		}
	}

	public void hideBtns() {
		ll.removeAllViews();
	}

	public void setCustomMenuListener(final CustomMenuListener mCustomMenuListener) {
		for (int i = 0; i < ll.getChildCount(); i++) {
			FrameLayout fl = (FrameLayout) ll.getChildAt(i);
			View tv = fl.getChildAt(0);
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mCustomMenuListener.onClick(v);
					// The menu is dismissed after the callback, so a listener can still read view
					// state before the dialog closes.
					dismiss();
				}
			});
		}
	}
}
