/*
 * Envelope of a string code and message around a list of HotWords, each wrapping a single words
 * string; there are no setters, so every value comes from outside.
 */
package com.example.cloudvideo.bean;

import java.util.List;

public class SearchHotWordsBean {
    private String code;
    private String msg;
    private List<HotWords> result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<HotWords> getResult() {
        return result;
    }

    public static class HotWords {
        private String words;

        public String getWords() {
            return words;
        }
    }
}
