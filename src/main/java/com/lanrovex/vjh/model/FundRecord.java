/*
 * Vault record model with a single content string, plus a generator of 20 sample records for a
 * given tag.
 */
package com.lanrovex.vjh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 *  保险柜记录
 */
public class FundRecord extends BaseModel implements Serializable {
    private String content = "";// 提取/保存什么（包括有多少钱什么的 ）

    public static List<FundRecord> testData(int tag){
        List<FundRecord> records = new ArrayList<FundRecord>();
        for(int i=0;i<20;i++){
            FundRecord record = new FundRecord();
            // The tag and index are joined as text, so tag 1 with index 12 gives the prefix 112.
            record.setContent( tag+""+i+"您提取了230元");
            records.add(record);
        }
        return records;
    }
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
