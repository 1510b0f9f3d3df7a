package xyz.jalmevan.tasklist;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xyz.jalmevan.tasklist.util.MiscUtil;

/**
 * The README's start command (mvn test -Dtest=AppStart): runs the launcher against the backend
 * stand-in and prints the texts on the screen. Not a test of its own (the name keeps it out of the
 * default run).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends TestSupport {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // the start is done once the app configuration has come back from the stand-in
        waitUntil(() -> MiscUtil.appConfMap.containsKey("latest_ver"));
        System.out.println("=== " + activity.getTitle() + " shows:");
        print(activity.getWindow().getDecorView());
    }

    /** Prints the texts of the views that are shown and on the screen (not on pages beside it). */
    private static void print(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
