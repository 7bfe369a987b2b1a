package com.ibm.tpf.connectionmgr.browse;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.SystemMessagePackage;

/**
 * An Exception thrown when a filter is ambiguous, ie. the filter matches two
 * different base items.
 */
public class AmbiguousFilterException extends Exception
{
	// Member variables

	private SystemMessagePackage message_details;
	// End member variables


	// Class variables

	private static final String PLACE_HOLDER = "%#";
	private static final boolean START_AT_ZERO = false;

	/**
	 * The system message that should be displayed to the user.
	 */
	public static final SystemMessage SM_AMBIGUOUS_FILTER =
		((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR8052");
	// End class variables


	/**
	 * Constructs a new instance of this class with the given filter name and
	 * conflicting paths.
	 *
	 * @param filter_name the name of ambiguous filter
	 * @param conflicting_path_one the path of one of the base items that this
	 *                             filter matches
	 * @param conflicting_path_two the path of the a different base items that
	 *                             this filter matches
	 */
	public AmbiguousFilterException(String filter_name, String conflicting_path_one,
			String conflicting_path_two)
	{
		super();
		message_details =
			new SystemMessagePackage(SM_AMBIGUOUS_FILTER,
									 new String[] {filter_name, conflicting_path_one,
												   conflicting_path_two});

		message_details.setSubstitutionInfo(PLACE_HOLDER, START_AT_ZERO);
		message_details.setUserResponsibilityStatus(2);
	}

	/**
	 * Returns the details of this exception in the form of a SystemMessagePackage.
	 *
	 * @return The details of the exception in the form of a system message.
	 */
	public SystemMessagePackage getMessageDetails()
	{
		return message_details;
	}

	/**
	 * Gets a small description of the exception.
	 *
	 * @return A short english description of the exception.
	 */
	public String getMessage()
	{
		return message_details.getErrorWithInstructions();
	}
}
