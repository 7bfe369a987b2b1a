package com.ibm.tpf.core.util;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.dialogs.MessageInformationProvider;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.ExtendedString;

import java.util.Vector;

import org.eclipse.swt.graphics.Image;

/**
 *Class collates and caches the data required to resolve and pre-process conflicts that may occur
 *when adding a new filter string (ConnectionPath object) to the working filter string set.
 *Not all of the information may be required but it is easy to cache all of the data at the time 
 *of conflict determination should the caller want to simply query for information for resolving
 *conflicts at a later time.
 */
public class FilterStringAdditionConflict
{
	/**
	 * The five messages are looked up once, when the class loads, so the plugin must already be
	 * running. getBaseSystemMessage picks one of them by conflict code.
	 */
	private static SystemMessage SM_USER_ID_CONFLICT = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC3080"); //$NON-NLS-1$
	private static SystemMessage SM_MULTI_LEVEL_CONFLICT = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC3081"); //$NON-NLS-1$
	private static SystemMessage SM_ALREADY_INCLUDED_CONFLICT = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC3082"); //$NON-NLS-1$
	private static SystemMessage SM_INCLUDES_EXISTING_CONFLICT = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC3083"); //$NON-NLS-1$
	private static SystemMessage SM_IDENTICAL_CONFLICT = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC3084"); //$NON-NLS-1$
	
	/**
	 *Identifier for this particular conflict at the file filter level
	 */
	private int conflict_id;
	
	/**
	 *Vector of ConnectionPath objects that conflict with the path being added
	 */
	private Vector conflicting_paths;
	
	/**
	 *Subset of conflicting paths that need to be removed in order to resolve the conflict
	 */
	private Vector removal_paths;
	
	/**
	 *Indication whether this particular conflict can be resolved
	 */
	private boolean is_resolvable;
	
	/**
	 *The vector of ConnectionPath objects that will allow the filter addtion to be successful
	 */
	private Vector resolved_paths;
	
	/**
	 *The ConnectionPath that was caught in an addition conflict
	 */
	private ConnectionPath addition_path;
	
	/*Boolean indicating that the resolved path set included the path being added*/
	boolean added_to_existing = false;
	
	/*Boolean indicating that pre-existing filter paths have been removed from the working set.*/
	boolean removed_from_existing = false;
	
	/**
	 * The defaults describe a resolvable state with code 0 and no paths. getInclusivePath returns
	 * null from this state until an addition path is set.
	 */
	public FilterStringAdditionConflict()
	{
		this.conflict_id = 0;
		this.conflicting_paths = null;
		this.removal_paths = null;
		this.is_resolvable = true;
		this.resolved_paths = null;
		this.addition_path = null;
	}
	
    /**
     * @param error_code
     */
    public void setConflictId(int error_code) 
    {
        this.conflict_id = error_code;
    }
    
    /**
     * @param conflicting_paths Vector of ConnectionPaths 
     */
    public void setConflictingPaths(Vector conflicting_paths) 
    {
        this.conflicting_paths = conflicting_paths;
    }
    
    /**
     * @param conflicts_to_remove Vector of ConnectionPaths
     */
    public void setRemovalPaths(Vector conflicts_to_remove) 
    {
    	this.removal_paths = conflicts_to_remove;
    }
    /**
     * @param can_resolve resolvable indicator
     */
    public void setisResolvable(boolean can_resolve) 
    {
        this.is_resolvable = can_resolve;
    }
    
    /**
     * @param resolved_paths Vector of ConnectionPaths that will allow filter addtion
     */
    public void setResolvedPaths(Vector resolved_paths) 
    {
        this.resolved_paths = resolved_paths;
    }
    
    /**
     * @param addition_path The ConnectionPath caught in an addition conflict
     */
    public void setAdditonPath(ConnectionPath addition_path) 
    {
        this.addition_path = addition_path;
    }

    /**
     * @return int conflict Id
     */
    public int getConflictCode() 
    {
        return conflict_id;
    }
    
    /**
     * @return boolean resolvability indication
     */
    public boolean isResolvable() 
    {
        return this.is_resolvable;
    }
    
    /**
     * @param old_filter_strings The set of filter strings prior to the addition of 
     * the the indicated path causing the conflict
     * @return Vector resulting filter string set from the passed in list with the
     *removal and resolved paths of this conflict applied
     *<br><i>Any modifications that are made to this new list of paths will be ignored!</i>
     */
    public Vector resolveConflict(Vector old_filter_strings)
    {
    	// The work is done on a copy, so the caller's vector is never changed. An unresolvable
    	// conflict returns an unchanged copy and leaves both flags false.
    	Vector new_filter_strings = new Vector(old_filter_strings);
        if (this.isResolvable())
        {
            // Removal runs before addition. A path that is in both removal_paths and
            // resolved_paths therefore ends up in the result; in the reverse order removeAll would
            // drop it again.
            if (this.removal_paths != null && !this.removal_paths.isEmpty())
            {
                new_filter_strings.removeAll(this.removal_paths);
                // The flag is set whenever the vector is non-empty, even if none of its paths were
                // in the old set. Neither flag is ever reset, so both stay true across later
                // calls.
                removed_from_existing = true;
            }
            
            if (this.resolved_paths != null && !this.resolved_paths.isEmpty())
            {
                new_filter_strings.addAll(this.resolved_paths);    
                added_to_existing = true;
            }
        }
        return new_filter_strings;
    }
    
