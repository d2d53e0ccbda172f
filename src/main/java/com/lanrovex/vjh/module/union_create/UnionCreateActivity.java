/*
 * Shows the form for creating a union: a name, a password typed twice, and a protocol checkbox
 * that must be ticked. Pressing create checks every field on the screen, shows a progress dialog,
 * and passes the name and password to UnionCreateHandler. The handler later calls
 * onCreateUnionCompleted, which closes the dialog and then either closes the screen or shows the
 * server's message. The protocol button also goes through the handler, which opens the protocol
 * web page through its router.
 */
package com.lanrovex.vjh.module.union_create;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import app.lanrovex.vjh.R;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.utils.LangUtils;
import com.lanrovex.vjh.widget.AppDialog;

/*
 * 创建门派界面
 */
public class UnionCreateActivity extends BaseActivity {

    /**
     * Tag for the lifecycle log lines in onCreate and onStart.
     */
    private final String TAG = "UnionCreate|创建门派";

    private Button iProtocolButton;
    private Button iCreateButton;
    private MaterialEditText iNameEdit;
    private MaterialEditText iPasswordEdit;
    private MaterialEditText iPassword2Edit;
    private CheckBox iProtocolCheck;

    private ProgressDialog waitingProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");

        setContentView(R.layout.activity_union_create);

        iNameEdit = (MaterialEditText) findViewById(R.id.iNameEdit);
        iPasswordEdit = (MaterialEditText) findViewById(R.id.iPasswordEdit);
        iPassword2Edit = (MaterialEditText) findViewById(R.id.iPassword2Edit);
        iProtocolCheck = (CheckBox) findViewById(R.id.iProtocolCheck);
        iProtocolButton = (Button) findViewById(R.id.iProtocolButton);
        iCreateButton = (Button) findViewById(R.id.iCreateButton);

        // Both buttons share this activity as their listener, and onClick tells them apart by
        // object identity.
        iProtocolButton.setOnClickListener(this);
        iCreateButton.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");

        // This runs on every onStart, so the back button and title are set again each time the
        // screen becomes visible.
        initView();
    }

    private void initView() {
        // 标题栏样式
        navAppStyle(BackStyle.BACK);
        setTitleText(getString(R.string.union_create_title));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v == iCreateButton) {
            createUnion();
        } else if (v == iProtocolButton) {
            ((UnionCreateHandler) handler).showProtocol();
        }
    }

    /**
     * 创建门派
     */
    private void createUnion() {
        String name = iNameEdit.getText().toString();
        String password = iPasswordEdit.getText().toString();
        String password2 = iPassword2Edit.getText().toString();
        // The protocol check comes before any field check and returns early, so no field errors
        // are marked while the box is unticked.
        if (!iProtocolCheck.isChecked()) {
            AppDialog.alertMessage(UnionCreateActivity.this, getString(R.string.union_create_protocol_tips));
            return;
        }

        // The flag gathers errors instead of returning at the first one, so one press marks every
        // bad field at once.
        boolean error = false;
        // 校验
        if (LangUtils.isBlank(name)) {
            iNameEdit.setError(getString(R.string.union_create_name_none));
            error = true;
        } else if (name.length() < 1) {
            iNameEdit.setError(getString(R.string.union_create_name_short));
            error = true;
        }
        if (LangUtils.isBlank(password)) {
            iPasswordEdit.setError(getString(R.string.union_create_password_none));
            error = true;
        } else if (password.length() < 6) {
            iPasswordEdit.setError(getString(R.string.union_create_password_short));
            error = true;
        }
        // The confirmation fails when it is blank, or when both passwords are non-blank and
        // differ, for example "abc123" against "abc124"; when the first password is blank, only
        // the blank-field errors are marked.
        if (LangUtils.isBlank(password2) || (!LangUtils.isBlank(password) && !password.equals(password2))) {
            iPassword2Edit.setError(getString(R.string.union_create_password2_none));
            error = true;
        }
        if (!error) {
            // 显示进度条
            waitingProgress = AppDialog.showProgress(UnionCreateActivity.this, null);

            // 请求创建门派
            // Only the first password is sent; the second one is used only for the match check.
            ((UnionCreateHandler) handler).createUnion(name, password);
        }
    }

    /*
     * 创建门派回调
     */
    public void onCreateUnionCompleted(boolean success, String desc) {

        // This relies on createUnion having set waitingProgress, so the callback is only expected
        // after a request has been sent.
        waitingProgress.dismiss();

        // On success the handler closes this screen, and desc is null; on failure desc holds the
        // server's ret_msg.
        if (success) {
            // 返回
            handler.dismissViewController();
        } else {
            // 提示创建失败
            AppDialog.alertMessage(UnionCreateActivity.this, desc);
        }
    }
}
