/*
 * Marks the recharge and consume record response as failed with error() and then broadcasts it, so
 * receivers get the failed state.
 */
package com.lanrovex.vjh.network.user;

class ListRechargeConsumeRecordErrorTask implements Runnable{
    final ListRechargeConsumeRecordResponse resp;
    final ListRechargeConsumeRecordRequest request;

    ListRechargeConsumeRecordErrorTask(ListRechargeConsumeRecordRequest request,
            ListRechargeConsumeRecordResponse response)
    {
        this.request = request;
        this.resp = response;
    }

    @Override
    public void run() {
        resp.error();
        request.sendBroadCastOnNetworkCompleted(resp);
    }
}
