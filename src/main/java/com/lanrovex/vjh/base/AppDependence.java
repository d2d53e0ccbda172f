/*
 * Builds one router/handler pair per feature module by reflection, then wires the routers to each
 * other so each screen's router holds references to the routers it can navigate to. The singleton
 * constructor creates every router from a module name such as "TaskDetail", turning the name into
 * a package and two class names. setupRootActivity must then be called with the launch activity;
 * it hands the activity to the launch router and only afterwards fills in the links. Routers are
 * shared: a single task or login router instance is assigned into several parents, so all of those
 * parents reach the same object.
 */
package com.lanrovex.vjh.base;

import android.util.Log;

import com.lanrovex.vjh.module.BaseHandler;
import com.lanrovex.vjh.module.BaseRouter;
import com.lanrovex.vjh.module.app_web.AppWebRouter;
import com.lanrovex.vjh.module.gift.GiftRouter;
import com.lanrovex.vjh.module.gift_category.GiftCategoryRouter;
import com.lanrovex.vjh.module.gift_create.GiftCreateRouter;
import com.lanrovex.vjh.module.gift_customer_list.GiftCustomerListRouter;
import com.lanrovex.vjh.module.gift_mgr.GiftMgrRouter;
import com.lanrovex.vjh.module.gift_purchase.GiftPurchaseRouter;
import com.lanrovex.vjh.module.launch.LaunchActivity;
import com.lanrovex.vjh.module.launch.LaunchRouter;
import com.lanrovex.vjh.module.login.LoginRouter;
import com.lanrovex.vjh.module.main.MainRouter;
import com.lanrovex.vjh.module.message.MessageRouter;
import com.lanrovex.vjh.module.message_detail.MessageDetailRouter;
import com.lanrovex.vjh.module.password.PasswordRouter;
import com.lanrovex.vjh.module.pay_list.PayListRouter;
import com.lanrovex.vjh.module.recharge.RechargeRouter;
import com.lanrovex.vjh.module.recharge_account.RechargeAccountRouter;
import com.lanrovex.vjh.module.recharge_consume_record.RechargeConsumeRecordRouter;
import com.lanrovex.vjh.module.recharge_point.RechargePointRouter;
import com.lanrovex.vjh.module.recharge_point_record.RechargePointRecordRouter;
import com.lanrovex.vjh.module.recharge_record.RechargeRecordRouter;
import com.lanrovex.vjh.module.register.RegisterRouter;
import com.lanrovex.vjh.module.setting.SettingRouter;
import com.lanrovex.vjh.module.setting_about.SettingAboutRouter;
import com.lanrovex.vjh.module.setting_gesture.SettingGestureRouter;
import com.lanrovex.vjh.module.setting_secure.SettingSecureRouter;
import com.lanrovex.vjh.module.setting_share.SettingShareRouter;
import com.lanrovex.vjh.module.task.TaskRouter;
import com.lanrovex.vjh.module.task_create.TaskCreateRouter;
import com.lanrovex.vjh.module.task_detail.TaskDetailRouter;
import com.lanrovex.vjh.module.task_issue.TaskIssueRouter;
import com.lanrovex.vjh.module.task_list.TaskListRouter;
import com.lanrovex.vjh.module.task_mgr.TaskMgrRouter;
import com.lanrovex.vjh.module.task_reward_list.TaskRewardListRouter;
import com.lanrovex.vjh.module.union.UnionRouter;
import com.lanrovex.vjh.module.union_create.UnionCreateRouter;
import com.lanrovex.vjh.module.union_discuss.UnionDiscussRouter;
import com.lanrovex.vjh.module.union_fund.UnionFundRouter;
import com.lanrovex.vjh.module.union_fund_access.UnionFundAccessRouter;
import com.lanrovex.vjh.module.union_join.UnionJoinRouter;
import com.lanrovex.vjh.module.union_members.UnionMembersRouter;
import com.lanrovex.vjh.module.union_mgr.UnionMgrRouter;
import com.lanrovex.vjh.module.union_mgr_form.UnionMgrFormRouter;
import com.lanrovex.vjh.module.union_mgr_list.UnionMgrListRouter;
import com.lanrovex.vjh.module.union_my.UnionMyRouter;
import com.lanrovex.vjh.module.union_news.UnionNewsRouter;
import com.lanrovex.vjh.module.union_news_detail.UnionNewsDetailRouter;
import com.lanrovex.vjh.module.union_score_record.UnionScoreRecordRouter;
import com.lanrovex.vjh.module.union_search.UnionSearchRouter;
import com.lanrovex.vjh.module.union_task.UnionTaskRouter;
import com.lanrovex.vjh.module.user_center.UserCenterRouter;
import com.lanrovex.vjh.module.user_info.UserInfoRouter;
import com.lanrovex.vjh.module.user_info_modify.UserInfoModifyRouter;
import com.lanrovex.vjh.module.user_platform.UserPlatformRouter;
import com.lanrovex.vjh.module.user_profile.UserProfileRouter;

