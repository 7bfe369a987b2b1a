package com.ibm.tpf.connectionmgr.browse;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

/**
 * Class that filters out all IFile elements,
 * showing only IRemoteFiles that are directories.
 */
public class PathOnlyViewerFilter extends ViewerFilter {

	/**
	 * Used to weed out elements that are not appropriate to the viewer.
	 * @see ViewerFilter#select (Viewer, Object, Object)
	 */
	public boolean select (Viewer viewer, Object parentElement, Object element) {
		
		boolean show = true;
		// Remote files are kept only if they are directories and local IFiles are always hidden.
		// Every other element, including null and IFolder, is shown.
		if (element != null && element instanceof IRemoteFile) {
			IRemoteFile file = (IRemoteFile) element;
			if (!file.isDirectory ()) {
				// only show directories
				show = false;
			}
		}
		else if (element != null && element instanceof IFile) {
			show = false;
		}

		return show;
	}
}
