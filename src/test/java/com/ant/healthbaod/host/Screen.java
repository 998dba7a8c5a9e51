/*
 * Reads and draws what is on screen for tests and the start command. texts walks the activity's
 * decor view depth first and then that of the latest dialog if it is showing, collecting non-empty
 * TextView texts from visible views only. screenshot draws the same two windows, the dialog dimmed
 * and centred over the activity, into a PNG. Both look only at the latest dialog Robolectric
 * recorded, not at older ones.
 */
package com.ant.healthbaod.host;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * What a person sees: the texts of the shown views of the top activity and of a dialog over it,
 * and a picture of both.
 */
public class Screen {

    /**
     * The activity's texts come first, in view-tree order, then the dialog's; a dialog that is
     * dismissed is left out.
     */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A GONE or INVISIBLE view hides its whole subtree, so a hidden banner's texts never count
        // even if its children are marked visible.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and EditTexts are TextViews too, so their labels and contents are collected as
        // well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity, and a showing dialog centred over it, into a PNG. */
    public static void screenshot(Activity activity, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The decor must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogDecor = dialog.getWindow().getDecorView();
            // Alpha 0x80 over black darkens the activity to about half before the dialog is drawn.
            canvas.drawARGB(0x80, 0, 0, 0);
            // Centres the dialog; for example, a 1080-wide decor with an 800-wide dialog shifts it
            // by (1080 - 800) / 2 = 140 pixels.
            canvas.translate((decor.getWidth() - dialogDecor.getWidth()) / 2f, (decor.getHeight() - dialogDecor.getHeight()) / 2f);
            dialogDecor.draw(canvas);
        }
        // Creates the folder, such as target, when it does not exist yet.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
