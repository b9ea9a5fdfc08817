/*
 * Prints a text snapshot of the launched screen: the loaded URL, each of the three controls with
 * its text or as hidden, and every tab with its 1-based number and a selected mark. It asserts
 * nothing, so it fails only when launch throws or a view has the wrong type.
 */
package wudi.opensudoku;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, as the README gives it (mvn -q test -Dtest=Start): not a test, and not part of the plain test run.
 * It serves the settings page of stubs/ through the web-host stand-in, starts MainActivity and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        MainActivity activity = Launch.start(Launch.STUBS).get();
        System.out.println("WebView loaded: " + Launch.loaded(activity));
        show(activity, R.id.video_landport, "top button");
        show(activity, R.id.main_speak, "menu text");
        show(activity, R.id.bottom_button, "bottom button");
        LinearLayout tabs = activity.findViewById(R.id.main_title);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            System.out.println("tab " + (i + 1) + ": " + tab.getText() + (tab.isSelected() ? " (selected)" : ""));
        }
    }

    /**
     * The result is assigned to TextView, so id must name a TextView or subclass such as Button,
     * or the assignment throws ClassCastException.
     */
    private static void show(MainActivity activity, int id, String name) {
        TextView view = activity.findViewById(id);
        System.out.println(name + ": " + (view.getVisibility() == View.VISIBLE ? "shown, \"" + view.getText() + "\"" : "hidden"));
    }
}
