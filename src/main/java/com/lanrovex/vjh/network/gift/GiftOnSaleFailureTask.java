/*
 * UI-thread task for a failed on-sale transport: it applies error() to the callback's response,
 * then broadcasts it.
 */
package com.lanrovex.vjh.network.gift;

class GiftOnSaleFailureTask implements Runnable {

    final GiftOnSaleCallback callback;

    GiftOnSaleFailureTask(GiftOnSaleCallback cb) {
        callback = cb;
    }

    @Override
    public void run() {
        callback.resp.error();
        callback.request.sendBroadCastOnNetworkCompleted(callback.resp);
    }
}
