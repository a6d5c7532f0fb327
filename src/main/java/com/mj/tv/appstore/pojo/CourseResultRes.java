/*
 * Serializable model of one course entry: title, HD and SD pictures, free flag, source id and
 * kind.
 */
package com.mj.tv.appstore.pojo;

import java.io.Serializable;

public class CourseResultRes implements Serializable {
    private String title;
    private String pictureHd;
    private String pictureSd;
    // 0 为免费
    private int isFree;
    private String sourceid;
    /**
     * Coursekind is Serializable too, which keeps a whole entry serializable.
     */
    private Coursekind coursekind;

    public String getTitle() { return title; }
    public String getPictureHd() { return pictureHd; }
    public String getPictureSd() { return pictureSd; }
    public int getIsFree() { return isFree; }
    public String getSourceid() { return sourceid; }
    public Coursekind getCoursekind() { return coursekind; }
    public void setCoursekind(Coursekind coursekind) { this.coursekind = coursekind; }
}
