/*
 * Holds the HTTP endpoint addresses the app calls, as string constants. Each endpoint is formed by
 * joining one of the base roots on the lines below with a relative path that has no leading slash,
 * so a root's trailing slash is what separates root and path. Because every field is a static
 * final String built only from literals and other such fields, each is a compile-time constant
 * that Java inlines into the classes that use it; after changing a value, those callers must be
 * recompiled or they keep the old text. Several constants hold the same final URL. LOGIN_SERVER
 * and OTHER_LOGIN_SERVER are one example; TIJIAO_BANNERPINGLUN_SERVER and BANNER_PING_LUN are
 * another; TOPIC_COMMENT_DELETE and DEL_MY_TOPIC_PINGLUN are a third. Editing one of these does
 * not change its twin.
 */
package com.example.cloudvideo.network;

/**
 * Only static constants are declared, so callers read the fields directly and nothing here carries
 * state or needs an instance.
 */
public class NetWorkConfig {

	/**
	 * No other constant in this class is built from SERVER_URL. The lines that follow repeat the
	 * host prefix as their own literals, so moving to another host means editing each of these
	 * root strings separately.
	 */
	public static final String SERVER_URL = "https://api.cloudvideo.example/twitter/";
	/**
	 * The trailing slash matters because SHARE_LEITAI_URL and XUAN_YAO_URL append bare segments to
	 * it. For example, SHARE_URL + "winnerShare/" gives ".../twitter/share/pub/winnerShare/".
	 * Removing the slash would fuse "pub" and "winnerShare" into one path segment.
	 */
	public static final String SHARE_URL = "https://api.cloudvideo.example/twitter/share/pub/";
	/**
	 * Most endpoints in the class are built on this root. For example, API_URL + "pub/version"
	 * resolves to ".../twitter/v6/service/pub/version". Every appended path starts without a
	 * slash, so this value must keep its trailing slash.
	 */
	public static final String API_URL = "https://api.cloudvideo.example/twitter/v6/service/";
	/**
	 * The value is identical to API_URL even though the names differ. Endpoints built on
	 * API_V2_URL, such as the search, album-collection, topic and certification URLs, currently
	 * reach the same service root. Changing only this field would move that group alone and leave
	 * the API_URL group where it is.
	 */
	public static final String API_V2_URL = "https://api.cloudvideo.example/twitter/v6/service/";
	/**
	 * The only constant in this class built on this root is YIJIAN_FANKUI_SERVER. Its value also
	 * matches API_URL, so that endpoint shares the common root until this field is changed on its
	 * own.
	 */
	public static final String API_V6_URL = "https://api.cloudvideo.example/twitter/v6/service/";

	/** 分享雷台链接 */
	public static final String SHARE_LEITAI_URL = SHARE_URL+"competitionShare/";

	/** 分享选耀链接 */
	public static final String XUAN_YAO_URL = SHARE_URL+"winnerShare/";

	/** 校准参数 */
	public static final String CHARACTER_CHECK = API_URL + "pub/character/check";
	/** 开屏获取banner */
	public static final String GET_BANNER_CLOUM = API_URL + "pub/home/getBannerColumns";
	/** 检查更新 */
	public static final String UPDATE_SOFTWARE_URL = API_URL + "pub/version";
	/** 首页获取推荐类型/标签 */
	public static final String GET_VIDEO_TAG = API_URL + "pub/videoLable/list";
	/** 首页获取视频 */
	public static final String GET_HOME_VIDOES = API_URL + "pub/home/videos";
	/** 获取banner标题信息 */
	public static final String GET_BANNER_TITLE_INFO = API_URL + "pub/bannerDetailInfo";
	/** 获取小剧场列表 */
	public static final String GET_XIAO_JUCHANG = API_URL + "pub/guestFilm/list";
	/** 上报视频的播放量 */
	public static final String ADD_VIDEO_PLAY_NUMBER = API_URL + "pub/video/hits";
	/** 获取精彩评论列表 */
	public static final String GET_PINGLUN_LIST = API_URL + "pub/bannerCommentList";
	/** 提交Banner视频评论信息 */
	public static final String TIJIAO_BANNERPINGLUN_SERVER = API_URL + "user/addBannerComment";
	/** Banner评论 */
	public static final String BANNER_PING_LUN = API_URL + "user/addBannerComment";
	/** 搜索服务器 */
	public static final String SEARCH_RESULT_SEAVER = API_V2_URL + "pub/search";
	/** 搜索用户服务器 */
	public static final String SEARCH_USER_SERVER = API_V2_URL + "pub/search/user";
	/** 搜索视频服务器 */
	public static final String SEARCH_VIDEO_SERVER = API_V2_URL + "pub/search/video";
	/** 根据昵称查找或@用户 */
  public static final String GET_AITE_LIST = API_V2_URL + "user/atService/findUser";
	/** 推荐达人 */
	public static final String GET_TUIJIAN_USER_INFO = API_URL + "user/recommendVip";

