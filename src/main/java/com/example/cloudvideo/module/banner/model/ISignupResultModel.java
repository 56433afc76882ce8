/*
 * Declares two void request methods, each taking one string-keyed map of parameters.
 */
package com.example.cloudvideo.module.banner.model;

import java.util.Map;

/**
 * Implemented by SignupResultModelimpl.
 */
public interface ISignupResultModel {
	void getHotVideoByServer(Map<String, String> map);
	void getNewVideoByServer(Map<String, String> map);
}
