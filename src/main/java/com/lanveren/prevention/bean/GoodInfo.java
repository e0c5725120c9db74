package com.lanveren.prevention.bean;

import java.io.Serializable;

public class GoodInfo implements Serializable {
    //	id	商品id	integer
    //	groupId 商品分组	string	必须	1
    //	title	产品标题	string	必须	1
    //	subTitle	套餐规格（暂按月算）	string	必须	1
    //	priceIos	苹果商品价格（机构端苹果商品的价格）	integer	必须	1
    //	priceAndroid	Android商品价格（和苹果商品一致）	integer	必须	1
    //	picUrl	商品图片	string	非必须	1

    //	stock	商品库存	string	非必须	1

    //	note	商品介绍 访问路径	string	非必须	1

    //	type	商品类型 0 提高商品 ， 1 优化引荐	string	非必须	1

    //	isDel	是否删除（0 删除）	int	非必须	1

    //	isShelf	是否是上架商品 0是下架	string	必须	1
    //	createTime	创建时间	string	非必须	1
    //	updateTime	修改时间	string	非必须	1
    //	preferPriceIos	划线价 ios 单位是元	float	非必须	1

    //	preferPriceAndroid 划线价  单位是分	String	非必须	1

    public String id;       //	id	商品id

    public String groupId;//	groupId 商品分组
    public String title;//	title	产品标题
    public String subTitle;
    public float priceIos;
    public float priceAndroid;
    public float preferPriceIos;
    public String stock; // 库存
    public String picUrl;
    public String note;
    /**
     * Kept as text, unlike the float prices.
     */
    public String preferPriceAndroid;
    /**
     * priceAndroid is stored in fen; dividing by 100 gives yuan, e.g. 1990 becomes 19.9. Read the
     * field directly to get the raw fen.
     */
    public float getPriceAndroid() {
        return priceAndroid/100;
    }
    public String createTime;
    public String updateTime;
    public int isDel;// 1 是正常

    public String type;
    public String isShelf;
}
