package com.example.cloudvideo.bean;

import java.util.List;

public class VideoTagBean {
    private String code;
    private String msg;
    private List<TagInfo> result;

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

    public List<TagInfo> getResult() {
        return result;
    }

    public void setResult(List<TagInfo> result) {
        this.result = result;
    }

    public static class TagInfo {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
