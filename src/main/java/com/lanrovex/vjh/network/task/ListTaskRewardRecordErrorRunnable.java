/*
 * Reports a failed reward-record request by applying resp.error() and broadcasting resp. It is
 * posted to the UI thread from both the request's catch and the callback's failure branch.
 */
package com.lanrovex.vjh.network.task;

class ListTaskRewardRecordErrorRunnable implements Runnable {
    final ListTaskRewardRecordRequest request;
    final ListTaskRewardRecordResponse resp;

    ListTaskRewardRecordErrorRunnable(ListTaskRewardRecordRequest request, ListTaskRewardRecordResponse resp) {
        this.request = request;
        this.resp = resp;
    }

    @Override
    public void run() {
        resp.error();
        request.sendBroadCastOnNetworkCompleted(resp);
    }
}
