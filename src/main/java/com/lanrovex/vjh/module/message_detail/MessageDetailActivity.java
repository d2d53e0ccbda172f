/*
 * Shows the text of one message on a screen with a back button. The message comes from the
 * MessageDetailHandler attached as this activity's handler, which reads it from userInfo. The
 * layout is built in onCreate, and the title and text are set again in onStart each time the
 * screen becomes visible.
 */
package com.lanrovex.vjh.module.message_detail;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.model.Message;
import com.lanrovex.vjh.module.BaseActivity;

public class MessageDetailActivity extends BaseActivity {

    private final String TAG = "MessageDetail|消息内容";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.activity_message_detail);
        iContentText = (TextView)findViewById(R.id.iContentText);

    }

    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        initView();
        // The cast assumes the handler is a MessageDetailHandler. msg is used directly, so
        // userInfo must contain a "message" entry.
        Message msg = ((MessageDetailHandler)handler).message;
        iContentText.setText(msg.getContent());
    }

    private void initView() {
        navAppStyle(BackStyle.BACK);
        setTitleText(getString(R.string.message_detail_title));
    }

    //////////////////////////////////////////////////// UI ////////////////////////////////////////////////////
    private TextView iContentText;

}
