/*
 * Shows a union's details and lets the user send a request to join it, with a written reason.
 * onCreate only binds views. onStart sets the title from the union the handler already holds, then
 * runs the loading cycle, whose loading step asks UnionJoinHandler for fresh union info. The
 * handler reports back through onUnionInfoCompleted and onJoinUnionCompleted. The content scroll
 * stays hidden until the info arrives successfully. The join button is locked when the union
 * reports that the user has already joined or applied.
 */
package com.lanrovex.vjh.module.union_join;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.lanrovex.vjh.enumerate.RefreshState;
import com.lanrovex.vjh.helper.ImageLoaderHelper;
import com.lanrovex.vjh.model.Union;
import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.utils.LangUtils;
import com.lanrovex.vjh.widget.AppDialog;

import info.hoang8f.widget.FButton;

import java.util.Locale;

public class UnionJoinActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "UnionJoin|加入门派";

	/* View变量定义: START */

    private ImageView iThumbnailImage, iChairAvatarImage;

    private TextView iUnionNameText, iNoticeText, iUnionLevelText, iNoticeTipsText;

    private TextView iMemberText, iUIDText;

    private FButton iJoinButton;

    private MaterialEditText iReasonText;
	
	private ScrollView iContentScroll;

	/* View变量定义: END */

    private ProgressDialog waitingDialog;

    /* 系统函数 */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.activity_union_join);

        // /////////////////////////////////////////////////////////////////////////////////////////////////////
        // 查找控件 START

        iThumbnailImage = (ImageView) findViewById(R.id.iThumbnailImage);
        iUnionNameText = (TextView) findViewById(R.id.iUnionNameText);
        iNoticeText = (TextView) findViewById(R.id.iNoticeText);
        iUnionLevelText = (TextView) findViewById(R.id.iUnionLevelText);
        iChairAvatarImage = (ImageView) findViewById(R.id.iChairAvatarImage);
        iMemberText = (TextView) findViewById(R.id.iMemberText);
        iUIDText = (TextView) findViewById(R.id.iUIDText);

        iJoinButton = (FButton) findViewById(R.id.iJoinButton);
        // Taps on the join button are routed to this activity's own onClick below.
        iJoinButton.setOnClickListener(this);

        iReasonText = (MaterialEditText) findViewById(R.id.iReasonText);
		iContentScroll = (ScrollView) findViewById(R.id.iContentScroll);
        iNoticeTipsText = (TextView) findViewById(R.id.iNoticeTipsText);

        // 查找控件 END
        // /////////////////////////////////////////////////////////////////////////////////////////////////////
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        // There is no guard here, unlike the members screen. Each time the activity starts again,
        // the title is reset and the whole loading cycle re-registers and runs again.
        initView();

        initLoadingView(new LoadingInterface() {
            @Override
            public void preLoading() {
                // The content is hidden before each load so that empty or stale fields are not
                // shown while the request is in flight.
                iContentScroll.setVisibility(View.GONE);
            }

            @Override
            public void loading() {
                ((UnionJoinHandler) handler).requestUnionInfo();
            }

            @Override
            public void loadingCompleted(boolean isOK, String msg) {
                // On failure the scroll is simply left hidden. The failure message comes from the
                // stopLoading call in onUnionInfoCompleted.
                if (isOK) {
                    iContentScroll.setVisibility(View.VISIBLE);
                }
            }
        });

        startLoading();
    }

    /* 初始化 */

    private void initView() {
        navAppStyle(BackStyle.BACK);
        // This needs handler.union to be set already, which UnionJoinHandler.initData reads from
        // the "union" entry of userInfo. The title therefore shows before any network data
        // arrives.
        setTitleText(((UnionJoinHandler) handler).union.getName());
        iNoticeTipsText.setText(getString(R.string.union_join_profile));
    }

    /* 事件响应 */

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v == iJoinButton) {
            String content = iReasonText.getText().toString();
            // A blank reason puts an error on the field and returns early, so no dialog is shown
            // and no request is sent.
            if (LangUtils.isBlank(content)) {
                iReasonText.setError(getString(R.string.union_join_reason_none));
                return;
            }
            // The dialog is kept in a field because it is dismissed later in onJoinUnionCompleted,
            // when the handler reports the join result.
            waitingDialog = AppDialog.showProgress(this, null);
            ((UnionJoinHandler) handler).unionJoin(content);
        }
    }

    /* 更新视图 */

    public void onJoinUnionCompleted(boolean isOK, String description) {
        // This is reached only after onClick has shown waitingDialog and sent the join request, so
        // the field is set by then.
        waitingDialog.dismiss();
        if (isOK) {
            // On success, the screen is left only after the user taps the alert. That tap asks the
            // handler to dismiss the view controller. On failure, the server's message is shown
            // and the user stays on the screen and can try again.
            AppDialog.alertMessage(this, getString(R.string.union_join_already), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    handler.dismissViewController();
                }
            });
        } else {
            AppDialog.alertMessage(this, description);
        }
    }

    public void onUnionInfoCompleted(boolean isOK, String description, Union union) {
        if (!isOK) {
            // The server's description is passed on as the failure text, and the union fields are
            // left unfilled.
            stopLoading(RefreshState.Failed, description);
        } else {
            stopLoading(RefreshState.Normal, null);

            ImageLoader.getInstance().displayImage(union.getThumbnail(), iThumbnailImage, ImageLoaderHelper.roundDisplayImageOptions());
            ImageLoader.getInstance().displayImage(union.getChairman().getAvatar(), iChairAvatarImage, ImageLoaderHelper.roundDisplayImageOptions());

            iUnionNameText.setText(union.getName());
            iUnionLevelText.setText(union.getLevel().desc);
            iMemberText.setText(String.format(Locale.getDefault(), getString(R.string.union_my_member), union.getCurrentMember(),
                    union.getMaxMember()));
            // The member count is formatted into the text but the view is then hidden, so it does
            // not appear on screen.
            iMemberText.setVisibility(View.GONE);

            iUIDText.setText(String.format(Locale.getDefault(), getString(R.string.union_my_uid), union.getSid()));
            iNoticeText.setText(union.getProfile());

            // hasJoin is checked before hasApply, so a union reporting both shows the "has join"
            // label. If neither is true, the button and the reason field keep the enabled state
            // from the layout.
            if (union.isHasJoin()) {
                iReasonText.setEnabled(false);
                iJoinButton.setEnabled(false);
                iJoinButton.setBackgroundResource(R.drawable.bg_btn_disable);
                iJoinButton.setText(getString(R.string.union_join_has_join));
            } else if (union.isHasApply()) {
                iReasonText.setEnabled(false);
                iJoinButton.setEnabled(false);
                iJoinButton.setBackgroundResource(R.drawable.bg_btn_disable);
                iJoinButton.setText(getString(R.string.union_join_has_apply));
            }
        }

    }
}