    /**
     * Check the indicated working filter set for the newly added path
     * @param valid_filter_set Valid FilterString set (resolution superset)
     * @return int index of newly added ConnectionPath if found, else -1 
     */
    public int getIndexOfNewInResolved(Vector valid_filter_set)
    {
    	// Returns the first path, in vector order, that includes or equals the addition path, not
    	// the closest one. An empty set gives -1.
    	int index = -1;
        for (int i=0; i<valid_filter_set.size(); i++)
        {
            ConnectionPath next_to_check = (ConnectionPath)valid_filter_set.elementAt(i);
            if(isIncludedIn(next_to_check, addition_path))
            {
                index = i;
                break;
            }
        }
        return index;
    }
    
    
    /**
     * @return ConnectionPath specifying path for new working filter set
     */
    public ConnectionPath getInclusivePath()
    {
        // Order of preference: the first resolved path that includes or equals the addition path;
        // if there are no resolved paths, the first conflicting path; if there are no conflicting
        // paths either, the addition path itself. The result is null when the conflict is
        // unresolvable, or when resolved paths exist but none of them includes the addition path.
        ConnectionPath inclusive_path = null; 
        if (this.isResolvable())
        {
            if (resolved_paths == null || resolved_paths.isEmpty())
            {
                if (conflicting_paths == null || conflicting_paths.isEmpty())
                {
                    if (addition_path != null)
                    {
                        inclusive_path = addition_path;    
                    }
                }
                else
                {
                    inclusive_path = (ConnectionPath)conflicting_paths.elementAt(0);
                }
            }
            else
            {
                for (int i=0; resolved_paths != null && i<resolved_paths.size(); i++)
                {
                	ConnectionPath next_resolved = (ConnectionPath)resolved_paths.elementAt(i);
                    if(isIncludedIn(next_resolved, addition_path))
                    {
                        inclusive_path = next_resolved;
                        break;    
                    }
                }                
            }
        }
        return inclusive_path;
    }

    /**
     * Check to see if one path is wholly included in another
     * @param possible_inclusive
     * @param test_path
     * @return boolean indicating if test_path is included in possible_inclusive 
     * or if they are the same.
     */
    private boolean isIncludedIn(ConnectionPath possible_inclusive, ConnectionPath test_path)
    {
        boolean result = false;
        
        // Only -2 and -3 count as inclusion here, the codes labelled identical and already
        // included below. Any other result, including -4, gives false.
        int filter_comparison = FilterStringUtil.compareFilterStrings(possible_inclusive, test_path);
        if((filter_comparison == -2) || (filter_comparison == -3))
        {
            result = true;
        }
        
        return result;
    }

    /**
     * Returns false until resolveConflict has applied a non-empty removal or resolved set.
     */
    public boolean isResolvedSetChanged()
    {
        if (added_to_existing || removed_from_existing)
        {
            return true;
        }
        return false;
    }
    
    public boolean existingSetModified()
    {
    	return this.removed_from_existing;
    }
    
    public boolean addedToExisting()
    {
    	return this.added_to_existing;
    }
    
    /**
     * Convenience method to help callers generate a user message using information
     * in the current FilterStringAdditionConflict object.  For more generic access to 
     * messages use the static method: getUserMessage().  This method is useful
     * for generating messages from just the conflict code and the path that is
     * being added to a working set of filter strings.
     * @param filter_name String name of the filter being worked on which may need to appear in a message.
     * @param unresolvable_only flag indicating that only messages for unresolvable conflicts are wanted
     * @param include_resolution flag indicating if the level 2 message text including recovery information is required
     * @return String The message representation of the current conflict/path 
     * pair or <i>null</i> if there is no message resource available for the conflict code. 
     */
    public String getUserMessage(String filter_name, boolean unresolvable_only, boolean include_resolution)
    {
    	// Only the first conflicting path is used in the message text.
    	ConnectionPath first_conflicting = getFirstConflictingPath();
        return getUserMessage(getConflictCode(), addition_path, first_conflicting, filter_name, unresolvable_only, include_resolution);
    }

    public ConnectionPath getFirstConflictingPath()
    {
        ConnectionPath first_conflicting = null;
        if (conflicting_paths != null && !conflicting_paths.isEmpty())
        {
            first_conflicting = (ConnectionPath)conflicting_paths.firstElement();
        }
        
        return first_conflicting;
    }
    
