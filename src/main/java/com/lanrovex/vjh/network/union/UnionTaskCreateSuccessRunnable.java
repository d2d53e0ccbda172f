/*
 * Broadcasts the callback's response unchanged, because the callback set its code and message
 * before posting this.
 */
package com.lanrovex.vjh.network.union;

class UnionTaskCreateSuccessRunnable implements Runnable {
    final UnionTaskCreateCallback callback;

    UnionTaskCreateSuccessRunnable(UnionTaskCreateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.request.sendBroadCastOnNetworkCompleted(callback.resp);
    }
}
