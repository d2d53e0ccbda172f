/*
 * Maps int codes 0 to 2 onto three user task states.
 */
package com.lanrovex.vjh.enumerate;

/***
 *  0:释放任务
 *  1:领取任务
 *  2:结束任务
 */
public enum UserTaskState {
    Accept(0),
    Doing(1),
    Stopped(2);
    public int code = 0;
    UserTaskState(int code){
        this.code = code;
    }
    public static UserTaskState convert(int code){
        for(UserTaskState s:UserTaskState.values()){
            // Compares ordinal, not code, so declaration order decides the result: 2 gives Stopped
            // and 5 gives Accept.
            if(s.ordinal() == code){
                return s;
            }
        }
        return Accept;
    }
}
