/*
 * Holds one user question and its reply state. Every field is fixed at construction except the
 * read flag, which callers can overwrite.
 */
package com.weldano.smartgolf.course;

/**
 * One question from the user's own Q&A list: title, date, content, id (qnaSeq), answer flag
 * (answerYn "Y"/"N"), answer and read flag (viewYn "Y"/"N").
 */
public class FaqItem {

	private String title;
	private String date;
	private String content;
	private String id;
	private String answerFlag;
	private String answer;
	/**
	 * Kept as the server's string rather than a boolean, so comparisons must use the same "Y"/"N"
	 * text.
	 */
	private String readFlag;

	public FaqItem(String title, String date, String content, String id, String answerFlag, String answer, String readFlag) {
		this.title = title;
		this.date = date;
		this.content = content;
		this.id = id;
		this.answerFlag = answerFlag;
		this.answer = answer;
		this.readFlag = readFlag;
	}

	public String getTitle() {
		return title;
	}

	public String getDate() {
		return date;
	}

	public String getContent() {
		return content;
	}

	public String getId() {
		return id;
	}

	public String getAnswerFlag() {
		return answerFlag;
	}

	public String getAnswer() {
		return answer;
	}

	public String getReadFlag() {
		return readFlag;
	}

	/**
	 * No check is made: any string, or null, is stored as given.
	 */
	public void setReadFlag(String readFlag) {
		this.readFlag = readFlag;
	}
}
