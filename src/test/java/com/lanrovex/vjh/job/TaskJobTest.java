/*
 * Drives the task screens end to end, the way a user reaches them. Each test seeds tasks, unions
 * or logs straight into the shared server state. It then opens the month list from the main menu,
 * either as a plain member or, through the union manager screen, as chairman. Finally it checks
 * both the rows drawn on screen and the server objects that the taps changed. List rows are read
 * by asking the adapter to build each row afresh. union is assigned by each chairman test, and
 * unionMgr by openUnionTasks so that chairmanCreatesTask can come back to it later.
 */
package com.lanrovex.vjh.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrovex.vjh.AppTestBase;
import com.lanrovex.vjh.adapter.CalendarAdapter;
import com.lanrovex.vjh.module.login.LoginActivity;
import com.lanrovex.vjh.module.main.MainActivity;
import com.lanrovex.vjh.module.task.TaskActivity;
import com.lanrovex.vjh.module.task_create.TaskCreateActivity;
import com.lanrovex.vjh.module.task_detail.TaskDetailActivity;
import com.lanrovex.vjh.module.task_mgr.TaskMgrActivity;
import com.lanrovex.vjh.module.task_reward_list.TaskRewardListActivity;
import com.lanrovex.vjh.module.union.UnionActivity;
import com.lanrovex.vjh.module.union_mgr.UnionMgrActivity;
import com.lanrovex.vjh.module.union_my.UnionMyActivity;
import com.lanrovex.vjh.store.entity.User;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import app.lanrovex.vjh.R;
import backend.Model;

public class TaskJobTest extends AppTestBase {

    /**
     * One hour in milliseconds (3,600,000), used to place the second task between 10:00 and 18:00
     * of its day.
     */
    private static final long HOUR = 3600 * 1000L;

    /** 今天 0 点 + 天数 */
    private static long day(int offset) {
        // Clears every field below the day so the result is local midnight, then moves by whole
        // calendar days. So day(0) is today at 00:00, and day(1) - 1000 is 23:59:59 today, the end
        // of a task lasting all day.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c.getTimeInMillis();
    }

    /**
     * Puts the task straight into the server's task map, replacing any task already stored under
     * the same id. The reward is always 30, and the description is the name plus the suffix that
     * the detail screen assertions look for.
     */
    private Model.Task addTask(String id, String guildId, String name, long start, long end) {
        Model.Task t = new Model.Task();
        t.id = id;
        t.guildId = guildId;
        t.name = name;
        t.description = name + "的说明";
        t.startTime = start;
        t.endTime = end;
        t.reward = 30;
        server.tasks.put(id, t);
        return t;
    }

    /**
     * Logs in, taps the task row on the main screen and waits for the month content to show, so
     * callers can read the list at once.
     */
    private TaskActivity openTasks() {
        MainActivity main = loginAs("13800000000", "123456");
        click(main, "iTaskTableRow");
        TaskActivity tasks = next(TaskActivity.class);
        waitUntil("the month's tasks", () -> view(tasks, "iContentLinear").isShown());
        return tasks;
    }

