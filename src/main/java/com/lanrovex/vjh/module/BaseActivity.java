/*
 * Supplies shared behavior for screens: a BaseHandler arrives as the "handler" Intent extra and is
 * bound to the activity, the navigation bar is built from BackStyle, and a full-screen loading
 * view plus a list footer drive refreshState through paired start and stop calls. Subclasses call
 * navAppStyle or navTransStyle, initLoadingView and initLoadMoreView after their layout is set,
 * since each looks views up by id. The image flow runs camera or album, then the system crop
 * screen, then the upload of the cropped temp file, and ends in the onUploadImageSuccess hook on
 * the UI thread. onStart also refreshes the login token when the last recorded login is more than
 * a day old.
 */
package com.lanrovex.vjh.module;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.base.AppApplication;
import com.lanrovex.vjh.base.AppConfig;
import com.lanrovex.vjh.base.AppStyle;
import com.lanrovex.vjh.enumerate.RefreshState;
import com.lanrovex.vjh.helper.PathManager;
import com.lanrovex.vjh.network.user.LoginRequest;
import com.lanrovex.vjh.store.entity.AppRecord;
import com.lanrovex.vjh.utils.FileUtils;
import com.lanrovex.vjh.utils.image.ImageUtils;
import com.lanrovex.vjh.vendor.AliOSSService;
import com.lanrovex.vjh.widget.AppDialog;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    private final String TAG = "BaseActivity";
    /**
     * Set in onCreate only when the Intent carries a handler; the back button and onDestroy use
     * it, so it stays null for activities started without one.
     */
    public BaseHandler handler;

    public enum BackStyle {
        BACK, CLOSE, HIDDEN
    }

    /**
     * Shared by the full-screen loading view and the load-more footer: LoadMore and Loading block
     * footer taps and scroll triggers, and None stops a tap on the loading tips text from
     * retrying.
     */
    protected RefreshState refreshState = RefreshState.Normal;

    /**
     * Chosen by navTransStyle or navAppStyle, and read both when the bar is built and when the
     * left button is tapped.
     */
    private BackStyle style;

    /**
     * Request codes matched in onActivityResult: camera and album results lead to a crop request,
     * and the crop result leads to the upload; the register and gesture-password codes are not
     * handled in this class.
     */
    public static final int REQUEST_CODE_CAMERA = 100;
    public static final int REQUEST_CODE_ALBUM = 101;
    public static final int REQUEST_CODE_CROP = 102;
    public static final int REQUEST_CODE_REGISTER = 103;
    public static final int REQUEST_CODE_GESTURE_PASSWORD = 104;

    protected RelativeLayout iNavView;
    protected TextView iTitleText;
    protected ImageButton iLeftButton;
    protected ImageButton iRightButton;
    protected ImageButton iHomeButton;

    private Drawable icon_back;
    private Drawable icon_home;
    private Drawable icon_more;

    protected ViewGroup bgView;

    //刷新View
    private RelativeLayout iLoadingView;
    private TextView iLoadingTipsText;
    private AVLoadingIndicatorView iLoadingProgress;

    //加载更多View
    protected View iLoadMoreView;
    protected TextView iLoadMoreTipsText;
    private AVLoadingIndicatorView iLoadMoreProgress;
    protected BaseAdapter adapter;

    private LoadMoreInterface loadMoreInterface;
    private LoadingInterface loadingInterface;
    /**
     * Written in onScroll and compared with the adapter's last position in onScrollStateChanged.
     */
    private int lastItemIndex;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The handler is a deserialized copy taken from the extra, so its activity and its
        // router's activity are pointed at this instance before initData, which registers a
        // receiver through that activity.
        if (intent.getSerializableExtra("handler") != null) {
            BaseHandler handler = (BaseHandler) intent.getSerializableExtra("handler");
            handler.activity = this;
            this.handler = handler;
            this.handler.router.activity = this;
            this.handler.initData();
        }

        //加入当前Activity到AppApplication中
        AppApplication.instance.addActivity(this);

        //生成Icon。
        icon_back = AppStyle.tintIcon(R.mipmap.ic_back, R.color.app_tint_layer, R.color.state_selected);
        icon_home = AppStyle.tintIcon(R.mipmap.ic_home, R.color.app_tint_layer, R.color.state_selected);
        icon_more = AppStyle.tintIcon(R.mipmap.ic_more, R.color.app_tint_layer, R.color.state_selected);
    }


    @Override
    protected void onStart() {
        super.onStart();
        configureActivityStyle();
        AppRecord r = AppRecord.load();
        // Milliseconds since the recorded login; 24 * 60 * 60 * 1000 is 86,400,000, one day. A
        // latest-login value of zero or less means no login is recorded, so no refresh is sent.
        long time = System.currentTimeMillis() - r.getLatestLogin();
        //更新凭证
        if (r.getLatestLogin() > 0 && time > 24 * 60 * 60 * 1000) {
            // The refresh request gets a fresh BaseHandler with no activity or router bound to it.
            LoginRequest req = new LoginRequest(new BaseHandler());
            req.refreshToken();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.onActivityDestroy();
        }
        // Removal shrinks the list whose size initNav reads to decide whether the home button
        // shows.
        AppApplication.instance.activities.remove(this);
    }

    /**
     * 配置布局Backgroud
     */
    private void configureActivityStyle() {
        // Runs on every start, so a layout without the bg_activity view simply keeps its own
        // background.
        bgView = (ViewGroup) this.findViewById(R.id.bg_activity);
        if (bgView != null) {
            bgView.setBackgroundColor(this.getResources().getColor(R.color.app_background));
        }
    }

    /**
     * 设置导航栏Title文案
     */
    protected void setTitleText(String title) {
        // Needs a prior navAppStyle or navTransStyle call, since iTitleText is only assigned in
        // initNav.
        iTitleText.setText(title);
    }

    /**
     * 不设置背景色的导航栏
     */
    protected void navTransStyle(BackStyle style) {
        // Leaves the bar's layout background as it is; only the buttons and the title are set up.
        this.style = style;
        //初始化
        initNav();
    }

    /**
     * 应用风格导航栏
     */
    protected void navAppStyle(BackStyle style) {
        this.style = style;
        //初始化
        initNav();
        //样式配置
        iNavView.setBackgroundColor(this.getResources().getColor(R.color.app_nav_bg));
        // The app name is only the starting title; a later setTitleText call replaces it.
        iTitleText.setText(R.string.app_name);
    }


    /**
     * 初始化导航，按照style创建
     */
    private void initNav() {
        // Both side buttons start hidden and only BACK reveals the left one, so under CLOSE or
        // HIDDEN it cannot be tapped. The right button gets the more icon but stays hidden unless
        // a subclass shows it.
        iNavView = (RelativeLayout) findViewById(R.id.iNavView);

        iLeftButton = (ImageButton) findViewById(R.id.iLeftButton);
        iLeftButton.setBackgroundColor(Color.TRANSPARENT);
        iLeftButton.setOnClickListener(this);
        iLeftButton.setVisibility(View.GONE);
        iLeftButton.setClickable(true);

        iRightButton = (ImageButton) findViewById(R.id.iRightButton);
        iRightButton.setBackgroundColor(Color.TRANSPARENT);
        iRightButton.setVisibility(View.GONE);
        iRightButton.setImageDrawable(icon_more);
        iRightButton.setOnClickListener(this);

        iHomeButton = (ImageButton) findViewById(R.id.iHomeButton);
        iHomeButton.setImageDrawable(icon_home);
        iHomeButton.setOnClickListener(this);

        iTitleText = (TextView) findViewById(R.id.iTitleText);
        iTitleText.setTextColor(this.getResources().getColor(R.color.app_tint_layer));

        //设置粗体
        TextPaint paint = iTitleText.getPaint();
        paint.setFakeBoldText(true);

        switch (style) {
            case BACK:
                iLeftButton.setImageDrawable(icon_back);
                iLeftButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // With more than two activities recorded, for example three screens deep, the home button
        // appears and jumps back to the first screen; with one or two it is hidden.
        if (AppApplication.instance.activities.size() > 2) {
            iHomeButton.setVisibility(View.VISIBLE);
        } else {
            iHomeButton.setVisibility(View.GONE);
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // The left button acts only under BACK, closing this screen through the handler and its
        // router, which requires a handler from the Intent.
        if (v == iLeftButton) {
            switch (style) {
                case BACK:
                    handler.dismissViewController();
                    break;
                default:
                    break;
            }
        } else if (v == iLoadingTipsText) {
            // Tapping the tips text after a failed load retries it; under None the text only shows
            // a message, so the tap does nothing.
            if (refreshState != RefreshState.None) {
                startLoading();
            }
        } else if (v == iLoadMoreView) {
            // Footer taps are ignored while a load or a load-more is in progress.
            if (refreshState == RefreshState.Normal) {
                startLoadMore();
            }
        } else if (v == iHomeButton) {
            //返回首个Activity
            AppApplication.instance.backToTopActivity();
        }
    }

    /**
     * 监听列表移动状态
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Requires initLoadMoreView to have set adapter. Fires only when scrolling stops with the
        // recorded index on the adapter's last item and no load or load-more is in progress.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItemIndex == adapter.getCount() - 1
                && refreshState == RefreshState.Normal) {
            Log.i(TAG, "onScrollStateChanged");
            startLoadMore();
        }
    }

    /**
     * Stores first plus visible count minus two: with rows 10 to 14 visible (first 10, count 5) it
     * records 13, so onScrollStateChanged loads more once the adapter holds 14 items.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //记录最后可见项的位置
        lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1;
    }


    /**
     * 初始化加载更多。
     * Notice:这里会设置ListView的ScrollListener。此后滑动事件不能再用其它方法获取。
     * 如果想获取滑动事件的进度等，需要调用onScroll方法。
     */
    protected void initLoadMoreView(final ListView listView, final BaseAdapter adapter, LoadMoreInterface loadMoreInterface) {
        listView.setOnScrollListener(this);
        // This adapter is the one whose count onScrollStateChanged compares against and which
        // stopLoadMore redraws.
        this.adapter = adapter;

        // The footer is inflated without a parent and is not added to listView here, so the caller
        // attaches iLoadMoreView; it starts in the tap-to-load state.
        iLoadMoreView = getLayoutInflater().inflate(R.layout.refresh_footer, null);
        this.loadMoreInterface = loadMoreInterface;
        iLoadMoreView.setOnClickListener(this);
        iLoadMoreProgress = (AVLoadingIndicatorView) iLoadMoreView.findViewById(R.id.iLoadMoreProgress);
        iLoadMoreTipsText = (TextView) iLoadMoreView.findViewById(R.id.iLoadMoreText);
        iLoadMoreProgress.setVisibility(View.GONE);
        iLoadMoreTipsText.setVisibility(View.VISIBLE);
        iLoadMoreTipsText.setText(getString(R.string.refresh_more_click));
    }

    /**
     * Sets refreshState to LoadMore, so the footer and the scroll ignore repeats until stopLoadMore.
     */
    protected void startLoadMore() {
        refreshState = RefreshState.LoadMore;
        iLoadMoreTipsText.setVisibility(View.GONE);
        iLoadMoreProgress.setVisibility(View.VISIBLE);
        // The implementer must call stopLoadMore when done, otherwise the state stays LoadMore and
        // further footer taps and scroll triggers are ignored.
        loadMoreInterface.loadMore();
    }

    /**
     * Ends a running load-more: refreshState goes back from LoadMore to Normal, other states stay.
     * NoMore shows msg and redraws the list, as the handler may have appended the last page to the
     * list the adapter holds; any other non-Normal state shows the generic failure text.
     */
    protected void stopLoadMore(RefreshState state, String msg) {
        if (refreshState == RefreshState.LoadMore) {
            refreshState = RefreshState.Normal;
        }
        if (state == RefreshState.Normal) {
            iLoadMoreTipsText.setVisibility(View.VISIBLE);
            iLoadMoreTipsText.setText(getString(R.string.refresh_more_click));
            iLoadMoreProgress.setVisibility(View.GONE);
        } else if (state == RefreshState.NoMore) {
            iLoadMoreTipsText.setVisibility(View.VISIBLE);
            iLoadMoreProgress.setVisibility(View.GONE);
            iLoadMoreTipsText.setText(msg);
            adapter.notifyDataSetChanged();
        } else {
            iLoadMoreTipsText.setVisibility(View.VISIBLE);
            iLoadMoreProgress.setVisibility(View.GONE);
            iLoadMoreTipsText.setText(getString(R.string.refresh_failed));
        }
    }

    /**
     * 初始化刷新控件
     */
    protected void initLoadingView(LoadingInterface loadingInterface) {
        // Must run before startLoading or stopLoading, which use the views and the interface set
        // here; the layout must contain iLoadingView, which starts hidden.
        this.loadingInterface = loadingInterface;
        iLoadingView = (RelativeLayout) this.findViewById(R.id.iLoadingView);
        iLoadingView.setOnClickListener(this);
        iLoadingTipsText = (TextView) iLoadingView.findViewById(R.id.iLoadingText);
        iLoadingTipsText.setOnClickListener(this);
        iLoadingProgress = (AVLoadingIndicatorView) iLoadingView.findViewById(R.id.iLoadingProgress);

        iLoadingView.setVisibility(View.GONE);
    }

    /**
     * Shows the spinner and sets Loading, then calls preLoading before loading; the interface ends
     * the cycle by calling stopLoading.
     */
    public void startLoading() {
        iLoadingView.setVisibility(View.VISIBLE);
        iLoadingTipsText.setVisibility(View.GONE);
        iLoadingProgress.setVisibility(View.VISIBLE);
        refreshState = RefreshState.Loading;
        loadingInterface.preLoading();
        loadingInterface.loading();
    }

    /**
     * Normal hides the whole view; None shows msg; any other state shows the failure text, except
     * that the one literal message checked below is shown as given. The stored state decides
     * whether a tap on the text retries, and loadingCompleted reports success only for Normal.
     */
    public void stopLoading(RefreshState state, String msg) {
        if (state == RefreshState.Normal) {
            iLoadingView.setVisibility(View.GONE);
            iLoadingTipsText.setVisibility(View.GONE);
            iLoadingProgress.setVisibility(View.GONE);
        } else if (state == RefreshState.None) {
            iLoadingView.setVisibility(View.VISIBLE);
            iLoadingTipsText.setVisibility(View.VISIBLE);
            iLoadingProgress.setVisibility(View.GONE);
            iLoadingTipsText.setText(msg);
        } else {
            iLoadingView.setVisibility(View.VISIBLE);
            iLoadingTipsText.setVisibility(View.VISIBLE);
            iLoadingProgress.setVisibility(View.GONE);
            iLoadingTipsText.setText(getString(R.string.refresh_failed));
            if (msg.equals("暂无消息")) {
                iLoadingTipsText.setText(msg);
            }
        }
        refreshState = state;
        loadingInterface.loadingCompleted(state == RefreshState.Normal, msg);
    }

    /**
     * Callbacks driven by startLoading and stopLoading, in the order preLoading, loading, then
     * loadingCompleted.
     */
    public interface LoadingInterface {
        void preLoading();

        void loading();

        void loadingCompleted(boolean success, String msg);
    }

    /**
     * Called from startLoadMore; the implementer ends each load with stopLoadMore.
     */
    public interface LoadMoreInterface {
        void loadMore();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results are ignored, so the temp file from the camera or the crop is
        // left as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) {
                // The camera writes to the temp file passed as EXTRA_OUTPUT, so its Uri is rebuilt
                // here rather than read from data.
                Uri imageUri = tmpUri();
                if (imageUri != null) {
                    Log.i(TAG, "拍照返回,uri:" + imageUri.toString());
                    cropImage(imageUri);
                } else {
                    Log.i(TAG, "拍照返回,uri: null");
                }
            } else if (requestCode == REQUEST_CODE_ALBUM) {
                // The album returns the chosen image as the Uri in data, which is then cropped
                // into the temp file.
                Uri newUri = data.getData();
                if (newUri != null) {
                    Log.i(TAG, "相册选取返回,uri:" + newUri.toString());
                    cropImage(newUri);
                } else {
                    Log.i(TAG, "相册选取返回,uri: null");
                }
            } else if (requestCode == REQUEST_CODE_CROP) {
                // The crop writes over the same temp file, which is decoded only to check that it
                // is a readable image and to log its size before its path is uploaded.
                Uri tmpUri = tmpUri();
                if (tmpUri != null) {
                    Log.i(TAG, "裁剪图片返回,uri:" + tmpUri.toString());
                    final String tmpPath = PathManager.tmpImagePath();
                    if (tmpPath != null) {
                        File tmpFile = new File(tmpPath);
                        Bitmap headBitmap = ImageUtils.decodeUriAsBitmap(tmpUri);
                        if (headBitmap != null) {
                            Log.i(TAG, "裁剪图片大小:" + FileUtils.calFormatSize(tmpFile.length()));
                            Log.i(TAG, "裁剪图片宽度:" + headBitmap.getWidth() + " 高度:" + headBitmap.getHeight());
                            Log.i(TAG, "上传图片至阿里云");
                            // The dialog closes once the upload reports completion; success passes
                            // the remote path and the local temp path to onUploadImageSuccess, and
                            // failure shows the error.
                            final ProgressDialog waitingDialog = AppDialog.showProgress(this, getString(R.string.app_uploading));
                            AliOSSService aliOSSService = AliOSSService.getInstance();
                            aliOSSService.uploadImage(tmpPath, new AliOSSService.AliOSSServiceListener() {
                                @Override
                                public void onUploadCompleted(final boolean success, final String error, final String filePath) {
                                    // Posting to the UI thread lets the dialog and the hook touch
                                    // views whatever thread the listener runs on.
                                    BaseActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            //关闭进度框
                                            waitingDialog.dismiss();
                                            if (success) {
                                                Log.i(TAG, "上传图片至阿里云成功，下载路径：" + filePath);
                                                onUploadImageSuccess(filePath, tmpPath);
                                            } else {
                                                Log.e(TAG, "上传图片至阿里云失败：" + error);
                                                AppDialog.alertMessage(BaseActivity.this, error);
                                            }
                                        }
                                    });
                                }


                                @Override
                                public void onUploadProgress(int current, int max) {
                                    Log.i(TAG, "上传图片至阿里云：" + current + "/" + max);
                                }
                            });
                        } else {
                            AppDialog.alertMessage(this, getString(R.string.app_image_error));
                        }
                    }
                }
            }
        }
    }

    /**
     * Empty hook for subclasses, called on the UI thread after a successful upload with the remote
     * path and the local temp file path.
     */
    protected void onUploadImageSuccess(String imagePath, String localFile) {

    }

    /**
     * 调用相机拍照，输出到临时文件
     */
    protected void captureImageWithCamera() {
        // Deleting the old temp image first means the camera and then the crop start from no
        // leftover file; if no path is available, tmpUri shows an alert and no camera starts.
        PathManager.deleteTmpImage();
        Uri imageUri = tmpUri();
        if (imageUri != null) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            this.startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
        }
    }

    /**
     * Same temp-file reset as the camera path; the chooser's result comes back under
     * REQUEST_CODE_ALBUM.
     */
    protected void captureImageWithAlbum() {
        PathManager.deleteTmpImage();
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType("image/*");
        this.startActivityForResult(Intent.createChooser(galleryIntent, "选择图片"), REQUEST_CODE_ALBUM);
    }

    /**
     * 对拍照，相册选取的图片进行裁剪
     */
    private void cropImage(Uri originUri) {
        // The crop is written to the temp file instead of being returned as data, so the crop
        // result is read back from that file; without a temp path no crop starts.
        Uri tmpUri = tmpUri();
        if (tmpUri != null) {
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(originUri, "image/*");
            cropIntent.putExtra("crop", "true");
            // aspectX aspectY 是裁剪框的宽高的比例
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            // outputX outputY 是裁剪后生成图片的宽和高
            cropIntent.putExtra("outputX", AppConfig.MAX_SIZE_UPLOAD_IMAGE);
            cropIntent.putExtra("outputY", AppConfig.MAX_SIZE_UPLOAD_IMAGE);
            cropIntent.putExtra("scale", true);
            cropIntent.putExtra("return-data", false);

            cropIntent.putExtra("noFaceDetection", true); // face detection 用来设置是否脸部识别

            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, tmpUri);
            cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            this.startActivityForResult(cropIntent, REQUEST_CODE_CROP);
        }
    }


    /**
     * Builds a file Uri for PathManager's temp image path; it returns null and shows an alert when
     * no path is available, and each caller skips its step on null.
     */
    private Uri tmpUri() {
        //临时图片文件的Uri
        Uri imageUri = null;
        String path = PathManager.tmpImagePath();
        if (path == null) {
            AppDialog.alertMessage(this, getString(R.string.sd_card_not_exist));
        } else {
            File file = new File(path);
            imageUri = Uri.fromFile(file);
        }
        return imageUri;
    }
}
