/*
 * Builds every server address from one base. The base is read from the zdwl.server system property
 * when the class loads, with a built-in default. API calls append a method name to URL, and the
 * web pages and logo hang off SERVER.
 */
package com.dranozo.zdwl.common;

/**
 * 常量
 */
public class MyConstant {
	/** 服务器地址：设置项 zdwl.server（默认本机） */
	public static final String SERVER = System.getProperty("zdwl.server", "http://localhost:8686/");
	/** 接口地址 */
	public static final String URL = SERVER + "api/";
	/** 网站地址（图片、网页） */
	public static final String WANGZHI = SERVER;
	/**
	 * The same string as SERVER and WANGZHI.
	 */
	public static final String DOMAIN_NAME = SERVER;
	/** 宣传页 */
	public static final String AD_URL = SERVER + "adxc.html";
	/** 活动主页 */
	public static final String HD_MAIN_URL = SERVER + "hd/main.html";
	/** 投票页（分享链接） */
	public static final String VOTE_URL = SERVER + "hd/vote.html?accountId=";
	/**
	 * Like the other page constants, this is fixed at class load, so changing the property later
	 * has no effect.
	 */
	public static final String VOTE_URL2 = SERVER + "hd/vote2.html";
	public static final String VOTE_URL3 = SERVER + "hd/vote3.html";
	/** 分享 */
	public static final String FX_CONTENT = "只点物流：货主找车、车主找货，就上只点网！";
	public static final String FX_LOGO = SERVER + "logo.png";
	/** 客户端名称（存储目录） */
	public static final String CLENTNAME = "zdwl";
}
