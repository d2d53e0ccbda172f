package com.lanrovex.vjh.network.task;

import com.lanrovex.vjh.model.TaskRewardRecord;
import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.network.BaseRequest;
import com.lanrovex.vjh.network.BaseRespBody;
import com.lanrovex.vjh.network.HttpClient;
import com.lanrovex.vjh.network.MessageID;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches one page of reward records for a task with GET task-reward?task_id=.
 * ListTaskRewardRecordCallback broadcasts the page to the caller.
 */
public class ListTaskRewardRecordRequest extends BaseRequest {

    private static final String TAG = "ListTaskRewardRecord";
    private final String ACTION = "task-reward";

    public ListTaskRewardRecordRequest(BaseHandler caller) {
        super(caller);
        messageID = MessageID.TaskReward;
    }

    public void request(final int page, final String taskSid) {
        final ListTaskRewardRecordResponse resp = new ListTaskRewardRecordResponse(messageID, caller.serializableID);
        // page is set before the call so every outcome, errors included, tells which page it
        // answers.
        resp.page = page;
        try {
            String url = "http://server.example/v1/" + ACTION + "?task_id=" + taskSid
                    + "&per-page=20&page=" + (page + 1);
            HttpClient.get(url, new ListTaskRewardRecordCallback(this, resp, page));
        } catch (Exception e) {
            // A throw while building or issuing the request is reported like a failed request.
            if (caller.activity != null) {
                caller.activity.runOnUiThread(new ListTaskRewardRecordErrorRunnable(this, resp));
            }
        }
    }

    /**
     * Gson shape of a paged reward-record reply, read by ListTaskRewardRecordCallback.
     */
    public class ListTaskRewardRecordRespBody extends BaseRespBody {
        public List<RespUnionTaskRecord> data = new ArrayList<>();
        public int totalCount = 0;
    }

    public class RespUnionTaskRecord {
        public String id = "";
        public String log_desc = "";
        public String created_at = "";

        public TaskRewardRecord convertToTaskRewardRecord(){
            TaskRewardRecord r = new TaskRewardRecord();
            r.setSid(id);
            r.setContent(log_desc);

            return r;
        }
    }
}
