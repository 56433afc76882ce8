/*
 * Holds the album and banner lists of one reply. Each album carries its id, name, publish time,
 * cover and a list of videos that expose only a name.
 */
package com.example.cloudvideo.bean;

import java.util.List;

public class AlbumBannerListBean {
    private List<AlbumBean> albumList;
    private List<BannerBean> bannerList;

    public List<AlbumBean> getAlbumList() {
        return albumList;
    }

    public List<BannerBean> getBannerList() {
        return bannerList;
    }

    public static class AlbumBean {
        private int albumId;
        private String albumName;
        private String albumPublishTime;
        private String coverImg;
        private List<VideoBean> videoList;

        public int getAlbumId() {
            return albumId;
        }

        public String getAlbumName() {
            return albumName;
        }

        public String getAlbumPublishTime() {
            return albumPublishTime;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public List<VideoBean> getVideoList() {
            return videoList;
        }
    }

    /**
     * Empty subclass, so banners here have exactly the id, img, name, type and url fields of
     * BannerCloumnsBean.BannerInfo, and any change there shows up here too.
     */
    public static class BannerBean extends BannerCloumnsBean.BannerInfo {
    }

    public static class VideoBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
