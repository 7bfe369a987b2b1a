package com.ibm.tpf.core.validators;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.browse.IBrowseDialogValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.util.FilterStringAdditionConflict;
import com.ibm.tpf.core.util.FilterStringUtil;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Vector;

/**
 * Validator for testing if a filter string may be used as-is.
 * <br>A single filter string must have a non-empty path and a non-empty filter pattern.
 * A set of filter strings is checked for conflicts with each other and with the existing
 * filter strings.
 */
public class FilterStringValidator implements IBrowseDialogValidator
{		
	/**
	 * Holds the result of the last internalValidate call. validate(ConnectionPath[]) reads it
	 * right after each such call.
	 */
	private FilterStringAdditionConflict current_conflict = null;
	private FilterStringAdditionConflict[] current_conflicts = null;
	private Vector existingFilterStrings;
	
	public FilterStringValidator(Vector existingFilterStrings)
	{
		super();
		this.existingFilterStrings = existingFilterStrings;
	}
	
	public void setExistingFilterStrings(Vector vector)
	{
		existingFilterStrings = vector;	
	}
	
	/**
	 * Checks the newly proposed filter string against the existing filter strings.
	 * <br> This method does not interact with any system message dialogs.
	 * The resulting conflict is kept in current_conflict.
	 * @param newFilterString a single filter string
	 * @return a message for a known conflict code, otherwise null.
	 */
	public SystemMessagePackage internalValidate(ConnectionPath newFilterString)
	{
		// Reset first so that a null argument leaves no conflict from an earlier call.
		current_conflict = null;
		if (newFilterString == null)
			return null;
		FilterStringAdditionConflict additon_status 
		= FilterStringUtil.prepareForFilterAddition(existingFilterStrings, newFilterString);
		current_conflict = additon_status;
		if (additon_status != null)
		{
			switch (additon_status.getConflictCode())
			{
			// Codes -5 and -4 share one message. Codes not listed return null but still leave the
			// conflict in current_conflict.
			case -5:
			case -4:
			{
				current_conflict = additon_status;
				SystemMessagePackage error_details = createMessageDetails(((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC3055")); //$NON-NLS-1$
				error_details.setUserResponsibilityStatus(2);
				return error_details;
			}
			case -3:
			{
				SystemMessagePackage error_details = createMessageDetails(((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC3053")); //$NON-NLS-1$
				error_details.setUserResponsibilityStatus(2);
				return error_details;
			}
			case -2:
			{
				SystemMessagePackage error_details = createMessageDetails(((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC3051")); //$NON-NLS-1$
				error_details.setUserResponsibilityStatus(2);
				return error_details;
			}
			case -1:
			{
				SystemMessagePackage error_details = createMessageDetails(((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC3056")); //$NON-NLS-1$
				error_details.setUserResponsibilityStatus(2);
				return error_details;
			}
			default:
				break;
			}
		}
		return null;
	}
	
	/**
	 * Only checks that the trimmed path, then the trimmed pattern, is non-empty. Conflicts are not
	 * checked here.
	 */
	public SystemMessagePackage validate(ConnectionPath newFilterString)
	{
		if (newFilterString == null)
			return null;
		// first constraint
		String path = newFilterString.getPath().trim();
		if (path.length() <= 0)
		{
			return createMessageDetails(((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC3063")); //$NON-NLS-1$
		}
		// second constraint
		String pattern = newFilterString.getFilter().trim();
		if (pattern.length() <= 0)
		{
			return createMessageDetails(((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC3065")); //$NON-NLS-1$
		}
		return null;
	}
	
	/**
	 * Retrieves the conflict info objects provided as a consequence of
	 * the last call to validate with an array, one per coalesced filter string.
	 * <br> This is null if validate(ConnectionPath[]) has not yet reached the
	 * conflict check of the coalesced filter strings.
	 */
	public FilterStringAdditionConflict[] getLastConflictInfo()
	{
		return current_conflicts;
	}
	
	/**
	 * Create a SystemMessagePackage object and fill in info on how to display message box this object contains
	 * @param   sm TPF core message
	 * @return  filled in SystemMessagePackage
	 */
	private SystemMessagePackage
	  createMessageDetails(SystemMessage sm)
	{
		// Every message from this class gets responsibility status 2 here.
		SystemMessagePackage smp = new SystemMessagePackage(sm, null);
		smp.setUserResponsibilityStatus(2);
		return smp;
	}

	/**
	 * The first pass merges the selected paths with each other. The second checks each merged path
	 * against the existing filter strings. An empty array returns null.
	 */
	public SystemMessagePackage validate(ConnectionPath[] all_selected_paths)
	{
		Vector filter_strings_so_far = new Vector();
    	
    	// the selected paths are only coalesced here, nothing is persisted
		
	    for (int i=0; i<all_selected_paths.length; i++)
	    {
	    	// each one might end up needing conflict resolution in that
	    	// it possibly overlaps with something we found earlier in the chain
	    	
	    	ConnectionPath next_to_integrate = all_selected_paths[i];
	    	FilterStringAdditionConflict additon_status 
	    	    = FilterStringUtil.prepareForFilterAddition(filter_strings_so_far, next_to_integrate);
	    	// An unresolvable conflict with a code other than -1 leaves the path out of the merged
	    	// list without a message.
	    	if (!additon_status.isResolvable())
	    	{
	    		if (additon_status.getConflictCode() == -1)
	    		{
	    			SystemMessagePackage error_details = createMessageDetails(((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC3056")); //$NON-NLS-1$
					error_details.setUserResponsibilityStatus(2);
					return error_details;
	    		}
	    	}
	    	else
	    		filter_strings_so_far = additon_status.resolveConflict(filter_strings_so_far);
	    }
	    // An early return in the first pass leaves the array from any earlier call in place.
	    current_conflicts = new FilterStringAdditionConflict[filter_strings_so_far.size()];
	    SystemMessagePackage warning = null;
	    for (int i=0; i<filter_strings_so_far.size(); i++)
	    {
	    	SystemMessagePackage next_error = internalValidate((ConnectionPath)filter_strings_so_far.elementAt(i));
	    	// check each coalesced filter string against the existing filter strings
	    	current_conflicts[i] = current_conflict;
	    	if (current_conflict == null)
	    	{
	    		TPFCorePlugin.writeTrace(this.getClass().getName(), ExtendedString.substituteOneVariableInError(
	    				"No conflict returned when attempting to add {0}", filter_strings_so_far.elementAt(i)), //$NON-NLS-1$
	    				20, Thread.currentThread());
	    	}
	    	else
	    	{
	    		// An unresolvable conflict returns its message at once, which may be null. A
	    		// resolvable one keeps its message as a warning, and later warnings replace
	    		// earlier ones.
	    		if (!current_conflict.isResolvable())
	    			return next_error;
	    		else if (next_error != null)
	    			warning = next_error;
	    	}
	    }
	    return warning;
	}
}
