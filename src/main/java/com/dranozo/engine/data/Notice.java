/*
 * Read-only serializable notice pushed to users. There are no setters, so fields are filled only
 * by deserialization or reflection. notice_type and user_type are small integer codes for the kind
 * of notice and its audience, and an is_out of 2 marks out_url as an external link.
 */
package com.dranozo.engine.data;

import java.io.Serializable;

/**
 * 推送的系统公告
 */
public class Notice implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer notice_type;// 1:系统通知 2:广告
	private Integer user_type;// 1:车主 2:货主 3:全部
	private String title;
	private String content;
	private String file_name;// 公告页面的文件名
	private Integer is_out;// 2:外链
	private String out_url;// 外链地址

	public Integer getNotice_type() {
		return notice_type;
	}

	public Integer getUser_type() {
		return user_type;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getFile_name() {
		return file_name;
	}

	public Integer getIs_out() {
		return is_out;
	}

	public String getOut_url() {
		return out_url;
	}
}
