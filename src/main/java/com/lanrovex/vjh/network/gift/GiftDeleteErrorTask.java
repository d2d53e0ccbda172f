/*
 * Runs on the UI thread when issuing the delete throws: it marks the response with error() and
 * broadcasts it through the request.
 */
package com.lanrovex.vjh.network.gift;

class GiftDeleteErrorTask implements Runnable {

    final GiftDeleteRequest request;
    final GiftDeleteResponse resp;

    GiftDeleteErrorTask(GiftDeleteRequest req, GiftDeleteResponse res) {
        request = req;
        resp = res;
    }

    @Override
    public void run() {
        resp.error();
        request.sendBroadCastOnNetworkCompleted(resp);
    }
}
