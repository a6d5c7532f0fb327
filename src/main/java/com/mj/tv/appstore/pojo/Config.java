/*
 * Model of one home-page cell as parsed from the menu data, with getters only and no setters.
 */
package com.mj.tv.appstore.pojo;

/**
 * 首页的一个格子：kind 决定点击打开的页面（ad_pic、ztid、tree_wz、activity、videoid）。
 */
public class Config {
    private String kind;
    private String picture;
    private String entityId;
    private String linkrule;
    private String relationalpic;
    // 0 为免费
    private int is_free;
    private String entity_grade;
    private String entity_teacher;

    public String getKind() { return kind; }
    public String getPicture() { return picture; }
    public String getEntityId() { return entityId; }
    public String getLinkrule() { return linkrule; }
    public String getRelationalpic() { return relationalpic; }
    /**
     * A primitive int, so a cell whose is_free is never set reads 0, which counts as free.
     */
    public int getIs_free() { return is_free; }
    public String getEntity_grade() { return entity_grade; }
    public String getEntity_teacher() { return entity_teacher; }
}
