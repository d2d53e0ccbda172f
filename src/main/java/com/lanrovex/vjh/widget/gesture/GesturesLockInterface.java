/*
 * Callbacks GestureLockView uses to report a finished pattern and the end of an error display.
 */
package com.lanrovex.vjh.widget.gesture;

/**
 * 手势锁
 */

public interface GesturesLockInterface {
    void onGesturesLockSetPasswordCompleted(String password);
    void onGesturesLockShowErrorCompleted();
}
