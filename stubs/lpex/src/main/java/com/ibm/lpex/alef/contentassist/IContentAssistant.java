/*
 * Stand-in for LPEX's com.ibm.lpex.alef.contentassist.IContentAssistant, written from its callers
 * in this project: content assist installed on an LPEX text viewer, with one processor per
 * content type (the parser's language).
 */
package com.ibm.lpex.alef.contentassist;

import org.eclipse.jface.text.ITextViewer;

public interface IContentAssistant
{
	public void install(ITextViewer textViewer);

	public void uninstall();

	/** @return an error message, or null when proposals were shown */
	public String showPossibleCompletions();

	public String showContextInformation();

	public IContentAssistProcessor getContentAssistProcessor(String contentType);
}
