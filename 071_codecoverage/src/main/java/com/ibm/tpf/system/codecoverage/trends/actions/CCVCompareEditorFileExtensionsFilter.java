/*
 * A ViewerFilter that hides object records whose names do not end in one of a list of file
 * extensions. The list comes from the compare-filter preferences when the filter is built, and
 * setFileExtensions can replace it. Elements that are not object records, and names without a dot,
 * always pass. An empty or null list turns the filter off.
 */
package com.ibm.tpf.system.codecoverage.trends.actions;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.trends.ccvs.CCVSCompareObjectRecord;

import java.util.Vector;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * 
 * Filter on source file extensions
 *
 */
public class CCVCompareEditorFileExtensionsFilter extends ViewerFilter {

	private Vector<String> fileExtensions;
	
	public CCVCompareEditorFileExtensionsFilter() {
		super();

		// Starting with an empty list makes select show everything when the preference store is
		// null or extension filtering is switched off.
		fileExtensions = new Vector<String>();
		
		IPreferenceStore prefStore = CodeCoveragePlugin.getDefault().getPreferenceStore();
		if (prefStore != null) {
			boolean filterOnFileExts = prefStore.getBoolean("filterDialog.filterFileExts.compare"); //$NON-NLS-1$

			if (filterOnFileExts) {
				String fileExtsStr = prefStore.getString("filterDialog.fileExts.compare"); //$NON-NLS-1$
				populateFileExtensionsVector(fileExtsStr);
			}
		}
	}

	/**
	 * Takes a string and parses out the list of file extensions from it
	 * 
	 * @param extensions list of file extensions, comma-separated (e.g. "c,cpp,h")
	 */
	private void populateFileExtensionsVector(String extensions) {
		// For "c, cpp,,h" the split gives "c", " cpp", "" and "h"; trimming and dropping empty
		// entries leaves c, cpp and h. Entries should have no dot, because select adds one itself.
		String[] split = extensions.split(","); //$NON-NLS-1$
		
		fileExtensions = new Vector<String>();
		
		for (int i = 0; i < split.length; i++) {
			String curExt = split[i].trim();
			if (curExt.length() > 0) {
				fileExtensions.add(curExt);
			}
		}
	}
	
	/**
	 * The given vector replaces the list as is, so passing null or an empty vector disables the
	 * filter.
	 */
	public void setFileExtensions(Vector<String> fileExtensions) {
		this.fileExtensions = fileExtensions;
	}
	
	public boolean select(Viewer viewer, Object parentElement, Object element) {		
		
		boolean show = true;
		
		//check the file extensions
		if ((fileExtensions != null) && (fileExtensions.size() > 0)) {
			if (element instanceof CCVSCompareObjectRecord) {
				CCVSCompareObjectRecord objectRecord = (CCVSCompareObjectRecord)element;
				String srcFileName = objectRecord.getName();
				// Names with no dot are kept. With the list [c, h], "main.cpp" is hidden and
				// "util.h" is shown. endsWith is case-sensitive, so "A.C" is hidden.
				if ((srcFileName != null) && (srcFileName.contains("."))) { //$NON-NLS-1$
					show = false;
					
					for (int i = 0; i < fileExtensions.size(); i++) {
						String fileExt = fileExtensions.elementAt(i);
						if ((fileExt != null) && srcFileName.endsWith("." + fileExt)) { //$NON-NLS-1$
							show = true;
							break;
						}
					}
				}
			}
		}
		
		return show;
	}
}
