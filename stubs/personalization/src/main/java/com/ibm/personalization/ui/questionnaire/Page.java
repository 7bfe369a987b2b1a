/*
 * Stand-in for the IBM personalization framework: one page of the questionnaire, with a title and
 * its content elements in order.
 */
package com.ibm.personalization.ui.questionnaire;

import java.util.ArrayList;
import java.util.List;

public class Page {

	private String title;
	private final List<Object> contents = new ArrayList<Object>();

	/** A page of the given kind (the questionnaire orders and lays out pages by kind). */
	public Page(int kind) {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void addContent(Object element) {
		contents.add(element);
	}

	public List<Object> getContents() {
		return contents;
	}
}
