package com.lanrovex.vjh.network.task;

import android.util.Log;

import com.lanrovex.vjh.model.TaskRewardRecord;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.MessageID;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Fetches one page of reward records for a task. The answer is always built locally after a
 * one-second delay, and no HTTP call is made.
 */
public class ListTaskRewardRecordRequest extends BaseRequest {

    private static final String TAG = "ListTaskRewardRecord";
    private final String ACTION = "user";

    public ListTaskRewardRecordRequest(BaseHandler caller) {
        super(caller);
        messageID = MessageID.TaskReward;
    }

    public void request(final int page, final String taskSid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    final ListTaskRewardRecordResponse resp = new ListTaskRewardRecordResponse(messageID, caller.serializableID);
                    // 99 of 100 draws give ret_code "0", and a draw of 0 gives "1".
                    int num = new Random().nextInt(100);
                    resp.ret_code = num > 0 ? "0" : "1";
                    // Any page above 3 overrides that with "3", whatever the draw.
                    if(page > 3){
                        resp.ret_code = "3";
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
    }

    /**
     * Gson shape of a paged reward-record reply, read by ListTaskRewardRecordCallback.
     */
    public class ListTaskRewardRecordRespBody extends BaseRespBody {
        public List<RespUnionTaskRecord> data = new ArrayList<>();
        public int totalCount = 0;
    }

    public class RespUnionTaskRecord {
        public TaskRewardRecord convertToTaskRewardRecord(){
            TaskRewardRecord r = new TaskRewardRecord();

            return r;
        }
    }
}
