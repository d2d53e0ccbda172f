/*
 * Marks a customer-list response failed with error() and broadcasts it through its request;
 * ListGiftCustomerRequest posts it to the UI thread when issuing the request throws.
 */
package com.lanrovex.vjh.network.gift;

class ListGiftCustomerErrorTask implements Runnable {
    final ListGiftCustomerRequest request;

    final ListGiftCustomerResponse response;

    ListGiftCustomerErrorTask(ListGiftCustomerRequest request, ListGiftCustomerResponse response) {
        this.request = request;
        this.response = response;
    }

    public void run() {
        response.error();
        request.sendBroadCastOnNetworkCompleted(response);
    }
}
