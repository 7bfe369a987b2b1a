package com.ibm.tpf.core.view;

import com.ibm.tpf.core.model.TPFFile;

import java.util.Vector;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * This is a viewer filter that allows the user to specify which file extensions to show.  This allows
 *  the user to only show, for example, C/ASM file extensions.
 */
public class SpecifiedFileExtensionOnlyFilter extends ViewerFilter {

	private Vector fileExtensionsToAllow = null;

	/**
	 * Constructor
	 * 
	 * @param fileExtensionsToAllow - the list of file extensions to allow in the tree
	 */
	public SpecifiedFileExtensionOnlyFilter(Vector fileExtensionsToAllow) {
		super();
		this.fileExtensionsToAllow = fileExtensionsToAllow;
	}

	/**
	 * Elements other than TPFFile always pass, so folders and projects stay visible.
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (element instanceof TPFFile) {
			if (isFileExtensionAllowed((TPFFile) element)) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	/**
	 * If the file extension is in the list of allowed file extensions, this function
	 *  returns TRUE.
	 */
	private boolean isFileExtensionAllowed(TPFFile file) {
		// A null list hides every TPFFile. Matching uses Vector.contains, so the extension must
		// equal an entry exactly, including case.
		if (fileExtensionsToAllow != null) {
			String ext = file.getFileExtension();
			if (fileExtensionsToAllow.contains(ext)) {
				return true;
			}
		}
		return false;
	}

}
