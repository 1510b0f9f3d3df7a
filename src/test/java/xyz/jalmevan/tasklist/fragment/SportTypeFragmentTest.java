/*
 * Shows SportTypeFragment on a bare FragmentActivity once per choice button. Each pass checks the
 * dialog's title, then the action and sportType extra of the last broadcast, and finally that the
 * dialog closed and the fragment was removed.
 */
package xyz.jalmevan.tasklist.fragment;

import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import xyz.jalmevan.tasklist.R;
import xyz.jalmevan.tasklist.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SportTypeFragmentTest extends TestSupport {

    /** Nothing in the app shows this dialog: a host activity shows it, and each choice broadcasts its type. */
    @Test
    public void eachChoiceBroadcastsItsSportTypeAndCloses() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A button's index in this array is the sport type its click must broadcast: run 0, walk
        // 1, bike 2.
        int[] buttons = {R.id.run, R.id.walk, R.id.bike};
        for (int type = 0; type < buttons.length; type++) {
            // A new fragment is needed for each pass, because each click dismisses and removes the
            // previous one.
            SportTypeFragment fragment = SportTypeFragment.newInstance("", "");
            fragment.show(host.getSupportFragmentManager());
            // Idling the main looper runs the pending show transaction, so the dialog exists
            // before it is read.
            ShadowLooper.idleMainLooper();
            Dialog dialog = fragment.getDialog();
            assertTrue(dialog.isShowing());
            assertTrue(visibleTexts(dialog.getWindow().getDecorView()).contains("选择运动类型"));

            Thread.sleep(350); // taps closer than 300 ms are ignored as double taps
            dialog.findViewById(buttons[type]).performClick();
            ShadowLooper.idleMainLooper();

            // Broadcasts from earlier passes stay in the list, so only the last one belongs to
            // this click.
            List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            Intent last = sent.get(sent.size() - 1);
            assertEquals("xyz.jalmevan.tasklist.SportTypeBroadcast", last.getAction());
            // The default of -1 makes a missing extra fail, even for type 0.
            assertEquals(type, last.getIntExtra("sportType", -1));
            assertFalse(dialog.isShowing());
            assertFalse(fragment.isAdded());
        }
    }
}
