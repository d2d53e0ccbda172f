/*
 * UI-thread task that broadcasts the response already filled in by GiftDeleteCallback, without
 * calling error().
 */
package com.lanrovex.vjh.network.gift;

class GiftDeleteSuccessTask implements Runnable {

    final GiftDeleteCallback callback;

    GiftDeleteSuccessTask(GiftDeleteCallback cb) {
        callback = cb;
    }

    @Override
    public void run() {
        callback.request.sendBroadCastOnNetworkCompleted(callback.resp);
    }
}
