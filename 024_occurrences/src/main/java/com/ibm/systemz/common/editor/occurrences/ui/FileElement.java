package com.ibm.systemz.common.editor.occurrences.ui;

import org.eclipse.core.resources.IFile;

/**
 * A file of the occurrence search result with the number of matches found in it.
 */
public class FileElement {

	private final IFile file;
	private final int matches;

	public FileElement(IFile file, int matches) {
		this.file = file;
		this.matches = matches;
	}

	public IFile getFile() {
		return file;
	}

	public int getMatches() {
		return matches;
	}
}
