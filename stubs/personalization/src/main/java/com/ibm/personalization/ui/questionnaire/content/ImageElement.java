/*
 * Stand-in for the IBM personalization framework: an image shown on a questionnaire page.
 */
package com.ibm.personalization.ui.questionnaire.content;

public class ImageElement {

	private String imagePath;
	private String caption;
	private String alt;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setAlt(String alt) {
		this.alt = alt;
	}
}
