package com.lanrovex.vjh.network.user;

class RecordFailureNotifier implements Runnable{
    final RecordCallback callback;

    RecordFailureNotifier(RecordCallback c){callback = c;}

    @Override
    public void run()
    {
        callback.resp.error();
        callback.request.sendBroadCastOnNetworkCompleted(callback.resp);
    }
}
