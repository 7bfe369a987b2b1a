/*
 * Records the outcome of checking one filter string (a ConnectionPath) being added to an existing
 * set: a numeric conflict code, the paths it conflicts with, paths to drop and paths to add.
 * Callers fill it through the setters, then call resolveConflict on their current vector to get an
 * updated copy. The change flags that resolveConflict sets are what isResolvedSetChanged,
 * existingSetModified and addedToExisting report, so those answers are only meaningful after that
 * call. Static helpers map a conflict code to a plugin SystemMessage, its substitution variables
 * and an indicator image.
 */
package com.ibm.tpf.core.util;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.dialogs.MessageInformationProvider;
import com.ibm.tpf.util.ExtendedString;

import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.graphics.Image;

public class FilterStringAdditionConflict {
	
	/**
	 * Loaded once when the class initializes, so the plugin's default instance must already exist
	 * at that point; getBaseSystemMessage picks among these five by conflict code.
	 */
	private static SystemMessage SM_USER_ID_CONFLICT = TPFCorePlugin.getDefault().getPluginMessage("TPFC3080"); //$NON-NLS-1$
	private static SystemMessage SM_MULTI_LEVEL_CONFLICT = TPFCorePlugin.getDefault().getPluginMessage("TPFC3081"); //$NON-NLS-1$
	private static SystemMessage SM_ALREADY_INCLUDED_CONFLICT = TPFCorePlugin.getDefault().getPluginMessage("TPFC3082"); //$NON-NLS-1$
	private static SystemMessage SM_INCLUDES_EXISTING_CONFLICT = TPFCorePlugin.getDefault().getPluginMessage("TPFC3083"); //$NON-NLS-1$
	private static SystemMessage SM_IDENTICAL_CONFLICT = TPFCorePlugin.getDefault().getPluginMessage("TPFC3084"); //$NON-NLS-1$
	
	private int conflict_id;
	private Vector conflicting_paths;
	private Vector removal_paths;
	private boolean is_resolvable;
	private Vector resolved_paths;
	private ConnectionPath addition_path;
	/**
	 * Set only by resolveConflict and never cleared, so after several calls they stay true if any
	 * one call removed or added paths.
	 */
	boolean added_to_existing = false;
	boolean removed_from_existing = false;
	
	public FilterStringAdditionConflict() {
		conflict_id = 0;
		conflicting_paths = null;
		removal_paths = null;
		// A fresh instance has code 0 and counts as resolvable, matching the static
		// isResolvable(0).
		is_resolvable = true;
		resolved_paths = null;
		addition_path = null;
	}
	
	public void setConflictId(int error_code) {
		conflict_id = error_code;
	}
	
	public void setConflictingPaths(Vector conflicting_paths) {
		this.conflicting_paths = conflicting_paths;
	}
	
	public void setRemovalPaths(Vector conflicts_to_remove) {
		this.removal_paths = conflicts_to_remove;
	}
	
	public void setisResolvable(boolean can_resolve) {
		this.is_resolvable = can_resolve;
	}
	
	public void setResolvedPaths(Vector resolved_paths) {
		this.resolved_paths = resolved_paths;
	}
	
	public void setAdditonPath(ConnectionPath addition_path) {
		this.addition_path = addition_path;
	}
	
	public int getConflictCode() {
		return conflict_id;
	}
	
	public boolean isResolvable() {
		return is_resolvable;
	}
	
	/**
	 * Works on a copy, so the caller's vector is left unchanged. Removals run before additions, so
	 * a path that is both removed and resolved still ends up in the result. Example: old [A, B],
	 * removal [B], resolved [C] gives [A, C]. An unresolvable conflict returns an unchanged copy
	 * and sets no flags.
	 */
	public Vector resolveConflict(Vector old_filter_strings) {
		Vector new_filter_strings = new Vector(old_filter_strings);
		
		if (this.isResolvable()) {
			if (removal_paths != null && !removal_paths.isEmpty()) {
				new_filter_strings.removeAll(removal_paths);
				removed_from_existing = true;
			}
			
			if (resolved_paths != null && !resolved_paths.isEmpty()) {
				new_filter_strings.addAll(resolved_paths);
				added_to_existing = true;
			}
		}
		
		return new_filter_strings;
	}
	
