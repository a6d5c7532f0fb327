/*
 * Model of one test, linking it to its topic info as a TopicsRes and its speaker as a ZhztSpeaker.
 */
package com.mj.tv.appstore.pojo;

public class ZhztTest {
    private String test_id;
    /**
     * Boxed Integer, so difficulty and is_free stay null when never set rather than 0.
     */
    private Integer difficulty;
    private String score;
    private Integer is_free;
    private TopicsRes zhztInfo;
    private ZhztSpeaker zhztSpeaker;

    public String getTest_id() { return test_id; }
    public Integer getDifficulty() { return difficulty; }
    public String getScore() { return score; }
    public Integer getIs_free() { return is_free; }
    public TopicsRes getZhztInfo() { return zhztInfo; }
    public ZhztSpeaker getZhztSpeaker() { return zhztSpeaker; }
}
