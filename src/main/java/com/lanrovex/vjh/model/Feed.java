/*
 * Feed item model holding one text content field, with testData building 20 items that share one
 * placeholder text.
 */
package com.lanrovex.vjh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 *  Feed
 */
public class Feed extends BaseModel implements Serializable{
    /**
     * This field has no initializer, so getContent returns null until setContent is called.
     */
    private String content;//内容
    public static List<Feed> testData(){
        List<Feed> feeds = new ArrayList<>();
        for(int i=0;i<20;i++){
            Feed f = new Feed();
            f.setContent("撒发生地方撒的发生对抗李明阿斯顿发了就撒地方撒到家 大事发生的繁华撒度撒到家李明撒的");
            feeds.add(f);
        }
        return feeds;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
}
