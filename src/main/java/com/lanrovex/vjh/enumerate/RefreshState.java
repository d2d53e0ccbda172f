/*
 * Plain constants naming refresh and loading states, with no data attached.
 */
package com.lanrovex.vjh.enumerate;

/***
 *  刷新状态
 */
public enum RefreshState {
    Normal,
    Loading,
    Refreshing,
    LoadMore,
    None,
    NoMore,
    Failed
}
