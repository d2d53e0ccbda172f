/*
 * Builds the request URL from a zero-based page and a task id. It shares one response object with
 * ListTaskRewardRecordCallback and ListTaskRewardRecordErrorRunnable, which do the parsing and
 * error reporting. resp.page is set before anything else, so every broadcast, success or failure,
 * names the page it answers.
 */
package com.lanrovex.vjh.network.task;

import android.util.Log;

import com.lanrovex.vjh.base.AppConfig;
import com.lanrovex.vjh.model.TaskRewardRecord;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.MessageID;
import com.lanrovex.vjh.network.RetCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Fetches one page of reward records for a task with GET task-reward?task_id=.
 * ListTaskRewardRecordCallback broadcasts the page to the caller.
 * In DEBUG mode the answer is built locally after a one-second delay, and no HTTP call is made.
 */
public class ListTaskRewardRecordRequest extends BaseRequest {

    private static final String TAG = "ListTaskRewardRecord";
    private final String ACTION = "task-reward";

    public ListTaskRewardRecordRequest(BaseHandler caller) {
        super(caller);
        messageID = MessageID.TaskReward;
    }

    /**
     * page counts from 0; taskSid is put into task_id as given.
     */
    public void request(final int page, final String taskSid) {
        if (AppConfig.DEBUG) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        final ListTaskRewardRecordResponse resp = new ListTaskRewardRecordResponse(messageID, caller.serializableID);
                        // Values 1 to 99 succeed and only 0 fails, so about one call in 100 fails.
                        resp.ret_code = new Random().nextInt(100) > 0 ? RetCode.RET_SUCCESS : RetCode.RET_FAILURE;
                        // This overrides the drawn code, so in debug pages 0 to 3 report the
                        // random result and page 4 or higher reports RET_NO_MORE.
                        if(page > 3){
                            resp.ret_code = RetCode.RET_NO_MORE;
                        }
                        resp.page = page;
                        resp.records = TaskRewardRecord.testData();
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
            final ListTaskRewardRecordResponse resp = new ListTaskRewardRecordResponse(messageID, caller.serializableID);
            resp.page = page;
            try {
                // The server page is one-based and holds 20 records, so page 0 asks for page=1,
                // and page 2 asks for page=3 (records 41 to 60).
                String url = "http://server.example/v1/" + ACTION + "?task_id=" + taskSid
                        + "&per-page=20&page=" + (page + 1);
                // The zero-based page is passed along so the callback can hand it to
                // processPageResult.
                HttpClient.get(url, new ListTaskRewardRecordCallback(this, resp, page));
            } catch (Exception e) {
                // A throw while building or issuing the request is reported like a failed request.
                if (caller.activity != null) {
                    caller.activity.runOnUiThread(new ListTaskRewardRecordErrorRunnable(this, resp));
                }
            }
        }
    }

    /**
     * totalCount is read from the reply, passed to processPageResult and copied onto the response.
     */
    public class ListTaskRewardRecordRespBody extends BaseRespBody {
        public List<RespUnionTaskRecord> data = new ArrayList<>();
        public int totalCount = 0;
    }

    public class RespUnionTaskRecord {
        public String id = "";
        public String log_desc = "";
        public String created_at = "";

        /**
         * Only id and log_desc are carried over; created_at is parsed from the JSON but not used.
         */
        public TaskRewardRecord convertToTaskRewardRecord(){
            TaskRewardRecord r = new TaskRewardRecord();
            r.setSid(id);
            r.setContent(log_desc);

            return r;
        }
    }
}
