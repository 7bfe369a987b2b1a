package com.ibm.tpf.core.targetsystems.util;

/**
 * Event that is fired when the target system is changed or an action is invoked
 * on the target system list.
 */
public class TargetSystemChangeEvent
{
	
	/**
	 * Defined values for the field 'type'
	 */
	
	public static final int SELECTION = 0;  // selection changed
	public static final int ADD = 1;        // target environment added
	public static final int EDIT = 2;       // target environment edited
	public static final int RENAME = 3;     // target environment renamed
	public static final int DELETE = 4;     // target environment deleted
	public static final int IMPORT = 5;     // target environment(s) imported
	public static final int EXPORT = 6;     // target environment(s) exported
	public static final int EMPTY = 7;      // selection list is now empty
	public static final int SAVE = 8;       // target environment was saved

	/**
	 * Public and mutable; listeners compare it against the constants above.
	 */
	public int type;  // type of event (eg. SELECTION, DELETE, etc)

	/**
	 * Constructor
	 * 
	 * @param type type of this event
	 */
	public TargetSystemChangeEvent(int type)
	{
		// No range check, so values outside 0 to 8 are stored as given.
		this.type = type;
	}

}
