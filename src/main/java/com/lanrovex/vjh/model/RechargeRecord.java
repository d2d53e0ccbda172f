/*
 * Recharge record model with a kind, a description and an epoch-millisecond timestamp, where the
 * kind carries its icon through RechargeRecordType.icon. testData produces 20 long sample records
 * per page whose kinds cycle through all three values.
 */
package com.lanrovex.vjh.model;

import com.lanrovex.vjh.enumerate.RechargeRecordType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RechargeRecord extends BaseModel implements Serializable {
    /**
     * Defaults to Gift until setType is called.
     */
    private RechargeRecordType type = RechargeRecordType.Gift;
    private String content = "";//充值消费的具体描述（用户可以看到的）
    /**
     * Defaults to the moment of construction in epoch milliseconds.
     */
    private long time = System.currentTimeMillis();

    public static List<RechargeRecord> testData(int page){
        List<RechargeRecord> records = new ArrayList<RechargeRecord>();
        for(int i=0;i<20;i++){
            RechargeRecord r = new RechargeRecord();
            // After the page-index prefix, for example 05 for page 0 and index 5, one sentence
            // repeats sixteen times, giving a long text.
            r.setContent(page+""+i+"您刚刚充入了2000元。" +
                    "您刚刚充入了2000元。" +
                    "您刚刚充入了2000元。" +
                    "您刚刚充入了2000元。" +
                    "您刚刚充入了2000元。" +
                    "您刚刚充入了2000元。" +
                    "您刚刚充入了2000元。" +
                    "您刚刚充入了2000元。" +
                    "您刚刚充入了2000元。" +
                    "您刚刚充入了2000元。" +
                    "您刚刚充入了2000元。" +
                    "您刚刚充入了2000元。" +
                    "您刚刚充入了2000元。" +
                    "您刚刚充入了2000元。" +
                    "您刚刚充入了2000元。" +
                    "您刚刚充入了2000元。");
            // Overwrites the construction-time default with a nearly equal value, so all samples
            // share almost the same time.
            r.setTime(System.currentTimeMillis());
            // i modulo 3 picks the kind, so the 20 items split into 7 Gift (0, 3, …, 18), 7 Task
            // (1, 4, …, 19) and 6 Recharge (2, 5, …, 17).
            if(i%3 == 0){
                r.setType(RechargeRecordType.Gift);
            }else if(i%3 == 1){
                r.setType(RechargeRecordType.Task);
            }else{
                r.setType(RechargeRecordType.Recharge);
            }
            records.add(r);
        }
        return records;
    }


    public RechargeRecordType getType() {
        return type;
    }

    public void setType(RechargeRecordType type) {
        this.type = type;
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
