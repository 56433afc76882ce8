/*
 * Server calls to praise, cancel a praise and fetch the praise list, each given a parameter map.
 */
package com.example.cloudvideo.module.square.model;

import java.util.Map;

/**
 * Implemented by PreaiseModelimpl.
 */
public interface IPreaiseModel {
	void praiseToServer(Map<String, String> properties);
	void canclePraiseToServer(Map<String, String> properties);
	void getPraiseListByServer(Map<String, String> properties);
}
