package com.ibm.tpf.connectionmgr.core;

/**
 * Represents information about a corrected ConnectionPath object.
 * It holds the original path, the corrected path and the field that was changed.
 * 
 * A save property is also available, telling whether the difference between the
 * original path and the new path should be remembered.
 */
public class ConnectionPathCorrectedInformation {
	
	private ConnectionPath      old_cpath;
	private ConnectionPath      new_cpath;
	/**
	 * Stays 0 until a change is recorded.
	 */
	private int 				field_changed;
	
	private boolean 		    remember = false;
	private boolean				changed = false;
	
	/**
	 * This constructor is used when the new path is to be set later
	 */
	public ConnectionPathCorrectedInformation (ConnectionPath old_cp)
	{
		old_cpath = old_cp;
		// getNewPath returns null and isChanged false until setChange is called.
		changed   = false;
	}
	
	
	/**
	 * This constructor captures information about a changed path.
	 * 
	 */
	public ConnectionPathCorrectedInformation (ConnectionPath old_cp, ConnectionPath new_cp, int field_id)
	{
		old_cpath = old_cp;
		new_cpath = new_cp;
		field_changed = field_id;
		// Marked changed even when new_cp is null, in which case getUseablePath still returns the
		// original.
		changed = true;
	}
	
	/**
	 * Set a new path for this object.  The user can determine the type of change based on the field
	 */
	public void setChange (ConnectionPath new_info, int field_id)
	{
		// Passing null here sets changed to true, but getUseablePath keeps returning the original
		// path.
		new_cpath     = new_info;
		changed       = true;
		field_changed = field_id;
	}
	
	public void setSaveProperty (boolean save_for_next_time)
	{
		remember = save_for_next_time;
	}
	
	/**
	 * Returns the new path if one is present, otherwise the original path.
	 * The save property does not affect the result of this method.
	 */
	public ConnectionPath getUseablePath()
	{
		if (new_cpath != null)
		{
			// if a modified value is present, use it
			return new_cpath;
		}
		else
		{
			return old_cpath;
		}
	}
	
	public boolean isChanged()
	{
		return changed;
	}
	
	public boolean isSaved()
	{
		return remember;
	}
	
	/**
	 * Nullable
	 */
	public ConnectionPath getOriginalPath()
	{
		return old_cpath;
	}
	
	/**
	 * Nullable
	 */
	public ConnectionPath getNewPath()
	{
		return new_cpath;
	}
	
	/** 
	 * This method returns the field that was corrected.  It should
	 * only be used when the value returned from isChanged is true.
	 * If no value has been set, it will be 0  
	 */
	public int getChangedField()
	{
		return field_changed;
	}
}
