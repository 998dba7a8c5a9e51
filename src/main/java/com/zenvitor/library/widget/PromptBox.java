/*
 * Builds a centred, transparent-backed dialog showing a title, a message and buttons whose labels
 * come from string resource ids. Both constructors inflate the same layout and size the window,
 * and the four-argument one also adds buttons at once. More buttons can be appended later with
 * addButton. setButtonOnClickListener should run after all buttons exist, since it only wires the
 * children present at that moment.
 */
package com.zenvitor.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitor.library.R;

public class PromptBox extends Dialog{
	TextView tv_title;
	LinearLayout ll_button;
	TextView tv_content;

	public PromptBox(Context context, String title, String content){
		super(context, android.R.style.Theme_Dialog);
		View dialog = View.inflate(context, R.layout.dialog_prompt_box, null);
		setContentView(dialog);
		Window window = getWindow();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics d = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(d);

		window.setBackgroundDrawableResource(android.R.color.transparent);
		WindowManager.LayoutParams l = window.getAttributes();
		// The window width is five sixths of the screen width, so 1080 pixels gives 900.
		l.width = d.widthPixels * 5 / 6;
		window.setAttributes(l);
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.dialog_custom_translate_animations);

		tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		ll_button = (LinearLayout) dialog.findViewById(R.id.ll_button);
		tv_content = (TextView) dialog.findViewById(R.id.tv_content);

		tv_title.setText(title);
		tv_content.setText(content);
	}

	/**
	 * Does the same setup as the three-argument constructor, then calls addButton with the given
	 * ids.
	 */
	public PromptBox(Context context, String title, String content, int[] buttons){
		super(context, android.R.style.Theme_Dialog);
		View dialog = View.inflate(context, R.layout.dialog_prompt_box, null);
		setContentView(dialog);
		Window window = getWindow();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics d = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(d);

		window.setBackgroundDrawableResource(android.R.color.transparent);
		WindowManager.LayoutParams l = window.getAttributes();
		l.width = d.widthPixels * 5 / 6;
		window.setAttributes(l);
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.dialog_custom_translate_animations);

		tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		ll_button = (LinearLayout) dialog.findViewById(R.id.ll_button);
		tv_content = (TextView) dialog.findViewById(R.id.tv_content);

		tv_title.setText(title);
		tv_content.setText(content);
		addButton(buttons);
	}

	public void addButton(int buttonResId){
		View view = getLayoutInflater().inflate(R.layout.dialog_button, null);
		Button btn = (Button) view.findViewById(R.id.button);
		btn.setText(buttonResId);
		// The string resource id doubles as the view id, so a listener can tell buttons apart with
		// getId().
		btn.setId(buttonResId);
		// Weight 1 gives every added button an equal share of the container. Unlike the array
		// overload, this one sets no margins.
		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
		ll_button.addView(btn, l);
	}

	public void addButton(int[] buttons){
		for(int i:buttons){
			View view = getLayoutInflater().inflate(R.layout.dialog_button, null);
			Button btn = (Button) view.findViewById(R.id.button);
			btn.setText(i);
			btn.setId(i);
			LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
			// Eight-pixel margins on each side separate the buttons.
			l.setMargins(8,8,8,8);
			ll_button.addView(btn, l);
		}
	}

	public void setButtonOnClickListener(final OnButtonListener onButtonListener){
		for(int i=0;i<ll_button.getChildCount();i++){
			// Every child of ll_button is cast to Button, so only buttons may be placed in that
			// container.
			final Button btn = (Button) ll_button.getChildAt(i);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onButtonListener.onClick(btn);
					// The callback runs first and the dialog closes after it, so each click both
					// notifies the listener and dismisses.
					PromptBox.this.dismiss();
				}
			});
		}
	}

	@Override
	public void show(){
		super.show();
	}

	public interface OnButtonListener{
		public void onClick(Button btn);
	}
}
