/*
 * Model of the dictionary reply; WordActivity parses it and shows the pinyin and basic explanation
 * of result as HTML.
 */
package com.mj.tv.appstore.pojo;

public class TermsBean {
    private ResultBean result;

    public ResultBean getResult() { return result; }

    /**
     * WordActivity reads pinyin and basiccontent from here; a null result makes it skip the update
     * entirely.
     */
    public static class ResultBean {
        private String pinyin;
        private String basiccontent;
        private String content;
        private String example;
        private String english;
        private String comefrom;
        private String jin;
        private String fan;

        public String getPinyin() { return pinyin; }
        public String getBasiccontent() { return basiccontent; }
        public String getContent() { return content; }
        public String getExample() { return example; }
        public String getEnglish() { return english; }
        public String getComefrom() { return comefrom; }
        public String getJin() { return jin; }
        public String getFan() { return fan; }
    }
}
