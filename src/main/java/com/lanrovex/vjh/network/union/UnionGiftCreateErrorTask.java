/*
 * Runnable that marks a union gift creation response as failed and then broadcasts it, so
 * receivers get the failed state.
 */
package com.lanrovex.vjh.network.union;

class UnionGiftCreateErrorTask implements Runnable{
	
	final UnionGiftCreateRequest request;
	final UnionGiftCreateResponse resp;
	
	UnionGiftCreateErrorTask(UnionGiftCreateRequest request, UnionGiftCreateResponse response){
		this.request = request;
		resp = response;
	}
	
	@Override
	public void run() {
		resp.error();
		request.sendBroadCastOnNetworkCompleted(resp);
	}
}
