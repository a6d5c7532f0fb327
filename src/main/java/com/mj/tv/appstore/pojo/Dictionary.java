/*
 * One dictionary entry pairing an apk type with an icon.
 */
package com.mj.tv.appstore.pojo;

public class Dictionary {
    private String apk_type;
    private String icon;

    public String getApk_type() { return apk_type; }
    public String getIcon() { return icon; }
}
