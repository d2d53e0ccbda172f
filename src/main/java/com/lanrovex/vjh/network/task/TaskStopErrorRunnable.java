/*
 * Posted to the UI thread when issuing a stop request throws; it marks the response through
 * error() and then broadcasts it.
 */
package com.lanrovex.vjh.network.task;

class TaskStopErrorRunnable implements Runnable {
    final TaskStopRequest request;
    final TaskStopResponse resp;

    TaskStopErrorRunnable(TaskStopRequest request, TaskStopResponse resp) {
        this.request = request;
        this.resp = resp;
    }

    @Override
    public void run() {
        resp.error();
        request.sendBroadCastOnNetworkCompleted(resp);
    }
}
