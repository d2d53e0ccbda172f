/*
 * Recharge and consumption record holding a description and an epoch-millisecond timestamp, with a
 * generator of 20 samples per page.
 */
package com.lanrovex.vjh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RechargeConsumeRecord extends BaseModel implements Serializable {
    private String content = "";//充值消费的具体描述（用户可以看到的）
    /**
     * Defaults to construction time, so a record has a time even if setTime is never called.
     */
    private long time = System.currentTimeMillis();

    public static List<RechargeConsumeRecord> testData(int page){
        List<RechargeConsumeRecord> records = new ArrayList<RechargeConsumeRecord>();
        for(int i=0;i<20;i++){
        RechargeConsumeRecord r = new RechargeConsumeRecord();

        // The page and index are joined as text, so page 1 with index 13 and page 11 with index 3
        // both give 113.
        r.setContent(page+""+i+"您通过任务赚取了2312积分，您通过任务赚取了2312积分");
        r.setTime(System.currentTimeMillis());
            records.add(r);
        }
        return records;
    }
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
