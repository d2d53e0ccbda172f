/*
 * Marks the response as an error and broadcasts it; the request posts this to the UI thread when
 * issuing the HTTP call throws.
 */
package com.lanrovex.vjh.network.union;

class UnionTaskCreateErrorRunnable implements Runnable {
    final UnionTaskCreateRequest request;
    final UnionTaskCreateResponse resp;

    UnionTaskCreateErrorRunnable(UnionTaskCreateRequest request, UnionTaskCreateResponse resp) {
        this.request = request;
        this.resp = resp;
    }

    @Override
    public void run() {
        resp.error();
        request.sendBroadCastOnNetworkCompleted(resp);
    }
}
