/*
 * Tags each request and its response with an operation. Handlers compare resp.messageID against a
 * constant, together with the caller id, to decide which broadcast replies belong to them and
 * which response subclass to cast to.
 */
package com.lanrovex.vjh.network;

public enum MessageID {

    Login,
    Register,
    Password,
    UserInfo,
    GesturePassword,
    PayProtect,
    SendSMS,
    ModifyUserInfo,
    RechargeRecord,
    RechargePointRecord,
    RechargeConsumeRecord,
    Message,
    Gift,
    GiftOnSale,
    GiftDelete,
    GiftBuy,
    GiftDetail,
    GiftCustomer,
    Union,
    MyUnion,
    UnionInfo,
    UnionQuit,
    UnionSignIn,
    UnionCommonUse,
    UnionCreate,
    UnionTaskCreate,
    UnionGiftCreate,
    UnionModify,
    UnionMemberApproval,
    UnionAuthorMgr, UnionDiscussSend, UnionDiscussDelete, Fund, Task, TaskUnion, TaskAccept, TaskDetail, TaskStop, TaskDelete, TaskReward,
    Feed,
    UnionSearch,
    UnionJoin,
    UnionScoreRecord,
    UnionUserNickname,
    UnionDiscuss,
    UnionVerifyUser,
    UnionVerifyUserInfo,
    UnionMember,
    UnionFundAccess, CreateOrder, QueryOrder, CouponVerify
}
