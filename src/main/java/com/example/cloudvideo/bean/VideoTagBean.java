/*
 * Envelope of a string code and message around a list of TagInfo, each a read-only int id and
 * name; the list reads null, not empty, until it is filled.
 */
package com.example.cloudvideo.bean;

import java.util.List;

public class VideoTagBean {
    private String code;
    private String msg;
    private List<TagInfo> result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<TagInfo> getResult() {
        return result;
    }

    public static class TagInfo {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
