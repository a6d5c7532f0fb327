/*
 * Lottery activity reply model: a result code, the activity's pictures, the free flag, total and
 * remaining draw counts, and the start time.
 */
package com.mj.tv.appstore.pojo;

public class ActivityDataBean {
    // "0000" 活动进行中，0001-0005 见 TurnActivity
    private String result;
    private ActivityBean activity;
    private boolean isFree;
    /**
     * Integer rather than int, so both counts stay null when never set instead of reading 0.
     */
    private Integer lotteryTotalNum;
    private Integer lotteryRemainNum;
    private String start_time;

    public String getResult() { return result; }
    public ActivityBean getActivity() { return activity; }
    public boolean isIsFree() { return isFree; }
    public Integer getLotteryTotalNum() { return lotteryTotalNum; }
    public Integer getLotteryRemainNum() { return lotteryRemainNum; }
    public String getStart_time() { return start_time; }

    /**
     * Picture fields of the activity: background, ad and sm picture, read through plain getters.
     */
    public static class ActivityBean {
        private String bg_picture;
        private String ad_picture;
        private String sm_picture;

        public String getBg_picture() { return bg_picture; }
        public String getAd_picture() { return ad_picture; }
        public String getSm_picture() { return sm_picture; }
    }
}
