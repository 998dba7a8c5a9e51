/*
 * Robolectric test for the picture viewer opened with a pic list and the save flag. The index
 * label must follow the pager's page, and saving from the menu must fail for a picture that never
 * loaded.
 */
package com.ant.healthbaod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.host.Session;
import com.zenvitor.library.entity.PicModifyBean;
import com.zenvitor.library.widget.MultiTouchViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppPicViewPagerActivityTest {

    /** Two report pictures, as the report screens open them: the index follows the swipe; an unloaded picture can't be saved. */
    @Test
    public void swipeAndSave() throws Exception {
        Session.login("doctor01");
        // Both pictures point at remote paths and are flagged with setUrl(true), the way the
        // report screens pass them.
        ArrayList<PicModifyBean> pics = new ArrayList<>();
        for (String name : new String[]{"1.jpg", "2.jpg"}) {
            PicModifyBean pic = new PicModifyBean();
            pic.setPath("https://files.healthapp.example/report/" + name);
            pic.setUrl(true);
            pics.add(pic);
        }
        Bundle bundle = new Bundle();
        // The viewer reads the list from the pic extra. save set to true is the mode in which the
        // title-bar menu is expected to save.
        bundle.putParcelableArrayList("pic", pics);
        AppPicViewPagerActivity viewer = Robolectric.buildActivity(AppPicViewPagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppPicViewPagerActivity.class)
                        .putExtra("save", true).putExtras(bundle)).setup().get();
        TextView index = viewer.findViewById(R.id.tvIndex);
        // The label counts from one: page 0 of two pictures reads 1/2.
        assertEquals("1/2", index.getText().toString());
        ((MultiTouchViewPager) viewer.findViewById(R.id.mtvpPic)).setCurrentItem(2);
        // setCurrentItem(2) is past the last index, which is 1. The pager clamps it to the last
        // page, so the label reads 2/2.
        assertEquals("2/2", index.getText().toString());

        viewer.findViewById(R.id.ctb_fl_menu).performClick();
        // No picture was downloaded in the test, so saving the current one shows the failure
        // toast.
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
    }
}
