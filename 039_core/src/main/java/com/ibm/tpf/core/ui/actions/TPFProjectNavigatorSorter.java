package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProjectFilter;

import java.io.IOException;
import java.text.Collator;

import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * A sorter for the TPF project navigator tree viewer
 */
public class TPFProjectNavigatorSorter extends ViewerSorter {

	/**
	 * Stored as ints under "ProjectNavigator.sortType", where 0 reads as never set. Neither
	 * constant may be 0, and any other value falls back to name order in compare.
	 */
	public static int SORT_BY_NAME = 1;
	public static int SORT_BY_TYPE = 2;
	
	private static TPFProjectNavigatorSorter _sorter; 

	/**
	 * @return returns the singleton instance
	 */
	public static TPFProjectNavigatorSorter getInstance() {
		if (_sorter == null) {
			_sorter = new TPFProjectNavigatorSorter();
		}
		return _sorter;
	}
	
	/**
	 * constructor
	 */
	public TPFProjectNavigatorSorter() {
		super();
		// Each instance made here becomes the one getInstance returns; instances built with a
		// Collator never do.
		_sorter = this;
	}
	
	/**
	 * Constructor to allow us to pass in a Collator
	 * @param collator the collator to use
	 */
	public TPFProjectNavigatorSorter(Collator collator) {
		super(collator);
	}
	
	/**
	 * Sets the sort type.
	 * Can be either that the resources are to be sorted by their name
	 *   or that they are to be sorted by their type.
	 * @param sortType int, either SORT_BY_NAME or SORT_BY_TYPE
	 */
	public void setSortType(int sortType) {
		// get the preference store where we will store the preference
		IPreferenceStore prefStore = TPFCorePlugin.getDefault().getPreferenceStore();
		if (prefStore != null) {			
			// set the preference
			prefStore.setValue("ProjectNavigator.sortType", sortType);
			
			if (prefStore instanceof IPersistentPreferenceStore) {
				// the preferences will go away when we exit unless we explicitly
				//   persist the values, which is only possible for those
				//   implementing this interface.
				try {
					((IPersistentPreferenceStore)prefStore).save();
				}
				catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * get the sort type.
	 * Can be either that the resources are sorted by their name
	 *   or that they are sorted by their type.
	 * @return int, either SORT_BY_NAME or SORT_BY_TYPE
	 */
	public int getSortType() {
		// defaulted return value to SORT_BY_NAME, which is the default
		int retVal = SORT_BY_NAME; 
		// get the preference store
		IPreferenceStore prefStore = TPFCorePlugin.getDefault().getPreferenceStore();
		if (prefStore != null) {
			// get the value held in the preference store
			retVal = prefStore.getInt("ProjectNavigator.sortType");
			// if retVal == 0, it means the value has not yet been stored
			//   so its going to be 0.
			if (retVal == 0) { 
				// so in this case, use the default return value of SORT_BY_NAME
				retVal = SORT_BY_NAME;
			}
		}
		return retVal;
	}
	
	
	
	/**
	 * @see org.eclipse.jface.viewers.ViewerSorter#category(java.lang.Object)
	 */
	public int category(Object element) {
		if (element instanceof AbstractTPFResource) {
			AbstractTPFResource tpfObject = (AbstractTPFResource)element;
			if (tpfObject instanceof TPFContainer) {
				return 1;	// subprojects shown first
			}			
			else if (tpfObject instanceof TPFProjectFilter) {
				return 2; 	// filters shown next
			}
			else if (tpfObject instanceof TPFFolder) {
				return 3;	// folders shown next
			}
			else if (tpfObject instanceof TPFFile) {
				return 4;	// files shown last
			}
		}
		// Anything outside these four types gets 100, so it sorts after all of them.
		return 100; // unknown; sort to end
	}

	/**
	 * @see org.eclipse.jface.viewers.ViewerSorter#compare(Viewer, Object, Object)
	 */
	public int compare(Viewer viewer, Object e1, Object e2) {
		int cat1 = category(e1);
		int cat2 = category(e2);
		
		if (cat1 != cat2) {
			int mult = 1;
			// for subprojects and filters, check the user's preference
		    IPreferenceStore prefs = TPFCorePlugin.getDefault().getPreferenceStore();
		    // Read on every comparison across categories, so a changed preference applies on the
		    // next sort.
		    boolean showSubprojectsAfterFilters = prefs.getBoolean("com.ibm.tpf.core.showSubprojectsAfterFilters");
			// Only the subproject/filter pair is flipped. Subproject (1) vs filter (2) gives
			// 1-2=-1, times -1 = 1, putting filters first. Folder and file order is not affected.
			if (cat1 == 1 && cat2 == 2) {
				if( showSubprojectsAfterFilters ) {
					mult = -1;
				}
			}
			else if (cat2 == 1 && cat1 == 2) {
				if( showSubprojectsAfterFilters ) {
					mult = -1;
				}
			}
			return mult * (cat1 - cat2);
		}
		else {
			int sortType = getSortType();
			if (sortType == SORT_BY_NAME) {
				return super.compare(viewer, e1, e2);
			}
			else if (sortType == SORT_BY_TYPE) {
				if (e1 != null && e1 instanceof TPFFile &&
					e2 != null && e2 instanceof TPFFile) {
					// if we have two files, we will sort them by type
					//   not name
					TPFFile tpfFile1 = (TPFFile)e1;
					TPFFile tpfFile2 = (TPFFile)e2;
					// Only extensions are compared, so two files with the same extension compare
					// as 0 and are not ordered by name among themselves.
					return ConnectionPath.getFileExtension(tpfFile1.getName()).compareTo(
						   ConnectionPath.getFileExtension(tpfFile2.getName()));
				}
				else {
					return super.compare(viewer, e1, e2);
				}
			}
			else {
				// unknown sort type
				return super.compare(viewer, e1, e2);
			}
		}
	}
	
}
