/*
 * LitePal entity: extending DataSupport maps each field to a table column, and Serializable lets
 * an entry travel through Java serialization. Only getters exist, so the fields are filled from
 * outside.
 */
package com.example.cloudvideo.db;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 可以@的用户(评论@选择列表的一项)
 */
public class AiTeUserInfoDB extends DataSupport implements Serializable {

	private int userId;
	private String nickName;
	private String img;
	private int userAuthType;// 1认证加V 2企业加V
	private String pinYin;// 昵称拼音，首字母分组用

	public int getUserId() {
		return userId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getImg() {
		return img;
	}

	public int getUserAuthType() {
		return userAuthType;
	}

	public String getPinYin() {
		return pinYin;
	}
}
