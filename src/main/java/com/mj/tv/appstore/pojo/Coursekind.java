/*
 * Serializable holder of a course kind name, nested in CourseResultRes.
 */
package com.mj.tv.appstore.pojo;

import java.io.Serializable;

public class Coursekind implements Serializable {
    private String kindname;

    public String getKindname() { return kindname; }
}
