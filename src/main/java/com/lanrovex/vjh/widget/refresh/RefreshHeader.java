/*
 * Header view for the in.srain.cube pull-to-refresh frame, which drives it through the
 * PtrUIHandler callbacks. It shows a prompt text while the user pulls and switches that text to
 * refresh_prepare once the pull percent reaches 1. When refresh begins, it swaps the text for an
 * animated indicator and asks the supplied RefreshAction to load data. It hides both views on
 * completion and restores the normal prompt on reset.
 */
package com.lanrovex.vjh.widget.refresh;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.wang.avi.AVLoadingIndicatorView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 自定义刷新图案
 */

public class RefreshHeader extends FrameLayout implements PtrUIHandler {

    private static final String TAG = "RefreshHeader";
    private TextView iRefreshText;
    private AVLoadingIndicatorView iProgressBar;
    private RefreshAction action;
    private Context context;

    public RefreshHeader(Context context, RefreshAction action) {
        super(context);
        this.context = context;
        this.action = action;
        View view = LayoutInflater.from(context).inflate(R.layout.refresh_header,this);
        iProgressBar = (AVLoadingIndicatorView) view.findViewById(R.id.iProgressBar);
        // The indicator stays hidden until a refresh begins.
        iProgressBar.setVisibility(GONE);
        iRefreshText = (TextView)findViewById(R.id.iRefreshText);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        Log.d(TAG, "onUIReset");
        iRefreshText.setVisibility(VISIBLE);
        iProgressBar.setVisibility(GONE);
        iRefreshText.setText(context.getString(R.string.refresh_normal));
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        Log.d(TAG, "onUIRefreshPrepare");
        iRefreshText.setVisibility(VISIBLE);
        iProgressBar.setVisibility(GONE);
        iRefreshText.setText(context.getString(R.string.refresh_normal));
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        Log.d(TAG, "onUIRefreshBegin");
        iRefreshText.setVisibility(GONE);
        iProgressBar.setVisibility(VISIBLE);
        // The header itself triggers the data load, so the action runs once each time the frame
        // enters refreshing.
        action.doRefresh();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        Log.d(TAG, "onUIRefreshComplete");
        // Both views are hidden while the header scrolls back out.
        iRefreshText.setVisibility(GONE);
        iProgressBar.setVisibility(GONE);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // The percent is clamped to 1, so the check only separates reaching 1 from staying below
        // it; 0.6 shows refresh_normal, and 1.3 becomes 1 and shows refresh_prepare.
        float currentPercent = Math.min(1f, ptrIndicator.getCurrentPercent());

        if ( currentPercent >= 1f ) {
            iRefreshText.setText(context.getString(R.string.refresh_prepare));
        } else {
            iRefreshText.setText(context.getString(R.string.refresh_normal));
        }
    }

    /**
     * Callback that starts the actual data load when a refresh begins.
     */
    public interface RefreshAction {
        void doRefresh();
    }
}
