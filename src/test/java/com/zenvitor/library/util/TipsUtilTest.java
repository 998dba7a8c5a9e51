/*
 * Uses TipsUtil's custom dialog the way its callers are written here. The calls run in order:
 * initCustomDialog on an activity, the title and two buttons, one shared listener, then
 * showCustomDialog. Each CustomDialogBtn names its button by a string resource id and also sets
 * the type and corner placement. The test finds the ok button by that id, checks its text, taps
 * it, and checks which id reached the listener.
 */
package com.zenvitor.library.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.zenvitor.library.R;
import com.zenvitor.library.constant.EnumCustomDialogBtnType;
import com.zenvitor.library.constant.EnumOrientationType;
import com.zenvitor.library.constant.EnumVersion;
import com.zenvitor.library.entity.AppUtilInitParams;
import com.zenvitor.library.entity.CustomDialogBtn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The custom dialog as the screens use it: two CustomDialogBtn buttons, one listener.
 */
@RunWith(RobolectricTestRunner.class)
public class TipsUtilTest {

    @Test
    public void clickedButtonIsHandedToTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtil.init(AppUtilInitParams.newBuilder().context(activity.getApplicationContext()).ver(EnumVersion.VER_DEV).build());
        TipsUtil tipsUtil = new TipsUtil();
        tipsUtil.initCustomDialog(activity);
        tipsUtil.showTitle("提示");
        tipsUtil.showBtns(
                CustomDialogBtn.newBuilder().id(R.string.cancel).type(EnumCustomDialogBtnType.DEFAULT).orientation(EnumOrientationType.TYPE_LEFT_BOTTOM).build(),
                CustomDialogBtn.newBuilder().id(R.string.ok).type(EnumCustomDialogBtnType.YES).orientation(EnumOrientationType.TYPE_RIGHT_BOTTOM).build());
        // A one-element array, so the anonymous listener can write the result back.
        final int[] clicked = new int[1];
        tipsUtil.setBtnsListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked[0] = v.getId();
            }
        });
        tipsUtil.showCustomDialog();

        // The newest dialog is the one showCustomDialog just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The button view's id is the string resource id passed to CustomDialogBtn.id. The view
        // lookup uses that id, and so does the listener check below.
        TextView ok = dialog.findViewById(R.string.ok);
        // The ok string's text in the default resources.
        assertEquals("确定", ok.getText().toString());
        ok.performClick();
        // The listener receives the clicked view, so its id tells which button was tapped.
        assertEquals(R.string.ok, clicked[0]);
    }
}
