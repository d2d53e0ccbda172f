/*
 * Tells a PtrFrameLayout whether a pull-down may start a refresh by using the library's default
 * content check, and leaves starting the refresh itself out of onRefreshBegin.
 */
package com.lanrovex.vjh.widget.refresh;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 下拉刷新判断：内容在顶部时才能下拉
 */
public class RefreshHandler implements PtrHandler {

    /**
     * Returns a new instance on each call; the handler keeps no state, so any instance behaves the
     * same.
     */
    public static RefreshHandler defaultHandler() {
        return new RefreshHandler();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // 刷新由 RefreshHeader.onUIRefreshBegin 调用 RefreshAction.doRefresh 发起，这里不再重复
    }
}
