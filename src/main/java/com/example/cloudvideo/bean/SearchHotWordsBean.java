package com.example.cloudvideo.bean;

import java.util.List;

public class SearchHotWordsBean {
    private String code;
    private String msg;
    private List<HotWords> result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<HotWords> getResult() {
        return result;
    }

    public void setResult(List<HotWords> result) {
        this.result = result;
    }

    public static class HotWords {
        private String words;

        public String getWords() {
            return words;
        }

        public void setWords(String words) {
            this.words = words;
        }
    }
}