public class AppDependence {

    private final String TAG = "AppDependence";

    //--------------------------------- 单例 ---------------------------------//
    private static AppDependence instance = null;

    /**
     * Creates the singleton lazily on the first call. That call runs the constructor and so every
     * reflective lookup, which means the first caller pays the cost of loading all module classes.
     */
    public static AppDependence getInstance() {
        if(instance == null){
            instance = new AppDependence();
        }
        return instance;
    }

    //--------------------------------- Router ---------------------------------//
    private LaunchRouter launch;
    /**
     * Public, unlike the other router fields, so code outside this class can reach the main router
     * directly. The other routers are reachable only through the links set in initDependence.
     */
    public MainRouter main;
    private MessageRouter message;
    private UserCenterRouter userCenter;
    private UserInfoRouter userInfo;
    private UserPlatformRouter userPlatform;
    private RechargeAccountRouter rechargeAccount;
    private RechargeRouter recharge;
    private RechargeRecordRouter rechargeRecord;
    private TaskRouter task;
    private TaskListRouter taskList;
    private TaskDetailRouter taskDetail;
    private TaskIssueRouter taskIssue;
    private GiftRouter gift;
    private GiftPurchaseRouter giftPurchase;
    private UnionRouter unionRouter;
    private UnionNewsRouter unionNews;
    private UnionNewsDetailRouter unionNewsDetail;
    private UnionMyRouter unionMy;
    private UnionFundRouter unionFund;
    private UnionTaskRouter unionTask;
    private UnionCreateRouter unionCreate;
    private UnionJoinRouter unionJoin;
    private UnionSearchRouter unionSearch;
    private LoginRouter login;
    private UserInfoModifyRouter userInfoModify;
    private MessageDetailRouter messageDetail;
    private GiftCategoryRouter giftCategory;
    private UnionFundAccessRouter unionFundAccess;
    private UnionDiscussRouter unionDiscuss;
    private UnionMgrRouter unionMgr;
    private UnionMgrFormRouter unionMgrForm;
    private UnionMgrListRouter unionMgrList;
    private TaskMgrRouter taskMgr;
    private GiftMgrRouter giftMgr;
    private UserProfileRouter userProfile;
    private RegisterRouter register;
    private TaskRewardListRouter taskRewardList;
    private GiftCustomerListRouter giftCustomerList;
    private TaskCreateRouter taskCreate;
    private GiftCreateRouter giftCreate;
    private AppWebRouter appWeb;
    private RechargePointRouter rechargePoint;
    private RechargePointRecordRouter rechargePointRecord;
    private RechargeConsumeRecordRouter rechargeConsumeRecord;
    private SettingRouter settingRouter;
    private SettingGestureRouter settingGesture;
    private PasswordRouter password;
    private SettingAboutRouter settingAbout;
    private SettingSecureRouter settingSecure;
    private PayListRouter payList;
    private UnionMembersRouter unionMembers;
    private UnionScoreRecordRouter unionScoreRecord;
    private SettingShareRouter settingShare;

