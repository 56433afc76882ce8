package com.example.cloudvideo.bean;

import java.util.List;

public class SearchResultBean {
    private String code;
    private String msg;
    private SearchMoreBean result;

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

    public SearchMoreBean getResult() {
        return result;
    }

    public void setResult(SearchMoreBean result) {
        this.result = result;
    }

    public static class SearchMoreBean {
        private UsersBean users;
        private VideosBean videos;

        public UsersBean getUsers() {
            return users;
        }

        public void setUsers(UsersBean users) {
            this.users = users;
        }

        public VideosBean getVideos() {
            return videos;
        }

        public void setVideos(VideosBean videos) {
            this.videos = videos;
        }
    }

    public static class UsersBean {
        private String userType;
        private int total;
        private List<UsersList> list;

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<UsersList> getList() {
            return list;
        }

        public void setList(List<UsersList> list) {
            this.list = list;
        }
    }

    public static class VideosBean {
        private String videoType;
        private int total;
        private List<VideoList> list;

        public String getVideoType() {
            return videoType;
        }

        public void setVideoType(String videoType) {
            this.videoType = videoType;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<VideoList> getList() {
            return list;
        }

        public void setList(List<VideoList> list) {
            this.list = list;
        }
    }

    public static class UsersList {
        private int id;
        private String nickName;
        private String img;
        private String remark;
        private int userAuthType;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getUserAuthType() {
            return userAuthType;
        }

        public void setUserAuthType(int userAuthType) {
            this.userAuthType = userAuthType;
        }
    }

    public static class VideoList {
        private int id;
        private String name;
        private String img;
        private int hotDigree;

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

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getHotDigree() {
            return hotDigree;
        }

        public void setHotDigree(int hotDigree) {
            this.hotDigree = hotDigree;
        }
    }
}
