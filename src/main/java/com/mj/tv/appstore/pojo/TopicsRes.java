/*
 * Serializable topic model that LayerPageActivity parses and passes on as the "topics" extra to
 * TwoPageActivtiy. It holds the title, cover flag and pictures, speaker, class hour, note,
 * difficulty and grades.
 */
package com.mj.tv.appstore.pojo;

import java.io.Serializable;

public class TopicsRes implements Serializable {
    private String title;
    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int if_cover;
    private String pic_cover;
    private String small_pic;
    private String speaker;
    private String speaker_title;
    private String class_hour;
    private String note;
    private String difficulty;
    /**
     * Grades must stay Serializable as well; otherwise putting a TopicsRes into an Intent fails at
     * runtime.
     */
    private Grades grades;

    public String getTitle() { return title; }
    public int getIf_cover() { return if_cover; }
    public String getPic_cover() { return pic_cover; }
    public String getSmall_pic() { return small_pic; }
    public String getSpeaker() { return speaker; }
    public String getSpeaker_title() { return speaker_title; }
    public String getClass_hour() { return class_hour; }
    public String getNote() { return note; }
    public String getDifficulty() { return difficulty; }
    public Grades getGrades() { return grades; }

    public static class Grades implements Serializable {
        private String id;

        public String getId() { return id; }
    }
}