	/** 获取评论列表 */
	public static final String GET_PINGLUN_SERVER = API_URL + "pub/comment/list";
	/** 提交评论信息 */
	public static final String TIJIAO_PINGLUN_SERVER = API_URL + "user/comment/add";
	/** 删除评论 */
	public static final String DELETE_PINGLUN_SERVER = API_URL + "user/comment/delComment";
	/** 点赞视频 */
	public static final String ZAN_VIDEO_TO_SERVER = API_URL + "user/praiseService/toPraise";
	/** 获取点赞列表 */
	public static final String GET_PRAISE_LIST = API_URL + "pub/praise/findVideoPraiseList";
	/** 取消点赞 */
	public static final String UNZAN_VIDEO_TO_SERVER = API_URL + "user/praiseService/cancelPraise";
	/** 踩视频 */
	public static final String PEI_VIDEO_SERVER = API_URL + "user/video/hates";
	/** 取消踩视频 */
	public static final String CANCLE_PEI_VIDE_SERVER = API_URL + "user/video/cancle/hates";
	/** 根据视频获取视频最新信息 */
	public static final String GET_VIDEO_DETAIL = API_URL + "pub/video/detail";
	/** 获取专辑下的视频列表 */
	public static final String GET_ALBUM_VIDEOLIST = API_URL + "pub/album/videoList";
	/** 专辑排名列表 */
	public static final String GET_ALBUM_RANKINGLIST = API_URL + "pub/album/rankingList";
	/** 提交视频分享成功信息 */
	public static final String SHEARE_SUCCESS_SERVER = API_URL + "user/shareService/toShare";
	/** 视频投诉 */
	public static final String JUBAO_VIDEO_TO_SERVER = API_URL + "user/report/toReport";
	/** 收藏视频 */
	public static final String SHOUCANG_VIDEO_SERVER = API_URL + "user/collectService/toCollect";
	/** 获取红包状态 */
  public static final String GET_HONGBAO_STATUS = API_URL + "user/redpacket/status";
	/** 领取红包 */
	public static final String LINGQU_HONGBAO_SEAVER = API_URL + "user/redpacket/draw";
	/** 取消收藏 */
	public static final String QUXIAO_SHOUCANG_SERVER = API_URL + "user/collectService/cancelCollect";
	/** 获取最热，最新，视频列表 */
	public static final String GET_HOT_NEW_VIDEO_SERVER = API_URL + "pub/bannerAuditionVideolist";
	/** Banner分享接口 */
	public static final String SET_BANNER_SHARE = API_URL + "user/bannerShare";

	/** 获取用户信息 */
	public static final String GET_USER_INFO = API_URL + "pub/vip/detail";
	/** 服务器登陆 */
	public static final String LOGIN_SERVER = API_URL + "pub/vip/login";
	/**
	 * Phone or account registration goes to "pub/vip/register". The email path uses different
	 * endpoints. It first calls EMAIL_SEND_TO_SERVER ("pub/vip/emailSend"), then
	 * EMAIL_REGISTER_TO_SERVER ("pub/vip/emailRegister"), and CHECK_EMAIL_CODE
	 * ("pub/vip/emailCheck") checks the link it sends. Both registration routes sit under the
	 * "pub/vip/" prefix, next to LOGIN_SERVER and FIND_PASSWORD_SERVER.
	 */
	public static final String REGISTER_TO_SERVER = API_URL + "pub/vip/register";

