package com.ibm.tpf.connectionmgr.core;

import com.ibm.tpf.util.SubstitutionInformation;

/**
 * Returns a version of ConnectionPath which is suitable for storing in an XML
 * document.  It handles replacing sensitive path information when the storage string is built,
 * using a SubstitutionInformation kept outside the node being persisted.
 */

public class StorableConnectionPath extends ConnectionPath 
{
	
	private SubstitutionInformation substitutution_details;
	
	/**
	 * Create an instance of StorableConnectionPath based on a ConnectionPath.
	 * 
	 * @param information The information to copy
	 * @param substitution_details The details on what and how to substitute information in the 
	 *                             input ConnectionPath
	 */
	public StorableConnectionPath(ConnectionPath information, SubstitutionInformation substitution_details)
	{
		super(information == null ? null : information.getPath(), 
			  information == null ? null : information.getFilter(), 
			  information == null ? null : information.getRemoteSystemName(), 
			  information == null ? null : information.getUserID(),
			  information == null ? false : information.isFilesOnly()
		); 
		if (information == null)
		{
			ConnectionPlugin.writeTrace(this.getClass().getName(),
					"Can't create storage path with null connection information.",
					20);			
		}		
		substitutution_details = substitution_details;
	} // End of constructor

	
	/**
	 * Create an instance of StorableConnectionPath based on a ConnectionPath, without
	 * substitution details.
	 * 
	 * @param information The information to copy
	 */
	public StorableConnectionPath(ConnectionPath information)
	{
		this(information, (SubstitutionInformation)null);
	} // End of constructor

	
	/**
	 * Copy constructor
	 * @param information The StorableConnectionPath to copy.  Must not be null.
	 */
	public StorableConnectionPath(StorableConnectionPath information)
	{
		this((ConnectionPath)information);
		substitutution_details = information.substitutution_details;		
	} // End of copy constructor

	
	/**
	 * A null safe way to create a StorableConnectionPath from a ConnectionPath
	 * 
	 * @param input
	 * @return A copy of input, or null if input is null
	 */
	public static StorableConnectionPath createStorableConnectionPath(ConnectionPath input)
	{
		if (input == null)
		{
			return null;
		}
		return new StorableConnectionPath(input);
	} // End of method createStorableConnectionPath(ConnectionPath)

	
	/**
	 * Get the string to store as part of an XML document, with any sensitive path
	 * information replaced.  This needs to match the replacement of any path information in 
	 * the filter or illegal restore will occur.
	 * 
	 * @return The string to store with an Xml milestone
	 */
	public String getStorageString()
	{
		String output_text = getDisplayName();
		String host_name = getRemoteSystemName();
		String host_only = ConnectionManagerHelper.removeDomainFromHostName(host_name);
		if (output_text != null && substitutution_details != null)
		{
			output_text = substitutution_details.replaceVariables(output_text, host_only, host_name);
		}
		
		return output_text;
	} // End of method getStorageString()
	
	
	// Overridden so this can be used as a key in a hash map for lookup
	public int hashCode()
	{	
		int code = 0;
		if (getRemoteSystemName() != null && getRemoteSystemName().length() > 0)
		{
			String start_host = getRemoteSystemName().substring(0,1);
			start_host = start_host.toLowerCase();
			code = start_host.hashCode();
		}
		return code;
	}
	
} // End of class StorableConnectionPath