    /**
     * Each name must match both a package under com.lanrovex.vjh.module and the prefix of its
     * Router and Handler classes. A mismatch leaves that field null, because createDependence
     * returns null on any exception and casting null succeeds.
     */
    private AppDependence() {
        launch = (LaunchRouter)createDependence("Launch");
        main = (MainRouter)createDependence("Main");
        message = (MessageRouter)createDependence("Message");
        userCenter = (UserCenterRouter)createDependence("UserCenter");
        userInfo = (UserInfoRouter)createDependence("UserInfo");
        userPlatform = (UserPlatformRouter)createDependence("UserPlatform");
        rechargeAccount = (RechargeAccountRouter)createDependence("RechargeAccount");
        recharge = (RechargeRouter)createDependence("Recharge");
        rechargeRecord = (RechargeRecordRouter)createDependence("RechargeRecord");
        task = (TaskRouter)createDependence("Task");
        taskList = (TaskListRouter)createDependence("TaskList");
        taskDetail = (TaskDetailRouter)createDependence("TaskDetail");
        taskIssue = (TaskIssueRouter)createDependence("TaskIssue");
        gift = (GiftRouter)createDependence("Gift");
        giftPurchase = (GiftPurchaseRouter)createDependence("GiftPurchase");
        // The field is named unionRouter rather than union, and settingRouter below likewise, but
        // the module names passed are still "Union" and "Setting"; those names decide the package
        // and the classes.
        unionRouter = (UnionRouter)createDependence("Union");
        unionNews = (UnionNewsRouter)createDependence("UnionNews");
        unionNewsDetail = (UnionNewsDetailRouter)createDependence("UnionNewsDetail");
        unionMy = (UnionMyRouter)createDependence("UnionMy");
        unionFund = (UnionFundRouter)createDependence("UnionFund");
        unionTask = (UnionTaskRouter)createDependence("UnionTask");
        unionCreate = (UnionCreateRouter)createDependence("UnionCreate");
        unionJoin = (UnionJoinRouter)createDependence("UnionJoin");
        unionSearch = (UnionSearchRouter)createDependence("UnionSearch");
        login = (LoginRouter)createDependence("Login");
        userInfoModify = (UserInfoModifyRouter)createDependence("UserInfoModify");
        messageDetail = (MessageDetailRouter)createDependence("MessageDetail");
        giftCategory = (GiftCategoryRouter)createDependence("GiftCategory");
        unionFundAccess = (UnionFundAccessRouter)createDependence("UnionFundAccess");
        unionDiscuss = (UnionDiscussRouter)createDependence("UnionDiscuss");
        unionMgr = (UnionMgrRouter)createDependence("UnionMgr");
        unionMgrForm = (UnionMgrFormRouter)createDependence("UnionMgrForm");
        unionMgrList = (UnionMgrListRouter)createDependence("UnionMgrList");
        taskMgr = (TaskMgrRouter)createDependence("TaskMgr");
        giftMgr = (GiftMgrRouter)createDependence("GiftMgr");
        userProfile = (UserProfileRouter)createDependence("UserProfile");
        register = (RegisterRouter)createDependence("Register");
        taskRewardList = (TaskRewardListRouter)createDependence("TaskRewardList");
        giftCustomerList = (GiftCustomerListRouter)createDependence("GiftCustomerList");
        taskCreate = (TaskCreateRouter)createDependence("TaskCreate");
        giftCreate = (GiftCreateRouter)createDependence("GiftCreate");
        appWeb = (AppWebRouter)createDependence("AppWeb");
        rechargePoint = (RechargePointRouter)createDependence("RechargePoint");
        rechargePointRecord = (RechargePointRecordRouter)createDependence("RechargePointRecord");
        rechargeConsumeRecord = (RechargeConsumeRecordRouter)createDependence("RechargeConsumeRecord");
        settingRouter = (SettingRouter)createDependence("Setting");
        settingGesture = (SettingGestureRouter)createDependence("SettingGesture");
        password = (PasswordRouter)createDependence("Password");
        settingAbout = (SettingAboutRouter)createDependence("SettingAbout");
        settingSecure = (SettingSecureRouter)createDependence("SettingSecure");
        payList = (PayListRouter)createDependence("PayList");
        unionMembers = (UnionMembersRouter)createDependence("UnionMembers");
        unionScoreRecord = (UnionScoreRecordRouter)createDependence("UnionScoreRecord");
        settingShare = (SettingShareRouter)createDependence("SettingShare");
    }

