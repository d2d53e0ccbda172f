/*
 * Model carrying one reward text line, plus a factory of ten sample entries.
 */
package com.lanrovex.vjh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskRewardRecord extends BaseModel implements Serializable {
    private String content;


    /**
     * Builds a new list on each call; each entry's content is its index 0 to 9 put in front of a
     * fixed repeated phrase.
     */
    public static List<TaskRewardRecord> testData() {
        List<TaskRewardRecord> records = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            TaskRewardRecord r = new TaskRewardRecord();
            r.setContent(i+"命运牢笼完成了偷窥任务，获取了一条皮裤" + "命运牢笼完成了偷窥任务，获取了一条皮裤");
            records.add(r);
        }
        return records;
    }


    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }


}
