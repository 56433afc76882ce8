package com.example.cloudvideo.module.my.model;

import java.util.Map;

/**
 * Implemented by UploadProfessionInfoModelimpl.
 */
public interface IUploadProfessionInfoModle {
    void uploadProfessionInfoToServer(Map<String, String> map, String IdCardPicPath, String businessCardPicPathFirst, String businessCardPicPathSecond, String businessCardPicPathThrid);
    void getProfessionInfoToServer(Map<String, String> map);
}
