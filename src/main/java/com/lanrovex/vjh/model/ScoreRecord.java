/*
 * Score record model with a description and an epoch-millisecond timestamp, plus a generator of 20
 * sample records per page.
 */
package com.lanrovex.vjh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScoreRecord extends BaseModel implements Serializable{
    private String content = "";//记录的具体描述（用户可以看到的）
    /**
     * Defaults to construction time, so calling setTime is optional.
     */
    private long time = System.currentTimeMillis();

    public static List<ScoreRecord> testData(int page){
        List<ScoreRecord> records = new ArrayList<ScoreRecord>();
        for(int i=0;i<20;i++){
            ScoreRecord r = new ScoreRecord();

            // The page and index are joined as text, for example page 4 with index 10 gives 410,
            // followed by one sentence repeated sixteen times.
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
            // Replaces the construction-time default with a nearly equal value.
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
