/*
 * Holds static helpers for the internet-hospital screen tests. waitFor polls a condition while
 * advancing the main looper's clock, and the two view walks search only the visible part of a view
 * tree.
 */
package com.ant.healthbaod.activity.sdfy;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** What the internet-hospital screens' tests share: waiting with the clock running, finding views. */
class IhScreen {

    /**
     * Like Session.idleUntil, but the main looper's clock moves on 50 ms a round, so the screens'
     * postDelayed loads (300 ms after onCreate) run.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // A wall-clock limit of 20 s, checked before each round.
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Moves the looper's clock 50 ms and runs what falls due; a load posted 300 ms ahead
            // runs by the sixth round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Real time passes too, letting work on other threads move on between rounds.
            Thread.sleep(20);
        }
    }

    /** The shown views with this id under a view. */
    static List<View> views(View view, int id) {
        List<View> found = new ArrayList<>();
        // A hidden view (INVISIBLE or GONE) hides its whole subtree, so none of its children are
        // searched.
        if (view.getVisibility() != View.VISIBLE) return found;
        // The start view itself counts; matches come in depth-first order.
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(views(((ViewGroup) view).getChildAt(i), id));
        }
        return found;
    }

    /** Whether a shown text under the view reads exactly so. */
    static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        // contentEquals compares the characters of the view's CharSequence, so styled text still
        // matches, but only as a whole.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
