/*
 * UI-thread task that broadcasts the response already filled in by GiftOnSaleCallback, without
 * calling error().
 */
package com.lanrovex.vjh.network.gift;

class GiftOnSaleSuccessTask implements Runnable {

    final GiftOnSaleCallback callback;

    GiftOnSaleSuccessTask(GiftOnSaleCallback cb) {
        callback = cb;
    }

    @Override
    public void run() {
        callback.request.sendBroadCastOnNetworkCompleted(callback.resp);
    }
}
