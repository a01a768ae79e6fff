/*
 * Holds app-wide constants: the database name and version, file names, an image MIME type, server
 * endpoint URLs and cache directory paths. Every endpoint URL is built by appending a path to one
 * context path. The cache paths are computed once, when the class loads.
 */
package com.renlavex.lvxingyongche_enterprise.common;

import android.os.Environment;

public final class Constants {
	public static final String FLAG = "com.renlavex.lvxingyongche.android";

	public static final int DB_VERSION = 1; // 数据库版本
	public static final String DB_NAME = "lvxingyongche.db"; // 数据库名称

	public static final String SYSTEM_INIT_FILE_NAME = "renlavex.lvxingyongche.sysini";

	public static final String IMAGE_UNSPECIFIED = "image/*";

	public static final String PHOTO_PATH = "renlavex_lvxingyongche_photo";

	/**
	 * Every URL_* constant below is this prefix plus a path, so changing it redirects all of them
	 * at once.
	 */
	public static final String URL_CONTEXTPATH = "http://app.example:8080/lvxingyongche";

	// 登录
	public static final String URL_LOGIN = URL_CONTEXTPATH
			+ "/company/login.json";
	
	/**
	 * 环信登录
	 */
	public static final String URL_LOGIN_CHAT = URL_CONTEXTPATH
			+ "/mbUser/registIm.json";
	
	
	/**
	 * 广告点击
	 */
	public static final String URL_AD_CLICK = URL_CONTEXTPATH
			+ "/sysAd/click.json";

	/**
	 * 公司信息
	 */
	public static final String URL_GETUSERINFO = URL_CONTEXTPATH
			+ "/company/companyInfo.json";

	public static final String URL_PREPUSH = URL_CONTEXTPATH
			+ "/comPrepush/getList.json";
	/**
	 * 抢车 
	 */
	public static final String URL_ENTERPRISE_RUSH = URL_CONTEXTPATH
			+ "/comPrepush/toRush.json";
	/**
	 * 抢单 
	 */
	public static final String URL_ORDER_YIQIANG = URL_CONTEXTPATH
			+ "/companyorder/getList.json";
	
	public static final String URL_ORDER_COMPLETE = URL_CONTEXTPATH
			+ "/order/updateStatus.json";
	/**
	 * 订单详情
	 */
	public static final String URL_ORDER_DETIAL = URL_CONTEXTPATH
			+ "/companyorder/comOrderById.json";
	/** 车主我的订单的用户信息 */
	public static final String URL_MYORDER_USERINFO = URL_CONTEXTPATH
			+ "/ucdriverorder/userOrderInfo.json";
	/** 对账路经信息  */
	public static final String URL_PATH_PARTICULARS = URL_CONTEXTPATH + "/UcRoute/getRoute.json";

	// ////////////////文件缓存目录//////////////////////////
	/** 缓存根目录 */
	public static String CACHE_DIR;
	/* 文件目录 */
	public static final String CACHE_IMAGE;
	/* 预加载的图片目录 */
	public static final String CACHE_DIR_IMAGE;
	/* 上传的图片缓存目录 */
	public static final String CACHE_DIR_UPLOADING_IMG;

	public static final String ENVIROMENT_DIR_CACHE;

	static {	
		// When external storage is mounted the cache root lives there; otherwise it goes under the
		// system root directory. Each derived path is CACHE_DIR plus a suffix beginning with "/",
		// so a root R gives R/renlavex.lvxingyongche//image. The derived values are fixed here, so
		// assigning CACHE_DIR later does not change them.
		if (Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState())) {
			CACHE_DIR = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/renlavex.lvxingyongche/";
		} else {
			CACHE_DIR = Environment.getRootDirectory()
					.getAbsolutePath() + "/renlavex.lvxingyongche/";
		}
		CACHE_IMAGE = CACHE_DIR + "/image";
		CACHE_DIR_IMAGE = CACHE_DIR + "/pic";
		CACHE_DIR_UPLOADING_IMG = CACHE_DIR
				+ "/uploading_img";
		ENVIROMENT_DIR_CACHE = CACHE_DIR + "/cache/";
	}

	/**
	 * Private so the class is never instantiated and serves only its static members.
	 */
	private Constants() {
	}
}
