/*
 * Model of a speaker: name, key name, remarks, two pictures, test total and popularity.
 */
package com.mj.tv.appstore.pojo;

public class ZhztSpeaker {
    private String speaker_name;
    private String key_name;
    private String remarks;
    private String pic_path;
    private String subject_pic;
    /**
     * Both counts are primitive ints, so values never set read 0.
     */
    private int test_total;
    private int popularity;

    public String getSpeaker_name() { return speaker_name; }
    public String getKey_name() { return key_name; }
    public String getRemarks() { return remarks; }
    public String getPic_path() { return pic_path; }
    public String getSubject_pic() { return subject_pic; }
    public int getTest_total() { return test_total; }
    public int getPopularity() { return popularity; }
}
