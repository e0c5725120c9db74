/*
 * Product record with titles, prices, stock and int flags. getPriceAndroid scales the stored
 * Android price down by 100.
 */
package com.lanveren.prevention.bean;

public class ProductBean {
    public String id;
    public String groupId;
    public String title;
    public String picUrl;
    public String createTime;
    public String subTitle;
    public String updateTime;

    public float priceIos;
    public float priceAndroid;
    public int stock;
    public String note;// 描述
    public String describe;// 描述
    public int type;
    public int isBuy;// 1的话代表购买
    public int isShelf;
    // 原价
    public float getPriceAndroid() {
        // Float division, so a stored 1999 returns 19.99. setPriceAndroid stores its argument
        // unscaled, so it takes the raw value, not the divided one.
        return priceAndroid/100;
    }

    public void setPriceAndroid(float priceAndroid) {
        this.priceAndroid = priceAndroid;
    }
}
