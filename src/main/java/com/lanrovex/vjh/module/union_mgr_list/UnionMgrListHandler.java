/*
 * Holds the data and network calls behind the union management list screen. initData reads the
 * union and list type from userInfo and creates empty lists. requestData fetches page 0 and
 * requestMoreData fetches page+1 for the list that matches type. onNetworkResp routes each reply
 * to a handler that replaces, clears, appends to or edits one list field and then calls back the
 * activity, whose adapter reads those fields. The navigation methods pass the item at a tapped
 * position, together with the union, to the router. The page counter is shared, but only the list
 * selected by type is ever requested.
 */
package com.lanrovex.vjh.module.union_mgr_list;

import android.app.Activity;

import com.lanrovex.vjh.base.AppApplication;
import com.lanrovex.vjh.enumerate.GiftType;
import com.lanrovex.vjh.enumerate.UnionMemberAuthorType;
import com.lanrovex.vjh.enumerate.UnionMemberType;
import com.lanrovex.vjh.enumerate.UnionMgrType;
import com.lanrovex.vjh.enumerate.UserUnionLevel;
import com.lanrovex.vjh.model.Gift;
import com.lanrovex.vjh.model.Task;
import com.lanrovex.vjh.model.Union;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.module.union.UnionActivity;
import com.lanrovex.vjh.network.BaseResponse;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;
import com.lanrovex.vjh.network.gift.GiftDeleteResponse;
import com.lanrovex.vjh.network.gift.ListGiftRequest;
import com.lanrovex.vjh.network.gift.ListGiftResponse;
import com.lanrovex.vjh.network.union.ListUnionMemberRequest;
import com.lanrovex.vjh.network.union.ListUnionMemberResponse;
import com.lanrovex.vjh.network.union.ListUnionTaskRequest;
import com.lanrovex.vjh.network.union.ListUnionTaskResponse;
import com.lanrovex.vjh.network.union.ListUnionVerifyUserRequest;
import com.lanrovex.vjh.network.union.ListUnionVerifyUserResponse;
import com.lanrovex.vjh.network.union.UnionAuthorMgrRequest;
import com.lanrovex.vjh.network.union.UnionAuthorMgrResponse;
import com.lanrovex.vjh.network.union.UnionMemberApprovalResponse;
import com.lanrovex.vjh.store.entity.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UnionMgrListHandler extends BaseHandler {
	public Union union;
	public UnionMgrType type;
	/**
	 * Sent with every member request and compared with each member response's type, so replies for
	 * a filter no longer selected are dropped.
	 */
	public UnionMemberType memberType = UnionMemberType.All;//当前选择的门派成员类型
	
	public List<Gift> gifts;
	public List<Task> tasks;
	public List<User> verifyUsers;//门派认证用户列表
	public List<User> memberUsers;//门派成员列表
	/**
	 * Last page loaded with success: reset to 0 on reload and set to resp.page on load-more, and
	 * requestMoreData asks for page+1. For example, after pages 0 and 1 load, page is 1 and the
	 * next request asks for 2.
	 */
	private int page = 0;//当前页码

	@Override
	public void initData(){
		super.initData();
		union = (Union) userInfo.get("union"); 
		// Both values come from the map this handler was given; requestData and requestMoreData
		// read union.getSid(), so union must be present before any request.
		type = (UnionMgrType) userInfo.get("type");
		page = 0;
		verifyUsers = new ArrayList<User>();
		memberUsers = new ArrayList<User>();
		tasks = new ArrayList<Task>();
		gifts = new ArrayList<Gift>();
		memberType = UnionMemberType.All;
	}

	/**
	 * position is the list row index, which matches the index into tasks because the activity
	 * shows this same list.
	 */
	public void taskMgr(int position){
		Map<String, Object> userInfo = new HashMap<String, Object>();
		userInfo.put("task", tasks.get(position));
		userInfo.put("union", union);
		((UnionMgrListRouter)router).startTaskMgrActivity(userInfo);
	}
	
	public void giftMgr(int position){
		Map<String, Object> userInfo = new HashMap<String, Object>();
		userInfo.put("gift", gifts.get(position));
		userInfo.put("union", union);
		((UnionMgrListRouter)router).startGiftMgrActivity(userInfo);
	}
	
	public void createTask(){
		Map<String, Object> userInfo = new HashMap<String, Object>();
		userInfo.put("union", union);
		((UnionMgrListRouter)router).startTaskCreateActivity(userInfo);
	}
	
	/**
	 * Unlike createTask, this passes the handler's whole userInfo map rather than a new map
	 * holding only the union.
	 */
	public void createGift(){
		((UnionMgrListRouter)router).startGiftCreateActivity(this.userInfo);
	}
	
	public void userVerify(int position){
		Map<String, Object> userInfo = new HashMap<String, Object>();
		userInfo.put("user", verifyUsers.get(position));
		userInfo.put("union", union);
		((UnionMgrListRouter)router).startUserProfileActivity(userInfo);
	}
	
	/**
	 * Every list request asks for page 0, which the response handlers treat as a full reload.
	 */
	public void requestData(){
		if(type == UnionMgrType.Verify){
			ListUnionVerifyUserRequest req = new ListUnionVerifyUserRequest(this);
			req.request(0, union.getSid());
		}else if(type == UnionMgrType.Author){
			ListUnionMemberRequest req = new ListUnionMemberRequest(this);
			req.request(0, union.getSid(), memberType);
		}else if(type == UnionMgrType.Task){
			ListUnionTaskRequest req = new ListUnionTaskRequest(this);
			req.request(0, union.getSid());
		}else if(type == UnionMgrType.Mall){
			ListGiftRequest req = new ListGiftRequest(this);
			req.request(0, GiftType.Menpaijishi, union.getSid());
		}
	}
	
	public void mgrMember(int position, UnionMemberAuthorType type){
		UnionAuthorMgrRequest req = new UnionAuthorMgrRequest(this);
		// The member's guild verify id is sent as the target; the response carries it back as
		// resp.id, which onRequestMemberAuthorCompleted uses to find the user.
		req.request(type, memberUsers.get(position).getGuild_verify_id());
	}
	
	public void requestMoreData(){
		if(type == UnionMgrType.Verify){
			ListUnionVerifyUserRequest req = new ListUnionVerifyUserRequest(this);
			req.request(page+1, union.getSid());
		}else if(type == UnionMgrType.Author){
			ListUnionMemberRequest req = new ListUnionMemberRequest(this);
			req.request(page+1, union.getSid(), memberType);
		}else if(type == UnionMgrType.Task){
			ListUnionTaskRequest req = new ListUnionTaskRequest(this);
			req.request(page+1, union.getSid());
		}else if(type == UnionMgrType.Mall){
			ListGiftRequest req = new ListGiftRequest(this);
			req.request(page+1, GiftType.Menpaijishi, union.getSid());
		}
	}
	
	/**
	 * 处理服务端返回
	 */
	public void onNetworkResp(BaseResponse resp){
		super.onNetworkResp(resp);
		
		// Approval and gift delete replies are handled whatever their callerId is, so replies to
		// requests this handler did not send also edit the lists.
		if(resp.messageID == MessageID.UnionMemberApproval){
			this.onUnionMemberApprovalResponse((UnionMemberApprovalResponse) resp);
		}
		
		if(resp.messageID == MessageID.GiftDelete){
			this.onGiftDeleteResponse((GiftDeleteResponse) resp);
		}
		
		// List and author replies are accepted only when callerId matches this handler's
		// serializableID.
		if(serializableID.equals(resp.callerId)){
			if(resp.messageID == MessageID.UnionVerifyUser){
				this.onRequestVerifyUserCompleted((ListUnionVerifyUserResponse) resp);
			}else if(resp.messageID == MessageID.UnionMember){
				ListUnionMemberResponse r = (ListUnionMemberResponse) resp;
				if(r.type == memberType){
					this.onRequestUnionMemberCompleted(r);
				}
			}else if(resp.messageID == MessageID.TaskUnion){
				//请求任务列表完成
				this.onRequestUnionTaskCompleted((ListUnionTaskResponse) resp);
			}else if(resp.messageID == MessageID.Gift){
				//请求门派商城列表完成
				this.onRequestUnionGiftCompleted((ListGiftResponse) resp);
			}else if(resp.messageID == MessageID.UnionAuthorMgr){
				this.onRequestMemberAuthorCompleted((UnionAuthorMgrResponse) resp);
			}
		}
	}
	
	/**
	 * A successful Clear removes the matching member and a successful Elder toggles the member's
	 * level. Any other successful type finishes every open activity except UnionActivity, this one
	 * included, and returns without calling back. Failures of any type fall through to the
	 * callback.
	 */
	private void onRequestMemberAuthorCompleted(UnionAuthorMgrResponse resp){
		String retCode = resp.ret_code;
		UnionMgrListActivity ui = (UnionMgrListActivity) activity;
		
		if(resp.type == UnionMemberAuthorType.Clear && retCode.equals(RetCode.RET_SUCCESS)){
			for(User u:memberUsers){
				if(u.getGuild_verify_id().equals(resp.id)){
					// Removing inside the for-each is followed at once by break; iterating further
					// after the removal would throw ConcurrentModificationException.
					memberUsers.remove(u);
					break;
				}
			}
		}else if(resp.type == UnionMemberAuthorType.Elder && retCode.equals(RetCode.RET_SUCCESS)){
			for(User u:memberUsers){
				if(u.getGuild_verify_id().equals(resp.id)){
					// The level toggles: a member at LV_2 becomes LV_0, and a member at any other
					// level becomes LV_2.
					if(u.getUserUnionLevel() == UserUnionLevel.LV_2){
						u.setUserUnionLevel(UserUnionLevel.LV_0);
					}else{
						u.setUserUnionLevel(UserUnionLevel.LV_2);
					}
					break;
				}
			}
		}else if (retCode.equals(RetCode.RET_SUCCESS)) {
			for(Activity a:AppApplication.instance.activities){
				if(!a.getClass().getName().equals(UnionActivity.class.getName())){
					a.finish();
				}
			}
			return;
		}
		// Clear and Elder change the list only on "0"; they and any non-zero code report here, and
		// the screen closes its progress dialog.
		ui.onAuthorMgrCompleted(retCode.equals(RetCode.RET_SUCCESS), resp.ret_msg, memberUsers);
	}
	
	//返回：审批会员结果
	private void onUnionMemberApprovalResponse(UnionMemberApprovalResponse resp){
		String retCode = resp.ret_code;
		String retMsg = resp.ret_msg;
		UnionMgrListActivity ui = (UnionMgrListActivity) activity;
		
		if (retCode.equals(RetCode.RET_SUCCESS)) {
			for(User u:verifyUsers){
				// The pending user is matched by join id; with no match, nothing is removed and
				// the screen is not refreshed.
				if(u.getJoinUnionId().equals(resp.id)){
					verifyUsers.remove(u);
					ui.updateViewForNewData(true, retMsg);
					break;
				}
			}
		}
	}
	
	//返回：获取门派待审核列表结果
	private void onRequestVerifyUserCompleted(ListUnionVerifyUserResponse resp){
		String retCode = resp.ret_code;
		String retMsg = resp.ret_msg;
		UnionMgrListActivity ui = (UnionMgrListActivity) activity;
		
		// Page 0 is a reload: "0" replaces the list and resets page, "2" empties it, and anything
		// else is a failure. Later pages: "0" appends and advances page, "3" means no more. With
		// "3", items are appended only while totalCount exceeds what is held. For example, with
		// totalCount 25 and 20 held, the last 5 are added.
		if(resp.page == 0){
			//重新加载
			if(retCode.equals(RetCode.RET_SUCCESS)){
				page = 0;
				// The response's list object itself becomes verifyUsers, so later clear and addAll
				// calls act on it.
				verifyUsers = resp.users;
				ui.updateViewForNewData(true, retMsg);
			}else if(retCode.equals(RetCode.RET_NONE)){
				verifyUsers.clear();
				ui.updateViewForNoData();
			}else{
				ui.updateViewForNewData(false, retMsg);
			}
		}else{
			//加载更多
			if(retCode.equals(RetCode.RET_SUCCESS)){
				// page advances only on success, so after a failed load-more the next attempt asks
				// for the same page again.
				page = resp.page;
				verifyUsers.addAll(resp.users);
				ui.updateViewForMoreData(true, retMsg);
			}else if(retCode.equals(RetCode.RET_NO_MORE)){
				//没有更多数据
				if(resp.totalCount > verifyUsers.size()){
					verifyUsers.addAll(resp.users);
				}
				
				ui.updateViewForNoMoreData();
			}else{
				ui.updateViewForMoreData(false, retMsg);
			}
		}
	}
	
	
	//返回：获取门派成员列表结果
	private void onRequestUnionMemberCompleted(ListUnionMemberResponse resp){
		// Follows the same page-0 and load-more rules as the verify list, applied to memberUsers.
		String retCode = resp.ret_code;
		String retMsg = resp.ret_msg;
		UnionMgrListActivity ui = (UnionMgrListActivity) activity;
		
		if(resp.page == 0){
			//重新加载
			if(retCode.equals(RetCode.RET_SUCCESS)){
				page = 0;
				memberUsers = resp.users;
				ui.updateViewForNewData(true, retMsg);
			}else if(retCode.equals(RetCode.RET_NONE)){
				memberUsers.clear();
				ui.updateViewForNoData();
			}else{
				ui.updateViewForNewData(false, retMsg);
			}
		}else{
			//加载更多
			if(retCode.equals(RetCode.RET_SUCCESS)){
				page = resp.page;
				memberUsers.addAll(resp.users);
				ui.updateViewForMoreData(true, retMsg);
			}else if(retCode.equals(RetCode.RET_NO_MORE)){
				//没有更多数据
				if(resp.totalCount > memberUsers.size()){
					memberUsers.addAll(resp.users);
				}
				
				ui.updateViewForNoMoreData();
			}else{
				ui.updateViewForMoreData(false, retMsg);
			}
		}
	}
	
	//返回：获取门派任务列表结果
	private void onRequestUnionTaskCompleted(ListUnionTaskResponse resp){
		// Follows the same page-0 and load-more rules as the verify list, applied to tasks.
		String retCode = resp.ret_code;
		String retMsg = resp.ret_msg;
		UnionMgrListActivity ui = (UnionMgrListActivity) activity;
		
		if(resp.page == 0){
			//重新加载
			if(retCode.equals(RetCode.RET_SUCCESS)){
				page = 0;
				tasks = resp.tasks;
				ui.updateViewForNewData(true, retMsg);
			}else if(retCode.equals(RetCode.RET_NONE)){
				tasks.clear();
				ui.updateViewForNoData();
			}else{
				ui.updateViewForNewData(false, retMsg);
			}
		}else{
			//加载更多
			if(retCode.equals(RetCode.RET_SUCCESS)){
				page = resp.page;
				tasks.addAll(resp.tasks);
				ui.updateViewForMoreData(true, retMsg);
			}else if(retCode.equals(RetCode.RET_NO_MORE)){
				//没有更多数据
				if(resp.totalCount > tasks.size()){
					tasks.addAll(resp.tasks);
				}
				
				ui.updateViewForNoMoreData();
			}else{
				ui.updateViewForMoreData(false, retMsg);
			}
		}
	}
	
	//返回：门派商城列表结果
	private void onRequestUnionGiftCompleted(ListGiftResponse resp){
		// Follows the same page-0 and load-more rules as the verify list, applied to gifts.
		String retCode = resp.ret_code;
		String retMsg = resp.ret_msg;
		UnionMgrListActivity ui = (UnionMgrListActivity) activity;
		
		if(resp.page == 0){
			//重新加载
			if(retCode.equals(RetCode.RET_SUCCESS)){
				page = 0;
				gifts = resp.gifts;
				ui.updateViewForNewData(true, retMsg);
			}else if(retCode.equals(RetCode.RET_NONE)){
				gifts.clear();
				ui.updateViewForNoData();
			}else{
				ui.updateViewForNewData(false, retMsg);
			}
		}else{
			//加载更多
			if(retCode.equals(RetCode.RET_SUCCESS)){
				page = resp.page;
				gifts.addAll(resp.gifts);
				ui.updateViewForMoreData(true, retMsg);
			}else if(retCode.equals(RetCode.RET_NO_MORE)){
				//没有更多数据
				if(resp.totalCount > gifts.size()){
					gifts.addAll(resp.gifts);
				}
				
				ui.updateViewForNoMoreData();
			}else{
				ui.updateViewForMoreData(false, retMsg);
			}
		}
	}
	
	private void onGiftDeleteResponse(GiftDeleteResponse resp){
		String retCode = resp.ret_code;
		UnionMgrListActivity ui = (UnionMgrListActivity) activity;
		
		if (retCode.equals(RetCode.RET_SUCCESS)) {
			// The iterator's remove deletes the gift while looping without breaking iteration;
			// only the first gift whose sid matches is removed.
			for(Iterator<Gift> it = gifts.iterator();it.hasNext();){
				Gift g = it.next();
				if(g.getSid().equals(resp.giftSid)){
					it.remove();
					break;
				}
			}
			// Reports success with an empty message even when no gift matched; this also closes
			// any progress dialog and redraws the list.
			ui.updateViewForNewData(true, "");
		}
	}
}
