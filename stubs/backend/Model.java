package backend;

import java.util.ArrayList;
import java.util.List;

/**
 * 后台替身的数据：BackendServer 在内存里保存的各类记录。
 */
public class Model {

    //用户
    public static class User {
        public String id = "";
        public String username = "";//手机号
        public String passwordMd5 = "";
        public String nickname = "";
        public String avatar = "";
        public long coin = 0;//积分
        public long cash = 0;//元宝
        public int viplevel = 0;//0~3
        public String gp = "";//md5(手势密码 + gpSalt)
        public String gpSalt = "";
        public int gpStatus = 0;
        public int payProtect = 0;
        public String province = "";
        public String mobile = "";//实名信息里的手机号
        public String email = "";
        public String idcard = "";
        public String realname = "";
        public String address = "";
        public String intro = "";
        public int police = 0;
        public long regTime = System.currentTimeMillis();
    }

    //门派
    public static class Union {
        public String id = "";
        public String name = "";
        public String passwd = "";
        public String logo = "";
        public String description = "";
        public String announce = "";
        public int maxUser = 100;
        public long score = 0;//基金
        public String bossId = "";
    }

    //门派成员：level 1 掌门，2 长老，0 弟子
    public static class Member {
        public String id = "";
        public String guildId = "";
        public String userId = "";
        public String userNick = "";
        public int level = 0;
        public int isPrimary = 0;
        public long score = 0;//贡献值
        public String lastSignDay = "";//yyyy-MM-dd
    }

    //入派申请：status 0 待审核，1 通过，-1 拒绝
    public static class Apply {
        public String id = "";
        public String guildId = "";
        public String userId = "";
        public String reason = "";
        public int status = 0;
        public long createdAt = System.currentTimeMillis();
    }

    //议事堂留言
    public static class Discuss {
        public String id = "";
        public String guildId = "";
        public String userId = "";
        public String userNick = "";
        public String content = "";
        public long createdAt = System.currentTimeMillis();
    }

    /**
     * 一条记录。kind 为 user-cash（type charge|consume）、user-coin（get|consume）、user-package、
     * guild-contribution（get|consume）、guild-score、guild-news、task-reward；itemId 为礼包或任务的 id。
     */
    public static class Log {
        public String id = "";
        public String kind = "";
        public String type = "";
        public String userId = "";
        public String guildId = "";
        public String itemId = "";
        public String text = "";
        public long createdAt = System.currentTimeMillis();
    }

    //礼包：type 1 元宝（price 单位为分），2 积分（coin），3 贡献值（score，guildId 为门派）
    public static class Gift {
        public String id = "";
        public String name = "";
        public String description = "";
        public String logo = "";
        public List<String> detailLogo = new ArrayList<>();
        public int type = 1;
        public int guildId = 0;
        public int price = 0;
        public int stock = 0;
        public int coin = 0;
        public int score = 0;
        public boolean onSale = true;
    }

    //微信/支付宝订单：这里无法付款，status 一直是 0
    public static class Order {
        public String id = "";
        public String userId = "";
        public String itemType = "";
        public String itemId = "";
        public int amount = 0;
        public String couponCode = "";
        public String payType = "";
        public int price = 0;//分
        public int status = 0;
    }

    //任务：guildId 为空时是公共任务；reward 为门派任务的贡献值或公共任务的积分
    public static class Task {
        public String id = "";
        public String guildId = "";
        public String name = "";
        public String description = "";
        public String logo = "";
        public long startTime = 0;
        public long endTime = 0;
        public int reward = 0;
        public boolean stopped = false;
        public List<String> acceptedBy = new ArrayList<>();
    }

    //消息：type 为 MessageType 的名字
    public static class Notice {
        public String idx = "";
        public String type = "";
        public String title = "";
        public String url = "";
    }

    //版本
    public static class Version {
        public String current = "";
        public String forceUpdate = "n";
        public String url = "";
        public String filesize = "";
    }
}
