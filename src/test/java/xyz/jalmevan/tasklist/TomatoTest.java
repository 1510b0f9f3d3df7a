/*
 * Robolectric test for the tomato result and rest screens. It checks which screen each button
 * opens or which broadcast action it sends, and it checks that the rest countdown runs on the main
 * looper. It also checks that the countdown stops once the rest screen is destroyed. Broadcasts
 * are read from the application shadow's list of sent intents.
 */
package xyz.jalmevan.tasklist;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TomatoTest extends TestSupport {

    @Test
    public void resultStartsRestThatCountsDown_skipContinues_quitResets() throws Exception {
        // a finished tomato: "start rest" opens the rest countdown and closes the result
        TomatoResultActivity result = Robolectric.buildActivity(TomatoResultActivity_.class).setup().get();
        // A fresh result screen shows the finished-tomato text.
        assertTrue(visibleTexts(result.findViewById(R.id.llParent)).contains("完成一个番茄"));
        result.findViewById(R.id.startBtn).performClick();
        Intent next = shadowOf(result).getNextStartedActivity();
        assertEquals(TomatoRestActivity_.class.getName(), next.getComponent().getClassName());
        // isFinishing being true shows the button called finish after starting the rest screen.
        assertTrue(result.isFinishing());

        // the rest shows 5:00, then counts down while the ring fills
        ActivityController<TomatoRestActivity_> restScreen = Robolectric.buildActivity(TomatoRestActivity_.class, next).setup();
        TomatoRestActivity rest = restScreen.get();
        assertEquals("05:00", clock(rest));
        // waitUntil idles the main looper with real sleeps, up to 10 seconds, until one second has
        // ticked off.
        waitUntil(() -> "04:59".equals(clock(rest)));
        // The ring's index has moved past zero once the countdown has ticked.
        assertTrue(rest.animCircleView.index > 0);
        rest.quitBtn.performClick();
        assertEquals("xyz.jalmevan.tasklist.resetTomato", lastBroadcast());
        assertTrue(rest.isFinishing());
        // closed, the countdown stops (it would send continueTomato when it ran out)
        restScreen.pause().stop().destroy();
        // Real time passes and queued work runs; an unchanged 04:59 shows that no later tick
        // reached the views.
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        assertEquals("04:59", clock(rest));

        // skip and quit on the result screen
        result = Robolectric.buildActivity(TomatoResultActivity_.class).setup().get();
        result.findViewById(R.id.skipBtn).performClick();
        assertEquals("xyz.jalmevan.tasklist.continueTomato", lastBroadcast());
        assertTrue(result.isFinishing());
        result = Robolectric.buildActivity(TomatoResultActivity_.class).setup().get();
        result.findViewById(R.id.quitBtn).performClick();
        assertEquals("xyz.jalmevan.tasklist.resetTomato", lastBroadcast());
        assertTrue(result.isFinishing());
    }

    /**
     * Builds "mm:ss" from the four digit views, for example "0" "5" ":" "0" "0" for 05:00.
     */
    private static String clock(TomatoRestActivity a) {
        return text(a, R.id.countdownSecond) + text(a, R.id.countdownThird) + ":"
                + text(a, R.id.countdownFourth) + text(a, R.id.countdownFifth);
    }

    private static String text(TomatoRestActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String lastBroadcast() {
        // Throws IndexOutOfBoundsException when nothing has been broadcast, since get(-1) is then
        // called.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.get(sent.size() - 1).getAction();
    }
}
