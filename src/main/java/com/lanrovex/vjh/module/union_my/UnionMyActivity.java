/*
 * Shows the current user's union: header data, the user's nickname, position and contribution, a
 * sign-in button and a drop-down menu. onStart sets the title from the handler's union. On the
 * first start it runs the loading view, whose loading step calls requestUnion; later starts call
 * requestUnion directly. The handler answers through updateViewForUnion or updateViewForUnionMy,
 * which end loading and fill the views. Each action that waits on the network (nickname change,
 * quit, common-use toggle, sign-in) stores a progress dialog in waitingDialog before calling the
 * handler, and the matching callback dismisses it and reports the result.
 */
package com.lanrovex.vjh.module.union_my;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.shehabic.droppy.DroppyClickCallbackInterface;
import com.shehabic.droppy.DroppyMenuItem;
import com.shehabic.droppy.DroppyMenuPopup;
import com.lanrovex.vjh.enumerate.RefreshState;
import com.lanrovex.vjh.helper.ImageLoaderHelper;
import com.lanrovex.vjh.model.Union;
import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.utils.LangUtils;
import com.lanrovex.vjh.widget.AppDialog;

import java.util.Locale;

public class UnionMyActivity extends BaseActivity {
    private final String TAG = "UnionMy|我的门派";

    private ImageView iThumbnailImage;
    private TextView iUnionNameText;
    private TextView iNoticeText;
    private TextView iUnionLevelText;
    private ImageView iChairAvatarImage;
    private TextView iMemberText;
    private TextView iUIDText;
    private Button iFundButton;
    private Button iTaskButton;
    private Button iMallButton;
    private Button iDiscussButton;

    private ScrollView iContentScroll;
    private TextView iNicknameText;
    private TextView iPositionsText;
    private TextView iContributeText;
    private TextView iSignInText;