	/**
	 * Returns the index of the first element that includes the addition path (compare code -2 or
	 * -3), or -1 when none does; every element must be a ConnectionPath or the cast fails.
	 */
	public int getIndexOfNewInResolved(Vector valid_filter_set) {
		int index = -1;
		
		for (int i=0; i<valid_filter_set.size(); i++) {
			ConnectionPath next_to_check = (ConnectionPath)valid_filter_set.elementAt(i);
			if (isIncludedIn(next_to_check, this.addition_path)) {
				index = i;
				break;
			}
		}
		
		return index;
	}
	
	/**
	 * Preference order: the first resolved path that includes the addition path, else the first
	 * conflicting path, else the addition path itself. A non-empty resolved set with no including
	 * member yields null rather than falling through, and an unresolvable conflict always yields
	 * null.
	 */
	public ConnectionPath getInclusivePath() {
		ConnectionPath inclusive_path = null;
		
		if (this.isResolvable()) {
			if (resolved_paths != null && !resolved_paths.isEmpty()) {
				for (int i=0; resolved_paths!= null && i<resolved_paths.size(); i++) {
					ConnectionPath next_resolved = (ConnectionPath)resolved_paths.elementAt(i);
					if (this.isIncludedIn(next_resolved, this.addition_path)) {
						inclusive_path = next_resolved;
						break;
					}
				}
			}
			else if (conflicting_paths != null && !conflicting_paths.isEmpty()) {
				inclusive_path = (ConnectionPath)conflicting_paths.elementAt(0);
			}
			else if (addition_path != null) {
				inclusive_path = this.addition_path;
			}
		}
		
		return inclusive_path;
	}
	
	private boolean isIncludedIn(ConnectionPath possible_inclusive, ConnectionPath test_path) {
		int result = FilterStringUtil.compareFilterStrings(possible_inclusive, test_path);
		// Only compare codes -2 and -3 count as inclusion; these are the codes that
		// getBaseSystemMessage maps to the identical and already-included messages.
		return (result == -2 || result == -3);
	}
	
	public boolean isResolvedSetChanged() {
		// Returns true if either an element from the resolved set
		// is in the new valid set or if a conflicting path was removed.
		return (added_to_existing || removed_from_existing);
	}
	
	public boolean existingSetModified() {
		return removed_from_existing;
	}
	
	public boolean addedToExisting() {
		return added_to_existing;
	}
	
	public ConnectionPath getFirstConflictingPath() {
		if (conflicting_paths != null && !conflicting_paths.isEmpty()) {
			return (ConnectionPath)(conflicting_paths.firstElement());
		}
		else {
			return null;
		}
	}
	
	/**
	 * Uses only the first conflicting path, which is null when none were set.
	 */
	public String getUserMessage(String filter_name, boolean unresolvable_only, boolean include_resolution) {
		ConnectionPath first_conflicting = getFirstConflictingPath();
		return getUserMessage(getConflictCode(), addition_path, first_conflicting, filter_name, unresolvable_only, include_resolution);
	}
	
	/**
	 * Only -1 is unresolvable among the listed codes; any code not listed also falls through to
	 * false.
	 */
	public static boolean isResolvable(int conflict_code) {
		boolean can_resolve = false;
		
		switch (conflict_code) {
			case -3:
				can_resolve = true;
				break;
			case -4:
				can_resolve = true;
				break;
			case -2:
				can_resolve = true;
				break;
			case -5:
				can_resolve = true;
				break;
			case -1:
				can_resolve = false;
				break;
			case 0:
				can_resolve = true;
			break;
		}
		
		return can_resolve;
	}
	
