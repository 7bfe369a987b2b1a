package com.ibm.tpf.core.make.ui.composites;

import com.ibm.tpf.core.make.TPFMakeControlFileEntry;

import java.util.LinkedHashMap;
import java.util.Vector;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.progress.PendingUpdateAdapter;

/**
 * This class is responsible for providing support for filling a control
 * file tree. This implementation of the ITreeContentProvider is passed a
 * LinkedHashMap where the keys are control file strings and the values are a vector
 * of control file entries.
 */
public class TPFMakeControlFileTreeContentProvider implements ITreeContentProvider {

	private static final String NOT_FOUND = "NOT FOUND"; //$NON-NLS-1$

	private LinkedHashMap<String, Vector<TPFMakeControlFileEntry>> cntlFilesHashTable;

	public Object[] getChildren(Object parentElement) {

		if (parentElement instanceof String) {

			// The key must be present in the map. A missing control file name throws here.
			return cntlFilesHashTable.get((String) parentElement).toArray();
		}

		return null;
	}

	public boolean hasChildren(Object element) {
		
		if (element instanceof PendingUpdateAdapter) {

			return false;

		} else if (element instanceof TPFMakeControlFileEntry) {
			
			//cntl file entry doesn't have any children
			return false;
			
		} else if (element instanceof String) {

			//String element indicates a control file parent
			if (((String) element).startsWith(NOT_FOUND)) {

				return false;
			}
		}

		return true;
		
	}

	public Object[] getElements(Object inputElement) {
		
		if (inputElement instanceof PendingUpdateAdapter) {

			return new Object[] { inputElement };

		} else {

			// The input map is remembered here. getChildren and getParent rely on getElements
			// having run for the current input. The input must be a LinkedHashMap keyed by control
			// file name.
			cntlFilesHashTable = (LinkedHashMap<String, Vector<TPFMakeControlFileEntry>>) inputElement;
				
			return cntlFilesHashTable.keySet().toArray();
		}
	}

	public void dispose() {

		if(cntlFilesHashTable != null) {
			// This clears the map that was passed as input, so the caller's map is emptied as
			// well.
			cntlFilesHashTable.clear();
		}
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
	
	/**
	 * Get parent entry for given child element 
	 * @param element : element for given child element 
	 * 
	 * @return parent entry of child element 
	 */
	public Object getParent(Object element) {
	
		if (cntlFilesHashTable != null && element instanceof TPFMakeControlFileEntry) {		
	
			//look for parent entry in the tree
			Object[] keys = cntlFilesHashTable.keySet().toArray();
			
			for (int i = 0; i < keys.length; i++) {
				Vector<TPFMakeControlFileEntry> entries = cntlFilesHashTable.get(keys[i]);
			
				// The lookup uses equals, and the first control file in key order that holds the
				// entry is returned.
				if (entries.contains((TPFMakeControlFileEntry)element)){
			
					return keys[i];
				}	
			}		
	
			return null;
	
		} else {
	
			return null;	
		}
	}
}
