/*
 * Collects a new task's name, award, description and thumbnail, and submits them through
 * TaskCreateHandler. The thumbnail must be uploaded first: tapping the button or the image opens a
 * camera/album sheet, and onUploadImageSuccess stores the returned URL in thumbnail. createTask
 * checks the input, shows a progress dialog and hands off to the handler. The handler later calls
 * onCreateTaskCompleted, which dismisses that dialog and either closes the screen or shows the
 * server message.
 */
package com.lanrovex.vjh.module.task_create;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import app.lanrovex.vjh.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.lanrovex.vjh.helper.ImageLoaderHelper;
import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.utils.LangUtils;
import com.lanrovex.vjh.widget.AppActionSheet;
import com.lanrovex.vjh.widget.AppDialog;

import info.hoang8f.widget.FButton;

/**
 * 创建任务
 */
public class TaskCreateActivity extends BaseActivity {
    private final String TAG = "TaskCreate|创建任务";
    private Button iThumbnailButton;
    private FButton iSubmitButton;
    private MaterialEditText iNameEdit, iAwardEdit, iDescEdit;
    private ImageView iThumbnailImage;
    /**
     * Holds the uploaded image URL and stays empty until onUploadImageSuccess runs; createTask
     * refuses to submit while it is blank.
     */
    private String thumbnail = "";
    /**
     * Created only when a request is sent, and dismissed in onCreateTaskCompleted.
     */
    private ProgressDialog waitingProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.activity_task_create);
        iSubmitButton = (FButton) findViewById(R.id.iSubmitButton);
        iSubmitButton.setOnClickListener(this);
        iNameEdit = (MaterialEditText) findViewById(R.id.iNameEdit);
        iAwardEdit = (MaterialEditText) findViewById(R.id.iAwardEdit);
        iDescEdit = (MaterialEditText) findViewById(R.id.iDescEdit);

        iThumbnailButton = (Button) findViewById(R.id.iThumbnailButton);
        iThumbnailButton.setOnClickListener(this);
        iThumbnailImage = (ImageView) findViewById(R.id.iThumbnailImage);
        iThumbnailImage.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        // Runs on every onStart, so the navigation style and title are reapplied each time the
        // screen returns to the foreground.
        initView();
    }

    private void initView() {
        navAppStyle(BackStyle.BACK);
        setTitleText(getString(R.string.task_create_title));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == iSubmitButton) {
            createTask();
        } else if (v == iThumbnailButton) {
            uploadThumbnail();
        } else if (v == iThumbnailImage) {
            uploadThumbnail();
        }
    }

    /**
     * 输入内容错误检测
     */
    private void createTask() {
        // Checked before anything else, and the method returns early, so field errors only appear
        // once a thumbnail exists.
        if (LangUtils.isBlank(thumbnail)) {
            AppDialog.alertMessage(this, getString(R.string.task_create_err_thumbnail));
            return;
        }
        // Every field is checked before deciding, so each blank or invalid field shows its own
        // error in a single pass.
        boolean error = false;
        String name = iNameEdit.getText().toString();
        String award = iAwardEdit.getText().toString();
        String desc = iDescEdit.getText().toString();
        long contribute = 0;
        if (LangUtils.isBlank(name)) {
            iNameEdit.setError(getString(R.string.task_create_err_name));
            error = true;
        }
        if (LangUtils.isBlank(desc)) {
            iDescEdit.setError(getString(R.string.task_create_err_desc));
            error = true;
        }
        if (LangUtils.isBlank(award)) {
            iAwardEdit.setError(getString(R.string.task_create_err_award));
            error = true;
        } else {
            try {
                // Accepts whole numbers with an optional sign, so "50" gives 50. "5.5", "abc" or a
                // value outside the long range throws and shows the invalid-award error instead.
                contribute = Long.parseLong(award);
            } catch (NumberFormatException e) {
                iAwardEdit.setError(getString(R.string.task_create_ept_award));
                error = true;
            }
        }
        if (!error) {
            // The dialog is assigned before the request starts, because the completion callback
            // dismisses it.
            waitingProgress = AppDialog.showProgress(this, null);
            ((TaskCreateHandler) handler).createTask(name, contribute, desc, thumbnail);
        }
    }

    /**
     * 响应创建任务回调
     *
     * @param success
     * @param desc
     */
    public void onCreateTaskCompleted(boolean success, String desc) {
        // Relies on createTask having created the dialog, since this callback only follows a
        // request sent from there.
        waitingProgress.dismiss();
        if (success) {
            AppDialog.alertMessage(this, getString(R.string.task_create_submit_success), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Closes this screen only after the user acknowledges the success message.
                    handler.dismissViewController();
                }
            });
        } else {
            AppDialog.alertMessage(this, desc);
        }
    }

    /**
     * 上传图片
     */
    private void uploadThumbnail() {
        AppActionSheet.showCaptureActionSheet(this, new AppActionSheet.ActionSheetCaptureListener() {
            @Override
            public void fromCamera() {
                captureImageWithCamera();
            }

            @Override
            public void fromAlbum() {
                captureImageWithAlbum();
            }
        });
    }

    @Override
    protected void onUploadImageSuccess(String url, String filePath) {
        super.onUploadImageSuccess(url, filePath);
        // Saves the URL before updating the view, because the URL is what createTask sends as the
        // thumbnail.
        thumbnail = url;
        // Loads the image with options from ImageLoaderHelper.unCacheImageOptions.
        ImageLoader.getInstance().displayImage(url, iThumbnailImage, ImageLoaderHelper.unCacheImageOptions());
        iThumbnailImage.setVisibility(View.VISIBLE);
        iThumbnailButton.setVisibility(View.GONE);
    }
}
