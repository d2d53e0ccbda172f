/*
 * UI-thread task for a failed delete transport: it applies error() to the callback's response,
 * then broadcasts it.
 */
package com.lanrovex.vjh.network.gift;

class GiftDeleteFailureTask implements Runnable {

    final GiftDeleteCallback callback;

    GiftDeleteFailureTask(GiftDeleteCallback cb) {
        callback = cb;
    }

    @Override
    public void run() {
        callback.resp.error();
        callback.request.sendBroadCastOnNetworkCompleted(callback.resp);
    }
}
