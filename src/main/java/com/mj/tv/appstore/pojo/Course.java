/*
 * Serializable page of course results with paging flags, so a whole page can be passed as an
 * extra.
 */
package com.mj.tv.appstore.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Course implements Serializable {
    private boolean hasNext;
    private int nextPage;
    /**
     * Starts as an empty list, so getResultRes is non-null unless setResultRes is given null.
     */
    private List<CourseResultRes> result = new ArrayList<>();

    public boolean isHasNext() { return hasNext; }
    public int getNextPage() { return nextPage; }
    public List<CourseResultRes> getResultRes() { return result; }
    public void setResultRes(List<CourseResultRes> result) { this.result = result; }
}
