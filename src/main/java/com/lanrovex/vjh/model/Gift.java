/*
 * Holds one gift pack and formats its price by gift type, which decides which of the three price
 * fields counts. testData builds a page of 20 sample gifts.
 */
package com.lanrovex.vjh.model;

import com.lanrovex.vjh.enumerate.GiftType;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/***
 *  礼包
 */
public class Gift extends BaseModel implements Serializable {
    private GiftType type = GiftType.Zhenbao;//礼包类型
    private String name = "";//名称
    private String desc = "";//描述
    private int prize = 0;//元宝价格（分）
    private int coin = 0;//积分价格
    private int score = 0;//贡献值价格
    private int inventory = 0;//库存
    private String thumbnail = "";//缩略图
    private List<String> images = new ArrayList<>();//详情图片
    private boolean onSale = false;//是否上架

    /**
     * 按类型显示价格：珍宝为 prize/100 元宝，宝珠为 coin 积分，门派集市为 score 贡献值。
     */
    public String priceText() {
        // Any type other than Baozhu or Menpaijishi, the default Zhenbao included, falls through
        // to the prize field.
        if (type == GiftType.Baozhu) {
            return coin + type.suffix;
        } else if (type == GiftType.Menpaijishi) {
            return score + type.suffix;
        }
        // prize is in cents: 1250 becomes 12.50, then 12.5; 1000 becomes 10.00, stripped to 1E+1,
        // which toPlainString prints as "10".
        return new BigDecimal(prize).movePointLeft(2).stripTrailingZeros().toPlainString() + type.suffix;
    }

    /**
     * 20 个演示礼包，库存依次为 0 到 19。
     */
    public static List<Gift> testData(int page) {
        List<Gift> gifts = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            Gift g = new Gift();
            // sid and name join page and index as text, so page 2, index 13 gives "213", the same
            // as page 21, index 3.
            g.setSid(page + "" + i);
            g.setName("礼包" + page + i);
            g.setDesc("内含坐骑一匹、经验丹十颗");
            g.setPrize(1250);
            g.setCoin(300);
            g.setScore(50);
            // Inventory equals the index, so each page's first gift has 0 in stock; type stays
            // Zhenbao and onSale false.
            g.setInventory(i);
            g.setThumbnail("http://img1.imgtn.bdimg.com/it/u=658774997,14484452&fm=21&gp=0.jpg");
            // getImages returns the live list, so adding to it fills the detail images; there is
            // no setter.
            g.getImages().add(g.getThumbnail());
            gifts.add(g);
        }
        return gifts;
    }

    public GiftType getType() {
        return type;
    }

    public void setType(GiftType type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getPrize() {
        return prize;
    }

    public void setPrize(int prize) {
        this.prize = prize;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public List<String> getImages() {
        return images;
    }

    public boolean isOnSale() {
        return onSale;
    }

    public void setOnSale(boolean onSale) {
        this.onSale = onSale;
    }
}
