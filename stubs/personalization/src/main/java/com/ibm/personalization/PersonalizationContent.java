/*
 * Stand-in for the IBM personalization framework: a contribution of one page to the
 * personalization questionnaire and of the preferences its answers apply.
 */
package com.ibm.personalization;

import com.ibm.personalization.ui.questionnaire.Page;

public interface PersonalizationContent {

	Page getPage();

	void apply(String preferenceKey);

	String getInitialPreference();
}
