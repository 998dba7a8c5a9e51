/*
 * Shows a centred dialog whose root LinearLayout receives buttons, each labelled from a string
 * resource id. showBtns adds the buttons and picks each one's background by its position. One of
 * the setBtnListener overloads is then called, and it only wires children already present.
 * hideBtns clears that root.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitor.library.R;

public class SimpleDialog extends Dialog{
	LinearLayout ll;
	public SimpleDialog(Activity activity){
		super(activity, android.R.style.Theme_Dialog);
		View v = View.inflate(activity, R.layout.dialog_simple, null);
		this.setContentView(v);
		Window w = getWindow();
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

		w.setBackgroundDrawableResource(android.R.color.transparent);
		WindowManager.LayoutParams l = w.getAttributes();
		DisplayMetrics d = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(d);
		// The window is two thirds of the screen width, so 1080 pixels gives 720.
		l.width = d.widthPixels * 2 / 3;
		w.setAttributes(l);
		w.setGravity(Gravity.CENTER);
		// The inflated root itself is the container that showBtns fills.
		ll = (LinearLayout) v;
	}

	@Override
	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
	}

	public void showBtns(int[] btns){
		int size = btns.length;
		// A lone button gets the special background with its divider hidden. Otherwise the first
		// gets the top style without a divider, the last gets the bottom style, and the rest get
		// the default. An empty array adds nothing.
		if (size == 1) {
			View view = getLayoutInflater().inflate(R.layout.dialog_simple_btn, null);
			view.setBackgroundResource(R.drawable.selector_simple_dialog_btn_special);
			view.findViewById(R.id.divider_horizontal).setVisibility(View.GONE);
			TextView tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(btns[0]);
			view.setId(btns[0]);
			ll.addView(view);
		} else {
			for(int i=0; i< size; i++){
				View view = getLayoutInflater().inflate(R.layout.dialog_simple_btn, null);
				if (i == 0) {
					view.setBackgroundResource(R.drawable.selector_simple_dialog_btn_top);
					view.findViewById(R.id.divider_horizontal).setVisibility(View.GONE);
				} else if(i == size - 1){
					view.setBackgroundResource(R.drawable.selector_simple_dialog_btn_bottom);
				} else {
					view.setBackgroundResource(R.drawable.selector_simple_dialog_btn_default);
				}
				TextView tv = (TextView) view.findViewById(R.id.tv);
				tv.setText(btns[i]);
				view.setId(btns[i]);
				ll.addView(view);
			}
		}
	}

	public interface BtnListener{
		public void onClick(View v);
	}

	public void setBtnListener(final BtnListener mBtnListener){
		for (int i=0; i< ll.getChildCount(); i++){
			ll.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// This overload dismisses the dialog after the callback, while the
					// View.OnClickListener overload does not.
					mBtnListener.onClick(view);
					SimpleDialog.this.dismiss();
				}
			});
		}
	}

	public void setBtnListener(View.OnClickListener onClickListener){
		for (int i=0; i< ll.getChildCount(); i++){
			ll.getChildAt(i).setOnClickListener(onClickListener);
		}
	}

	public void hideBtns(){
		// Removes every child of the root, not only the buttons, so listeners must be set again
		// after new buttons are added.
		ll.removeAllViews();
	}
}
