/*
 * Shows a centred dialog two thirds of the screen wide holding one image that is loaded from a URI
 * string into a Fresco SimpleDraweeView. The constructor sizes the image as a square that fills
 * the dialog's inner width.
 */
package com.ant.healthbaod.widget;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ant.healthbaod.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.LogUtil;

public class QRCodeDialog extends Dialog {
    SimpleDraweeView sdv;
    View fl;
    private View.OnClickListener mOnClickListener;
    public QRCodeDialog(Activity activity) {
        super(activity, android.R.style.Theme_Dialog);
        View view= View.inflate(activity,R.layout.dialog_qrcode,null);
        setContentView(view);
        Window window=getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes=window.getAttributes();
        attributes.width=AppUtil.widthPixels()*2/3;
        window.setAttributes(attributes);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialog_custom_translate_animations);
        setCanceledOnTouchOutside(false);
        fl=view.findViewById(R.id.fl);
        sdv=view.findViewById(R.id.sdv);
        // The casts require fl to sit in a LinearLayout and sdv in a FrameLayout in the layout
        // file, or they throw ClassCastException.
        LinearLayout.LayoutParams llps= (LinearLayout.LayoutParams) fl.getLayoutParams();
        // For example, with a 1080 px screen the width is 720; subtracting margins of 20 and 20
        // and padding of 10 and 10 leaves a 660 by 660 image.
        int width=AppUtil.widthPixels()*2/3-llps.leftMargin-llps.rightMargin-fl.getPaddingLeft()-fl.getPaddingRight();
        FrameLayout.LayoutParams flps= (FrameLayout.LayoutParams) sdv.getLayoutParams();
        flps.width=width;
        flps.height=width;
    }


    public void setImageURI(String imageURI){
        LogUtil.print("url",imageURI);
        sdv.setImageURI(Uri.parse(imageURI));
    }
}
