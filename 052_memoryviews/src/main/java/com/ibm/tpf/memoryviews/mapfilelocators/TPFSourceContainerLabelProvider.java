/*
 * Labels source-container elements by their path text, replacing the superclass label for three
 * file-like element types and giving an empty string for anything else.
 */
package com.ibm.tpf.memoryviews.mapfilelocators;

import java.io.File;

import org.eclipse.debug.core.sourcelookup.containers.LocalFileStorage;
import org.eclipse.debug.internal.ui.sourcelookup.SourceContainerLabelProvider;

public class TPFSourceContainerLabelProvider extends SourceContainerLabelProvider {

	@Override
	public String getText(Object element) {
		// LocalFileStorage and workspace files show their full path, while a java.io.File shows
		// its path as constructed, which may be relative; null also yields "".
		if (element instanceof LocalFileStorage) {
			return ((LocalFileStorage) element).getFullPath().toString();
		} else if (element instanceof File) {
			return ((File) element).getPath().toString();
		} else if (element instanceof org.eclipse.core.internal.resources.File) {
			return ((org.eclipse.core.internal.resources.File) element).getFullPath().toString();
		}

		return "";
	}
}
