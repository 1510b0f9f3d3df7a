/*
 * Robolectric tests that drive MainActivity's pages against a server each test seeds. Each test
 * signs in, creates projects and tasks, builds the activity and waits for the asynchronous loads.
 * It then checks counts, rows, the intents that taps start and what the server holds after edits.
 * Started activities are read from Robolectric's queue of next started intents, so each click is
 * checked before the next. Several tests also check that reloaded rows reach the adapters only on
 * the main thread.
 */
package xyz.jalmevan.tasklist;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xyz.jalmevan.tasklist.ProjectTestSupport.*;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import xyz.jalmevan.tasklist.fragment.MainFragment;
import xyz.jalmevan.tasklist.fragment.ProjectFragment;
import xyz.jalmevan.tasklist.fragment.ProjectFragmentV2;

/** The pages MainActivity hosts (home, project list, project home) and its pager. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = TALL_SCREEN)
public class DashboardTest extends TestSupport {

    /** The "我创建的" page of the project home (ProjectFragment's pager, page 1). */
    private static SwipeMenuRecyclerView myProjects(MainActivity activity) {
        ProjectFragment home = fragment(activity, ProjectFragment.class);
        ViewPager pager = home.getView().findViewById(R.id.proj_vp_content);
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // pages, so position 1 finds the second tab's fragment.
        return home.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":1")
                .getView().findViewById(R.id.proj_recycler_view);
    }

    /** Home dashboard: a tile opens the filtered list with the right tasks. */
    @Test
    public void homeShowsServerCountsAndListsAndOpensFilteredLists() throws Exception {
        signedIn("tc-home");
        String work = project("工作", "");
        // The counts below expect the third argument to be a day offset (0 today, -1 past, null
        // none) and the fourth to mark completion: two tasks today, one of them done, and one
        // overdue.
        task("写报告", work, 0, 0);
        task("晨跑", "", 0, 1);
        task("交电费", "", -1, 0);
        task("读书", "", null, 0);
        MainActivity activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        View home = fragment(activity, MainFragment.class).getView();
        // The wait covers both totals because the counts arrive asynchronously; the other two
        // counts are read only after that.
        waitUntil(() -> text(home, R.id.today_total).equals("2") && text(home, R.id.expire).equals("1"));
        assertEquals("1", text(home, R.id.today_un_complete));
        assertEquals("1", text(home, R.id.today_complete));
        RecyclerView tasks = home.findViewById(R.id.task_recycler_view);
        RecyclerView projects = home.findViewById(R.id.proj_recycler_view);
        // containsAll checks only that the four tasks are present, not their order.
        assertTrue(rowsOnceShown(activity, tasks).containsAll(asList("写报告", "晨跑", "交电费", "读书")));
        assertEquals(asList("工作"), namesIn(projects));

        // The task header toggles the list's height between 0 and WRAP_CONTENT; two clicks make it
        // visible again.
        home.findViewById(R.id.task).performClick();
        assertEquals(0, tasks.getLayoutParams().height);
        home.findViewById(R.id.task).performClick();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, tasks.getLayoutParams().height);

        int[] tiles = {R.id.today_un_complete_wrapper, R.id.today_complete_wrapper, R.id.today_total_wrapper,
                R.id.today_expire_wrapper, R.id.task_all};
        List<String> froms = asList("todayUnComplete", "todayComplete", "todayTotal", "expire", "total");
        Intent first = null;
        // Each tile must open the same list screen with its own from value and an empty uuid. The
        // first intent (todayUnComplete) is kept so the screen can be built from it next.
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(ProjectAndTaskListActivity_.class.getName(), started.getComponent().getClassName());
            assertEquals(froms.get(i), started.getStringExtra("from"));
            assertEquals("", started.getStringExtra("uuid"));
            if (first == null) first = started;
        }
        Activity list = Robolectric.buildActivity(ProjectAndTaskListActivity_.class, first).setup().get();
        // Of the four tasks, only 写报告 is dated today and not done, so it is the single
        // todayUnComplete row.
        assertEquals(asList("写报告"), rowsOnceShown(list, R.id.recyclerView));

        // A home project row opens that project by uuid, while proj_all switches MainActivity's
        // pager to page 1.
        tapRow(projects, 0);
        assertEquals(work, shadowOf(activity).getNextStartedActivity().getStringExtra("uuid"));
        home.findViewById(R.id.proj_all).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());

        // a reload's rows reach the lists only on the main thread, with the adapters told (the
        // worker has its answer well within the pause)
        project("生活", "");
        fragment(activity, MainFragment.class).loadData();
        // After the 500ms pause the worker has its answer, yet the count is still 1: the new rows
        // are not applied from the worker. waitUntil then sees 2 once the main thread has run.
        Thread.sleep(500);
        assertEquals(1, projects.getAdapter().getItemCount());
        waitUntil(() -> projects.getAdapter().getItemCount() == 2);
    }

    /** Project list. */
    @Test
    public void projectListShowsPathsOpensEditsAndDeletes() throws Exception {
        signedIn("tc-plist");
        String home = project("家", "");
        String deco = project("装修", home);
        MainActivity activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        SwipeMenuRecyclerView list = fragment(activity, ProjectFragmentV2.class).getView().findViewById(R.id.proj_recycler_view);
        // A child row shows its ancestors' names joined by ">".
        assertEquals(asList("家", "家>装修"), rowsOnceShown(activity, list));
        tapRow(list, 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(deco, open.getStringExtra("uuid"));
        assertEquals("project", open.getStringExtra("from"));

        // In this list, swipe menu item 0 edits through a dialog and item 1 deletes after a
        // confirm.
        swipeMenu(list, 1, 0);
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.editText);
        assertEquals("装修", name.getText().toString());
        name.setText("装修预算");
        confirm();
        waitUntil(() -> rowsOnceShown(activity, list).contains("家>装修预算"));
        // Renaming must leave the project's parent on the server unchanged.
        assertEquals(home, serverParent(deco));

        swipeMenu(list, 0, 1);
        confirm();
        // Deleting the top project leaves the server with no projects, so its child 装修 goes with
        // it.
        waitUntil(() -> serverProjectNames().isEmpty() && list.getAdapter().getItemCount() == 0);

        // a reload's rows reach the list only on the main thread, with the adapter told (the
        // worker has its answer well within the pause)
        project("旅行", "");
        fragment(activity, ProjectFragmentV2.class).loadData();
        Thread.sleep(500);
        // The count is still 0 after the pause, so the worker's rows wait for the main thread.
        assertEquals(0, list.getAdapter().getItemCount());
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
    }

    /** Project home. */
    @Test
    public void projectHomeShowsCountsShortcutsAndProjects() throws Exception {
        signedIn("tc-phome");
        String study = project("学习", "");
        String english = project("英语", study);
        task("背单词", study, 0, 0);
        task("复习", "", -2, 0);
        MainActivity activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        View page = fragment(activity, ProjectFragment.class).getView();
        // Two of the counters are waited on because they load asynchronously; the other two are
        // read only after that.
        waitUntil(() -> text(page, R.id.count_hot).equals("2") && text(page, R.id.count_recycle).equals("1"));
        assertEquals("1", text(page, R.id.count_today));
        assertEquals("1", text(page, R.id.count_expire));
        int[] shortcuts = {R.id.ll_hot, R.id.ll_recycle, R.id.ll_today, R.id.ll_expire};
        List<String> names = asList("最近的", "收集箱", "今天的", "过期的");
        for (int i = 0; i < shortcuts.length; i++) {
            page.findViewById(shortcuts[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(TaskListActivity_.class.getName(), started.getComponent().getClassName());
            // Each shortcut opens TaskListActivity with a fixed projId (最近的 -3, 收集箱 0, 今天的 -1, 过期的
            // -2). The 99 default would show up if the extra were absent.
            assertEquals(new long[]{-3, 0, -1, -2}[i], started.getLongExtra("projId", 99));
            assertEquals(names.get(i), started.getStringExtra("projName"));
        }
        TabLayout tabs = page.findViewById(R.id.proj_tl_tab);
        assertEquals(asList("最近的", "我创建的"), asList(tabs.getTabAt(0).getText(), tabs.getTabAt(1).getText()));
        // The project home opens on the 我创建的 tab, index 1.
        assertEquals(1, tabs.getSelectedTabPosition());

        SwipeMenuRecyclerView mine = myProjects(activity);
        assertEquals(asList("学习", "英语"), rowsOnceShown(activity, mine));
        clickRow(mine, 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(asList(english, "英语"), asList(open.getStringExtra("projUuid"), open.getStringExtra("projName")));
        // Opening a project must put it first in the server's hot list, which is polled here
        // through the API.
        waitUntil(() -> ((JSONObject) api("safe/team/hotProjectList/v6", null)).getJSONArray("content")
                .getJSONObject(0).getString("uuid").equals(english));

        // In this list, swipe menu item 0 starts ProjectAddActivity for editing instead of showing
        // a dialog.
        swipeMenu(mine, 0, 0);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProjectAddActivity_.class.getName(), edit.getComponent().getClassName());
        assertEquals(asList(study, "学习"), asList(edit.getStringExtra("projUuid"), edit.getStringExtra("projName")));

        // a delete answered without errCode shows the server's text
        server.answerOnce("safe/deleteProject/v6", "{\"errDesc\":\"服务器忙\"}");
        // This delete gets the one answer without errCode, so errDesc appears as a toast and the
        // row stays. The repeat below receives the normal answer and succeeds.
        swipeMenu(mine, 1, 1);
        confirm();
        waitUntil(() -> "服务器忙".equals(ShadowToast.getTextOfLatestToast()));

        swipeMenu(mine, 1, 1);
        confirm();
        waitUntil(() -> rowsOnceShown(activity, mine).equals(asList("学习")));
        assertEquals(asList("学习"), serverProjectNames());

        // the page's view made anew (as a pager does when its tab comes back): the tabs show their
        // projects, and a reload reaches the page on screen
        ProjectFragment projectHome = fragment(activity, ProjectFragment.class);
        // Detaching and then attaching destroys and recreates the fragment's view. myProjects is
        // therefore looked up again, and reloadData must reach the new view rather than the old
        // one.
        activity.getSupportFragmentManager().beginTransaction().detach(projectHome).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(projectHome).commitNow();
        assertEquals(asList("学习"), rowsOnceShown(activity, myProjects(activity)));
        project("数学", "");
        projectHome.reloadData();
        waitUntil(() -> rowsOnceShown(activity, myProjects(activity)).equals(asList("学习", "数学")));
    }

    /** Project home move, through ProjectSelectActivity with hasRoot: the root node holds the top-level projects and reports "-1". */
    @Test
    public void projectHomeMovesAProjectToTheTopLevel() throws Exception {
        signedIn("tc-move");
        // 英语 is created under 学习, so moving it to the top level must clear its parent.
        String english = project("英语", project("学习", ""));
        MainActivity activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        SwipeMenuRecyclerView mine = myProjects(activity);
        assertEquals(asList("学习", "英语"), rowsOnceShown(activity, mine));
        swipeMenu(mine, 1, 2);
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, request.getIntExtra("hasRoot", 0));
        ProjectSelectActivity select = Robolectric.buildActivity(ProjectSelectActivity_.class, request).setup().get();
        // Rows are reported as name@depth: with hasRoot, 根项目 sits at depth 0 and the real tree
        // starts one level below it.
        assertEquals(asList("根项目@0", "学习@1", "英语@2"), treeRows(select));
        // Pressing 确定 with nothing ticked is refused with a toast.
        clickText(select.findViewById(R.id.toolbar), "确定");
        assertEquals("至少选择一个项目", ShadowToast.getTextOfLatestToast());
        Intent result = pick(select, "根项目");
        // The root node reports projUuid "-1", which the move then turns into no parent on the
        // server.
        assertEquals("-1", result.getStringExtra("projUuid"));

        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        waitUntil(() -> "项目移动成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(serverParent(english));
    }

    /** MainActivity's pager is a NoSwipeViewPager with swiping off: a finger swipe keeps the page. */
    @Test
    public void mainPagerIgnoresSwipes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        settle(activity.getWindow().getDecorView());
        long t = SystemClock.uptimeMillis();
        // This is a 320px leftward drag in nine 35px moves over 100ms, a gesture a swipeable pager
        // would take as paging; the pager must stay on page 0.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 340, 500, 0));
        for (int i = 1; i <= 9; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 340 - 35 * i, 500, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, 500, 0));
        settle(activity.getWindow().getDecorView());
        assertEquals(0, pager.getCurrentItem());
    }
}
