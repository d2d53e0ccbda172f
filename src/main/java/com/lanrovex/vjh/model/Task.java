/*
 * Task model with descriptive text, a lifecycle state, the user's progress state and a time window
 * in epoch milliseconds. inTaskDate tests that window against one calendar day in the default time
 * zone. testData and testListData build sample tasks whose windows straddle their creation time.
 */
package com.lanrovex.vjh.model;

import com.lanrovex.vjh.enumerate.TaskState;
import com.lanrovex.vjh.enumerate.TaskType;
import com.lanrovex.vjh.enumerate.UserTaskState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/***
 *  任务
 */
public class Task extends BaseModel implements Serializable {
    private TaskType type = TaskType.Union;//任务类型
    private String name = "";//任务名称
    private TaskState state = TaskState.Started;//任务状态
    private String thumbnail = "";//缩略图
    private String content = "";//任务内容
    private long startTime = System.currentTimeMillis();// 开始时间
    /**
     * Start and end both default to construction time, so an untouched task is a zero-length
     * window that inTaskDate still matches for the day it was made, unless it was made exactly at
     * midnight.
     */
    private long endTime = System.currentTimeMillis();// 结束时间
    /**
     * Set once at construction, and only setTimeNow changes it afterwards.
     */
    private long timeNow = System.currentTimeMillis();// 任务当前时间
    private String award = "";//任务奖品
    private UserTaskState userTaskState = UserTaskState.Accept;// 用户任务状态：释放任务，领取任务，结束任务
    /**
     * Kept apart from state, so changing either one leaves the other as it is.
     */
    private boolean stopped = false;// 任务是否停止
    /**
     * 任务时间与 d 所在的那一天有重叠（日历也以此标记有任务的日子）
     */
    public boolean inTaskDate(Date d){
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // Clearing the time fields moves c to local midnight of d's day, which becomes s.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long s = c.getTimeInMillis();
        // Calendar arithmetic yields the next local midnight, so a day stretched or shortened by a
        // clock change keeps its true length.
        c.add(Calendar.DAY_OF_MONTH, 1);
        // The bounds are strict: a task ending exactly at s, or starting exactly at the next
        // midnight, does not count, while one running from an hour before s to an hour after it
        // does.
        return startTime < c.getTimeInMillis() && endTime > s;
    }
    public static Task testData(int sid){
        Task t = new Task();
        t.setSid(""+sid);
        t.setContent(sid+"斯蒂芬森个短发噶阿斯蒂芬sad阿萨德发送防守打法阿萨德方法");
        t.setStartTime(System.currentTimeMillis()+125233223);

        t.setThumbnail("http://img1.imgtn.bdimg.com/it/u=658774997,14484452&fm=21&gp=0.jpg");
        t.setAward("皮裤一条");

        // These assignments replace the start set above, so each sample spans 100 s on either side
        // of its creation and matches its creation day.
        t.startTime = System.currentTimeMillis()-100000;
        t.endTime = System.currentTimeMillis()+100000;

        return t;
    }
    public static List<Task> testListData(){
        List<Task> tasks = new ArrayList<Task>();
        for(int i=0;i<20;i++){
            Task t = testData(i);
            tasks.add(t);
        }
        return tasks;
    }
    public TaskType getType() {
        return type;
    }

    public void setType(TaskType type) {
        this.type = type;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public TaskState getState() {
        return state;
    }

    public void setState(TaskState state) {
        this.state = state;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTimeNow() {
        return timeNow;
    }

    public void setTimeNow(long timeNow) {
        this.timeNow = timeNow;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public UserTaskState getUserTaskState() {
        return userTaskState;
    }

    public void setUserTaskState(UserTaskState userTaskState) {
        this.userTaskState = userTaskState;
    }
}
