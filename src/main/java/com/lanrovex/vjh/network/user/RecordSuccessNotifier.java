package com.lanrovex.vjh.network.user;

class RecordSuccessNotifier implements Runnable{
    final RecordCallback callback;

    RecordSuccessNotifier(RecordCallback c){callback = c;}

    @Override
    public void run() {
        callback.request.sendBroadCastOnNetworkCompleted(callback.resp);
    }
}
