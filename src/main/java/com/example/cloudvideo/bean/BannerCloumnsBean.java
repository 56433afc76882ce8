/*
 * Reply with a String code and msg, and one result holding a showBanner flag, the banners and a
 * video title. AlbumBannerListBean.BannerBean extends BannerInfo, so renaming or retyping a field
 * here changes how both replies parse.
 */
package com.example.cloudvideo.bean;

import java.util.List;

public class BannerCloumnsBean {
    private String code;
    private String msg;
    private BannerCloumnsInfo result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public BannerCloumnsInfo getResult() {
        return result;
    }

    public static class BannerCloumnsInfo {
        /**
         * showBanner stays false when the reply omits it.
         */
        private boolean showBanner;
        private List<BannerInfo> banners;
        private String videoTitle;

        public boolean isShowBanner() {
            return showBanner;
        }

        public List<BannerInfo> getBanners() {
            return banners;
        }

        public String getVideoTitle() {
            return videoTitle;
        }
    }

    public static class BannerInfo {
        private int id;
        private String img;
        private String name;
        private int type;
        private String url;

        public int getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }
}
