package com.example.cloudvideo.module.my.model;

import java.util.Map;

/**
 * Implemented by MyArenaModelimpl.
 */
public interface IMyArenaModel {
    void getMyCompetitiontByServer(Map<String, String> paramers);
    void getMyTopicByServer(Map<String, String> paramers);
}
