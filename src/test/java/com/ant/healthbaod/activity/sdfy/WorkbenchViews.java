/*
 * Helpers these tests use to read screens and tap views. texts flattens line breaks in the
 * screen's texts. withText and ofType search depth-first in child order and return the first
 * match. tapRow and tapItem climb from the view showing a text to the ancestor that handles the
 * tap. wait advances the main looper's clock.
 */
package com.ant.healthbaod.activity.sdfy;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ant.healthbaod.host.Screen;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the screens' tests read and tap: texts on one line, the view a user taps by its text. */
public class WorkbenchViews {

    /** The screen's texts with line breaks as spaces ("8\n当前就诊" reads "8 当前就诊"). */
    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        // "8\n当前就诊" becomes "8 当前就诊", so callers match one-line strings.
        for (String text : Screen.texts(activity)) texts.add(text.replace('\n', ' '));
        return texts;
    }

    /** The shown text view with this text, or null. */
    public static View withText(View root, String text) {
        // A view that is not VISIBLE hides its whole subtree, INVISIBLE included, so hidden menus
        // and rows are never matched.
        if (root.getVisibility() != View.VISIBLE) return null;
        // Needs an exact match of the whole text; a text with a line break must be given with
        // "\n", unlike in texts().
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            // Children are searched in index order, so the first matching text wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view of that type under the root, or null. */
    public static View ofType(View root, Class<?> type) {
        // No visibility check here, so hidden views can be returned.
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = ofType(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the row (the ancestor with that id) that shows the text. */
    static void tapRow(Activity activity, String text, int rowId) {
        // The text must be shown and some ancestor must have rowId; otherwise the walk below
        // cannot end on a view.
        View view = withText(activity.getWindow().getDecorView(), text);
        while (view.getId() != rowId) view = (View) view.getParent();
        view.performClick();
    }

    /** Taps the list item (the child of a RecyclerView) that shows the text. */
    static void tapItem(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        // The clicked view is the item view itself, where the RecyclerView's click handlers sit.
        view.performClick();
    }

    /** Lets the main looper's clock run, for the lists that load 300 ms after they show. */
    static void wait(int millis) {
        // idleFor moves the looper clock ahead and runs tasks due in that span; wait(300) runs a
        // load posted 300 ms after the list shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