    /**
     * This static check looks only at the code, not at this object's is_resolvable flag. Only -1
     * and codes not listed here, for example -6 or 1, return false.
     */
    public static boolean isResolvable(int conflict_code)
    {
        boolean can_resolve = false;
        switch(conflict_code)
        {
            case -5:  /*Multi-Level Conflict*/
            {
                can_resolve = true;
                break;
            }
            case -4:  /*New Includes Existing*/
            {
                can_resolve = true;
                break;
            }
            case -3:  /*New Already Included*/
            {
                can_resolve = true;
                break;
            }
            case -2:  /*Identical Conflict*/
            {
                can_resolve = true;
                break;
            }
            case -1:  /*User ID Conflict*/
            {
                can_resolve = false;
                break;
            }
            case 0:  /*No conflict*/
            {
                can_resolve = true;
                break;
            }
        }
        return can_resolve;
    }
    
    /**
     * 
     * @param conflict_code 
     * @param addition_cp
     * @param conflicting_cp
     * @param filter_name
     * @param unresolvable_only if this is set to <i>true</i> this method will return <i>null</i> for 
     * any conflict code representing a resolvable conflict.
     * @param include_resolution
     * @return The message, if there is one, associated with the passed in conflict code and connection paths
     */
    public static String getUserMessage(int conflict_code, ConnectionPath addition_cp, ConnectionPath conflicting_cp, String filter_name, 
    		                            boolean unresolvable_only, boolean include_resolution)
    {
        String message = null;
        
        // The substitution values are built before the message filter is applied. For codes -5 to
        // -1 addition_cp must be non-null, and for -4, -3 and -1 conflicting_cp must be too, even
        // when unresolvable_only will suppress the message.
        SystemMessage system_message = getBaseSystemMessage(conflict_code);
        String[] sub_vars = getSubstitutionVariables(conflict_code, addition_cp, conflicting_cp, filter_name);
        // With unresolvable_only set, only code -1 can produce text. Code 0 has no message, so it
        // always gives null.
        if ((system_message != null) && !(isResolvable(conflict_code) && unresolvable_only))
        {
            if (include_resolution)
            {
                message = ExtendedString.substituteVariables(system_message.getLevelTwoText(), sub_vars);	
            }
            else
            {
                message = ExtendedString.substituteVariables(system_message.getLevelOneText(), sub_vars);
            }
            
        }
        return message;
    }
    
    /** 
     * @param conflict_code The code generated when checking path addition
     * @return MessageInformationProvider provided image or null if there 
     * is no message corresponding to the passed in error code
     */
    public static Image getMessageImage(int conflict_code)
    {
    	Image message_image = null;
    	
    	SystemMessage system_message = getBaseSystemMessage(conflict_code);
    	if (system_message != null)
    	{	
    		// The image follows the message's indicator character. Code 0 and unknown codes have
    		// no message and so get a null image.
    		char indicator = system_message.getIndicator();
    	    message_image = MessageInformationProvider.getAssociatedImage(indicator);
    	}
    	
    	return message_image;
    }
    
    /**
     * Fetch the system message corresponding to the passed in conflict code
     * @param conflict_code The code generated when checking path addition
     * @return SystemMessage or <i>null</i> if there is no such message available
     */
    private static SystemMessage getBaseSystemMessage(int conflict_code)
    {
    	// Code 0 and any code not listed here map to no message.
    	SystemMessage system_message = null;
    	
        switch(conflict_code)
        {
            case -5:  /*Multi-Level Conflict*/
            {
                system_message = SM_MULTI_LEVEL_CONFLICT;
                break;
            }
            case -4:  /*New Includes Existing*/
            {
                system_message = SM_INCLUDES_EXISTING_CONFLICT;
                break;
            }
            case -3:  /*New Already Included*/
            {
                system_message = SM_ALREADY_INCLUDED_CONFLICT;
                break;
            }
            case -2:  /*Identical Conflict*/
            {
                system_message = SM_IDENTICAL_CONFLICT;
                break;
            }
            case -1:  /*User ID Conflict*/
            {
                system_message = SM_USER_ID_CONFLICT;
                break;
            }
            default:
            {
            	break;
            }
        }
        return system_message;
    }
    
    private static String[] getSubstitutionVariables(int conflict_code, ConnectionPath addition_cp, ConnectionPath conflicting_cp, String filter_name)
    {
        // The argument order differs per code and the message texts rely on these positions. -4
        // puts the conflicting path first and the addition path third, -3 does the reverse, and -1
        // adds both user IDs. Unlisted codes give null.
        String[] sub_vars = (String[])null;
        
        switch(conflict_code)
        {
            case -5:  /*Multi-Level Conflict*/
            {
                sub_vars = new String[]{addition_cp.getFilterString(), filter_name};
                break;
            }
            case -4:  /*New Includes Existing*/
            {
                sub_vars = new String[]{conflicting_cp.getFilterString(), filter_name,addition_cp.getFilterString()};
                break;
            }
            case -3:  /*New is Already Included*/
            {
                sub_vars = new String[]{addition_cp.getFilterString(), filter_name,conflicting_cp.getFilterString()};
                break;
            }
            case -2:  /*Identical Conflict*/
            {
                sub_vars = new String[]{addition_cp.getFilterString(), filter_name};
                break;
            }
            case -1:  /*User ID Conflict*/
            {
                sub_vars = new String[]{addition_cp.getFilterString(), filter_name, addition_cp.getUserID(), conflicting_cp.getUserID()};
                break;
            }
        }
        return sub_vars;
    }
    
}
