/*
 * Feeds a tree viewer from ConnectionManager: a ConnectionPath input is the root, each folder item
 * is expanded by listing its own connection path, and file items are leaves.
 */
package com.ibm.tpf.dfdl.core.internal.ui.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class DescriptorProjectImportContentProvider implements ITreeContentProvider {

	
	
	/**
	 * Empty implementation
	 */
	public void dispose() {
	}

	/**
	 * Empty implementation
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	/**
	 * Return the children of the input element
	 */
	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof ConnectionPath){
			// Lists the root path's files and folders.
			return ConnectionManager.getFilesAndFolders((ConnectionPath)parentElement).getResults();
		}
		if (parentElement instanceof ISupportedBaseItem && ((ISupportedBaseItem)parentElement).isFolder()) {
			return ConnectionManager.getFilesAndFolders(((ISupportedBaseItem)parentElement).getConnectionPath()).getResults();
		} 
		
		// Files and unknown elements return null rather than an empty array.
		return null;
	}

	public Object getParent(Object element) {
		if (element instanceof ISupportedBaseItem)
			return ((ISupportedBaseItem)element).getParent();
		return null;
	}

	public boolean hasChildren(Object element) {
		// A ConnectionPath reports children without listing them, so the listing happens only when
		// the node is expanded.
		if (element instanceof ConnectionPath)
		return true;
		
		if (element instanceof ISupportedBaseItem)
			return ((ISupportedBaseItem) element).isFolder();
		return false;
	}
}
