/*
 * Reports a delete that threw before a reply: the request's catch posts it to the UI thread, where
 * it applies resp.error() and broadcasts resp.
 */
package com.lanrovex.vjh.network.task;

class TaskDeleteErrorRunnable implements Runnable {
    final TaskDeleteRequest request;
    final TaskDeleteResponse resp;

    TaskDeleteErrorRunnable(TaskDeleteRequest request, TaskDeleteResponse resp) {
        this.request = request;
        this.resp = resp;
    }

    @Override
    public void run() {
        resp.error();
        request.sendBroadCastOnNetworkCompleted(resp);
    }
}
