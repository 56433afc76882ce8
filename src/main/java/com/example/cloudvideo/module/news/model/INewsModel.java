/*
 * Contract for loading news and deleting one news item by id, each driven by a map of request
 * parameters.
 */
package com.example.cloudvideo.module.news.model;

import java.util.Map;

/**
 * Implemented by NewsModelimpl.
 */
public interface INewsModel {
    void getNewsInfoByServer(Map<String, String> maps);
    void deleteNews(Map<String, String> maps, int id);
}
