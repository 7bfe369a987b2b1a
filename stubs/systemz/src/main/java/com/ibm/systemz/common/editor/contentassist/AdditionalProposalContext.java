/*
 * Stand-in for com.ibm.systemz.common.editor.contentassist.AdditionalProposalContext (the host
 * IDE's System z editors): where content assist for an embedded language (EXEC SQL) is asked for:
 * the file, the language, the word typed before the cursor and the document offset.
 */
package com.ibm.systemz.common.editor.contentassist;

import org.eclipse.core.resources.IFile;

public class AdditionalProposalContext {

	private IFile inputFile;
	private String embeddedLanguage;
	private String filterWord = ""; //$NON-NLS-1$
	private int offset;

	public void setInputFile(IFile inputFile) {
		this.inputFile = inputFile;
	}

	public void setEmbeddedLanguage(String embeddedLanguage) {
		this.embeddedLanguage = embeddedLanguage;
	}

	public String getFilterWord() {
		return filterWord;
	}

	public void setFilterWord(String filterWord) {
		this.filterWord = filterWord == null ? "" : filterWord; //$NON-NLS-1$
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}
}