    /**
     * Requires the routers to exist already, which getInstance guarantees. The root activity is
     * handed to the launch router before any links are assigned. The links only store references,
     * so calling this again reassigns the same objects.
     */
    public void setupRootActivity(LaunchActivity launchActivity){
        launch.setupForRoot(launchActivity);
        initDependence();
    }

    //初始化依赖关系(这里来定义路由关系)
    private void initDependence() {

        //入口
        launch.mainRouter = main;

        //首页
        main.messageRouter = message;
        // Each assignment gives the parent router a reference it later navigates through. An
        // assignment into a router whose lookup failed throws NullPointerException here, so a
        // broken module name shows up at setup time rather than at navigation time.
        main.userCenterRouter = userCenter;
        // The same TaskRouter instance is also assigned to rechargePoint, unionMy and unionMgr, so
        // all four parents navigate through one router object and its handler.
        main.taskRouter = task;
        main.unionRouter = unionRouter;
        // login is likewise shared with giftPurchase and taskDetail.
        main.loginRouter = login;
        main.registerRouter = register;
        main.giftRouter = gift;
        main.appWebRouter = appWeb;
        main.rechargeAccountRouter = rechargeAccount;
        main.rechargePointRouter = rechargePoint;
        main.settingRouter = settingRouter;

        // 登录
        login.passwordRouter = password;

        // 设置
        settingRouter.passwordRouter = password;
        settingRouter.settingAboutRouter = settingAbout;
        settingRouter.settingSecureRouter = settingSecure;
        settingRouter.settingShareRouter = settingShare;

        // 账号安全
        settingSecure.settingGestureRouter = settingGesture;

        // 我的积分
        rechargePoint.taskRouter = task;
        // gift is shared by main, rechargePoint, giftCategory and unionMy.
        rechargePoint.giftRouter = gift;
        rechargePoint.rechargePointRecordRouter = rechargePointRecord;

        // 礼品分类
        giftCategory.giftRouter = gift;

        // 消息列表
        message.messageDetailRouter = messageDetail;
        // appWeb is reachable from main, message and unionCreate.
        message.appWebRouter = appWeb;

        // 联盟首页
        unionRouter.unionNewsRouter = unionNews;
        unionRouter.unionMyRouter = unionMy;
        unionRouter.unionCreateRouter = unionCreate;
        unionRouter.unionSearchRouter = unionSearch;

        // 建盟
        unionCreate.appWebRouter = appWeb;

        // 搜盟
        unionSearch.unionJoinRouter = unionJoin;

        // 我的联盟
        unionMy.unionFundRouter = unionFund;
        unionMy.taskRouter = task;
        unionMy.giftRouter = gift;
        unionMy.unionDiscussRouter = unionDiscuss;
        unionMy.unionMgrRouter = unionMgr;
        unionMy.unionMembersRouter = unionMembers;
        unionMy.unionScoreRecordRouter = unionScoreRecord;

        // 我的联盟 -> 管理
        unionMgr.unionMgrFormRouter = unionMgrForm;
        // unionMgrList can open both the task and gift management screens and the task and gift
        // create screens; giftMgr below also links to the same giftCreate router.
        unionMgr.unionMgrListRouter = unionMgrList;
        unionMgr.taskRouter = task;

        // 我的联盟 -> 管理 -> 列表
        unionMgrList.taskMgrRouter = taskMgr;
        unionMgrList.giftMgrRouter = giftMgr;
        unionMgrList.userProfileRouter = userProfile;
        unionMgrList.taskCreateRouter = taskCreate;
        unionMgrList.giftCreateRouter = giftCreate;

        // 礼品管理
        giftMgr.giftCustomerListRouter = giftCustomerList;
        giftMgr.giftCreateRouter = giftCreate;

        // 任务管理
        taskMgr.taskRewardListRouter = taskRewardList;

        // 联盟任务
        unionTask.taskDetailRouter = taskDetail;

        // 联盟基金
        unionFund.unionFundAccessRouter = unionFundAccess;

        // 联盟动态
        unionNews.unionNewsDetailRouter = unionNewsDetail;

        // 礼品
        gift.giftPurchaseRouter = giftPurchase;

        // 购买
        giftPurchase.settingGestureRouter = settingGesture;
        // A purchase can lead to gesture setup, login or the pay list; settingGesture is the same
        // router that settingSecure uses.
        giftPurchase.loginRouter = login;
        giftPurchase.payListRouter = payList;

        // 任务
        task.taskDetailRouter = taskDetail;
        task.taskCreateRouter = taskCreate;
        task.taskMgrRouter = taskMgr;

        // 任务详情
        taskDetail.loginRouter = login;

        // 任务列表
        taskList.taskDetailRouter = taskDetail;

        //个人信息修改
        userCenter.userInfoModifyRouter = userInfoModify;
        // One UserInfoModifyRouter is shared by the user center, platform and info routers.
        userPlatform.userInfoModifyRouter = userInfoModify;
        userInfo.userInfoModifyRouter = userInfoModify;

        //现金余额
        rechargeAccount.rechargeRouter = recharge;
        // payList, which recharge links to below, is the same router that giftPurchase uses.
        rechargeAccount.rechargeRecordRouter = rechargeRecord;
        rechargeAccount.rechargeConsumeRecordRouter = rechargeConsumeRecord;

        //充值
        recharge.payListRouter = payList;
    }