    @Test
    public void calendarListsTappedDayAndOpensItsTask() {
        // Starts from an empty task map so that only the two tasks added below can appear.
        server.tasks.clear();
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Keeps the second task inside the current month: a day before the 15th moves forward
        // three days and any later day moves back three. So day 14 gives 17 and day 28 gives 25,
        // both valid in every month.
        int offset = today < 15 ? 3 : -3;
        addTask("t1", "", "今日巡山", day(0), day(1) - 1000);
        addTask("t2", "", "午后擂台", day(offset) + 10 * HOUR, day(offset) + 18 * HOUR);

        TaskActivity tasks = openTasks();
        ListView list = (ListView) view(tasks, "iListView");
        // The list opens on today, so only the task spanning today is listed.
        assertEquals("[今日巡山]", names(list).toString());

        // 日历标出那一天，点它只列出那天的任务
        GridView grid = (GridView) view(tasks, "iDateGrid");
        CalendarAdapter calendar = (CalendarAdapter) grid.getAdapter();
        // The grid position of the target date is the adapter's dayOfWeek plus the day of month,
        // minus one; with dayOfWeek 3, today 10 and offset 3 this is 3 + 13 - 1 = 15. Building
        // that cell with getView reads its color without waiting for layout.
        int cell = calendar.dayOfWeek + today + offset - 1;
        TextView dayText = (TextView) calendar.getView(cell, null, grid).findViewById(R.id.iDayText);
        // A date that has a task is drawn in app_red.
        assertEquals(tasks.getResources().getColor(R.color.app_red), dayText.getCurrentTextColor());
        grid.performItemClick(null, cell, cell);
        assertEquals("[午后擂台]", names(list).toString());

        list.performItemClick(list.getChildAt(0), 0, 0);
        TaskDetailActivity detail = next(TaskDetailActivity.class);
        waitUntil("the details", () -> view(detail, "iContentView").isShown());
        assertEquals("午后擂台", text(detail, "iNameText"));
        assertEquals("午后擂台的说明", text(detail, "iDescText"));
        // A past day (offset -3) means the task has ended, while a future one (offset 3) means it
        // has yet to start.
        assertTrue(text(detail, "iTimeText").startsWith(offset < 0 ? "任务已结束" : "距开始还有"));

        // 下个月：换了标题，这个月的任务都不在了
        String title = text(tasks, "iDateText");
        click(tasks, "iNextButton");
        waitUntil("the next month", () -> !title.equals(text(tasks, "iDateText")) && view(tasks, "iEmptyText").isShown());
        assertEquals("[]", names(list).toString());
    }

    @Test
    public void acceptTaskAfterLogin() {
        server.tasks.clear();
        // The task is kept so that its acceptedBy list can be checked after joining.
        Model.Task t = addTask("t1", "", "今日巡山", day(0), day(1) - 1000);
        TaskActivity tasks = openTasks();
        TaskDetailActivity detail = openRow(tasks, 0, TaskDetailActivity.class);
        waitUntil("the details", () -> view(detail, "iContentView").isShown());
        assertEquals("领取任务", text(detail, "iJoinButton"));

        // 登录已失效：先到登录页，登录后回到详情再领取
        User.removeLoginUser();
        click(detail, "iJoinButton");
        LoginActivity login = next(LoginActivity.class);
        type(login, "iUsernameEdit", "13800000000");
        type(login, "iPasswordEdit", "123456");
        click(login, "iLoginButton");
        waitUntil("the login screen to close", () -> login.isFinishing());
        // Once login finishes, the detail screen is brought back to the front and must reload
        // before the second tap.
        reshow(detail);
        waitUntil("the details again", () -> view(detail, "iContentView").isShown());
        click(detail, "iJoinButton");
        waitUntil("joined", () -> text(detail, "iJoinButton").equals("已领取"));
        assertFalse(view(detail, "iJoinButton").isEnabled());
        Model.User me = server.userByMobile("13800000000");
        // Only the logged-in user's id is recorded on the task, and the expected coin value of
        // 3030 includes the task's reward of 30.
        assertEquals(Collections.singletonList(me.id), t.acceptedBy);
        assertEquals(3030, me.coin);

        // 再次打开详情仍是已领取
        reshow(tasks);
        TaskDetailActivity again = openRow(tasks, 0, TaskDetailActivity.class);
        waitUntil("the details", () -> view(again, "iContentView").isShown());
        assertEquals("已领取", text(again, "iJoinButton"));
        assertFalse(view(again, "iJoinButton").isEnabled());
    }

