/*
 * Supplies the file event data tree: getChildren maps a zTPFFileEventData to its generated files
 * and a zTPFGenFile to its elements, and treats anything else, such as a zTPFGenFileElement, as a
 * leaf. Parents come from ModelBase.getParent.
 */
package com.ibm.tpf.dfdl.core.ui.wizards;

import com.ibm.tpf.dfdl.core.model.ztpffile.ModelBase;
import com.ibm.tpf.dfdl.core.model.ztpffile.zTPFFileEventData;
import com.ibm.tpf.dfdl.core.model.ztpffile.zTPFGenFile;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Supplies the file event data tree: the event data holds the generated files, and each file its
 * complex types and groups.
 */
public class FileEventDataWizardTreeContentProvider implements ITreeContentProvider {

	private static final Object[] EMPTY_ARRAY = new Object[0];

	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof zTPFFileEventData) {
			return ((zTPFFileEventData) parentElement).getGenFileList().toArray();
		}
		if (parentElement instanceof zTPFGenFile) {
			return ((zTPFGenFile) parentElement).getGenFileElementList().toArray();
		}
		// Leaves share one empty array, so hasChildren is false for them.
		return EMPTY_ARRAY;
	}

	public Object getParent(Object element) {
		if (element instanceof ModelBase) {
			return ((ModelBase) element).getParent();
		}
		return null;
	}

	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}

	/**
	 * The input itself is not shown; its children form the top level of the tree.
	 */
	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
