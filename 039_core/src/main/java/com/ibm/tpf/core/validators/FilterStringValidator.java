/*
 * Validates connection paths chosen as filter strings. The single-path validate only checks that
 * the trimmed path and pattern are non-empty. The array form first merges the chosen paths among
 * themselves with FilterStringUtil.prepareForFilterAddition. It then runs internalValidate on each
 * merged path against the existing filter strings. internalValidate leaves its conflict in a
 * shared field, which the array form copies into an array that getLastConflictInfo returns.
 */
package com.ibm.tpf.core.validators;

import com.ibm.tpf.connectionmgr.browse.IBrowseDialogValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.util.FilterStringAdditionConflict;
import com.ibm.tpf.core.util.FilterStringUtil;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public class FilterStringValidator implements IBrowseDialogValidator {
	
	/**
	 * Conflict from the latest internalValidate call; it is reset to null at the start of each
	 * call and read by the array validate straight after it.
	 */
	private FilterStringAdditionConflict current_conflict = null;
	/**
	 * One slot per merged path from the latest array validate, null until that runs; slots after
	 * an early return stay null.
	 */
	private FilterStringAdditionConflict[] current_conflicts = null;

	/**
	 * Filter strings already present, which internalValidate compares against;
	 * setExistingFilterStrings replaces them.
	 */
	private Vector existingFilterStrings = null;
	
	public FilterStringValidator(Vector existingFilterStrings) {
		this.existingFilterStrings = existingFilterStrings;
	}
	
	public void setExistingFilterStrings(Vector filterStrings) {
		this.existingFilterStrings = filterStrings;
	}
	
	/** 
	 * <p>The <code>internalValidate()</code> method validates the new filter string.
	 *  If the string is valid, it returns null, and if it is not valid, it returns a message details object.</p>
	 * @param newFilterString - String containing the newFilterString to be validated.
	 * @return SystemMessagePackage
	 */
	public SystemMessagePackage internalValidate(ConnectionPath newFilterString) {
		SystemMessagePackage error_details = null;
		current_conflict = null;
		if (newFilterString == null) {
			// nothing to validate
			return null;
		}
				
		FilterStringAdditionConflict additon_status = FilterStringUtil.prepareForFilterAddition(existingFilterStrings, newFilterString);
		current_conflict = additon_status;
		if (additon_status != null) {
			// Codes -5 and -4 share one message, and -3, -2 and -1 each have their own; a null
			// status or any other code counts as valid and gives null.
			switch (additon_status.getConflictCode()) {
			case -5:
			case -4:
				current_conflict = additon_status;
				error_details = createMessageDetails(TPFCorePlugin.getDefault().getPluginMessage("TPFC3055"));
				error_details.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
				return error_details;
			case -3:
				error_details = createMessageDetails(TPFCorePlugin.getDefault().getPluginMessage("TPFC3053"));
				error_details.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR); 
				return error_details;
			case -2:
				error_details = createMessageDetails(TPFCorePlugin.getDefault().getPluginMessage("TPFC3051"));
				error_details.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
				return error_details;
			case -1:
				error_details = createMessageDetails(TPFCorePlugin.getDefault().getPluginMessage("TPFC3056"));
				error_details.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
				return error_details;
			default:
				break;
			}
		}	
		return null;
	}
	
	public SystemMessagePackage validate(ConnectionPath newFilterString){
		SystemMessagePackage errorPkg = null;
		String path = null;
		String pattern = null;
		if (newFilterString == null) {
			return null;
		}
	
		path = newFilterString.getPath().trim();
		// A blank path such as "  " trims to an empty string and returns TPFC3063 before the
		// pattern is read.
		if (path.length()<=0) {
			return createMessageDetails(TPFCorePlugin.getDefault().getPluginMessage("TPFC3063"));
		}
	
		pattern = newFilterString.getFilter().trim();
		if (pattern.length()<=0) {
			return createMessageDetails(TPFCorePlugin.getDefault().getPluginMessage("TPFC3065"));
		}
		
		return errorPkg;		
	}
	
	public FilterStringAdditionConflict[] getLastConflictInfo() {
		return current_conflicts;
	}

	private SystemMessagePackage createMessageDetails(SystemMessage sm) {
		SystemMessagePackage smp = new SystemMessagePackage(sm, null);
		smp.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
		return smp;
	}

	public SystemMessagePackage validate(ConnectionPath[] all_selected_paths) {
		
		Vector filter_strings_so_far = new Vector();
		
		// this one is a bit more complicated...
		for (int i = 0; i < all_selected_paths.length; ++i) {
			ConnectionPath next_to_integrate = all_selected_paths[i];
			// convert this to a filter string
			FilterStringAdditionConflict additon_status = FilterStringUtil.prepareForFilterAddition(filter_strings_so_far, next_to_integrate);
			// An unresolvable conflict ends validation only for code -1; with any other code this
			// path is left out of the merged set and the loop goes on.
			if (additon_status.isResolvable() == false) { 
				if (additon_status.getConflictCode() == -1) {
					SystemMessagePackage error_details = createMessageDetails(TPFCorePlugin.getDefault().getPluginMessage("TPFC3056"));
					error_details.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
					return error_details;
				}
			}
			else {
				// filter could be added without error, so put it in our collection
				filter_strings_so_far = additon_status.resolveConflict(filter_strings_so_far);
			}
		}
		
		// now that all strings are resolved, validate them against the existing strings in this filter (if any)
		current_conflicts = new FilterStringAdditionConflict[filter_strings_so_far.size()];
		SystemMessagePackage warning = null;
		for (int i = 0; i < filter_strings_so_far.size(); ++i) {
			// The cast relies on the merged collection holding ConnectionPath objects.
			SystemMessagePackage next_error = this.internalValidate((ConnectionPath)filter_strings_so_far.elementAt(i));
			// Copied straight after internalValidate, which set current_conflict for this path.
			current_conflicts[i] = current_conflict;
			if (current_conflict == null) {
				TPFCorePlugin.writeTrace(this.getClass().getName(), ExtendedString.substituteOneVariableInError("No conflict returned when attempting to add {0}", filter_strings_so_far.elementAt(i)), 20, Thread.currentThread()); //$NON-NLS-1$
			}
			else {
				// An unresolvable conflict returns its message at once, while a resolvable one
				// that has a message is kept, so a later message replaces an earlier one.
				if (current_conflict.isResolvable() == false) {
					return next_error;
				}
				else if (next_error != null) {
					warning = next_error;
				}
			}
		}
		
		// return the last message created for a resolvable conflict, or null if there was none
		return warning;
	}
}
