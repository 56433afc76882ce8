/*
 * Parses a response JSON object into a JsonBean whose code, msg and result hold each field as
 * text.
 */
package com.example.cloudvideo.util;

import com.example.cloudvideo.bean.JsonBean;

import org.json.JSONObject;

public class JsonBeanUtil {

	/**
	 * 把服务器返回的json拆成code、msg、result(result保留原始json文本)；缺少的字段为null，json无法解析时返回null
	 */
	public static JsonBean getJsonBean(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			JsonBean jsonBean = new JsonBean();
			jsonBean.setCode(getString(jsonObject, "code"));
			jsonBean.setMsg(getString(jsonObject, "msg"));
			jsonBean.setResult(getString(jsonObject, "result"));
			return jsonBean;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String getString(JSONObject jsonObject, String name) {
		Object value = jsonObject.opt(name);
		// Missing keys and JSON null both give null; numbers and nested objects or arrays become
		// their text, e.g. 200 becomes "200".
		return value == null || value == JSONObject.NULL ? null : value.toString();
	}
}