    //memo: 模块名按大写字母拆分，包名以下划线连接
    private BaseRouter createDependence(String moduleName) {
        // Example: "UnionMgrForm" gives the package com.lanrovex.vjh.module.union_mgr_form and the
        // classes UnionMgrFormRouter and UnionMgrFormHandler. "AppWeb" gives app_web.
        BaseRouter router = null;
        // Any exception from the reflective steps below is caught here and turns into a null
        // return. This covers a missing class, an inaccessible constructor and a failed cast.
        try {
            //构造类名
            String routerName = moduleName + "Router";
            // Router and handler use the module name as a shared prefix; for example, "Password"
            // looks for PasswordRouter and PasswordHandler in the same package.
            String handlerName = moduleName + "Handler";
            // 转化为类路径
            StringBuffer pkgName = new StringBuffer("com.lanrovex.vjh.module.");
            // Worked example for "RechargeConsumeRecord": R at index 0 adds only "r", C at index 8
            // adds "_c" and R at index 15 adds "_r". The result is the package
            // com.lanrovex.vjh.module.recharge_consume_record.
            for (int i = 0; i < moduleName.length(); i++) {
                char c = moduleName.charAt(i);
                // The test is "not lowercase" rather than "uppercase", so a digit or other
                // non-letter after the first character also gets an underscore before it. The
                // check i > 0 keeps the package segment from starting with an underscore.
                if (!Character.isLowerCase(c) && i > 0) {
                    pkgName.append("_");
                }
                pkgName.append(Character.toLowerCase(c));
            }
            //使用反射实例化类
            Class<?> c = Class.forName(pkgName + "." + routerName);
            // newInstance needs an accessible no-argument constructor, and the cast fails unless
            // the instance is a BaseRouter.
            router = (BaseRouter) c.newInstance();
            // The router is already built at this point, but it is still discarded if the handler
            // class is missing, because the catch below resets router to null.
            c = Class.forName(pkgName + "." + handlerName);
            BaseHandler handler = (BaseHandler) c.newInstance();
            // Links the two both ways, so the router reaches its own handler and the handler
            // reaches back. Each call creates a fresh handler, so no two modules share one.
            router.handler = handler;
            handler.router = router;
        } catch (Exception e) {
            // Failures are only logged under TAG. The caller receives null and the constructor
            // carries on with the remaining modules.
            Log.e(TAG, e.getMessage());
            router = null;
        }
        return router;
    }

}
