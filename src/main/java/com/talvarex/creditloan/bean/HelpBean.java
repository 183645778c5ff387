/*
 * Question and answer pair. HelpAdapter displays only the question, and the answer travels with
 * the same object.
 */
package com.talvarex.creditloan.bean;

import java.io.Serializable;

/**
 * 常见问题：一条问题和它的回答
 */
public class HelpBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String question;
	private String answer;

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
