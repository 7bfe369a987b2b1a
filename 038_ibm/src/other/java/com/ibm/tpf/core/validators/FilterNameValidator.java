package com.ibm.tpf.core.validators;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.ITPFValidator;

import java.util.Vector;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IStatus;

/**
 * Validator for testing if a TPF project filter name may be used as-is.
 * <br>A name is rejected if it is empty, duplicates an existing filter name (ignoring case),
 * is not a valid workspace folder name or is longer than the maximum name length.
 */
public class FilterNameValidator implements ITPFValidator
{	
	/**
	 * Entries may be Strings or TPFProjectFilters. Any other type compares as "", which never
	 * matches because empty names are rejected first.
	 */
	Vector existingFilters;
	
    // the selection error code, or -1, which indicates no error code being set
    private int selection_error_code = -1;
	
	public static final int MAX_FILENAME_LENGTH = 256;

	public FilterNameValidator(Vector existingList)
	{
		super();
		existingFilters = existingList;
	}
	
	/**
	 * Denotes which strings should be checked for uniqueness.
	 */
	public void setExistingFilters(Vector existingList)
	{
		existingFilters = existingList;	
	}
	
	/**
	 * Special purpose routine for indicating which error must be depicted instead
	 * of the base/default one supported by the validate() call.
	 * @param code 1 or 2 to have validate() return the selection error message for
	 * any non-empty name; any other value uses the default checks.
	 */
	public void setSelectionErrorCode(int code)
	{
		selection_error_code = code;
	}
	
	/**
	 * Non-String objects, null included, return null. Codes 1 and 2 skip the duplicate and name
	 * checks entirely.
	 */
	public SystemMessage validate(Object object)
	{
		if (object instanceof String)
		{
			String name = (String) object;
			if (name != null && name.length() != 0)
			{
				switch (selection_error_code)
				{
				    default: // expected to be the initial error code of -1 
				    {
				    	// look for duplicates
						for (int i=0; i < existingFilters.size(); i++)
						{
							Object next_filter = existingFilters.elementAt(i);							
							String filter_name = ""; //$NON-NLS-1$
							if (next_filter instanceof String)
								filter_name = (String) next_filter;
							else if (next_filter instanceof TPFProjectFilter)
								filter_name = ((TPFProjectFilter)next_filter).getName();						
							// Case is ignored, so "Abc" duplicates "abc".
							if (filter_name.equalsIgnoreCase(name))
							{
								// found a duplicate
								return ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC3001"); //$NON-NLS-1$
							}
						}
						// The name must be a valid workspace folder name and at most
						// getMaximumNameLength() characters, e.g. 257 characters is rejected.
						IStatus rc = TPFCorePlugin.getWorkspace().validateName(name, IResource.FOLDER);
						if (rc.getCode() != IStatus.OK || name.length() > getMaximumNameLength())
						{
							return ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC3002"); //$NON-NLS-1$
						}
				    }
				    	// Passing every check in the default case falls out of the switch and
				    	// returns null.
				    	break;
				    case 1:
				    	return ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC3054"); //$NON-NLS-1$
					case 2:
						return ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC3054"); //$NON-NLS-1$
				}
			}
			else 
				return ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC3000"); //$NON-NLS-1$
		}
		return null;
	}
	
	/**
	 * @return int value for the maximum number of characters the filter name may have before
	 * a message is generated to indicate this.
	 */
	public int getMaximumNameLength()
	{
		return MAX_FILENAME_LENGTH;
	}
	
	/**
	 * Retrieves a vector of all the names already used by filters that are attached to the
	 * passed in TPFProject.
	 * @return vector which will be populated by Strings, one for each filter that is a child
	 * of the passed in TPFProject.  A newly created vector will be always be returned, it will
	 * have no elements if the passed in project is null or has no child TPFProjectFilters.
	 */
	public static Vector getFilterNamesFrom(TPFProject project)
	{
		Vector existing_names = new Vector();
		if (project != null)
		{
			AbstractTPFRootResource[] filter_children = project.getChildren();
			for (int i=0; filter_children != null && i<filter_children.length; i++)
			{
				if (filter_children[i] instanceof TPFProjectFilter)
				{
					TPFProjectFilter next_existing = (TPFProjectFilter)filter_children[i];
					// Filters with a null name are left out.
					if (next_existing.getName() != null)
					{
						existing_names.addElement(next_existing.getName());
					}
				}
			}
		}
		return existing_names;
	}
}
