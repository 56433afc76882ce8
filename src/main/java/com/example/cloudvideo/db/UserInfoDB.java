/*
 * One object serves as both the parsed server user and the locally stored LitePal row, so renaming
 * a field changes both its json key and its column. Only id, userId, nickName, phone, remark and
 * fans have setters, and edits reach the table only after a save or update.
 */
package com.example.cloudvideo.db;

import org.litepal.crud.DataSupport;

/**
 * 登录用户信息：本地表(LitePal)，也是服务器用户json的解析对象(字段名即json键)。id是服务器的用户id，存库后是本地行id；userId保存服务器id的字符串
 */
public class UserInfoDB extends DataSupport {

	/**
	 * After a save LitePal owns this value, so copy the server id into userId before saving if it
	 * is still needed; after that, getId returns the local row id.
	 */
	private int id;
	private String userId;// 服务器用户id(字符串)
	private String username;// 账号
	private String nickName;// 昵称
	private String img;// 头像
	private String phone;// 绑定手机号
	private String wxAcc;// 绑定的微信
	private int gender;// 0无 1男 2女
	private String remark;// 签名
	/**
	 * career and groups read null when absent, so check them before splitting on commas.
	 */
	private String career;// 职业标签，逗号分隔
	private String groups;// 推送标签，逗号分隔
	private int userAuthType;// 1认证加V 2企业加V
	private int isCompetionWinner;// 1擂主
	private String badge;// 勋章
	/**
	 * fans has a setter while focus, works and collects do not, so only the fan count can be
	 * changed locally.
	 */
	private int fans;// 粉丝数
	private int focus;// 关注数
	private int works;// 作品数
	private int collects;// 收藏数
	private int albumNum;// 专辑数

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getImg() {
		return img;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getWxAcc() {
		return wxAcc;
	}

	public int getGender() {
		return gender;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCareer() {
		return career;
	}

	public String getGroups() {
		return groups;
	}

	public int getUserAuthType() {
		return userAuthType;
	}

	public int getIsCompetionWinner() {
		return isCompetionWinner;
	}

	public String getBadge() {
		return badge;
	}

	public int getFans() {
		return fans;
	}

	public void setFans(int fans) {
		this.fans = fans;
	}

	public int getFocus() {
		return focus;
	}

	public int getWorks() {
		return works;
	}

	public int getCollects() {
		return collects;
	}

	public int getAlbumNum() {
		return albumNum;
	}
}
