/*
 * Only the nested result type carries data: a total and a list reusing
 * SquareMoreInfoBean.CommentInfo, so any change to that type changes the items of this list.
 */
package com.example.cloudvideo.bean;

import java.util.List;

public class PingLunListBean {

    public static class PingLunListResultBean {
        private int total;
        private List<SquareMoreInfoBean.CommentInfo> list;

        public int getTotal() {
            return total;
        }

        public List<SquareMoreInfoBean.CommentInfo> getList() {
            return list;
        }
    }
}
