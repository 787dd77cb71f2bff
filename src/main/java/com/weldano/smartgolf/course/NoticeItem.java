/*
 * Holds one notice as five strings; only the new flag can change after construction, through
 * setNewYn.
 */
package com.weldano.smartgolf.course;

/**
 * One notice from the notice list: title, content, sequence number, date and new flag ("Y"/"N").
 */
public class NoticeItem {

	private String title;
	private String content;
	private String noticeSeq;
	private String date;
	private String newYn;

	public NoticeItem(String title, String content, String noticeSeq, String date, String newYn) {
		this.title = title;
		this.content = content;
		this.noticeSeq = noticeSeq;
		this.date = date;
		this.newYn = newYn;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getNoticeSeq() {
		return noticeSeq;
	}

	public String getDate() {
		return date;
	}

	public String getNewYn() {
		return newYn;
	}

	/**
	 * Stores the value as given, with no check against "Y" or "N".
	 */
	public void setNewYn(String newYn) {
		this.newYn = newYn;
	}
}
