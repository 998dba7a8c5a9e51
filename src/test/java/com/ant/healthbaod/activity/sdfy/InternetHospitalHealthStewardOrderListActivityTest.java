/*
 * Checks the steward package list for ihdoctor01. Once the last expected package has appeared, the
 * list must hold the early and mid pregnancy packages with a description line, and must leave out
 * the late pregnancy one.
 */
package com.ant.healthbaod.activity.sdfy;

import com.ant.healthbaod.host.Screen;
import com.ant.healthbaod.host.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InternetHospitalHealthStewardOrderListActivityTest {

    /** 管家服务套餐: the service packages of the steward's hospital. */
    @Test
    public void listsTheHospitalsPackages() throws Exception {
        Session.login("ihdoctor01");
        InternetHospitalHealthStewardOrderListActivity packages = Robolectric.buildActivity(InternetHospitalHealthStewardOrderListActivity.class).setup().get();
        // Polls until the last expected package has loaded, so the containsAll check below sees
        // the whole list.
        Session.idleUntil(() -> Screen.texts(packages).contains("产后康复套餐"));
        List<String> texts = Screen.texts(packages);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("孕早期管家套餐", "孕1-12周：建档指导、饮食建议、每周随访", "孕中期管家套餐")));
        // The late-pregnancy package must not be listed. texts.toString() puts every shown text
        // into the failure message.
        assertFalse(texts.toString(), texts.contains("孕晚期管家套餐"));
    }
}
