/*
 * Opens the contacts screen for a logged-in doctor and waits until the department tree has loaded.
 * It checks that departments, sub-departments and a person all appear, then clicks a
 * sub-department. The Intent that click started is fed to the sub-department screen, which must
 * list that sub-department's people.
 */
package com.ant.healthbaod.activity;

import android.content.Intent;
import android.view.View;

import com.ant.healthbaod.host.Screen;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.activity.sdfy.WorkbenchViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactEnterpriseIndexActivityTest {

    /** The hospital's departments with their sub-departments and people; a sub-department opens with its people. */
    @Test
    public void listsDepartmentsAndTheirPeople() throws Exception {
        Session.login("doctor01");
        ContactEnterpriseIndexActivity contacts = Robolectric.buildActivity(ContactEnterpriseIndexActivity.class).setup().get();
        // 麻醉科 is the sign that loading has finished; the other names are then all checked at once.
        Session.idleUntil(() -> Screen.texts(contacts).contains("麻醉科"));
        List<String> texts = Screen.texts(contacts);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("内科", "心内科", "外科", "普外科", "林静")));

        ((View) WorkbenchViews.withText(contacts.getWindow().getDecorView(), "普外科").getParent()).performClick();
        Intent department = shadowOf(contacts).getNextStartedActivity();
        // The started Intent is replayed into a new activity, so the sub-department screen gets
        // exactly the extras the list passed; its names are checked right after setup, without a
        // wait.
        ContactEnterpriseIndexMoreActivity more = Robolectric.buildActivity(ContactEnterpriseIndexMoreActivity.class, department).setup().get();
        assertTrue(Screen.texts(more).toString(), Screen.texts(more).containsAll(Arrays.asList("普外科", "陈刚")));
    }
}
