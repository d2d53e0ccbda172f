/*
 * Runs on the UI thread after a failed HTTP result: it marks the callback's response as an error,
 * then broadcasts it.
 */
package com.lanrovex.vjh.network.union;

class UnionTaskCreateFailureRunnable implements Runnable {
    final UnionTaskCreateCallback callback;

    UnionTaskCreateFailureRunnable(UnionTaskCreateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.resp.error();
        callback.request.sendBroadCastOnNetworkCompleted(callback.resp);
    }
}
