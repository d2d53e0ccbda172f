/*
 * Launch screen that counts down five seconds in a text view and then calls LaunchHandler.launch,
 * which opens the main screen and finishes this one. The countdown timer is created in onResume
 * and cancelled in onStop. Tapping the countdown text skips the wait by cancelling the timer and
 * launching at once. The casts in this class need the handler field to hold a LaunchHandler.
 */
package com.lanrovex.vjh.module.launch;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.base.AppConfig;
import com.lanrovex.vjh.base.AppDependence;
import com.lanrovex.vjh.module.BaseActivity;

public class LaunchActivity extends BaseActivity {

    private final String TAG = "Launch|启动";

    /**
     * Total countdown and tick interval in milliseconds; the text shows the whole seconds left.
     */
    private final int COUNTDOWN_TIME_ALL = 5000;
    private final int COUNTDOWN_TIME_INTERVAL = 1000;


    // 界面控件
    private TextView iCountdownButton;
    private ImageView iLaunchImage;
    private Button debugButton;

    // 计时器
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");

        // 加载布局,并在router里设置好相关的部件
        setContentView(R.layout.activity_launch);
        AppDependence.getInstance().setupRootActivity(this);

        // 获取控件
        iCountdownButton = (TextView) findViewById(R.id.iCountdownButton);
        iCountdownButton.setClickable(true);
        iCountdownButton.setOnClickListener(this);

        iLaunchImage = (ImageView) findViewById(R.id.iLaunchImage);
        iLaunchImage.setClickable(true);
        iLaunchImage.setOnClickListener(this);

        debugButton = (Button) findViewById(R.id.debugButton);
        debugButton.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");

        // 初始化界面
        initView();
    }

    @Override
    protected void onResume() {
        // A new timer is made on every resume, after the one left from an earlier resume is
        // cancelled. onStop cancels it and sets it to null, so coming back to this screen starts
        // the full countdown again.
        super.onResume();
        Log.i(TAG, "onResume");

        // 计时,并设置倒数框
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(COUNTDOWN_TIME_ALL, COUNTDOWN_TIME_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 4999 ms left shows as 4.
                iCountdownButton.setText(getCountdownText(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // onTick is not called once time runs out, so the final 0 is set here before
                // launching.
                iCountdownButton.setText(getCountdownText(0));
                ((LaunchHandler) handler).launch();
            }
        };
        timer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling here stops onFinish from launching while the screen is hidden; setting null
        // lets onResume build a fresh timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == iLaunchImage) {
            Log.i(TAG, "点击启动图片");
        } else if (v == iCountdownButton) {
            Log.i(TAG, "点击跳过");
            // The timer is cancelled first so its onFinish cannot call launch a second time.
            if (timer != null) {
                timer.cancel();
            }
            ((LaunchHandler) handler).launch();

        } else if (v == debugButton) {
            // The static debug flag stays set until other code changes it, and the button is
            // hidden so it can be pressed only once.
            AppConfig.DEBUG = true;
            debugButton.setVisibility(View.GONE);
        }
    }

    /**
     * 获取倒数框文字
     */
    private SpannableString getCountdownText(long sec) {
        String leading = getString(R.string.launch_countdown) + " ";
        String lagging = sec + "";
        SpannableString countdownString = new SpannableString(leading + lagging);

        // The span starts right after the label and its space and runs to the end, so only the
        // seconds are red; for example, a 6-character leading part with "3" after it gives the
        // span [6, 7).
        int location = leading.length();
        int length = countdownString.length();
        countdownString.setSpan(new ForegroundColorSpan(Color.RED), location,length, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

        return countdownString;
    }
}
