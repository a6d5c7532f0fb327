/*
 * Serializable group entry with a group title and the title and id of one topic in that group.
 */
package com.mj.tv.appstore.pojo;

import java.io.Serializable;

public class Ztgroup implements Serializable {
    private String group_title;
    private String zhztinfo_title;
    private String zhztinfoid;

    public String getGroup_title() { return group_title; }
    public String getZhztinfo_title() { return zhztinfo_title; }
    public String getZhztinfoid() { return zhztinfoid; }
}
