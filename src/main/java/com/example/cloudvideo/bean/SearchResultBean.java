/*
 * Search response in which, beside the envelope's code and message, a SearchMoreBean splits
 * results into a users part and a videos part. Each part carries its own type string, an int total
 * and a list. Nothing here ties total to the size of the list, so a list may be one page of a
 * larger total.
 */
package com.example.cloudvideo.bean;

import java.util.List;

public class SearchResultBean {
    private String code;
    private String msg;
    private SearchMoreBean result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public SearchMoreBean getResult() {
        return result;
    }

    /**
     * Either section reads null when it was never filled, so check getUsers and getVideos before
     * reading their totals or lists.
     */
    public static class SearchMoreBean {
        private UsersBean users;
        private VideosBean videos;

        public UsersBean getUsers() {
            return users;
        }

        public VideosBean getVideos() {
            return videos;
        }
    }

    public static class UsersBean {
        private String userType;
        private int total;
        private List<UsersList> list;

        public String getUserType() {
            return userType;
        }

        public int getTotal() {
            return total;
        }

        public List<UsersList> getList() {
            return list;
        }
    }

    /**
     * Mirrors UsersBean with videoType in place of userType, so code handling both sections can
     * share the same total-and-list logic.
     */
    public static class VideosBean {
        private String videoType;
        private int total;
        private List<VideoList> list;

        public String getVideoType() {
            return videoType;
        }

        public int getTotal() {
            return total;
        }

        public List<VideoList> getList() {
            return list;
        }
    }

    /**
     * One matched user with an int id, nickName, image, remark and an int userAuthType code; none
     * of these values is interpreted here.
     */
    public static class UsersList {
        private int id;
        private String nickName;
        private String img;
        private String remark;
        private int userAuthType;

        public int getId() {
            return id;
        }

        public String getNickName() {
            return nickName;
        }

        public String getImg() {
            return img;
        }

        public String getRemark() {
            return remark;
        }

        public int getUserAuthType() {
            return userAuthType;
        }
    }

    /**
     * One matched video; hotDigree is an int returned as is, with no scaling or ranking applied
     * here.
     */
    public static class VideoList {
        private int id;
        private String name;
        private String img;
        private int hotDigree;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public int getHotDigree() {
            return hotDigree;
        }
    }
}
