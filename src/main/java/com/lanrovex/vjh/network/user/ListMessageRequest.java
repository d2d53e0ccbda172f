/*
 * Loads the user's notification messages and broadcasts them as a ListMessageResponse on the UI
 * thread. In debug mode request() builds a reply after one second from Message.testData. Otherwise
 * it GETs the message endpoint, reads ErrCode and DisplayMsg, and turns each entry of the
 * "message" object into a Message with sid, title and url. Every failure, whether transport,
 * nonzero ErrCode or a parse error, is still broadcast, most of them with the fixed text 暂无消息 as
 * ret_msg.
 */
package com.lanrovex.vjh.network.user;

import android.util.Log;

import com.lanrovex.vjh.base.AppConfig;
import com.lanrovex.vjh.enumerate.MessageType;
import com.lanrovex.vjh.model.Message;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class ListMessageRequest extends BaseRequest{
    private static final String TAG = "ListMessage";
    public ListMessageRequest(BaseHandler c) {
        super(c);
        this.messageID = MessageID.Message;
    }

    /**
     * page is echoed into the response and, in debug mode, decides the result. The live request
     * sends neither page nor type to the server.
     */
    public void request(final int page, final MessageType type) {



        if (AppConfig.DEBUG) {
            new Thread(new Runnable() {

                @Override
                public void run() {

                    try {
                        Thread.sleep(1000L);
                        final ListMessageResponse resp = new ListMessageResponse(messageID, caller.serializableID);
                        // nextInt(100) yields 0 to 99, so 99 calls in 100 report success, and a
                        // draw of 0 reports failure.
                        resp.ret_code = new Random().nextInt(100) > 0 ? RetCode.RET_SUCCESS : RetCode.RET_FAILURE;
                        // Pages 4 and up always report RET_NO_MORE, overriding the random draw;
                        // test data is still attached.
                        if (page > 3) {
                            resp.ret_code = RetCode.RET_NO_MORE;
                        }
                        resp.page = page;
                        resp.type = type;
                        resp.messages = Message.testData(page, type);
                        caller.activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                sendBroadCastOnNetworkCompleted(resp);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, e.getMessage());
                    }
                }
            }).start();
        } else {
            final ListMessageResponse resp = new ListMessageResponse(messageID, caller.serializableID);
            // page and type are set before any call, so error responses still carry them.
            resp.page = page;
            resp.type = type;
            try {
                String url = "http://notification.game-service.example/message ";
                HttpClient.get(url, new HttpClient.NetworkCallback() {
                    @Override
                    public void onNetworkResult(boolean success, String result) {
                        if (success)
                        {
                            Log.d(TAG, "请求成功:" + result);

                            try {
                                JSONObject json = new JSONObject(result);
                                // A missing ErrCode or DisplayMsg throws a JSONException and lands
                                // in the catch below, which produces an error response.
                                int code = json.getInt("ErrCode");
                                resp.ret_msg = json.getString("DisplayMsg");
                                if (code == 0) {
                                    resp.ret_code = RetCode.RET_SUCCESS;
                                    JSONObject messageObj = json.getJSONObject("message");
                                    // Keys are used only to fetch values. Each value is read with
                                    // getString and parsed again as its own JSON object holding
                                    // idx, title and url.
                                    Iterator it = messageObj.keys();
                                    String key;
                                    String value;
                                    while (it.hasNext())
                                    {
                                        key = (String) it.next();
                                        value = messageObj.getString(key);
                                        JSONObject object = new JSONObject(value);
                                        Message message = new Message();
                                        message.setSid(object.getString("idx"));
                                        message.setTitle(object.getString("title"));
                                        message.setUrl(object.getString("url"));
                                        resp.messages.add(message);
                                    }
                                    // totalCount is just the number of messages in this reply, not
                                    // a server-side total.
                                    resp.totalCount = resp.messages.size();
                                    resp.processPageResult(page, resp.totalCount);
                                } else {
                                    // A nonzero ErrCode replaces the server's DisplayMsg with the
                                    // fixed empty-list text.
                                    resp.ret_msg = "暂无消息";
                                    resp.ret_code = RetCode.RET_FAILURE;
                                }
                                // The success and nonzero-ErrCode cases share this one broadcast.
                                if (caller.activity != null) {
                                    caller.activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            sendBroadCastOnNetworkCompleted(resp);
                                        }
                                    });
                                }


                            } catch (Exception e) {
                                // Any parse failure, including a missing idx, title or url in one
                                // entry, ends the whole reply as an error broadcast, even if
                                // earlier entries were already added to resp.messages.
                                if (caller.activity != null) {
                                    caller.activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            resp.error();
                                            // Assigned after error(), so the fixed text is what
                                            // gets broadcast, whatever error() left in ret_msg.
                                            resp.ret_msg = "暂无消息";
                                            sendBroadCastOnNetworkCompleted(resp);
                                        }
                                    });
                                }
                            }
                        }else {
                                Log.d(TAG, "请求失败:" + result);
                                if (caller.activity != null) {
                                    caller.activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            resp.error();
                                            resp.ret_msg = "暂无消息";
                                            sendBroadCastOnNetworkCompleted(resp);
                                        }
                                    });
                                }
                            }

                    }
                });
            } catch (Exception e) {

                // Unlike the callback's failure paths, this one leaves ret_msg as error() left it
                // instead of using the fixed text.
                if (caller.activity != null) {
                    caller.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resp.error();
                            sendBroadCastOnNetworkCompleted(resp);
                        }
                    });
                }
            }
        }

    }


    private final String ACTION = "user";

    /**
     * Paged reply shape with a list of RespMessage and a total count.
     */
    public class ListMessageRespBody extends BaseRespBody{
        public List<RespMessage> data = new ArrayList<RespMessage>();
        public int totalCount = 0;
    }

    public class RespMessage {
        public Message convertToMessage() {
            Message message = new Message();
            return message;
        }
    }
}
