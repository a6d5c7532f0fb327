/*
 * One entry of the price list, filled by Gson field by field from the JSON names as written; only
 * the course picture has a setter, the others are read-only after parsing.
 */
package com.mj.payment.pojo;

public class SetPriceApk {
    // 商品号，下单时用
    private String id;
    // 有效天数
    private String deadline;
    private String v2_setprice_apk_big_prcture;
    private String v3_setprice_apk_course_picture;

    public String getId() { return id; }
    public String getDeadline() { return deadline; }
    public String getV2_setprice_apk_big_prcture() { return v2_setprice_apk_big_prcture; }
    public String getV3_setprice_apk_course_picture() { return v3_setprice_apk_course_picture; }
    public void setV3_setprice_apk_course_picture(String v3_setprice_apk_course_picture) { this.v3_setprice_apk_course_picture = v3_setprice_apk_course_picture; }
}
