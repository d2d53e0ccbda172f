/*
 * Fetches the task list and delivers it to the caller as a ListTaskResponse broadcast under
 * MessageID.Task. request picks a path from AppConfig.DEBUG. One path is a background thread that
 * sleeps one second and fills the response from Task.testListData. The other is an HTTP GET whose
 * JSON reply Gson maps to ListTaskRespBody, with each RespTask turned into a Task. Every broadcast
 * first hops to the UI thread through caller.activity.runOnUiThread, and the network paths skip
 * the broadcast when caller.activity is null.
 */
package com.lanrovex.vjh.network.task;

import android.util.Log;

import com.google.gson.Gson;
import com.lanrovex.vjh.base.AppConfig;
import com.lanrovex.vjh.helper.AppHelper;
import com.lanrovex.vjh.model.Task;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class ListTaskRequest extends BaseRequest {

    private static final String TAG = "ListTask";
    private final String ACTION = "task";

    /**
     * messageID is set once here and travels on every response this request builds, so receivers
     * can tell a task-list result from other requests.
     */
    public ListTaskRequest(BaseHandler caller) {
        super(caller);
        messageID = MessageID.Task;
    }

    /**
     * date is turned into the start_day and end_day strings by AppHelper; unionSid, when not null,
     * adds a guild_id filter, and null leaves it out.
     */
    public void request(final Date date,final String unionSid) {
        if (AppConfig.DEBUG) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        final ListTaskResponse resp = new ListTaskResponse(messageID, caller.serializableID);
                        // nextInt(100) gives 0 to 99 and only 0 fails, so about one debug call in
                        // 100 reports RET_FAILURE.
                        resp.ret_code = new Random().nextInt(100) > 0 ? RetCode.RET_SUCCESS : RetCode.RET_FAILURE;
                        resp.tasks = Task.testListData();
                        // The response is built off the UI thread and then posted with
                        // runOnUiThread, so the broadcast happens on the main thread.
                        caller.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sendBroadCastOnNetworkCompleted(resp);
                            }
                        });
                    } catch (Exception e) {
                        // A throw here, such as an interrupted sleep, is only logged, and the
                        // caller gets no broadcast.
                        e.printStackTrace();
                        Log.e(TAG, e.getMessage());
                    }
                }
            }).start();
        } else {
            String baseUrl = "http://server.example/v1/" + ACTION;
            // Created before the try so that the callback and the catch below both report through
            // the same object.
            final ListTaskResponse resp = new ListTaskResponse(messageID, caller.serializableID);
            try {
                String startDay = AppHelper.getMinMonthDate(date);
                String endDay = AppHelper.getMaxMonthDate(date);


                // With unionSid "12" the query becomes ?start_day=A&end_day=B&guild_id=12, where A
                // and B are the AppHelper strings inserted as returned.
                String url = baseUrl + "?start_day=" + startDay + "&end_day=" + endDay ;
                if(unionSid!=null){
                    url += "&guild_id=" + unionSid;
                }

                HttpClient.get(url, new HttpClient.NetworkCallback() {
                    @Override
                    public void onNetworkResult(boolean success, String result) {
                        if (success) {
                            Log.d(TAG, "请求成功:" + result);
                            Gson gson = new Gson();
                            ListTaskRespBody body = gson.fromJson(result, ListTaskRespBody.class);
                            // ret_msg is copied whether or not the server reports success, so a
                            // refusal still carries the server's message.
                            resp.ret_msg = body.message;
                            if (body.success()) {
                                resp.ret_code = RetCode.RET_SUCCESS;
                                // Tasks are appended in the order the server lists them; an empty
                                // data array still counts as a success with no tasks.
                                for (RespTask t : body.data) {
                                    resp.tasks.add(t.convertToTask());
                                }
                            } else {
                                resp.ret_code = RetCode.RET_FAILURE;
                            }
                            // With no activity there is no thread to post to, so the result is
                            // dropped without a broadcast.
                            if (caller.activity != null) {
                                caller.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendBroadCastOnNetworkCompleted(resp);
                                    }
                                });

                            }
                        } else {
                            Log.d(TAG, "请求失败:" + result);
                            if (caller.activity != null) {
                                caller.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // resp.error() is applied on the UI thread just before the
                                        // broadcast.
                                        resp.error();
                                        sendBroadCastOnNetworkCompleted(resp);
                                    }
                                });

                            }
                        }
                    }
                });
            } catch (Exception e) {
                // Throws from AppHelper, from building the URL or from the HttpClient.get call
                // itself are reported the same way as a transport failure.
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

    /**
     * Gson target for the reply: message and success() come from BaseRespBody, and data holds the
     * raw tasks.
     */
    public class ListTaskRespBody extends BaseRespBody {
        public List<RespTask> data = new ArrayList<>();
    }

    public class RespTask {
        public String id = "";//string
        public String name = "";//string
        public String description = "";//string
        public String logo = "";//string
        public String start_time = "";//string
        public String end_time = "";//string
        /**
         * Maps wire fields onto Task: description becomes content and logo becomes the thumbnail.
         * Both times must match yyyy-MM-dd HH:mm:ss, read in the device's default time zone.
         * Because the catch ignores errors, a bad start_time leaves both times unset, and a bad
         * end_time alone leaves only the end unset.
         */
        public Task convertToTask(){
            Task t = new Task();
            t.setContent(description);
            t.setThumbnail(logo);
            t.setSid(id);
            t.setName(name);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try{
                t.setStartTime(sdf.parse(start_time).getTime());
                t.setEndTime(sdf.parse(end_time).getTime());
            }catch (Exception e){

            }
            return t;
        }
    }
}
