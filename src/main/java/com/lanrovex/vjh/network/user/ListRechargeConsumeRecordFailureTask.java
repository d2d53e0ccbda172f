/*
 * Runs for a transport failure: marks the callback's response failed, then broadcasts it through
 * the callback's request.
 */
package com.lanrovex.vjh.network.user;

class ListRechargeConsumeRecordFailureTask implements Runnable{
    final ListRechargeConsumeRecordCallback callback;

    ListRechargeConsumeRecordFailureTask(ListRechargeConsumeRecordCallback c){callback = c;}

    @Override
    public void run()
    {
        callback.resp.error();
        callback.request.sendBroadCastOnNetworkCompleted(callback.resp);
    }
}