    private LinearLayout iNicknameRow;
    private LinearLayout iMembersRow;
    private LinearLayout iContributeRow;
    private TextView iMembersText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "onCreate");

        setContentView(R.layout.activity_union_my);

        iThumbnailImage = (ImageView) findViewById(R.id.iThumbnailImage);
        iUnionNameText = (TextView) findViewById(R.id.iUnionNameText);
        iNoticeText = (TextView) findViewById(R.id.iNoticeText);
        iUnionLevelText = (TextView) findViewById(R.id.iUnionLevelText);
        iChairAvatarImage = (ImageView) findViewById(R.id.iChairAvatarImage);
        iMemberText = (TextView) findViewById(R.id.iMemberText);
        // This label stays hidden; member counts appear in iMembersText inside iMembersRow
        // instead.
        iMemberText.setVisibility(View.GONE);
        iUIDText = (TextView) findViewById(R.id.iUIDText);
        iTaskButton = (Button) findViewById(R.id.iTaskButton);
        iMallButton = (Button) findViewById(R.id.iMallButton);
        iFundButton = (Button) findViewById(R.id.iFundButton);
        iDiscussButton = (Button) findViewById(R.id.iDiscussButton);
        iNicknameText = (TextView) findViewById(R.id.iNicknameText);
        iPositionsText = (TextView) findViewById(R.id.iPositionsText);
        iContributeText = (TextView) findViewById(R.id.iContributeText);
        iContentScroll = (ScrollView) findViewById(R.id.iContentScroll);
        iNicknameRow = (LinearLayout) findViewById(R.id.iNicknameRow);
        iSignInText = (TextView) findViewById(R.id.iSignInText);

        // The activity itself is the click listener, and onClick tells the views apart by
        // identity.
        iFundButton.setOnClickListener(this);
        iTaskButton.setOnClickListener(this);
        iMallButton.setOnClickListener(this);
        iDiscussButton.setOnClickListener(this);
        iNicknameRow.setOnClickListener(this);
        iSignInText.setOnClickListener(this);

        iMembersRow = (LinearLayout) findViewById(R.id.iMembersRow);
        iMembersRow.setOnClickListener(this);
        iMembersText = (TextView) findViewById(R.id.iMembersText);

        iContributeRow = (LinearLayout) findViewById(R.id.iContributeRow);
        iContributeRow.setOnClickListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();

        Log.i(TAG, "onStart");

        // initView runs on every start, so the title and the hidden sign-in button are reset
        // before fresh data arrives.
        initView();

        // The first start goes through the loading view, which hides the content until a load
        // succeeds. Later starts, such as returning from a child screen, refresh with requestUnion
        // and keep the old content visible meanwhile.
        if (!hasInit) {

            initLoadingView(new LoadingInterface() {
                @Override
                public void preLoading() {
                    // Content stays hidden during loading and is shown again only when
                    // loadingCompleted reports success.
                    iContentScroll.setVisibility(View.GONE);
                }

                @Override
                public void loading() {
                    ((UnionMyHandler) handler).requestUnion();
                }

                @Override
                public void loadingCompleted(boolean success, String desc) {
                    if (success) {
                        iContentScroll.setVisibility(View.VISIBLE);
                    }
                }
            });
            startLoading();
            // Set after startLoading so that only the first onStart registers the loading
            // callbacks.
            hasInit = true;

        } else {

            ((UnionMyHandler) handler).requestUnion();

        }
    }

    /**
     * False until the first onStart has set up the loading view. It is a plain instance field, so
     * a recreated activity loads through the loading view again.
     */
    private boolean hasInit = false;

    private void initView() {
        navAppStyle(BackStyle.BACK);

        // Reads the handler's current union: the one passed in on opening, or the one last
        // fetched. The title is set only here, so it can lag until the next start.
        setTitleText(((UnionMyHandler) handler).union.getName());
        iRightButton.setVisibility(View.VISIBLE);

        // Hidden until updateViewForUnionMy knows the user's sign-in state and shows it again.
        iSignInText.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        UnionMyHandler h = ((UnionMyHandler) handler);

        if (v == iFundButton) {
            h.showUnionFund();
        } else if (v == iTaskButton) {
            h.showUnionTask();
        } else if (v == iMallButton) {
            h.showUnionMall();
        } else if (v == iDiscussButton) {
            h.showUnionDiscuss();
        } else if (v == iNicknameRow) {
            modifyNickname();

        } else if (v == iSignInText) {
            // The dialog is stored before signIn so that onUnionSignInCompleted can dismiss it.
            waitingDialog = AppDialog.showProgress(this, null);
            h.signIn();

        } else if (v == iMembersRow) {
            h.showMembers();
        } else if (v == iContributeRow) {
            h.showScoreRecord();
        }
    }

    private void modifyNickname() {
        // Builds the edit field in code and prefills it with the nickname currently held in the
        // handler's union.
        final EditText nicknameEdit = new EditText(this);
        nicknameEdit.setMaxWidth(30);
        nicknameEdit.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        nicknameEdit.setText(((UnionMyHandler) handler).union.getUserNickname());
        AlertDialog.Builder builder = new AlertDialog.Builder(UnionMyActivity.this);
        builder.setTitle(getString(R.string.union_my_nickname_modify)).setView(nicknameEdit)
                .setNegativeButton(getString(R.string.app_cancel), null);
        builder.setPositiveButton(getString(R.string.app_confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String name = nicknameEdit.getText().toString();
                        // Blank input closes the dialog without sending a request and without a
                        // progress dialog.
                        if (!LangUtils.isBlank(name)) {
                            waitingDialog = AppDialog.showProgress(UnionMyActivity.this, null);
                            ((UnionMyHandler) handler).modifyUserUnionNickname(name);
                        }
                    }
                });
        builder.show();
    }

    private ProgressDialog waitingDialog;

    /**
     * On failure, ends loading with the error text through the loading view. On success, refreshes
     * only the shared header fields, not the user-specific rows, the sign-in button or the menu.
     */
    public void updateViewForUnion(boolean success, String desc, Union union) {
        if (!success) {
            stopLoading(RefreshState.Failed, desc);
        } else {
            stopLoading(RefreshState.Normal, null);

            ImageLoader.getInstance().displayImage(union.getThumbnail(),//从网络获取门派缩略图
                    iThumbnailImage,
                    ImageLoaderHelper.roundDisplayImageOptions());

            ImageLoader.getInstance().displayImage(union.getChairman().getAvatar(),
                    iChairAvatarImage,
                    ImageLoaderHelper.roundDisplayImageOptions());

            iUnionNameText.setText(union.getName());
            iUnionLevelText.setText(union.getLevel().desc);

            // The format string receives the current and then the maximum member count, for
            // example 12 and 50.
            iMembersText.setText(String.format(Locale.getDefault(), getString(R.string.union_my_member),
                    union.getCurrentMember(),union.getMaxMember()));

            iUIDText.setText(String.format(Locale.getDefault(), getString(R.string.union_my_uid), union.getSid()));
            iNoticeText.setText(union.getNotice());

        }
    }

    /**
     * Handles the result of the MyUnion request. It repeats the header updates of
     * updateViewForUnion, then fills the user's nickname, contribution and position, reveals the
     * sign-in button and rebuilds the menu.
     */
    public void updateViewForUnionMy(boolean success, String desc, Union union) {
        if (!success) {
            stopLoading(RefreshState.Failed, desc);
        } else {
            stopLoading(RefreshState.Normal, null);

            ImageLoader.getInstance().displayImage(union.getThumbnail(),//从网络获取门派缩略图
                    iThumbnailImage,
                    ImageLoaderHelper.roundDisplayImageOptions());

            ImageLoader.getInstance().displayImage(union.getChairman().getAvatar(),
                    iChairAvatarImage,
                    ImageLoaderHelper.roundDisplayImageOptions());

            iUnionNameText.setText(union.getName());
            iUnionLevelText.setText(union.getLevel().desc);

            iMembersText.setText(String.format(Locale.getDefault(), getString(R.string.union_my_member),
                    union.getCurrentMember(),union.getMaxMember()));

            iUIDText.setText(String.format(Locale.getDefault(), getString(R.string.union_my_uid), union.getSid()));
            iNoticeText.setText(union.getNotice());

            //myunion
            iNicknameText.setText(union.getUserNickname());
            // Concatenation with an empty string turns the contribution value into text before it
            // reaches setText.
            iContributeText.setText(union.getUserContribute() + "");
            iPositionsText.setText(union.getUserPositionsName());

            iSignInText.setVisibility(View.VISIBLE);

            // Already signed in: the button is disabled with the disabled background and the
            // "already" text. Otherwise it is enabled with the red tag background.
            if(union.isHasSignIn()){
                iSignInText.setEnabled(false);
                iSignInText.setText(getString(R.string.union_my_sign_in_already));
                iSignInText.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_disable));
            }else{
                iSignInText.setEnabled(true);
                iSignInText.setText(getString(R.string.union_my_sign_in));

                iSignInText.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_text_tag_red));
            }

            // Rebuilt on every successful load so the items match the user's role and common-use
            // flag.
            createMenu(union);

        }


    }

    /**
     * Reads the nickname back from the handler's union, which the handler has already updated from
     * the server response.
     */
    public void updateViewForUnionUserNicknameModify(boolean success, String desc) {
        // Relies on modifyNickname having shown a progress dialog when the request was sent.
        waitingDialog.dismiss();
        if (success) {
            iNicknameText.setText(((UnionMyHandler) handler).union.getUserNickname());
        } else {
            AppDialog.alertMessage(this, desc);
        }
    }

    public void onUnionQuitCompleted(boolean success, String desc) {
        waitingDialog.dismiss();
        if (success) {
            // After a successful quit the screen is closed through the handler.
            handler.dismissViewController();
        } else {
            AppDialog.alertMessage(this, desc);
        }
    }

    public void onUnionCommonUseCompleted(boolean success, String desc) {
        waitingDialog.dismiss();
        if (success) {
            // Rebuilds the menu so the toggle item's label flips to match the common-use flag the
            // handler just stored.
            createMenu(((UnionMyHandler) handler).union);
            AppDialog.alertMessage(this, getString(R.string.union_my_menu_3_success));
        } else {
            AppDialog.alertMessage(this, desc);
        }
    }

    /**
     * Mirrors the signed-in branch of updateViewForUnionMy. The handler has also set hasSignIn, so
     * later redraws of the same union keep this state.
     */
    public void onUnionSignInCompleted(boolean success, String desc) {
        waitingDialog.dismiss();
        if (success) {
            AppDialog.alertMessage(this, getString(R.string.union_my_sign_in_completed));

            iSignInText.setEnabled(false);
            iSignInText.setText(getString(R.string.union_my_sign_in_already));
            iSignInText.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_disable));
        } else {
            AppDialog.alertMessage(this, desc);
        }
    }

    /**
     * Anchored on the title bar's right button. The first item depends on whether the user is
     * master, and the second toggles common use, labelled by the current flag.
     */
    private void createMenu(final Union union) {
        DroppyMenuPopup.Builder droppyBuilder = new DroppyMenuPopup.Builder(this, iRightButton);

        if (union.isMaster()) {
            DroppyMenuItem droppyMenuItem = new DroppyMenuItem(getString(R.string.union_my_menu_1));
            droppyBuilder.addMenuItem(droppyMenuItem).addSeparator();
        } else {
            DroppyMenuItem droppyMenuItem = new DroppyMenuItem(getString(R.string.union_my_menu_2));
            droppyBuilder.addMenuItem(droppyMenuItem).addSeparator();
        }
        DroppyMenuItem droppyMenuItem = new DroppyMenuItem(union.isCommonUse() ?
                getString(R.string.union_my_menu_3_false) :
                getString(R.string.union_my_menu_3));
        droppyBuilder.addMenuItem(droppyMenuItem);

        droppyBuilder.setOnClick(new DroppyClickCallbackInterface() {
            @Override
            public void call(View v, int id) {
                final UnionMyHandler h = ((UnionMyHandler) handler);
                // The callback treats id 0 as the role item and id 1 as the common-use item,
                // matching the order they were added.
                if (id == 0) {
                    // Masters open union management. Other members must confirm before quitting,
                    // and the progress dialog appears only after they confirm.
                    if (union.isMaster()) {
                        h.showUnionMgr();
                    } else {
                        AppDialog.alertConfirm(UnionMyActivity.this, null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                waitingDialog = AppDialog.showProgress(UnionMyActivity.this, null);
                                h.unionQuit();
                            }
                        });
                    }
                } else if (id == 1) {
                    waitingDialog = AppDialog.showProgress(UnionMyActivity.this, null);
                    h.unionCommonUse();
                }
            }
        });
        droppyBuilder.build();
    }
}
