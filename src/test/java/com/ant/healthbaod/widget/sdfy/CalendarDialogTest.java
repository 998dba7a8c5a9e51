/*
 * Checks what CalendarDialog hands its click listener when confirm is tapped. The test shows the
 * dialog with a date, taps the confirm view, and reads the HashMap the listener receives as that
 * view's tag.
 */
package com.ant.healthbaod.widget.sdfy;

import android.app.Activity;
import android.view.View;

import com.ant.healthbaod.R;
import com.zenvitor.library.constant.EnumVersion;
import com.zenvitor.library.entity.AppUtilInitParams;
import com.zenvitor.library.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Confirming hands the listener the shown date and its weekday, Sunday being 0, as the schedule
 * screen reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarDialogTest {

    @Test
    public void confirmCarriesDateAndWeekday() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // AppUtil gets its context and version first; the dialog is only built after that.
        AppUtil.init(AppUtilInitParams.newBuilder().context(activity.getApplicationContext()).ver(EnumVersion.VER_DEV).build());
        // Collects the tag of every clicked view. performClick runs the listener on the same
        // thread, so the list is filled by the time the asserts run, with no looper idling.
        final List<Object> tags = new ArrayList<>();
        CalendarDialog dialog = new CalendarDialog(activity);
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tags.add(v.getTag());
            }
        });

        dialog.show("2024-03-10");
        dialog.findViewById(R.id.tv_confirm).performClick();

        // The first click's tag is read. If the listener never ran, this throws an index error. If
        // the tag is not a HashMap, it throws a cast error.
        HashMap<?, ?> map = (HashMap<?, ?>) tags.get(0);
        // The date comes back as the same string that show was given.
        assertEquals("2024-03-10", map.get("select_date"));
        // The shown date falls on a Sunday, so the weekday expected is 0.
        assertEquals(0, map.get("select_week"));
    }
}
