/*
 * Seeds and reads back server data through the app's own HTTP endpoints, and drives Robolectric
 * views with synthetic clicks, touches and swipes. api is the one path to the server: project and
 * task create records, and serverProject, serverParent and serverProjectNames read them back, each
 * through api's errCode check. Most view helpers act and then idle the main looper, so queued work
 * runs before the next assertion. settle also measures and lays out the window at display size,
 * and rowsOnceShown repeats it until a list has rows. pick chains clickText and confirm to finish
 * a ProjectSelectActivity and return its result Intent.
 */
package xyz.jalmevan.tasklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import xyz.jalmevan.tasklist.util.HttpUtils;

/** For DashboardTest and ProjectScreensTest: server data through the app's endpoints, and touches. */
final class ProjectTestSupport {
    private ProjectTestSupport() {
    }

    /** Room for whole lists (the project home's lists sit below its counters). */
    static final String TALL_SCREEN = "w360dp-h2000dp";

    /** POST (or GET when body is null) with the signed-in token; the dataSource of a success. */
    static Object api(String path, Object body) {
        // Constants.API_URL is read on every call, so a test that repoints it sends these requests
        // to its own server.
        String url = Constants.API_URL + path;
        JSONObject res = JSON.parseObject(body == null ? HttpUtils.get(url) : HttpUtils.post(url, JSON.toJSONString(body)));
        // The arguments are message, expected, actual: any errCode other than "1" fails the test
        // with the server's errDesc, before dataSource is read.
        assertEquals(res.getString("errDesc"), "1", res.getString("errCode"));
        return res.get("dataSource");
    }

    static String project(String name, String parentUuid) {
        JSONObject p = new JSONObject();
        p.put("name", name);
        p.put("parentUuid", parentUuid);
        // The new project's uuid is read from the dataSource object that the create call returns.
        return ((JSONObject) api("safe/project", p)).getString("uuid");
    }

    /** A task due in days (null: no date). */
    static void task(String name, String projUuid, Integer days, int isComplete) {
        JSONObject t = new JSONObject();
        t.put("name", name);
        t.put("projUuid", projUuid);
        // The date is today's date plus days, with the time part zeroed: days = 2 at any hour
        // gives two days ahead at 00:00:00. The long literal makes days * 86400000 a long
        // multiplication, so it cannot overflow int. A null days sends an empty string rather than
        // leaving the field out.
        t.put("completeDate", days == null ? "" : new SimpleDateFormat("yyyy-MM-dd 00:00:00")
                .format(new Date(System.currentTimeMillis() + days * 86400000L)));
        t.put("isComplete", isComplete);
        api("safe/task", t);
    }

    static JSONObject serverProject(String uuid) {
        // A null body makes api use GET; the uuid is put into the query string unencoded.
        return (JSONObject) api("safe/project?uuid=" + uuid, null);
    }

    static String serverParent(String uuid) {
        JSONObject parent = serverProject(uuid).getJSONObject("parentProject");
        // A project without parentProject yields null instead of failing on the missing object.
        return parent == null ? null : parent.getString("uuid");
    }

