/*
 * Model of one knowledge point: level, id, name, path and test count, with getters only.
 */
package com.mj.tv.appstore.pojo;

public class ZhztKnowledge {
    private int level;
    private String klg_id;
    private String klg_l_name;
    private String klg_path;
    /**
     * Like level, a primitive int that reads 0 when never set.
     */
    private int test_count;

    public int getLevel() { return level; }
    public String getKlg_id() { return klg_id; }
    public String getKlg_l_name() { return klg_l_name; }
    public String getKlg_path() { return klg_path; }
    public int getTest_count() { return test_count; }
}
