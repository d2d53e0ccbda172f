/*
 * Holds one message with title, content, optional link and time, and builds sample pages. time is
 * the moment of creation unless setTime replaces it.
 */
package com.lanrovex.vjh.model;

import com.lanrovex.vjh.enumerate.MessageType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 *  消息
 */
public class Message extends BaseModel implements Serializable {
    private String title = "";//标题
    private String url = "";//链接，非空时打开网页
    private String content = "";//内容
    private long time = System.currentTimeMillis();//时间（毫秒）

    /**
     * 20 条演示消息，标题以页码和序号开头；各分类内容相同。
     */
    public static List<Message> testData(int page, MessageType type) {
        List<Message> messages = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            Message m = new Message();
            // sid joins page and index as text, e.g. page 1, index 5 gives "15"; url stays empty
            // and time is the build moment.
            m.setSid(page + "" + i);
            // The title starts with that same text, e.g. "15您有一条新消息".
            m.setTitle(page + "" + i + "您有一条新消息");
            m.setContent("您好，您关注的活动已经开始，请及时查看。");
            messages.add(m);
        }
        return messages;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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