	// If unresolvable_only is true, a message will be returned only if
	// the conflict is unresolvable.	
	public static String getUserMessage(int conflict_code, ConnectionPath addition_cp, 
								 ConnectionPath conflicting_cp, String filter_name, 
								 boolean unresolvable_only, boolean include_resolution) {
		String message = null;
		SystemMessage system_message = getBaseSystemMessage(conflict_code);
		// Built before the message check, so for codes -1 to -5 the addition path must be
		// non-null, and for -1, -3 and -4 the conflicting path must be non-null too.
		String[] sub_vars = getSubstitutionVariables(conflict_code, addition_cp, conflicting_cp, filter_name);
		
		// Example: code -3 with unresolvable_only true returns null because -3 is resolvable,
		// while code -1 always yields text. Codes without a message, such as 0, always return
		// null.
		if (system_message != null && (!isResolvable(conflict_code) || 
				                       !unresolvable_only)) {
			// Level-two text is used when the resolution is wanted; otherwise the shorter
			// level-one text is filled with the same variables.
			if (include_resolution) {
				message = ExtendedString.substituteVariables(system_message.getLevelTwoText(), sub_vars);	
			}
			else {
				message = ExtendedString.substituteVariables(system_message.getLevelOneText(), sub_vars);	
			}
		}	
		
		return message;
	}
	
	/**
	 * The image follows the message's indicator character, so codes without a message get null.
	 */
	public static Image getMessageImage(int conflict_code) {
		Image message_image = null;
		SystemMessage system_message = getBaseSystemMessage(conflict_code);
		
		if (system_message != null) {
			char indicator = system_message.getIndicator();
			message_image = MessageInformationProvider.getAssociatedImage(indicator);
		}
		
		return message_image;
	}
	
	private static SystemMessage getBaseSystemMessage(int conflict_code) {
		SystemMessage system_message = null;
		
		switch (conflict_code) {
			case -3:
				system_message = FilterStringAdditionConflict.SM_ALREADY_INCLUDED_CONFLICT;
				break;
			case -4:
				system_message = FilterStringAdditionConflict.SM_INCLUDES_EXISTING_CONFLICT;
				break;
			case -2:
				system_message = FilterStringAdditionConflict.SM_IDENTICAL_CONFLICT;
				break;
			case -5:
				system_message = FilterStringAdditionConflict.SM_MULTI_LEVEL_CONFLICT;
				break;
			case -1:
				system_message = FilterStringAdditionConflict.SM_USER_ID_CONFLICT;
				break;
		}
		
		return system_message;
	}
	
	private static String[] getSubstitutionVariables(int conflict_code, ConnectionPath addition_cp, 
												 ConnectionPath conflicting_cp, String filter_name) {	
		String[] sub_vars = null;
		
		// Variable order differs per code: -4 puts the conflicting filter string first and the
		// addition last, the reverse of -3. Code -1 adds both user IDs after the filter name.
		switch (conflict_code) {
			case -3:
				sub_vars = new String[3];
				sub_vars[0] = addition_cp.getFilterString();
				sub_vars[1] = filter_name;
				sub_vars[2] = conflicting_cp.getFilterString();
				break;
			case -4:
				sub_vars = new String[3];
				sub_vars[0] = conflicting_cp.getFilterString();
				sub_vars[1] = filter_name;
				sub_vars[2] = addition_cp.getFilterString();
				break;
			case -2:
				sub_vars = new String[2];
				sub_vars[0] = addition_cp.getFilterString();
				sub_vars[1] = filter_name;
				break;
			case -5:
				sub_vars = new String[2];
				sub_vars[0] = addition_cp.getFilterString();
				sub_vars[1] = filter_name;
				break;
			case -1:
				sub_vars = new String[4];
				sub_vars[0] = addition_cp.getFilterString();
				sub_vars[1] = filter_name;
				sub_vars[2] = addition_cp.getUserId();
				sub_vars[3] = conflicting_cp.getUserId();
				break;
		}
		
		return sub_vars;
	}
}
