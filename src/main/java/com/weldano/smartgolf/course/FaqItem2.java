package com.weldano.smartgolf.course;

/**
 * One entry of the FAQ search list: a() is the question, b() the answer.
 */
public class FaqItem2 {

	private String question;
	private String answer;
	private String faqSeq;
	private String insertDate;

	public FaqItem2(String question, String answer, String faqSeq, String insertDate) {
		this.question = question;
		this.answer = answer;
		this.faqSeq = faqSeq;
		this.insertDate = insertDate;
	}

	public String a() {
		return question;
	}

	public String b() {
		return answer;
	}
}
