/*
 * Robolectric tests for the project and task screens opened by intents, each seeding the server
 * with its own account's projects and tasks. openList and openTaskList build
 * ProjectAndTaskListActivity and TaskListActivity with the extras their callers send. The tests
 * wait for asynchronous loads, act through swipe menus, dialogs, toolbars and floating buttons,
 * and check rows, toasts, started intents and the server's data. Several tests feed one bad answer
 * with answerOnce to check that a failure shows a toast, keeps the lists and crashes no worker
 * thread.
 */
package xyz.jalmevan.tasklist;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xyz.jalmevan.tasklist.ProjectTestSupport.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import xyz.jalmevan.tasklist.fragment.ProjectFragment;
import xyz.jalmevan.tasklist.fragment.ProjectFragmentV2;
import xyz.jalmevan.tasklist.fragment.SubProjectFragment;
import xyz.jalmevan.tasklist.fragment.TaskListFragment;
import xyz.jalmevan.tasklist.util.DbUtils;

/** Project and task list, project dialogs, a project's task list, add/edit project, project picker. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = TALL_SCREEN)
public class ProjectScreensTest extends TestSupport {

    /** ProjectAndTaskListActivity with the extras its callers send (from = "project" or a filter). */
    private static ProjectAndTaskListActivity openList(String name, String uuid, String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectAndTaskListActivity_.class);
        intent.putExtra("name", name);
        intent.putExtra("uuid", uuid);
        intent.putExtra("from", from);
        return Robolectric.buildActivity(ProjectAndTaskListActivity_.class, intent).setup().get();
    }

    /** TaskListActivity as a project row (uuid) or ProjectFragment's shortcuts (no uuid) open it. */
    private static TaskListActivity openTaskList(long projId, String uuid, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskListActivity_.class);
        intent.putExtra("projId", projId);
        // Without a uuid no projUuid extra is sent, as for the fixed lists, where projId alone
        // selects the tasks.
        if (uuid != null) intent.putExtra("projUuid", uuid);
        intent.putExtra("projName", name);
        return Robolectric.buildActivity(TaskListActivity_.class, intent).setup().get();
    }

    /** The last shown ImageView under v. */
    private static View lastIcon(View v) {
        View last = v instanceof ImageView && v.isShown() ? v : null;
        // The walk is depth first and each later match overwrites the earlier one, so the result
        // is the last shown ImageView in layout order; in a toolbar the caller uses it as the more
        // button.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = lastIcon(((ViewGroup) v).getChildAt(i));
            if (found != null) last = found;
        }
        return last;
    }

    private static List<String> shownTasks(Activity activity, SwipeMenuRecyclerView list) {
        // Settling first lets posted adapter updates and layout run before the rows are read.
        settle(activity.getWindow().getDecorView());
        return namesIn(list);
    }

    /** Project and task list: project view. */
    @Test
    public void projectViewShowsCountsPathSubProjectsTasksAndSearches() throws Exception {
        signedIn("tc-pview");
        String company = project("公司", "");
        String dept = project("部门", company);
        project("小组", dept);
        // 部门 gets four tasks: open today, done today, overdue and undated. 买菜 lies outside it and
        // must not appear, so the counters below are 1 open, 1 done, 2 today and 1 overdue.
        task("开会", dept, 0, 0);
        task("周报", dept, 0, 1);
        task("报销", dept, -1, 0);
        task("规划", dept, null, 0);
        task("买菜", "", 0, 0);
        ProjectAndTaskListActivity screen = openList("部门", dept, "project");
        View root = screen.getWindow().getDecorView();
        SwipeMenuRecyclerView tasks = screen.findViewById(R.id.recyclerView);
        waitUntil(() -> text(root, R.id.tvExpire).equals("1") && shownTasks(screen, tasks).size() == 4);
        assertEquals(asList("1", "1", "2"), asList(text(root, R.id.tvTodayUnComplete), text(root, R.id.tvTodayComplete),
                text(root, R.id.tvTodayTotal)));
        assertTrue(namesIn(tasks).containsAll(asList("开会", "周报", "报销", "规划")));
        // The sub-project row shows its full path from the top project.
        assertEquals(asList("公司>部门>小组"), rowsOnceShown(screen, R.id.recyclerView2));
        // parentWrapper lists the ancestors as clickable texts; only 公司 is above 部门.
        waitUntil(() -> visibleTexts(screen.findViewById(R.id.parentWrapper)).equals(asList("公司")));
        clickText(screen.findViewById(R.id.parentWrapper), "公司");
        assertEquals(company, shadowOf(screen).getNextStartedActivity().getStringExtra("uuid"));

        EditText search = (EditText) ((ViewGroup) screen.findViewById(R.id.searchBar)).getChildAt(0);
        search.setText("周");
        // This sends the keyboard's search action; searching for 周 must leave only 周报 and empty
        // the sub-project list.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> shownTasks(screen, tasks).equals(asList("周报")));
        assertEquals(0, ((SwipeMenuRecyclerView) screen.findViewById(R.id.recyclerView2)).getAdapter().getItemCount());

        swipeMenu(tasks, 0, 1);
        confirm();
        waitUntil(() -> shownTasks(screen, tasks).isEmpty());
        // The row leaves the screen first; the server then still counts 3 of the 4 tasks in 部门.
        assertEquals(3, ((JSONObject) api("safe/project/taskList/v6?proj_uuid=" + dept, null)).getIntValue("totalElements"));
    }

    /** Project and task list: filter modes (todayUnComplete: DashboardTest's home tile). */
    @Test
    public void filterModesListTheirTasks() throws Exception {
        signedIn("tc-filter");
        task("洗碗", project("家务", ""), 0, 0);
        task("拖地", "", 0, 1);
        task("缴费", "", -3, 0);
        task("整理", "", null, 0);
        List<String> modes = asList("todayComplete", "todayTotal", "expire", "total");
        // Expected per mode: todayComplete gives the done task, todayTotal both tasks dated today,
        // expire the overdue one and total all four. Order is not checked.
        List<List<String>> expected = asList(asList("拖地"), asList("洗碗", "拖地"), asList("缴费"), asList("缴费", "洗碗", "拖地", "整理"));
        ProjectAndTaskListActivity screen = null;
        for (int i = 0; i < modes.size(); i++) {
            screen = openList(modes.get(i), "", modes.get(i));
            // Filter modes hide the four-number header.
            assertEquals(View.GONE, screen.findViewById(R.id.fourNumber).getVisibility());
            List<String> rows = rowsOnceShown(screen, R.id.recyclerView);
            assertEquals(modes.get(i), expected.get(i).size(), rows.size());
            assertTrue(modes.get(i), rows.containsAll(expected.get(i)));
        }
        // a reload (as on updateTask) changes the shown list only on the main thread, with its adapter
        task("晾衣", "", null, 0);
        screen.loadData();
        Thread.sleep(1000);
        // After loadData and a 1s pause, taskArr still holds 4, so the worker has not written the
        // new task into the activity's list. The fifth row appears only once the main thread runs.
        assertEquals(4, screen.taskArr.size());
        ProjectAndTaskListActivity total = screen;
        waitUntil(() -> rowsOnceShown(total, R.id.recyclerView).size() == 5);
    }

    /** Project dialogs (create, edit, delete) through the project view's create button and project-row swipe menu. */
    @Test
    public void projectDialogsCreateEditAndDelete() throws Exception {
        signedIn("tc-dialog");
        String company = project("公司", "");
        ProjectAndTaskListActivity screen = openList("公司", company, "project");
        screen.findViewById(R.id.createProj).performClick();
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.editText);
        // Confirming an empty name is refused with a toast, and the same dialog stays in use for
        // the next confirms.
        confirm();
        assertEquals("项目名称不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("市场部");
        // The one non-JSON answer to the create makes the first save fail with 创建失败. The next
        // confirm retries and gets the normal answer.
        server.answerOnce("safe/project", "<html>");
        confirm();
        waitUntil(() -> "创建失败".equals(ShadowToast.getTextOfLatestToast()));
        confirm();
        assertEquals(asList("公司>市场部"), rowsOnceShown(screen, R.id.recyclerView2));
        assertEquals("项目添加成功", ShadowToast.getTextOfLatestToast());
        // After a successful save the dialog closes.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        SwipeMenuRecyclerView projects = screen.findViewById(R.id.recyclerView2);
        swipeMenu(projects, 0, 0);
        name = ShadowDialog.getLatestDialog().findViewById(R.id.editText);
        assertEquals("市场部", name.getText().toString());
        name.setText("市场中心");
        confirm();
        waitUntil(() -> rowsOnceShown(screen, projects).equals(asList("公司>市场中心")));
        // The renamed project's uuid is read from the server's child list of 公司 to check that its
        // parent survived the edit.
        String market = ((JSONObject) api("safe/team/projectList/v6?parent_uuid=" + company, null))
                .getJSONArray("content").getJSONObject(0).getString("uuid");
        assertEquals(company, serverParent(market));

        swipeMenu(projects, 0, 1);
        confirm();
        waitUntil(() -> projects.getAdapter().getItemCount() == 0);
        assertEquals(asList("公司"), serverProjectNames());
    }

    /** A project's tasks: hide completed (Conf), add task, create a sub-project (ProjectAddActivity with a parent). */
    @Test
    public void taskListOfAProject() throws Exception {
        signedIn("tc-tlist");
        String study = project("学习", "");
        task("背单词", study, 0, 0);
        // 读课文 is marked done (fourth argument 1), so hiding completed tasks must leave only 背单词.
        task("读课文", study, 1, 1);
        TaskListActivity screen = openTaskList(0, study, "学习");
        SwipeMenuRecyclerView tasks = screen.findViewById(R.id.task_recycler_view);
        waitUntil(() -> shownTasks(screen, tasks).size() == 2);
        assertTrue(namesIn(tasks).containsAll(asList("背单词", "读课文")));

        lastIcon(screen.findViewById(R.id.toolbar)).performClick(); // "more"
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(asList("隐藏已完成"), visibleTexts(menu));
        menu.getChildAt(0).performClick();
        waitUntil(() -> shownTasks(screen, tasks).equals(asList("背单词")));
        // The setting must be stored in the newest Conf row of the local database.
        assertEquals(1, DbUtils.getDbV2(screen).confDao().findAllOrderByIdDesc().get(0).getCompleteTaskHide());

        screen.findViewById(R.id.fab).performClick();
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(TaskAddActivity_.class.getName(), add.getComponent().getClassName());
        assertEquals(study, add.getStringExtra("projUuid"));

        screen.findViewById(R.id.fabCreateProject).performClick();
        Intent create = shadowOf(screen).getNextStartedActivity();
        // The form is opened with 学习 as its parent, so its label names that project.
        ProjectAddActivity adder = Robolectric.buildActivity(ProjectAddActivity_.class, create).setup().get();
        assertEquals("上级项目：学习", text(adder.getWindow().getDecorView(), R.id.tvParent));
        ((EditText) adder.findViewById(R.id.etName)).setText("语文");
        clickText(adder.findViewById(R.id.toolbar), "保存");
        waitUntil(adder::isFinishing);
        // The result is handed to the list screen directly so that its result handling runs. It
        // must switch to the sub-project tab (page 1) and list the new child.
        shadowOf(screen).receiveResult(create, Activity.RESULT_OK, null);
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(asList("语文"), rowsOnceShown(screen, fragment(screen, SubProjectFragment.class).getView()
                .findViewById(R.id.proj_recycler_view)));
    }

    /** Task list paging: 20 tasks at a time, scrolling to the end loads the rest, a reload keeps them once; a list fetched whole offers no more. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void taskListPagesAsTheUserScrolls() throws Exception {
        signedIn("tc-page");
        String p = project("杂事", "");
        for (int i = 1; i <= 25; i++) task("事" + i, p, 0, 0);
        TaskListActivity screen = openTaskList(0, p, "杂事");
        SwipeMenuRecyclerView list = screen.findViewById(R.id.task_recycler_view);
        // the list's adapter counts the load-more footer too
        waitUntil(() -> list.getAdapter().getItemCount() == 21);
        // Scrolling to the last item, repeated until the next page arrives, loads the remaining 5:
        // 25 tasks plus the footer gives 26.
        waitUntil(() -> {
            settle(screen.getWindow().getDecorView());
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() == 26;
        });
        // After the updateTask broadcast the count must still settle at 26, so the reload neither
        // duplicates nor drops the second page.
        screen.sendBroadcast(new Intent("xyz.jalmevan.tasklist.updateTask"));
        waitUntil(() -> list.getAdapter().getItemCount() == 26);
        // a reload keeps the rows on screen until its answer replaces them
        fragment(screen, TaskListFragment.class).loadData();
        // This is checked right after loadData: the old rows are not cleared before the answer
        // arrives.
        assertEquals(26, list.getAdapter().getItemCount());

        TaskListActivity today = openTaskList(-1, null, "今天的");
        SwipeMenuRecyclerView whole = today.findViewById(R.id.task_recycler_view);
        // The -1 list (今天的) receives all 25 tasks dated today at once. Ten scrolls to the end with
        // pauses must not add rows, so the count stays 26.
        waitUntil(() -> whole.getAdapter().getItemCount() == 26);
        for (int i = 0; i < 10; i++) {
            settle(today.getWindow().getDecorView());
            whole.smoothScrollToPosition(25);
            Thread.sleep(50);
        }
        settle(today.getWindow().getDecorView());
        assertEquals(26, whole.getAdapter().getItemCount());
    }

    /** The sub-project tab: open, edit (ProjectAddActivity keeps the parent it isn't told), move, delete. */
    @Test
    public void subProjectsOpenEditMoveAndDelete() throws Exception {
        signedIn("tc-sub");
        String study = project("学习", "");
        String english = project("英语", study);
        String math = project("数学", study);
        TaskListActivity screen = openTaskList(0, study, "学习");
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(1).view.performClick();
        SwipeMenuRecyclerView subs = fragment(screen, SubProjectFragment.class).getView().findViewById(R.id.proj_recycler_view);
        assertEquals(asList("英语", "数学"), rowsOnceShown(screen, subs));
        clickRow(subs, 0);
        assertEquals(english, shadowOf(screen).getNextStartedActivity().getStringExtra("projUuid"));

        swipeMenu(subs, 0, 0);
        // The editor gets no parent extra here; after saving, the server must still list 学习 as the
        // renamed project's parent.
        ProjectAddActivity editor = Robolectric.buildActivity(ProjectAddActivity_.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        EditText name = editor.findViewById(R.id.etName);
        assertEquals("英语", name.getText().toString());
        name.setText("英语口语");
        clickText(editor.findViewById(R.id.toolbar), "保存");
        waitUntil(() -> rowsOnceShown(screen, subs).contains("英语口语"));
        assertEquals(study, serverParent(english));

        // Swipe menu item 2 moves the row. Picking 英语口语 in the tree makes it 数学's parent, so only
        // 英语口语 stays under 学习.
        swipeMenu(subs, 1, 2);
        Intent request = shadowOf(screen).getNextStartedActivity();
        ProjectSelectActivity select = Robolectric.buildActivity(ProjectSelectActivity_.class, request).setup().get();
        treeRows(select);
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, pick(select, "英语口语"));
        waitUntil(() -> rowsOnceShown(screen, subs).equals(asList("英语口语")));
        assertEquals(english, serverParent(math));

        // replies that are not JSON: the list stays, the delete reports its failure (a worker
        // thread that dies would end the app on a phone)
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // A default handler collects uncaught exceptions from any thread; an empty list after the
        // pause shows that no worker died on the non-JSON replies.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        server.answerOnce("safe/team/projectList/v6", "<html>");
        fragment(screen, SubProjectFragment.class).loadData();
        server.answerOnce("safe/deleteProject/v6", "<html>");
        swipeMenu(subs, 0, 1);
        confirm();
        waitUntil(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        Thread.sleep(100);
        // The handler is reset to null before the asserts, so it is removed even if one of them
        // throws.
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals(asList(), crashes);
        assertEquals(asList("英语口语"), rowsOnceShown(screen, subs));

        swipeMenu(subs, 0, 1);
        confirm();
        waitUntil(() -> subs.getAdapter().getItemCount() == 0);
        assertEquals(asList("学习"), serverProjectNames());
    }

    /** Fixed lists, as ProjectFragment's shortcuts open them (no project, tabs hidden), and ProjectAddActivity from one. */
    @Test
    public void fixedListsShowTheirTasks() throws Exception {
        signedIn("tc-fixed");
        task("今天A", project("工作", ""), 0, 0);
        task("过期B", "", -1, 0);
        task("收集C", "", null, 0);
        long[] ids = {-1, -2, -3, 0};
        // Expected per projId: -1 today's task, -2 the overdue one, -3 all three, and 0 the two
        // without a project (过期B, 收集C). Order is not checked.
        List<List<String>> expected = asList(asList("今天A"), asList("过期B"), asList("今天A", "过期B", "收集C"), asList("过期B", "收集C"));
        for (int i = 0; i < ids.length; i++) {
            TaskListActivity screen = openTaskList(ids[i], null, "list" + ids[i]);
            // Fixed lists collapse the tab strip to zero height.
            assertEquals(0, screen.findViewById(R.id.tabWrapper).getLayoutParams().height);
            List<String> rows = rowsOnceShown(screen, R.id.task_recycler_view);
            assertEquals("list " + ids[i], expected.get(i).size(), rows.size());
            assertTrue("list " + ids[i], rows.containsAll(expected.get(i)));
        }
        // an undated task, as a server that leaves out its completeDate sends it
        server.answerOnce("safe/recycleTaskCntV6", "{\"errCode\":\"1\",\"dataSource\":{\"content\":[{\"name\":\"无日期\",\"uuid\":\"u1\"}]}}");
        TaskListActivity inbox = openTaskList(0, null, "收集箱");
        assertEquals(asList("无日期"), rowsOnceShown(inbox, R.id.task_recycler_view));
        // a project added from a fixed list names no parent
        inbox.findViewById(R.id.fabCreateProject).performClick();
        ProjectAddActivity adder = Robolectric.buildActivity(ProjectAddActivity_.class, shadowOf(inbox).getNextStartedActivity()).setup().get();
        // Opened from a fixed list, the form has no parent, so the parent label is hidden.
        assertEquals(View.GONE, adder.findViewById(R.id.tvParent).getVisibility());
    }

    /** The project home's add button opens ProjectAddActivity, which creates a top-level project. */
    @Test
    public void addProjectFromTheProjectHome() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        View add = fragment(main, ProjectFragment.class).getView().findViewById(R.id.floatingActionButton);
        // signed out it opens the login screen; back from it signed in but without a server
        // session, the add screen stays closed
        add.performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(WxLoginActivity_.class.getName(), login.getComponent().getClassName());
        // isLogin is set without a server sign-in, so returning from login shows 网络连接失败 and starts
        // nothing.
        Constants.isLogin = true;
        shadowOf(main).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());

        // After a real sign-in the button opens the form directly.
        signIn(main, "tc-add");
        add.performClick();
        ProjectAddActivity adder = Robolectric.buildActivity(ProjectAddActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(visibleTexts(adder.findViewById(R.id.toolbar)).contains("添加项目"));
        clickText(adder.findViewById(R.id.toolbar), "保存");
        assertEquals("项目名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) adder.findViewById(R.id.etName)).setText("旅行");
        clickText(adder.findViewById(R.id.toolbar), "保存");
        waitUntil(adder::isFinishing);
        assertEquals("项目添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("旅行"), serverProjectNames());
        SwipeMenuRecyclerView list = fragment(main, ProjectFragmentV2.class).getView().findViewById(R.id.proj_recycler_view);
        // The new project must also reach the project list page.
        waitUntil(() -> rowsOnceShown(main, list).equals(asList("旅行")));
    }

    /** ProjectSelectActivity without a root, from the task form's project picker: the tree, and the ticked project coming back. */
    @Test
    public void projectPickerReturnsTheCheckedProject() throws Exception {
        signedIn("tc-pick");
        project("英语", project("学习", ""));
        project("运动", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskAddActivity_.class);
        intent.putExtra("projUuid", "");
        intent.putExtra("projName", "");
        TaskAddActivity form = Robolectric.buildActivity(TaskAddActivity_.class, intent).setup().get();
        form.findViewById(R.id.llRecycle).performClick();
        Intent request = shadowOf(form).getNextStartedActivity();
        ProjectSelectActivity select = Robolectric.buildActivity(ProjectSelectActivity_.class, request).setup().get();
        // Without hasRoot the top projects sit at depth 0.
        assertEquals(asList("学习@0", "英语@1", "运动@0"), treeRows(select));
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, pick(select, "英语"));
        assertEquals("英语", text(form.getWindow().getDecorView(), R.id.tvRecycle));

        // 确定 before the list has come asks for a project; a reply that is not JSON gives an empty tree
        String api = Constants.API_URL;
        try (ServerSocket silent = silentServer()) {
            ProjectSelectActivity early = Robolectric.buildActivity(ProjectSelectActivity_.class, request).setup().get();
            // With the list not yet answered nothing is ticked, so 确定 shows a toast and the picker
            // stays open.
            clickText(early.findViewById(R.id.toolbar), "确定");
            assertEquals("至少选择一个项目", ShadowToast.getTextOfLatestToast());
            assertFalse(early.isFinishing());
        }
        Constants.API_URL = api;
        // One non-JSON reply to the list must leave the tree empty.
        server.answerOnce("safe/team/allProjectList", "<html>");
        assertEquals(asList(), treeRows(Robolectric.buildActivity(ProjectSelectActivity_.class, request).setup().get()));
    }
}
