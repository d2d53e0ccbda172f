/*
 * Represents one guild discussion post with its author, text and a millisecond timestamp, plus a
 * factory that builds ten sample posts for a given tag.
 */
package com.lanrovex.vjh.model;

import com.lanrovex.vjh.store.entity.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 门派讨论
 */
public class UnionDiscuss extends BaseModel implements Serializable {
    private User author = new User();
    private String content = "";
    /**
     * Defaults to the construction time in epoch milliseconds, so an instance given no explicit
     * time still carries the moment it was created.
     */
    private long time = System.currentTimeMillis();

    public static List<UnionDiscuss> testData(int tag) {
        List<UnionDiscuss> discusses = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            UnionDiscuss d = new UnionDiscuss();
            // Sid is the tag followed by the index as text, e.g. tag 3 gives "30" through "39".
            d.setSid(tag + "" + i);
            // The leading empty string forces string concatenation, so tag 3 with index 4 gives
            // "34" rather than the sum 7.
            d.setContent("" + tag + i + "这是一条消息这是一条消息这是一条消息这是一条消息这是一条消息" +
                    "这是一条消息这是一条消息这是一条消息这是一条消息这是一条消息这是一条消息");
            d.setTime(System.currentTimeMillis());
            d.setAuthor(User.testData());
            discusses.add(d);
        }

        return discusses;
    }

    public User getAuthor() {
        return this.author;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