    @Test
    public void chairmanCreatesTask() throws Exception {
        server.tasks.clear();
        // The logged-in user becomes chairman of a new union, which openUnionTasks needs in order
        // to reach the manager screen.
        union = server.addUnion("青云门", server.userByMobile("13800000000"));
        TaskActivity tasks = openUnionTasks();
        assertTrue(view(tasks, "iEmptyText").isShown());
        click(tasks, "iRightButton");
        TaskCreateActivity create = next(TaskCreateActivity.class);

        // 没有图片先说图片，然后逐项说缺了什么
        click(create, "iSubmitButton");
        assertTrue(dialogText().contains("请先上传任务图片"));
        positive();
        uploadThumbnail(create);
        click(create, "iSubmitButton");
        // A single submit reports every empty field at once, each as the error of its own
        // EditText.
        assertEquals("请输入任务名称", error(create, "iNameEdit"));
        assertEquals("请输入任务描述", error(create, "iDescEdit"));
        assertEquals("请输入奖励贡献值", error(create, "iAwardEdit"));
        type(create, "iNameEdit", "守山门");
        type(create, "iDescEdit", "在山门值守一个时辰");
        type(create, "iAwardEdit", "五十");
        click(create, "iSubmitButton");
        assertEquals("奖励应为整数", error(create, "iAwardEdit"));
        // A non-numeric reward is rejected before any request, so the server still holds no task.
        assertTrue(server.tasks.isEmpty());

        type(create, "iAwardEdit", "50");
        click(create, "iSubmitButton");
        waitUntil("the saved alert", () -> dialogText().contains("任务已发布"));
        positive();
        assertTrue(create.isFinishing());
        Model.Task t = server.tasks.values().iterator().next();
        assertEquals(union.id, t.guildId);
        assertEquals("守山门", t.name);
        assertEquals("在山门值守一个时辰", t.description);
        assertEquals(50, t.reward);
        assertTrue(t.logo, new File(t.logo.substring("file://".length())).length() > 0);

        // 再打开门派任务，日历里有它
        tasks.finish();
        reshow(unionMgr);
        click(unionMgr, "iTaskRow");
        TaskActivity again = next(TaskActivity.class);
        ListView list = (ListView) view(again, "iListView");
        waitUntil("the new task", () -> names(list).toString().equals("[守山门]"));
    }

    @Test
    public void chairmanStopsTaskListsRewardsAndDeletesIt() {
        server.tasks.clear();
        union = server.addUnion("青云门", server.userByMobile("13800000000"));
        // 一个弟子领过的门派任务
        Model.User member = server.addUser("13900000002", "123456", 0, 0);
        server.addMember(union, member, 0);
        Model.Task t = addTask("u1", union.id, "守山门", day(0), day(1) - 1000);
        t.acceptedBy.add(member.id);
        Model.Log l = new Model.Log();
        l.id = "l1";
        l.kind = "task-reward";
        l.userId = member.id;
        l.guildId = union.id;
        l.itemId = "u1";
        l.text = "玩家0002领取了任务，获得30贡献值";
        server.logs.add(l);
        // Twenty more reward logs for the same task fill the first page. The member's log, added
        // first, therefore comes back last, as row 21 on the second page.
        for (int i = 1; i <= 20; i++) {
            Model.Log r = new Model.Log();
            r.id = "r" + i;
            r.kind = "task-reward";
            r.itemId = "u1";
            r.text = "奖励" + i;
            server.logs.add(r);
        }
        TaskActivity tasks = openUnionTasks();
        ListView list = (ListView) view(tasks, "iListView");
        assertEquals("[守山门]", names(list).toString());

        TaskMgrActivity mgr = openRow(tasks, 0, TaskMgrActivity.class);
        assertEquals("守山门的说明", text(mgr, "iDescText"));
        // Stop works as a toggle: each tap flips t.stopped on the server and swaps the button
        // label.
        assertEquals("停止任务", text(mgr, "iStopButton"));
        click(mgr, "iStopButton");
        waitUntil("stopped", () -> text(mgr, "iStopButton").equals("开启任务"));
        assertTrue(t.stopped);
        click(mgr, "iStopButton");
        waitUntil("started", () -> text(mgr, "iStopButton").equals("停止任务"));
        assertFalse(t.stopped);

        click(mgr, "iAwardListButton");
        TaskRewardListActivity rewards = next(TaskRewardListActivity.class);
        ListView rows = (ListView) view(rewards, "iListView");
        waitUntil("the reward list", () -> rows(rows).size() == 20);
        // Tapping the footer loads the next page; the count of 22 is 21 rows plus the footer.
        footer(rewards).performClick();
        waitUntil("the last reward", () -> rows(rows).size() == 21
                && rows(rows).get(20).toString().equals("[玩家0002领取了任务，获得30贡献值]"));
        assertEquals(22, rows.getCount());
        // 没有记录时下拉刷新：列表清空，刷新头收起
        server.logs.clear();
        PtrFrameLayout refresher = pullToRefresh(rewards);
        waitUntil("the emptied list", () -> {
            // Idles 100 ms on each check so the refresh header can finish collapsing. An empty
            // result leaves only the footer, hence a count of 1.
            idleFor(100);
            return rows.getCount() == 1 && !refresher.isRefreshing();
        });

        reshow(mgr);
        click(mgr, "iDeleteButton");
        // Confirms the delete dialog.
        positive();
        waitUntil("the manager screen to close", () -> mgr.isFinishing());
        assertFalse(server.tasks.containsKey("u1"));
        reshow(tasks);
        // Back on the list, the deleted task is gone from both the adapter and the server.
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(view(tasks, "iEmptyText").isShown());
    }

