package com.ibm.tpf.core.validators;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.util.ITPFValidator;

import java.util.Vector;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * Validates a new filter name against the names already in use and the workspace folder-name
 * rules.
 */
public class FilterNameValidator implements ITPFValidator {
		
	Vector existingFilters = null;
	/**
	 * -1 means no selection error. 1 and 2 are the only codes that change the result.
	 */
	private int selection_error_code = -1;
    
    public static final int MAX_FILENAME_LENGTH = 256;
	
	public FilterNameValidator(Vector existingList) {
		existingFilters = existingList;
	}
	
	/**
	 * The setExistingFilters() method allows the caller to update the Vector 
	 * that contains the existing filter names so that the integrity check may
	 * be made on filter name entered by the user again.
	 * 
	 * @param existingList - Vector of filter names
	 */
	public void setExistingFilters(Vector existingList) {
		existingFilters = existingList;
	}

	/**
	 * The setSelectionErrorCode() method allows the caller to specify the 
	 * validation error code that should be applied when validating the selection
	 * made by the user.
	 * 
	 * @param code - error code to apply to the validation
	 */
	public void setSelectionErrorCode(int code) {
		selection_error_code = code; // save it.
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.util.ITPFValidator#validate(java.lang.Object)
	 */
	public SystemMessage validate(Object object) {
		SystemMessage result = null;
		if (object instanceof String) {
			String name = ((String)object);
			
			// make sure string has some characters
			if ((name == null) || (name.length() == 0)) {
				result = TPFCorePlugin.getDefault().getPluginMessage("TPFC3000");
			}
			else {
				// first, see if selection error code is set
				switch (selection_error_code) {
					// Codes 1 and 2 both give the same message, and it takes precedence over the
					// duplicate and name checks.
					case 1:
						result = TPFCorePlugin.getDefault().getPluginMessage("TPFC3054"); 
						break;
						
					case 2:
						result = TPFCorePlugin.getDefault().getPluginMessage("TPFC3054"); 
						break;
		
					default:
						// iterate through list of existing names
						for (int i = 0; i < existingFilters.size(); ++i) {
							Object next_filter = existingFilters.elementAt(i);
							// Elements that are neither String nor TPFProjectFilter compare as "",
							// which a non-empty name never matches.
							String filter_name = "";
							if (next_filter instanceof String) {
								filter_name = (String)next_filter;
							}
							else if (next_filter instanceof TPFProjectFilter) {
								filter_name = ((TPFProjectFilter)next_filter).getName();
							}
							
							// Duplicates are found ignoring case, so "Src" clashes with an
							// existing "SRC".
							if (filter_name.equalsIgnoreCase(name)) {
								// found a duplicate
								return TPFCorePlugin.getDefault().getPluginMessage("TPFC3001");						
							}
						}
						
						// not found yet, so perform string check
		                IStatus rc = TPFCorePlugin.getWorkspace().validateName(name, IResource.FOLDER);
		                // The name must be valid as a workspace folder name and no longer than 256
		                // characters.
		                if ((rc.getCode() != IStatus.OK) || (name.length() > getMaximumNameLength())) {
		                	// invalid name
							return TPFCorePlugin.getDefault().getPluginMessage("TPFC3002");
		                }						
				}
			}
		}
		
		// null when no error was found or the object is not a String
		return result;		
	}

	/**
	 * Returns the maximum length allowed for a filter name.
	 */
	public int getMaximumNameLength() {
		return MAX_FILENAME_LENGTH;
	}
	
	/**
	 * Returns a Vector of Strings that contains the names of the filters (if any) under the TPFProject
	 * passed as the only parameter.  An empty Vector is returned for a null TPFProject.
	 * 
	 * @param project TPFProject whose filter names are sought
	 * @return Vector containing the filter names as Strings
	 */
	public static Vector getFilterNamesFrom(TPFContainer project) {
		// Filters with a null name are left out, so every element is a non-null String.
		Vector existing_names = new Vector();
		if (project != null) {
			AbstractTPFRootResource[] filter_children = project.getChildren();
			for (int i = 0; ((filter_children != null) && (i < filter_children.length)); ++i) {
				if (filter_children[i] instanceof TPFProjectFilter) {				
					TPFProjectFilter next_existing = (TPFProjectFilter)filter_children[i];
					// prevent null exception here if name is not found
					if (next_existing.getName() != null) {
						existing_names.addElement(next_existing.getName());
					}
				}
			}
		}
		return existing_names;
	}
}
