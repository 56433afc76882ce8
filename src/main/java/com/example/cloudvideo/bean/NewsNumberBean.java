/*
 * Response wrapper pairing a msg and code String with a NewsNumBean result whose six counters are
 * stored as raw text but read back as ints. Setters keep whatever text they get and each getter
 * parses again on every call, so the bean can be filled with loose text and still be read as
 * numbers.
 */
package com.example.cloudvideo.bean;

import android.text.TextUtils;

public class NewsNumberBean {
    private String msg;
    private String code;
    private NewsNumBean result;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public NewsNumBean getResult() {
        return result;
    }

    public void setResult(NewsNumBean result) {
        this.result = result;
    }

    /**
     * Each counter getter follows one rule: null, an empty string or the literal text "null"
     * yields 0, and anything else goes through Integer.valueOf and is unboxed, so "7" gives 7
     * while "7a" or "3.5" throws NumberFormatException.
     */
    public static class NewsNumBean {
        private String fans;//粉丝
        private String comments;//评论
        private String ats; //@通知
        private String systems; //系统通知
        private String replys; //回复
        private String praises; //点赞

        public int getComments() {
            // The literal sits on the left of equals, so a null field passes this test without
            // error and then returns 0 through TextUtils.isEmpty.
            if (!"null".equals(comments) && !TextUtils.isEmpty(comments)) {
                return Integer.valueOf(comments);
            }
            return 0;
        }

        /**
         * The text is stored without checks; a non-numeric value only surfaces later, when
         * getComments parses it.
         */
        public void setComments(String comments) {
            this.comments = comments;
        }

        public int getPraises() {
            if (!"null".equals(praises) && !TextUtils.isEmpty(praises)) {
                return Integer.valueOf(praises);
            }
            return 0;
        }

        public void setPraises(String praises) {
            this.praises = praises;
        }

        public int getFans() {
            if (!"null".equals(fans) && !TextUtils.isEmpty(fans)) {
                return Integer.valueOf(fans);
            }
            return 0;
        }

        public void setFans(String fans) {
            this.fans = fans;
        }

        public int getAts() {
            if (!"null".equals(ats) && !TextUtils.isEmpty(ats)) {
                return Integer.valueOf(ats);
            }
            return 0;
        }

        public void setAts(String ats) {
            this.ats = ats;
        }

        public int getReplys() {
            if (!"null".equals(replys) && !TextUtils.isEmpty(replys)) {
                return Integer.valueOf(replys);
            }
            return 0;
        }

        public void setReplys(String replys) {
            this.replys = replys;
        }

        public int getSystems() {
            if (!"null".equals(systems) && !TextUtils.isEmpty(systems)) {
                return Integer.valueOf(systems);
            }
            return 0;

        }

        public void setSystems(String systems) {
            this.systems = systems;
        }
    }
}
