/*
 * Fetches one task by id and delivers the outcome as a TaskDetailResponse broadcast tagged with
 * MessageID.TaskDetail and the caller's serializableID. In debug builds, a worker thread waits one
 * second and returns canned test data instead of calling the network. Otherwise an HTTP GET
 * returns JSON, which Gson maps onto TaskDetailRespBody, and its nested RespTask is converted into
 * a Task. Every outcome ends in sendBroadCastOnNetworkCompleted on the UI thread: success,
 * server-reported failure, transport failure, or a throw while starting the call. On the live path
 * nothing is sent when caller.activity is null.
 */
package com.lanrovex.vjh.network.task;

import android.util.Log;

import com.google.gson.Gson;
import com.lanrovex.vjh.base.AppConfig;
import com.lanrovex.vjh.enumerate.UserTaskState;
import com.lanrovex.vjh.model.Task;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TaskDetailRequest extends BaseRequest {
    private static final String TAG = "TaskDetail";
    private final String ACTION = "task";

    public TaskDetailRequest(BaseHandler caller) {
        super(caller);
        // Every response this request builds is created with this id, so receivers can tell task
        // detail results apart from other broadcasts.
        messageID = MessageID.TaskDetail;
    }

    /**
     * Returns at once, and the result arrives only through the broadcast. In debug mode taskSid is
     * ignored and test task 0 is returned.
     */
    public void request(final String taskSid) {
        if (AppConfig.DEBUG) {
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Delays the fake result by one second, like a network round trip.
                                Thread.sleep(1000);
                                final TaskDetailResponse resp = new TaskDetailResponse(messageID, caller.serializableID);
                                resp.ret_code = RetCode.RET_SUCCESS;
                                resp.task = Task.testData(0);
                                // Every call to sendBroadCastOnNetworkCompleted in this class runs
                                // inside runOnUiThread, so listeners always get results on the UI
                                // thread.
                                caller.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendBroadCastOnNetworkCompleted(resp);
                                    }
                                });
                            } catch (Exception e) {
                                // A failure here, such as an interrupted sleep, is only logged, so
                                // no response is broadcast for this call.
                                e.printStackTrace();
                                Log.e(TAG, e.getMessage());
                            }
                        }
                    }
            ).start();
        } else {
            // The callback and the catch branch below both fill and broadcast this single object.
            final TaskDetailResponse resp = new TaskDetailResponse(messageID, caller.serializableID);
            try {
                String url = "http://api.service.example/v1/task/" + taskSid;
                HttpClient.get(url, new HttpClient.NetworkCallback() {
                    @Override
                    public void onNetworkResult(boolean success, String result) {
                        if (success) {
                            Log.d(TAG, "请求成功:" + result);
                            Gson gson = new Gson();
                            TaskDetailRespBody body = gson.fromJson(result, TaskDetailRespBody.class);
                            // The message is copied before the success check, so a server-reported
                            // failure still carries the server's text.
                            resp.ret_msg = body.message;
                            if (body.success()) {
                                // Only a successful body is converted; on failure resp.task stays
                                // null.
                                resp.task = body.info.convertTask();
                                resp.ret_code = RetCode.RET_SUCCESS;
                            } else {
                                resp.ret_code = RetCode.RET_FAILURE;
                            }
                            // With no activity there is no UI thread to post to, so the result is
                            // dropped.
                            if (caller.activity != null) {
                                caller.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendBroadCastOnNetworkCompleted(resp);
                                    }
                                });
                            }
                        } else {
                            //请求失败
                            Log.d(TAG, "请求失败:" + result);
                            if (caller.activity != null) {
                                caller.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A transport failure is marked through resp.error()
                                        // rather than by a ret_code set in this class.
                                        resp.error();
                                        sendBroadCastOnNetworkCompleted(resp);
                                    }
                                });
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // A throw while starting the GET is reported the same way as a failed transport.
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
     * Gson target for the JSON info object; the field names follow the JSON keys.
     */
    class RespTask {
        public String id = "";
        public String guild_id = "";
        public String name = "";
        public String description = "";
        public String logo = "";
        public String start_time = "";
        public String end_time = "";
        public int status = 0;
        public String time_now = "";

        /**
         * Copies the plain fields into a new Task and turns the three time strings into epoch
         * milliseconds. The strings are read as wall-clock times in the device's default time
         * zone.
         */
        public Task convertTask() {
            Task t = new Task();
            t.setContent(description);
            t.setThumbnail(logo);
            t.setSid(id);
            t.setName(name);
            t.setUserTaskState(UserTaskState.convert(status));
            //将时间字符串转换成时间戳
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // The three parses share one try, so the first failure skips the rest. For example, an
            // empty start_time leaves the start, end and now setters all uncalled, while a bad
            // end_time still keeps the start time.
            try {
                t.setStartTime(sdf.parse(start_time).getTime());
                t.setEndTime(sdf.parse(end_time).getTime());
                t.setTimeNow(sdf.parse(time_now).getTime());
            } catch (Exception e) {
            }
            return t;
        }

    }

    /**
     * Top-level reply shape: message and success() come from BaseRespBody, and the task data from
     * info.
     */
    public class TaskDetailRespBody extends BaseRespBody {
        public RespTask info;
    }
}
