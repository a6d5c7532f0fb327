/*
 * Wrapper whose nested WordAndSentencesBean holds a word, the characters to highlight and a text
 * name.
 */
package com.mj.tv.appstore.pojo;

public class WordAndSentenceBean {

    /**
     * Static nested class, so it can be created without an outer instance.
     */
    public static class WordAndSentencesBean {
        private String word;
        // 要标出的字，空格分隔
        private String word_match;
        private String text_name;

        public String getWord() { return word; }
        public String getWord_match() { return word_match; }
        public String getText_name() { return text_name; }
    }
}
