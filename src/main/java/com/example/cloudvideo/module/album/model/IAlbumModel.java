/*
 * Album server requests that take string parameter maps; AlbumPresenter calls them and gets their
 * results through its own callbacks.
 */
package com.example.cloudvideo.module.album.model;

import java.util.Map;

public interface IAlbumModel {
    void getAlbumVideoListByServer(Map<String, String> params);

    void collectAlbumByServer(Map<String, String> params);

    void cancelCollectAlbumByServer(Map<String, String> params);

    void getAlbumBannerListByServer(Map<String, String> params);
}
