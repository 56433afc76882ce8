/*
 * Declares two void request methods, each taking a string-keyed parameter map as its only
 * argument.
 */
package com.example.cloudvideo.module.banner.model;

import java.util.Map;

/**
 * Implemented by ParticpatingVideoModelimpl.
 */
public interface IParticpatingVideoModel {
	void getParticpatingVideoInfo(Map<String, String> params);
	void getParticpatingVideoListSuccess(Map<String, String> params);
}
