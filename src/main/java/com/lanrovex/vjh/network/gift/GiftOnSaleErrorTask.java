/*
 * Runs on the UI thread when issuing the on-sale request throws: it marks the response with
 * error() and broadcasts it through the request.
 */
package com.lanrovex.vjh.network.gift;

class GiftOnSaleErrorTask implements Runnable {

    final GiftOnSaleRequest request;
    final GiftOnSaleResponse resp;

    GiftOnSaleErrorTask(GiftOnSaleRequest req, GiftOnSaleResponse res) {
        request = req;
        resp = res;
    }

    @Override
    public void run() {
        resp.error();
        request.sendBroadCastOnNetworkCompleted(resp);
    }
}
