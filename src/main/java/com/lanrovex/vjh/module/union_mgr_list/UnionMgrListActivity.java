/*
 * Shows one of four union management lists (verify, author, task or mall), chosen by the handler's
 * type, which is read once in onCreate and then picks the adapter, the title, the extra buttons
 * and what a row tap does. Data moves through UnionMgrListHandler: this screen calls requestData,
 * requestMoreData or mgrMember, and the handler answers through the updateViewFor methods and
 * onAuthorMgrCompleted, which copy the handler's list fields into the adapter. The first onStart
 * sets up the loading and load-more views and starts the full-screen load once, guarded by
 * hasInit. After that, pull-to-refresh, the all/active member buttons and the list footer issue
 * further requests.
 */
package com.lanrovex.vjh.module.union_mgr_list;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.lanrovex.vjh.R;

import com.phillipcalvin.iconbutton.IconButton;
import com.lanrovex.vjh.adapter.UnionMgrGiftAdapter;
import com.lanrovex.vjh.adapter.UnionMgrTaskAdapter;
import com.lanrovex.vjh.adapter.UnionUserAuthorAdapter;
import com.lanrovex.vjh.adapter.UnionUserVerifyAdapter;
import com.lanrovex.vjh.base.AppStyle;
import com.lanrovex.vjh.enumerate.RefreshState;
import com.lanrovex.vjh.enumerate.UnionMemberAuthorType;
import com.lanrovex.vjh.enumerate.UnionMemberType;
import com.lanrovex.vjh.enumerate.UnionMgrType;
import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.store.entity.User;
import com.lanrovex.vjh.widget.AppDialog;
import com.lanrovex.vjh.widget.refresh.RefreshHandler;
import com.lanrovex.vjh.widget.refresh.RefreshHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class UnionMgrListActivity extends BaseActivity implements AdapterView.OnItemClickListener, UnionUserAuthorAdapter.UnionUserAuthorAdapterInterface {
	private final String TAG = "UnionMgrList|门派管理列表";
	private LinearLayout iContentLinear;
	private PtrFrameLayout iRefresher;
	private IconButton iAllMemberButton;
	private IconButton iActiveMemberButton;
	private LinearLayout iControlView;
	private ListView iListView;
	/**
	 * Holds one of four adapter classes picked by type; later methods cast it back to the class
	 * that matches type, so the adapter and type must stay paired.
	 */
	private BaseAdapter adapter;
	/**
	 * Copied from the handler in onCreate; if it matches none of the four values, adapter stays
	 * null.
	 */
	private UnionMgrType type;
	/**
	 * onStart runs each time the screen becomes visible again, for example on return from a task
	 * create screen; without this flag the footer would be added again and a full load restarted
	 * each time.
	 */
	private boolean hasInit = false;
	private Drawable icon_add;
	/**
	 * Set by the member filter buttons and by a confirmed author action; closed and cleared by
	 * updateViewForNewData or onAuthorMgrCompleted.
	 */
	private ProgressDialog waitingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");
		this.setContentView(R.layout.activity_union_mgr_list);
		
		iContentLinear = (LinearLayout) this.findViewById(R.id.iContentLinear);
		iControlView = (LinearLayout) this.findViewById(R.id.iControlView);
		iAllMemberButton = (IconButton) this.findViewById(R.id.iAllMemberButton);
		iActiveMemberButton = (IconButton) this.findViewById(R.id.iActiveMemberButton);
		iAllMemberButton.setOnClickListener(this);
		iActiveMemberButton.setOnClickListener(this);
		type = ((UnionMgrListHandler)handler).type;
		
		//列表
		iListView = (ListView) this.findViewById(R.id.iListView);
		iListView.setOnItemClickListener(this);
		// Adapter choice must mirror the branches in updateViewForNewData and
		// updateViewForMoreData, which cast adapter back to these same classes.
		if(type == UnionMgrType.Verify){
			adapter = new UnionUserVerifyAdapter(this);
		}else if(type == UnionMgrType.Author){
			adapter = new UnionUserAuthorAdapter(this,this);
		}else if(type == UnionMgrType.Task){
			adapter = new UnionMgrTaskAdapter(this);
		}else if(type == UnionMgrType.Mall){
			adapter = new UnionMgrGiftAdapter(this);
		}
		iListView.setAdapter(adapter);

		//刷新控件
		iRefresher = (PtrFrameLayout) this.findViewById(R.id.iRefresher);
    	// A pull calls the same page-0 request as the initial load, so a refresh replaces the list
    	// rather than appending to it.
    	final RefreshHeader header = new RefreshHeader(this, new RefreshHeader.RefreshAction() {
			@Override
			public void doRefresh() {
				((UnionMgrListHandler)handler).requestData();
			}
		});
    	iRefresher.addPtrUIHandler(header);
    	iRefresher.setHeaderView(header);
    	iRefresher.setPtrHandler(RefreshHandler.defaultHandler());
    	//icon
    	icon_add = AppStyle.tintIcon(R.mipmap.ic_add, R.color.app_tint_layer, R.color.state_selected);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i(TAG, "onStart");
		this.initView();
		
		// Hidden first and shown again for Author only, because onStart runs repeatedly and must
		// not keep a visibility set earlier.
		iControlView.setVisibility(View.GONE);
		if(type == UnionMgrType.Verify){
			this.setTitleText(this.getString(R.string.union_mgr_list_verify_title));
		}else if(type == UnionMgrType.Author){
			this.setTitleText(this.getString(R.string.union_mgr_list_author_title));
			iControlView.setVisibility(View.VISIBLE);
		}else if(type == UnionMgrType.Task){
			this.setTitleText(this.getString(R.string.union_mgr_list_task_title));
			iRightButton.setVisibility(View.VISIBLE);
			iRightButton.setImageDrawable(icon_add);
		}else if(type == UnionMgrType.Mall){
			this.setTitleText(this.getString(R.string.union_mgr_list_mall_title));
			iRightButton.setVisibility(View.VISIBLE);
			iRightButton.setImageDrawable(icon_add);
		}
		
		if(!hasInit){
			this.initLoadingView(new LoadingInterface(){
				@Override
				public void preLoading() {
					iContentLinear.setVisibility(View.GONE);
				}
				@Override
				public void loading() {
					((UnionMgrListHandler)handler).requestData();
				}
				@Override
				public void loadingCompleted(boolean success, String msg) {
					if(success){
						iContentLinear.setVisibility(View.VISIBLE);
					}
				}
			});
			this.initLoadMoreView(iListView, adapter, new LoadMoreInterface(){
				@Override
				public void loadMore() {
					((UnionMgrListHandler)handler).requestMoreData();
				}
			});
			// The footer is added as a list row, which is why onItemClick must screen it out.
			iListView.addFooterView(iLoadMoreView);
			
			startLoading();
			// Set after startLoading so that later onStart calls skip both the one-time setup and
			// the full load.
			hasInit = true;
		}
	}
	
	private void initView(){
		this.navAppStyle(BackStyle.BACK);
	}
	
	@Override
	public void onClick(View v){
		// The base class sees the click first; the branches below react only to this screen's own
		// buttons.
		super.onClick(v);
		UnionMgrListHandler h = (UnionMgrListHandler)handler;
		if(v == iAllMemberButton){
			waitingDialog = AppDialog.showProgress(this, null);
			// memberType is changed before the request because the handler drops member responses
			// whose type differs from memberType, so a late reply for the previous filter is
			// ignored.
			h.memberType = UnionMemberType.All;
			h.requestData();
		}else if(v == iActiveMemberButton){
			waitingDialog = AppDialog.showProgress(this, null);
			h.memberType = UnionMemberType.Active;
			h.requestData();
		}else if(v == iRightButton){
			if(type == UnionMgrType.Task){
				h.createTask();
			}else if(type == UnionMgrType.Mall){
				h.createGift();
			}
		}
	}
	
	/**
	 * Handles page-0 results and in-place edits from the handler (approval, gift delete). It
	 * closes any progress dialog, ends the first full-screen load through stopLoading when
	 * refreshState is still Loading, and otherwise finishes a pull-to-refresh. Only on success
	 * does it copy the handler's current list into the adapter.
	 */
	public void updateViewForNewData(boolean success, String desc){
		if(waitingDialog != null){
			waitingDialog.dismiss();
			waitingDialog = null;
		}
		
		if(refreshState == RefreshState.Loading){
			this.stopLoading(success ? RefreshState.Normal : RefreshState.Failed, desc);
		}else{
			iRefresher.refreshComplete();
		}
		if(success){
			UnionMgrListHandler h = (UnionMgrListHandler)handler;
			if(type == UnionMgrType.Verify){
				((UnionUserVerifyAdapter)adapter).updateData(h.verifyUsers);
			}else if(type == UnionMgrType.Author){
				((UnionUserAuthorAdapter)adapter).updateData(h.memberUsers);
			}else if(type == UnionMgrType.Task){
				((UnionMgrTaskAdapter)adapter).updateData(h.tasks);
			}else if(type == UnionMgrType.Mall){
				((UnionMgrGiftAdapter)adapter).updateData(h.gifts);
			}
			// The footer text is reset after a reload, so a footer that showed no-more or failed
			// becomes tappable again.
			iLoadMoreTipsText.setText(this.getString(R.string.refresh_more_click));
		}
	}
	
	/**
	 * Shows the empty state during the initial load. After a pull-to-refresh the refresher is
	 * finished and the list, emptied by the handler, is redrawn.
	 */
	public void updateViewForNoData(){
		if(refreshState == RefreshState.Loading){
			this.stopLoading(RefreshState.None, this.getString(R.string.refresh_none));
		}else{
			iRefresher.refreshComplete();
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Pushes the handler's list into the adapter even on failure; in that case the handler has not
	 * changed the list, so the rows stay as they were.
	 */
	public void updateViewForMoreData(boolean success, String desc){
		this.stopLoadMore(success ? RefreshState.Normal : RefreshState.Failed, desc);
		UnionMgrListHandler h = (UnionMgrListHandler)handler;
		if(type == UnionMgrType.Verify){
			((UnionUserVerifyAdapter)adapter).updateData(h.verifyUsers);
		}else if(type == UnionMgrType.Author){
			((UnionUserAuthorAdapter)adapter).updateData(h.memberUsers);
		}else if(type == UnionMgrType.Task){
			((UnionMgrTaskAdapter)adapter).updateData(h.tasks);
		}else if(type == UnionMgrType.Mall){
			((UnionMgrGiftAdapter)adapter).updateData(h.gifts);
		}
	}
	
	public void updateViewForNoMoreData(){
		this.stopLoadMore(RefreshState.NoMore, this.getString(R.string.refresh_no_more));
	}

	/**
	 * In Author mode a tap only marks the row. Demise, elder and clear come from the row buttons
	 * through the callbacks below. The load-more footer comes after the last row.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping the footer is handled by the load-more view itself; its position equals the row
		// count, so using it as an index would fall outside the handler's list.
		if(view == iLoadMoreView){
			return;
		}
		UnionMgrListHandler h = (UnionMgrListHandler)handler;
		if(type == UnionMgrType.Verify){
			// position indexes the handler's list directly, which holds because the list has no
			// header rows.
			h.userVerify(position);
		}else if(type == UnionMgrType.Author){
			((UnionUserAuthorAdapter)adapter).updateSelected(position);
		}else if(type == UnionMgrType.Task){
			h.taskMgr(position);
		}else if(type == UnionMgrType.Mall){
			h.giftMgr(position);
		}
	}

	@Override
	public void onDemiseButtonClick(int position) {
		this.authorMgr(position, UnionMemberAuthorType.Demise);
	}

	@Override
	public void onElderButtonClick(int position) {
		this.authorMgr(position, UnionMemberAuthorType.Elder);
	}

	@Override
	public void onClearButtonClick(int position) {
		this.authorMgr(position, UnionMemberAuthorType.Clear);
	}
	
	/**
	 * The request is sent only after the user confirms; the progress dialog opened then is closed
	 * by onAuthorMgrCompleted. The parameter type hides the field of the same name here.
	 */
	private void authorMgr(final int position, final UnionMemberAuthorType type){
		AppDialog.alertConfirm(this, null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	waitingDialog = AppDialog.showProgress(UnionMgrListActivity.this, null);
            	((UnionMgrListHandler)handler).mgrMember(position, type);
            }
        });
	}
	
	/**
	 * users is the handler's memberUsers, already edited in place for Clear or Elder.
	 * updateSelected(-1) drops the row mark set by onItemClick.
	 */
	public void onAuthorMgrCompleted(boolean success, String desc, List<User> users){
		waitingDialog.dismiss();
		waitingDialog = null;
		if(success){
			//更新adapter
			((UnionUserAuthorAdapter)adapter).updateData(users);
			//恢复selected状态
			((UnionUserAuthorAdapter)adapter).updateSelected(-1);
		}else{
			AppDialog.alertMessage(this, desc);
		}
	}
}
