/*
 * Shows a month calendar grid of union tasks with a task list below it. The month changes through
 * the prev/next buttons or a horizontal fling on the grid. Task requests go to the
 * UnionTaskHandler in handler, which answers through updateViewForNewData or updateViewForNoData.
 * The first onStart runs the base loading flow: it hides the content, requests tasks for date and
 * shows the content on success. Later month changes show a progress dialog instead, which the next
 * update closes. date holds the month on screen, so the title, the grid and the requests stay in
 * step.
 */
package com.lanrovex.vjh.module.union_task;

import android.app.ProgressDialog;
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
import com.lanrovex.vjh.enumerate.RefreshState;
import com.lanrovex.vjh.helper.AppHelper;
import com.lanrovex.vjh.model.Task;
import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.widget.AppDialog;
import com.lanrovex.vjh.widget.refresh.RefreshHandler;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Date;
import java.util.List;

public class UnionTaskActivity extends BaseActivity implements
        AdapterView.OnItemClickListener,
        GestureDetector.OnGestureListener, View.OnTouchListener {
    private final String TAG = "UnionTask|召集令";
    /**
     * Limits the loading flow to the first onStart after onCreate. onCreate also clears it.
     */
    private boolean hasInit;

    private PtrFrameLayout iRefresher;

    private LinearLayout iContentLinear;

    private CalendarAdapter calendarAdapter;
    private TaskAdapter taskAdapter;

    private GestureDetector gestureDetector = null;

    private GridView iDateGrid;
    private ImageButton iPrevButton;
    private ImageButton iNextButton;
    private TextView iDateText;

    private ListView iListView;

    /**
     * The month on screen. After a month change it holds the value parsed back from the calendar
     * adapter's year and month.
     */
    private Date date = new Date();

    /**
     * Opened by resetCalendar and closed and cleared by whichever update method handles the
     * response.
     */
    private ProgressDialog waitingDialog;

    public UnionTaskActivity() {
        hasInit = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.activity_union_task);
        hasInit = false;

        iDateGrid = (GridView) findViewById(R.id.iDateGrid);
        iDateText = (TextView) findViewById(R.id.iDateText);
        iPrevButton = (ImageButton) findViewById(R.id.iPrevButton);
        iNextButton = (ImageButton) findViewById(R.id.iNextButton);

        int[] ymd = AppHelper.getCalendarYMD(date);
        // The first number after the context is the month offset, the same slot resetCalendar
        // fills with its jump. Here it is 0, so the grid shows date's own month.
        calendarAdapter = new CalendarAdapter(this, 0, 0, ymd[0], ymd[1], ymd[2]);
        iDateGrid.setAdapter(calendarAdapter);
        iDateGrid.setOnItemClickListener(this);
        // Touches on the grid are fed to gestureDetector so a fling can change the month.
        iDateGrid.setOnTouchListener(this);

        String title = AppHelper.taskCalendarTitleFormat.format(date);
        iDateText.setText(title);

        iContentLinear = (LinearLayout) findViewById(R.id.iContentLinear);

        iListView = (ListView) findViewById(R.id.iListView);
        iListView.setOnItemClickListener(this);
        taskAdapter = new TaskAdapter(this);
        iListView.setAdapter(taskAdapter);

        iRefresher = (PtrFrameLayout) findViewById(R.id.iRefresher);
        iRefresher.setPtrHandler(RefreshHandler.defaultHandler());

        // Clicks reach the onClick override below, which calls the base class first.
        iPrevButton.setOnClickListener(this);
        iNextButton.setOnClickListener(this);

        gestureDetector = new GestureDetector(this, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        initView();
        if (!hasInit) {
            // preLoading hides the content, loading requests tasks for date, and loadingCompleted
            // reveals the content only on success, so a failed first load leaves it hidden.
            initLoadingView(new LoadingInterface() {
                public void preLoading() {
                    iContentLinear.setVisibility(View.GONE);
                }

                public void loading() {
                    ((UnionTaskHandler) handler).requestTasks(date);
                }

                public void loadingCompleted(boolean success, String msg) {
                    if (success)
                        iContentLinear.setVisibility(View.VISIBLE);
                }
            });
            startLoading();
            hasInit = true;
        }
    }

    private void initView() {
        navAppStyle(BackStyle.BACK);

        setTitleText(getString(R.string.union_task_title));
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The next button gives an offset of +1 and the previous button gives -1.
        if (v == iNextButton || v == iPrevButton) {
            int jumpMonth = 0;
            if (v == iNextButton)
                jumpMonth = 1;
            else
                jumpMonth = -1;
            try {
                resetCalendar(jumpMonth);

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Builds a new adapter offset by jumpMonth from date and reads its shown year and month back
     * into date, so each call moves one month. For example, with date in May and jumpMonth 1, the
     * adapter shows June and date becomes June. The title, grid and task request then follow the
     * new date. Any exception is only logged.
     */
    private void resetCalendar(int jumpMonth) {
        try {
            waitingDialog = AppDialog.showProgress(this, null);

            int[] ymd = AppHelper.getCalendarYMD(date);
            calendarAdapter = new CalendarAdapter(this, jumpMonth, 0, ymd[0], ymd[1], ymd[2]);

            // date is parsed with the same format used for the title, from the adapter's year and
            // month joined by "/".
            date = AppHelper.taskCalendarTitleFormat.parse(calendarAdapter.getShowYear() + "/" + calendarAdapter.getShowMonth());

            String title = AppHelper.taskCalendarTitleFormat.format(date);
            iDateText.setText(title);
            iDateGrid.setAdapter(calendarAdapter);

            ((UnionTaskHandler) handler).requestTasks(date);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }


    /**
     * If the first loading flow is still running, it is ended through stopLoading. Otherwise the
     * pull-to-refresh indicator is completed. On success the calendar and the list both get the
     * tasks. On failure both keep their old data.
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
            calendarAdapter.updateData(tasks);
            taskAdapter.updateData(tasks);
        }
    }

    /**
     * Called when the month has no tasks. It also closes any month-change dialog.
     */
    public void updateViewForNoData(List<Task> tasks) {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
        // The empty state is shown only during the first load. For a later empty month the task
        // list is emptied.
        if (refreshState == RefreshState.Loading) {
            stopLoading(RefreshState.None, getString(R.string.refresh_none));

            iContentLinear.setVisibility(View.VISIBLE);
            iRefresher.setVisibility(View.GONE);

            // During the first load the calendar is given the empty result and the task list is
            // left as it is.
            calendarAdapter.updateData(tasks);
        } else {
            taskAdapter.updateData(tasks);
        }
    }


    /**
     * Ends the load-more state as Normal or Failed with desc. On success the list adapter gets the
     * whole task list passed in.
     */
    public void updateViewForMoreData(boolean success, String desc, List<Task> tasks) {
        stopLoadMore(success ? RefreshState.Normal : RefreshState.Failed, desc);
        if (success) {
            taskAdapter.updateData(tasks);
        }
    }

    /**
     * Puts the footer into its no-more state with the standard no-more text.
     */
    public void updateViewForNoMoreData() {
        stopLoadMore(RefreshState.NoMore, getString(R.string.refresh_no_more));
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UnionTaskHandler h = (UnionTaskHandler) handler;
        int parentId = parent.getId();
        int gridId = iDateGrid.getId();
        int listId = iListView.getId();
        // Taps on grid days do nothing. Taps on list rows open that task through the handler,
        // which indexes its own tasks list.
        if (parentId == gridId) {
        } else if (parentId == listId) {
            h.showTask(position);
        }
    }

    /**
     * Returning false lets the down event pass on to the grid, so item clicks still work. The
     * detector keeps tracking the gesture because onTouch feeds it every event.
     */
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
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        boolean result = false;
        // Only a horizontal travel of more than 120 pixels counts, and speed is not checked. A
        // right-to-left swipe from x=400 to x=200 travels 200, so it moves to the next month. A
        // left-to-right swipe moves back.
        if ((e1.getX() - e2.getX()) > 120.0F) {
            resetCalendar(1);
            result = true;
        } else if ((e1.getX() - e2.getX()) < -120.0F) {
            resetCalendar(-1);
            result = true;
        }
        return result;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's result decides whether the grid also receives the event.
        return gestureDetector.onTouchEvent(event);
    }
}