	/** 修改个人资料 */
  public static final String UPDATE_USER_INFO = API_V2_URL + "user/vip/updateUser";
	/** 忘记密码 */
	public static final String FIND_PASSWORD_SERVER = API_URL + "pub/vip/updatepassword";
	/** 修改个人密码 */
	public static final String UPDATE_PASSWORD_SERVER = API_URL + "user/vip/updatePassword";

	/** 收藏专辑*/
	public static final String COLLECT_ALBUM = API_URL + "user/collectAlbum";
	/** 取消收藏专辑 */
	public static final String CANCEL_COLLECT_ALBUM = API_URL + "user/cancelCollectAlbum";
	/** 获取我的专辑列表 */
	public static final String GET_MY_ALBUM_LIST = API_URL + "pub/vip/albumlist";
	/** 获取粉丝列表 */
	public static final String GET_FANS_LIST = API_URL + "pub/fans/list";
	/** 获取关注列表 */
	public static final String GET_FOCUS_LIST = API_URL + "pub/focus/list";

	/** 获取用户视频动态 */
	public static final String GET_OTHER_DONGTAI = API_URL + "pub/vip/video/other/list";
	/** 添加关注 */
	public static final String ADD_GUANZHU_SERVER = API_URL + "user/focus/addFocus";
	/** 会员反馈 */
	public static final String YIJIAN_FANKUI_SERVER = API_V6_URL + "pub/advice/saveAdvice";
	/** 取消关注 */
	public static final String QUXIAO_GUANZHU_SERVER = API_URL + "user/focus/cancelFocus";
	/** 获取私信列表 */
	public static final String GET_NEWS_LIST = API_URL + "user/privateLetter/list";
	/** 清空私信列表 */
	public static final String DELETE_NEWS_SERVER = API_URL + "user/privateLetter/clear";
	/** 获取个人视频 */
	public static final String GET_MY_VIDEOLIST = API_URL + "pub/vip/videolist";
	/** 获取个人动态列表 */
	public static final String GET_MY_DONGTAI = API_URL + "pub/vip/video/self/list";
	/** 举报用户 */
	public static final String JUBAO_PERSON_TO_SERVER = API_URL + "user/commentReport";
	/** 上传视频 */
	public static final String UPLOAD_VIDEO_SERVER = API_URL + "user/video/add";
	/** 删除我的视频 */
	public static final String DELETE_MY_VIDEO = API_URL + "user/video/delete";
	/** 获取国家列表 */
	public static final String GET_COUNTRY_LIST =  API_URL + "pub/country/list";

	/** 获取我的收藏视频 */
	public static final String GET_MY_SHOUCANG_VIDEO = API_V2_URL + "user/collectService/list";
	/**  删除我的主题评论 */
	public static final String DEL_MY_TOPIC_PINGLUN = API_V2_URL + "user/topicCommentDelete";
	/** 获取雷台列表 */
	public static final String GET_ARENA_LIST = API_URL + "pub/comption/list";