    static List<String> serverProjectNames() {
        List<String> names = new ArrayList<>();
        // Names are kept in the order the server lists them, duplicates included.
        for (Object o : (JSONArray) api("safe/team/allProjectList", null)) names.add(((JSONObject) o).getString("name"));
        return names;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // The first fragment of the requested type in the manager's list is returned; if none
        // matches, the test fails and names the type.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return (T) f;
        throw new AssertionError("no " + type.getSimpleName());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lets frames and animations run (the clock moves on) and lays the window out. */
    static void settle(View root) {
        // Moving the paused main looper's clock 300 ms forward lets delayed posts and animation
        // frames run before layout.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        int w = root.getResources().getDisplayMetrics().widthPixels, h = root.getResources().getDisplayMetrics().heightPixels;
        // EXACTLY specs at the display's pixel size force a full measure and layout, so lists
        // create child views for the rows that fit; TALL_SCREEN's 2000dp height leaves room for
        // long lists.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        // Runs whatever the layout pass posted.
        ShadowLooper.idleMainLooper();
    }

    /** The names (R.id.name) of the rows a list shows. */
    static List<String> namesIn(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Only attached children are visited, so rows outside the laid-out area are missing;
            // children without R.id.name are skipped.
            TextView name = rv.getChildAt(i).findViewById(R.id.name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    static List<String> rowsOnceShown(Activity activity, int listId) throws Exception {
        return rowsOnceShown(activity, (RecyclerView) activity.findViewById(listId));
    }

    static List<String> rowsOnceShown(Activity activity, RecyclerView rv) throws Exception {
        // Each poll settles the whole window again, because data that arrives later only becomes
        // child views after a layout pass. The wait ends at the first non-empty list.
        TestSupport.waitUntil(() -> {
            settle(activity.getWindow().getDecorView());
            return !namesIn(rv).isEmpty();
        });
        return namesIn(rv);
    }

    /** A finger tap on row i (what RecyclerItemListener listens to). */
    static void tapRow(RecyclerView rv, int i) {
        View row = rv.getLayoutManager().findViewByPosition(i);
        // The tap lands on the row's centre in RecyclerView coordinates; the row must already be
        // laid out for findViewByPosition to find it.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // DOWN and UP at the same point 50 ms apart, sharing downTime t, read as a tap rather than
        // a drag.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** A click on row i where SwipeMenuRecyclerView's item click listener takes it. */
    static void clickRow(SwipeMenuRecyclerView rv, int i) {
        // The click goes to the first child of the row's swipe_content container, not to the row
        // view itself.
        ViewGroup content = rv.getLayoutManager().findViewByPosition(i).findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_content);
        content.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Opens row i's right swipe menu and taps its item. */
    static void swipeMenu(SwipeMenuRecyclerView rv, int i, int item) {
        // smoothOpenRightMenu only starts a scroll. One second of looper time lets it run, and
        // computeScroll is called by hand to apply the scroller's position before a menu item is
        // clicked.
        rv.smoothOpenRightMenu(i);
        SwipeMenuLayout row = (SwipeMenuLayout) rv.getLayoutManager().findViewByPosition(i);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        row.computeScroll();
        ((ViewGroup) row.findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_right)).getChildAt(item).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the first shown TextView with this text (toolbar texts, tree rows). */
    static void clickText(View root, String text) {
        // The search is depth-first, so when a text repeats, the first match in child order is
        // clicked.
        View v = find(root, text);
        if (v == null) throw new AssertionError("no " + text);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View find(View v, String text) {
        // Hidden subtrees are pruned whole: isShown is false when the view or any ancestor is not
        // visible.
        if (!v.isShown()) return null;
        // The match is on the whole text, not a substring.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** ProjectSelectActivity's tree rows as "name@depth", once shown. */
    static List<String> treeRows(Activity select) throws Exception {
        ViewGroup holder = select.findViewById(R.id.linearLayout);
        // The tree ListView appears in the holder later, so the wait must come before settling and
        // reading rows.
        TestSupport.waitUntil(() -> holder.getChildCount() > 0);
        settle(select.getWindow().getDecorView());
        ListView tree = (ListView) holder.getChildAt(0);
        float density = select.getResources().getDisplayMetrics().density;
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < tree.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) tree.getChildAt(i);
            // Column 1 holds the name. Depth is worked out from the left padding as (dp - 8) / 20,
            // so 48dp gives 2 and 8dp gives 0. Only rows laid out in the window are read.
            rows.add(((TextView) row.getChildAt(1)).getText() + "@" + Math.round((row.getPaddingLeft() / density - 8) / 20));
        }
        return rows;
    }

    /** Ticks the row named name, taps 确定 (confirming the move dialog with hasRoot) and returns the result. */
    static Intent pick(ProjectSelectActivity select, String name) {
        clickText(select.findViewById(R.id.linearLayout), name);
        clickText(select.findViewById(R.id.toolbar), "确定");
        // Only hasRoot == 1 raises the confirmation dialog; any other value, or a missing extra,
        // finishes straight away.
        if (select.getIntent().getIntExtra("hasRoot", 0) == 1) confirm();
        assertTrue(select.isFinishing());
        // The activity must have finished with RESULT_OK before its result Intent is returned.
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        return shadowOf(select).getResultIntent();
    }

    /** The positive button of the dialog on screen (OptionMaterialDialog is an AlertDialog). */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
