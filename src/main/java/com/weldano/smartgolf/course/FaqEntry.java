/*
 * Holds one FAQ row as four strings that are set once in the constructor and never changed.
 */
package com.weldano.smartgolf.course;

/**
 * One entry of the FAQ search list: a question and its answer.
 */
public class FaqEntry {

	private String question;
	private String answer;
	private String faqSeq;
	private String insertDate;

	public FaqEntry(String question, String answer, String faqSeq, String insertDate) {
		this.question = question;
		this.answer = answer;
		this.faqSeq = faqSeq;
		this.insertDate = insertDate;
	}

	public String getQuestion() {
		return question;
	}

	public String getAnswer() {
		return answer;
	}
}
