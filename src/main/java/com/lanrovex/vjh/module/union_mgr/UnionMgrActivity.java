/*
 * Shows the union management menu as seven clickable rows, and onClick maps each row to a
 * UnionMgrType. The logo, profile and notice rows ask the handler for the edit form. The verify,
 * author, task and mall rows ask it for a list screen. The handler supplied by the base activity
 * does the navigation, so this class holds only views and click dispatch.
 */
package com.lanrovex.vjh.module.union_mgr;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.enumerate.UnionMgrType;
import com.lanrovex.vjh.module.BaseActivity;

public class UnionMgrActivity extends BaseActivity {
    private final String TAG = "UnionMgr|门派管理";

    // region 控件
    private LinearLayout iProfileRow;
    /**
     * These row views are looked up in onCreate, and onClick compares the clicked view to them by
     * identity to pick the action.
     */
    private LinearLayout iNoticeRow;
    private LinearLayout iVerifyRow;
    private LinearLayout iAuthorRow;
    private LinearLayout iTaskRow;
    private LinearLayout iMallRow;
    private LinearLayout iLogoRow;
    // endregion

    // region 生命周期
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.activity_union_mgr);

        iProfileRow = (LinearLayout)findViewById(R.id.iProfileRow);
        // Registering the activity itself as listener makes every row click land in onClick below.
        iProfileRow.setOnClickListener(this);

        iNoticeRow = (LinearLayout)findViewById(R.id.iNoticeRow);
        iNoticeRow.setOnClickListener(this);

        iVerifyRow = (LinearLayout)findViewById(R.id.iVerifyRow);
        iVerifyRow.setOnClickListener(this);

        iAuthorRow = (LinearLayout)findViewById(R.id.iAuthorRow);
        iAuthorRow.setOnClickListener(this);

        iTaskRow = (LinearLayout)findViewById(R.id.iTaskRow);
        iTaskRow.setOnClickListener(this);

        iMallRow = (LinearLayout)findViewById(R.id.iMallRow);
        iMallRow.setOnClickListener(this);

        iLogoRow = (LinearLayout)findViewById(R.id.iLogoRow);
        iLogoRow.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");

        // Because this runs in onStart rather than onCreate, the back style and title are
        // reapplied whenever the screen becomes visible again.
        initView();
    }
    // endregion

    // region 方法
    private void initView() {
        navAppStyle(BackStyle.BACK);
        setTitleText(getString(R.string.union_mgr_title));
    }
    // endregion

    // region OnClickListener
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The cast assumes the base activity was given a UnionMgrHandler; any other handler type
        // throws ClassCastException here.
        UnionMgrHandler h = (UnionMgrHandler)handler;

        if (v == iLogoRow) {
            h.unionMgrForm(UnionMgrType.Logo);
        } else if (v == iProfileRow) {
            h.unionMgrForm(UnionMgrType.Profile);
        } else if (v == iNoticeRow) {
            h.unionMgrForm(UnionMgrType.Notice);
        } else if (v == iVerifyRow) {
            // List rows go through unionMgrList, which sends Task to a separate task screen
            // instead of the generic list.
            h.unionMgrList(UnionMgrType.Verify);
        } else if (v == iAuthorRow) {
            h.unionMgrList(UnionMgrType.Author);
        } else if (v == iTaskRow) {
            h.unionMgrList(UnionMgrType.Task);
        } else if (v == iMallRow) {
            h.unionMgrList(UnionMgrType.Mall);
        }
    }
    // endregion

}
