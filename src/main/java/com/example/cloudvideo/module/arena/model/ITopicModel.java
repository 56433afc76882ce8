/*
 * Request side used by TopicPresenter: every method is void, and results come back through
 * TopicModelimpl.TopicRequestBackListerner instead.
 */
package com.example.cloudvideo.module.arena.model;

import java.util.ArrayList;
import java.util.Map;

public interface ITopicModel {

    void getTopicCommentListByServer(Map<String, String> stringMap);

    void getTopicInfoByServer(Map<String, String> stringMap);

    void getTopicPubByServer(Map<String, String> stringMap, String path, ArrayList<String> paths, String btnumpath);
}
