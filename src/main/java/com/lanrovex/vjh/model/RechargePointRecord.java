/*
 * Points record model pairing a get or use type with a description and an epoch-millisecond
 * timestamp. testData builds 20 samples per page, all of type Use.
 */
package com.lanrovex.vjh.model;

import com.lanrovex.vjh.enumerate.RechargePointRecordType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 *  积分记录
 */
public class RechargePointRecord extends BaseModel implements Serializable{
    /**
     * Defaults to Use until setType is called.
     */
    private RechargePointRecordType type = RechargePointRecordType.Use;
    private String content = "";//充值消费的具体描述（用户可以看到的）
    /**
     * Defaults to the moment of construction in epoch milliseconds.
     */
    private long time = System.currentTimeMillis();

    public static List<RechargePointRecord> testData(int page){
        List<RechargePointRecord> records = new ArrayList<RechargePointRecord>();
        for(int i=0;i<20;i++){
            RechargePointRecord r = new RechargePointRecord();
            // The page and index are joined as text, so page 3 with index 7 gives the prefix 37.
            r.setContent(page+""+i+"您通过任务赚取了2312积分，您通过任务赚取了2312积分");
            r.setTime(System.currentTimeMillis());
            r.setType(RechargePointRecordType.Use);
            records.add(r);
        }
        return records;
    }

    public RechargePointRecordType getType() {
        return type;
    }

    public void setType(RechargePointRecordType type) {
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
