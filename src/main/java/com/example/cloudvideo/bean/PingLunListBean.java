package com.example.cloudvideo.bean;

import java.util.List;

public class PingLunListBean {

    public static class PingLunListResultBean {
        private int total;
        private List<SquareMoreInfoBean.CommentInfo> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<SquareMoreInfoBean.CommentInfo> getList() {
            return list;
        }

        public void setList(List<SquareMoreInfoBean.CommentInfo> list) {
            this.list = list;
        }
    }
}
