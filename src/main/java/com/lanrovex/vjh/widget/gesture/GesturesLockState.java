/*
 * Selects whether GestureLockView draws its lines in the normal or the error color.
 */
package com.lanrovex.vjh.widget.gesture;

/**
 * 图案当前状态
 */

public enum GesturesLockState {
    Normal,
    Error,
}
