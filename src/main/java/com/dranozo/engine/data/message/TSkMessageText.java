/*
 * Serializable message with an id, title, body, read status and display time. Every field has a
 * getter and setter, so status can be flipped in place, for example from 0 unread to 1 read,
 * without rebuilding the object. The title field and its accessors are spelled titel.
 */
package com.dranozo.engine.data.message;

import java.io.Serializable;

/**
 * 消息内容
 */
public class TSkMessageText implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer textid;// 消息id
	private String titel;// 标题
	private String text;// 内容
	private Integer status;// 状态 0:未读 1:已读
	private String time_str;// 时间

	public Integer getTextid() {
		return textid;
	}

	public void setTextid(Integer textid) {
		this.textid = textid;
	}

	public String getTitel() {
		return titel;
	}

	public void setTitel(String titel) {
		this.titel = titel;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getTime_str() {
		return time_str;
	}

	public void setTime_str(String time_str) {
		this.time_str = time_str;
	}
}
