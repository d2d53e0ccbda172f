package com.lanrovex.vjh.network.user;

class RecordErrorNotifier implements Runnable{
    final ListRechargeConsumeRecordResponse resp;
    final ListRechargeConsumeRecordRequest request;

    RecordErrorNotifier(ListRechargeConsumeRecordRequest request,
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