    /**
     * Union used by the chairman tests, checked against the created task's guildId.
     */
    private Model.Union union;
    /**
     * Manager screen opened by openUnionTasks, kept so a test can return to it and open the task
     * list again.
     */
    private UnionMgrActivity unionMgr;

    /** 掌门（union 已建好）：门派 → 我的门派 → 菜单「公会管理」 → 任务，以管理者打开任务页 */
    private TaskActivity openUnionTasks() {
        MainActivity main = loginAs("13800000000", "123456");
        click(main, "iUnionTableRow");
        UnionActivity home = next(UnionActivity.class);
        AdapterView<?> grid = (AdapterView<?>) view(home, "iUnionMyGrid");
        waitUntil("my unions", () -> grid.getCount() > 0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        UnionMyActivity my = next(UnionMyActivity.class);
        waitUntil("my union", () -> text(my, "iPositionsText").length() > 0);
        click(my, "iRightButton");
        // The view holding the menu label may not take clicks itself, so the loop climbs to the
        // nearest clickable ancestor, the menu row.
        View item = findText(my.getWindow().getDecorView(), "公会管理");
        while (!item.isClickable()) item = (View) item.getParent();
        item.performClick();
        unionMgr = next(UnionMgrActivity.class);
        click(unionMgr, "iTaskRow");
        TaskActivity tasks = next(TaskActivity.class);
        waitUntil("the union's tasks", () -> view(tasks, "iContentLinear").isShown());
        return tasks;
    }

    private <T extends Activity> T openRow(TaskActivity tasks, int row, Class<T> type) {
        ListView list = (ListView) view(tasks, "iListView");
        // Clicks an on-screen child, so the row must already be laid out; the position and the id
        // are both the row index.
        list.performItemClick(list.getChildAt(row), row, row);
        return next(type);
    }

    /** 从相册选一张图 → 裁剪 → 上传到对象存储 */
    private void uploadThumbnail(TaskCreateActivity create) throws Exception {
        click(create, "iThumbnailButton");
        pickPhoto(create);
        waitUntil("the thumbnail", () -> view(create, "iThumbnailImage").isShown());
    }

    /** 列表每行画出的文字 */
    private static List<List<String>> rows(ListView list) {
        // Each row is built anew by the adapter with no recycled view, so rows scrolled out of
        // sight are read too. Header and footer positions are skipped, so the load-more footer
        // never counts as a row.
        List<List<String>> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemViewType(i) == AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER) continue;
            out.add(visibleTexts(adapter.getView(i, null, list)));
        }
        return out;
    }

    /** 任务列表每行的任务名 */
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        // The task name is the first visible text of a row; a row with no text would make get(0)
        // throw.
        for (List<String> row : rows(list)) out.add(row.get(0));
        return out;
    }

}
