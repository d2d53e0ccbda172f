package com.lanrovex.vjh.network.task;

/**
 * Meant to run on the UI thread; marks resp as failed before broadcasting it.
 */
class TaskStopFailure implements Runnable {
    final TaskStopRequest request;
    final TaskStopResponse resp;

    TaskStopFailure(TaskStopRequest request, TaskStopResponse resp) {
        this.request = request;
        this.resp = resp;
    }

    @Override
    public void run() {
        resp.error();
        request.sendBroadCastOnNetworkCompleted(resp);
    }
}