	/** 获取专辑收藏列表 */
	public static final String GET_MY_SHOUCANG_ALBUM = API_V2_URL + "user/album/collet/list";
	/** 广场更多信息 */
	public static final String GET_SQUARE_MORE_INFO = API_URL + "pub/video/column/list";
	/** 广场信息 */
	public static final String GET_SQUARE_INFO = API_URL + "pub/videoColumn/list";
	/** 我的话题列表 进入自己空间 */
	public static final String GET_MY_TOPIC = API_V2_URL + "user/myTopic";
	/** 主题发布 */
	public static final String GET_TOPIC_PUB = API_V2_URL + "user/competition/topicPub";
	/** 获取主题详情 */
	public static final String GET_TOPIC_INFO = API_V2_URL + "user/topicInfo";
	/** 获取雷台用户列表 */
	public static final String GET_ZHUANGKUANG_INFO = API_URL + "pub/comption/user/list";
	/** 主题评论列表 */
	public static final String GET_TOPIC_COMMENT_LIST = API_V2_URL + "user/topicCommentList";
	/** 主题评论点赞*/
	public static final String TOPIC_COMMENT_PRAISE = API_V2_URL + "user/topicCommentPraise";
	/** 删除主题评论 */
	public static final String TOPIC_COMMENT_DELETE = API_V2_URL + "user/topicCommentDelete";
	/** 获取我的竞赛列表 */
	public static final String GET_MY_COMPETITIONT = API_V2_URL + "user/myCompetitiont";
	/** 删除我的雷台视频 */
	public static final String DEL_MY_LEITAI_VIDEO = API_V2_URL + "user/delCompetitionVideo";
	/** 悬赏视频 */
	public static final String GET_PARTICPATING_VIDEO_LIST = API_URL + "pub/bannerSameVideoInfo";
	/** 悬赏视频详情*/
	public static final String GET_PARTICPATING_VIDEO_INFO = API_URL + "pub/bannerAuditionVideoInfo";
	/** 悬赏获取选耀信息 */
	public static final String WINNER_INFO = API_URL + "user/redpacket/winnerInfo";
	/** 上传完成 */
	public static final String UPLOAD_WINNERINFO = API_URL + "user/redpacket/uploadWinnerInfo";
	/** 点击成为默认冠军 */
	public static final String UPLOAD_WINNER_VIDEO = API_URL + "user/redpacket/uploadWinnerVideo";
	/** 喊话信息 */
	public static final String SHARE_TEXT = API_URL + "user/vip/shareText";
	/** 分享冠军视频 */
	public static final String SHARE_WINNER_VIDEO = API_URL + "user/redpacket/toShareWinnerVideo";

	/** 检查验证码是否正确 */
	public static final String CHECK_SMS_CODE = API_URL + "pub/smsPhoneService/checkSms";
	/** 发送短信验证码 */
	public static final String GET_SMS_CODE = API_URL + "pub/smsPhoneService/sendSms";

	/** 发送邮件 */
	public static final String EMAIL_SEND_TO_SERVER = API_URL + "pub/vip/emailSend";
	/** 邮箱注册 */
	public static final String EMAIL_REGISTER_TO_SERVER = API_URL + "pub/vip/emailRegister";
	/** 发送邮件校验链接有效性  */
	public static final String CHECK_EMAIL_CODE = API_URL + "pub/vip/emailCheck";
	/** 邮箱找回密码 */
	public static final String EMAIL_FIND_PASSWORD_SERVER = API_URL + "pub/vip/emailFindPwd";
	/** 第三方授权登录 */
	public static final String OTHER_LOGIN_SERVER = API_URL + "pub/vip/login";
	/** 绑定微信帐号*/
	public static final String BIND_WX_SEAVER = API_URL + "user/vip/bind";
	/** 匿名用户签到 */
	public static final String UPLOAD_DRIVEID = API_URL + "pub/anonUser/checkIn";
	/** 绑定电话号码 */
	public static final String BIND_USER_PHONE = API_URL + "user/vip/bindUserPhone";
	/** 用户点击我要上传时上传状态 */
	public static final String UPLOAD_STATUS = API_URL + "user/redpacket/getUploadStatus";
	/** 获取用户我的标签信息 */
	public static final String GET_MY_TAGS = API_URL + "user/vip/message/listnew";

	/** 热门搜索 */
	public static final String FIND_HOT_SEARCHWORDS = API_URL +  "pub/findHotSearchWords/list";
	/** 雷台banner点赞分享是否有剩余时间 */
	public static final String FIND_BANNER_ZONE_PLAY = API_URL + "pub/bannerRedPacket/findBannerZonePlay";

	/** 获取消息数量 */
	public static final String GET_NEWS_NUM = API_URL + "user/vip/message/num";

	/** 专业认证上传信息 */
	public static final String UPLOAD_PROFESSION_CERTIFICATION = API_V2_URL + "user/careerCertificat";
	/** 查看认证理由 */
	public static final String GET_PROFESSION_CERTIFICATION = API_V2_URL + "user/findCareerCertificat";

	/** 公告*/
	public static final String GET_NOTICE = API_URL + "pub/notice";

	/** 获取最新粉丝列表 */
	public static final String GET_FANS_NEWLIST = API_URL + "pub/fans/newList";
}
