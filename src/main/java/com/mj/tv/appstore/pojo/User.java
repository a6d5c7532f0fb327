/*
 * Model of a user carrying the membership end time.
 */
package com.mj.tv.appstore.pojo;

public class User {
    // 会员到期时间，空为未开通
    private String pEndTime;

    public String getpEndTime() { return pEndTime; }
}
