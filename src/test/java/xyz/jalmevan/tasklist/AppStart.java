package xyz.jalmevan.tasklist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The README's start command (mvn test -Dtest=AppStart): runs the launcher against the backend
 * stand-in and prints what the screen shows. Not a test of its own (the name keeps it out of the
 * default run).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends TestSupport {
    @Test
    public void start() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        waitUntil(() -> true);
        Thread.sleep(1000);
        waitUntil(() -> true);
        List<String> texts = visibleTexts(activity.getWindow().getDecorView());
        System.out.println("=== " + activity.getTitle() + " shows:");
        for (String text : texts) System.out.println(text);
    }
}
