/*
 * Broadcasts the response as the callback filled it, without error(), so a RET_FAILURE set there
 * reaches receivers unchanged.
 */
package com.lanrovex.vjh.network.user;

class ListRechargeConsumeRecordSuccessTask implements Runnable{
    final ListRechargeConsumeRecordCallback callback;

    ListRechargeConsumeRecordSuccessTask(ListRechargeConsumeRecordCallback c){callback = c;}

    @Override
    public void run() {
        callback.request.sendBroadCastOnNetworkCompleted(callback.resp);
    }
}
