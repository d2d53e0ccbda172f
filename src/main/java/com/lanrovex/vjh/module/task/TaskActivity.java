/*
 * Shows a month calendar grid above a list of the tasks that fall on one day. Requests go to
 * TaskHandler, which fetches a month of tasks and calls back into one of the updateView methods;
 * the activity then filters the handler's cached list by day for the list view. Month changes come
 * from the previous and next buttons or a horizontal fling on the grid, and both paths end in
 * resetCalendar, which rebuilds the calendar adapter and requests the new month. Tapping a day
 * filters the cache again without a request, and tapping a row opens the management or the detail
 * screen.
 */
package com.lanrovex.vjh.module.task;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.adapter.CalendarAdapter;
import com.lanrovex.vjh.adapter.TaskAdapter;
import com.lanrovex.vjh.base.AppStyle;
import com.lanrovex.vjh.enumerate.RefreshState;
import com.lanrovex.vjh.helper.AppHelper;
import com.lanrovex.vjh.model.Task;
import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.widget.AppDialog;
import com.lanrovex.vjh.widget.refresh.RefreshHandler;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TaskActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnTouchListener, GestureDetector.OnGestureListener {

    private final String TAG = "Task|任务首页";

    /**
     * Set once the first load has started, so a later onStart refreshes the title bar but does not
     * reload the month.
     */
    private boolean hasInit = false;

    private TextView iDateText;
    private GridView iDateGrid;
    private ImageButton iPrevButton;
    private ImageButton iNextButton;
    private TextView iEmptyText;

    private LinearLayout iContentLinear;
    private ListView iListView;
    private PtrFrameLayout iRefresher;

    private TaskAdapter taskAdapter;
    private CalendarAdapter calendarAdapter;
    private GestureDetector gestureDetector = null;
    /**
     * Reference date of the shown month. It starts as now and, after a month change, holds the
     * value parsed from the adapter's shown year and month; requests and the default day filter
     * both use it.
     */
    private Date date = new Date();
    private Drawable icon_add;
    /**
     * Shown only during a month change; the update methods dismiss it and clear the field when the
     * reply arrives.
     */
    private ProgressDialog waitingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.activity_task);

        iDateGrid = (GridView) findViewById(R.id.iDateGrid);
        iDateText = (TextView) findViewById(R.id.iDateText);
        iPrevButton = (ImageButton) findViewById(R.id.iPrevButton);
        iNextButton = (ImageButton) findViewById(R.id.iNextButton);

        int[] ymd = AppHelper.getCalendarYMD(date);
        // Offsets of zero build the month that contains date, using its year, month and day from
        // AppHelper.
        calendarAdapter = new CalendarAdapter(this, 0, 0, ymd[0], ymd[1], ymd[2]);
        iDateGrid.setAdapter(calendarAdapter);
        iDateGrid.setOnItemClickListener(this);
        // Grid touches are fed to the gesture detector, so a fling can change the month while taps
        // still reach onItemClick.
        iDateGrid.setOnTouchListener(this);

        iEmptyText = (TextView) findViewById(R.id.iEmptyText);
        iEmptyText.setVisibility(View.GONE);
        String title = AppHelper.taskCalendarTitleFormat.format(date);
        iDateText.setText(title);

        iContentLinear = (LinearLayout) findViewById(R.id.iContentLinear);
        iListView = (ListView) findViewById(R.id.iListView);
        iListView.setOnItemClickListener(this);
        taskAdapter = new TaskAdapter(this);
        iListView.setAdapter(taskAdapter);
        iRefresher = (PtrFrameLayout) findViewById(R.id.iRefresher);
        iRefresher.setPtrHandler(RefreshHandler.defaultHandler());

        iPrevButton.setOnClickListener(this);
        iNextButton.setOnClickListener(this);
        gestureDetector = new GestureDetector(this, this);
        icon_add = AppStyle.tintIcon(R.mipmap.ic_add, R.color.app_tint_layer, R.color.state_selected);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");

        // Runs on every start, so the add button follows the handler's current manager flag.
        initView();
        if (!hasInit) {
            // The loading view hides the content, requests the month of date and shows the content
            // only on success. The handler's reply reaches updateViewForNewData or
            // updateViewForNoData, which see refreshState Loading and end this loading state.
            initLoadingView(new LoadingInterface() {
                /**
                 * 网络访问之前的控件/数据处理
                 */
                @Override
                public void preLoading() {
                     iContentLinear.setVisibility(View.GONE);
                }

                /**
                 * 调用handler处理网络访问
                 */
                @Override
                public void loading() {
                    ((TaskHandler) handler).requestTasks(date);
                }

                /**
                 * 网络访问结束后的控件/数据处理
                 */
                @Override
                public void loadingCompleted(boolean success, String msg) {
                    if (success) {
                        iContentLinear.setVisibility(View.VISIBLE);
                    }


                }
            });
            startLoading();
            hasInit = true;
        }
    }

    private void initView() {
        navAppStyle(BackStyle.BACK);
        setTitleText(getString(R.string.task_title));

        // Only managers get the add button in the title bar; onClick routes it to createTask.
        if (((TaskHandler) handler).manager) {
            iRightButton.setVisibility(View.VISIBLE);

            iRightButton.setImageDrawable(icon_add);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v == iPrevButton || v == iNextButton) {
            // The next button moves one month forward and the previous button one month back.
            int jumpMonth = (v == iNextButton) ? 1 : -1;

            try {
                resetCalendar(jumpMonth);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            }
        } else if (v == iRightButton) {
            ((TaskHandler) handler).createTask();
        }
    }

    /**
     * Builds a new adapter shifted by jumpMonth from date, then replaces date with the shown year
     * and month, parsed by the same format that renders the title, so later requests and day
     * filters follow the new month. For a date in March, jumpMonth -1 gives an adapter that shows
     * February, and date becomes the value parsed from its year, "/" and its month. Any exception
     * is only logged.
     */
    private void resetCalendar(int jumpMonth) {
        try {
            waitingDialog = AppDialog.showProgress(this, getString(R.string.task_waiting));
            int[] ymd = AppHelper.getCalendarYMD(date);
            calendarAdapter = new CalendarAdapter(this, jumpMonth, 0, ymd[0], ymd[1], ymd[2]);

            date = AppHelper.taskCalendarTitleFormat.parse(calendarAdapter.getShowYear() + "/" + calendarAdapter.getShowMonth());
            iDateText.setText(AppHelper.taskCalendarTitleFormat.format(date));
            // The grid gets the new adapter before the request, so the calendarAdapter calls made
            // on the reply act on the month that is shown.
            iDateGrid.setAdapter(calendarAdapter);

            ((TaskHandler) handler).requestTasks(date);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Called by the handler after a list request or a delete. refreshState Loading marks the first
     * load, which ends as Normal or Failed; any other state ends a pull-to-refresh. On success the
     * first cell is selected, the calendar gets the whole month, and the list shows the cached
     * tasks for date, with the empty text shown when none match. On failure both lists keep their
     * contents.
     */
    public void updateViewForNewData(boolean success, String desc, List<Task> tasks) {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
        iRefresher.setVisibility(View.VISIBLE);

        if (refreshState == RefreshState.Loading) {
            stopLoading(success ? RefreshState.Normal : RefreshState.Failed, desc);
        } else {
            iRefresher.refreshComplete();
        }

        if (success) {
            calendarAdapter.selectFirst();
            calendarAdapter.updateData(tasks);

            List<Task> ts = ((TaskHandler) handler).tasksOnDate(date);
            taskAdapter.updateData(ts);
            if (ts.isEmpty()) {
                iEmptyText.setVisibility(View.VISIBLE);
            } else {
                iEmptyText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles the "no data" code. During the first load it hides the refresher and shows the empty
     * text in its place; after a month change the calendar and the task list are emptied under the
     * empty text.
     */
    public void updateViewForNoData(List<Task> tasks) {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }

        // On the first load the loading view ends with state None and the content is shown, but
        // the refresher that holds the list is hidden, so only the empty text is visible.
        if (refreshState == RefreshState.Loading) {
            stopLoading(RefreshState.None, getString(R.string.refresh_none));
            iEmptyText.setVisibility(View.VISIBLE);
            iContentLinear.setVisibility(View.VISIBLE);
            iRefresher.setVisibility(View.GONE);

            calendarAdapter.updateData(tasks);
        } else {
            calendarAdapter.updateData(tasks);
            taskAdapter.updateData(tasks);
            iEmptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ends a load-more as Normal or Failed and, on success only, replaces the list's contents with
     * the given tasks.
     */
    public void updateViewForMoreData(boolean success, String desc, List<Task> tasks) {
        stopLoadMore(success ? RefreshState.Normal : RefreshState.Failed, desc);
        if (success)
            taskAdapter.updateData(tasks);
    }

    public void updateViewForNoMoreData() {
        stopLoadMore(RefreshState.NoMore, getString(R.string.refresh_no_more));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TaskHandler h = (TaskHandler) handler;
        int parentId = parent.getId();
        int gridId = iDateGrid.getId();
        int listId = iListView.getId();

        if (parentId == gridId) {
            // Only cells from dayOfWeek to dayOfWeek + daysOfMonth - 1 belong to the shown month.
            // With dayOfWeek 3 and daysOfMonth 30, positions 3 to 32 are accepted and the cells
            // around them are ignored.
            if ((position < calendarAdapter.daysOfMonth + calendarAdapter.dayOfWeek)
                    && (position >= calendarAdapter.dayOfWeek)) {
                try {
                    SimpleDateFormat logFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
                    // Logs date, the month's reference date, not the tapped day.
                    Log.d(TAG, "查询任务列表:" + logFormat.format(date));
                    calendarAdapter.setSelectedPosition(position);

                    String cellText = calendarAdapter.dayNumber[position];
                    // Only the text before the first dot is read as the day number.
                    String dayText = cellText.split("\\.")[0];
                    int day = Integer.parseInt(dayText);
                    String dateStr = calendarAdapter.showYear + "-" + calendarAdapter.showMonth + "-" + day;
                    // The tapped day is built from the adapter's shown year and month and the
                    // parsed day. The handler's cache is then filtered, so no request is sent, and
                    // any failure in these steps is swallowed.
                    Date positionDate = CalendarAdapter.sdf.parse(dateStr);

                    List<Task> tasks = h.tasksOnDate(positionDate);
                    // The calendar gets the full cached month again, not just the tasks of the
                    // tapped day.
                    calendarAdapter.updateData(h.tasks);
                    taskAdapter.updateData(tasks);
                    if (tasks.isEmpty()) {
                        iEmptyText.setVisibility(View.VISIBLE);
                    } else {
                        iEmptyText.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                }
            }
        } else if (parentId == listId) {
            // Managers open the management screen; other users open the read-only detail. The row's
            // task comes from the list of the shown day.
            Task task = (Task) taskAdapter.getItem(position);
            if (h.manager) {
                h.taskMgr(task);
            } else {
                h.showTask(task);
            }
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean res = false;

        // A fling changes the month once the horizontal travel passes 120 pixels. Starting at x
        // 400 and ending at 250 gives 150, a leftward fling that shows the next month; ending at
        // 550 gives -150, which shows the previous month. Shorter flings return false.
        if (e1.getX() - e2.getX() > 120) {
            resetCalendar(1);// next
            res = true;
        } else if (e1.getX() - e2.getX() < -120) {
            resetCalendar(-1);// prev
            res = true;
        }
        return res;

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // onDown returns false, so the down event is not consumed here and the grid still turns
        // taps into item clicks.
        return gestureDetector.onTouchEvent(event);
    }
}
