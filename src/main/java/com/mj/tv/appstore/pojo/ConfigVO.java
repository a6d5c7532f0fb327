/*
 * Model of one home-page row, built by MainActivity from each element of the menu JSON array.
 */
package com.mj.tv.appstore.pojo;

import java.util.List;

/**
 * 首页的一行：kind 是排版（1X4、NN、3XN、2X2、1X2、1X1、1X11），lists 是它的格子。
 */
public class ConfigVO {
    private String kind;
    // NN 行的宽度（像素）
    private String entityid;
    /**
     * Null when never set; there is no empty-list default.
     */
    private List<Config> lists;

    public String getKind() { return kind; }
    public String getEntityid() { return entityid; }
    public List<Config> getLists() { return lists; }
}
