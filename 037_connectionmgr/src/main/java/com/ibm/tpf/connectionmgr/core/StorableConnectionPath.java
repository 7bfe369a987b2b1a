package com.ibm.tpf.connectionmgr.core;

import com.ibm.tpf.util.SubstitutionInformation;

/**
 * Holds a ConnectionPath so that it can be stored and compared to other StorableConnectionPath objects.
 *
 */

public class StorableConnectionPath extends ConnectionPath 
{
	private SubstitutionInformation substitutution_details;

	public StorableConnectionPath(ConnectionPath information, SubstitutionInformation substitution_details)
	{
		// A null source still builds the object, with every field null and filesOnly false. Only a
		// trace records the problem.
		super((information == null ? null : information.getPath()), (information == null ? null : information.getFilter()), (information == null ? null : information.getRemoteSystemName()), (information == null ? null : information.getUserId()), (information == null ? false : information.isFilesOnly()));
		if (information == null)
		{
			ConnectionPlugin.writeTrace(this.getClass().getName(), "Can't create storage path with null connection information.", 20);
		}
		this.substitutution_details = substitution_details;
	}
	
	public StorableConnectionPath(ConnectionPath information)
	{
		this(information, null);
	}
	
	public StorableConnectionPath(StorableConnectionPath information)
	{
		// The cast sends this call to the ConnectionPath constructor, which sets the substitution
		// details to null. Line 119 then copies them. information must not be null here.
		this((ConnectionPath) information);
		this.substitutution_details = information.substitutution_details;
	}
	
	/**
	 * Creates a storable connection path.
	 * 
	 * @param input ConnectionPath information to store.
	 * @return Storable path or null if the input passed is null.
	 */
	public static StorableConnectionPath createStorableConnectionPath(ConnectionPath input)
	{
		if (input == null)
		{
			return null;
		}
		return new StorableConnectionPath(input);		
	}
	
	/**
	 * For storage we store the path and locale with substitution variables.
	 * Host names are passed both with and without their domain.
	 *  
	 * @return Storable version of the path.
	 */
	public String getStorageString()
	{
		String output_text = getDisplayName();
		String host_name = this.getRemoteSystemName();
		
		// strip off the domain to get the host name
		String host_only = ConnectionManagerHelper.removeDomainFromHostName(host_name);

		// Variables are only substituted when both a display name and substitution details exist.
		// Otherwise the display name is returned unchanged.
		if ((output_text != null) && (substitutution_details != null))
		{		 
		   output_text = substitutution_details.replaceVariables(output_text, host_only, host_name);
		}
		
		return output_text;
	}

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode() {

    // The cache indexes connections on this host by host name so only
    // the host name is used for the hash code.
    int code = 0;
    // Only the first letter of the host, lower-cased, feeds the hash. For example "Alpha" and
    // "abc" both give "a".hashCode(). A null or empty host gives 0.
    if (getRemoteSystemName() != null && getRemoteSystemName().length() > 0) {
      // The cache treats host names as case insensitive so
      // create a hash code based only on the first letter. If
      // host names are long and similar this will reduce the
      // number of host names in a chain.
      String start_host = getRemoteSystemName().substring(0, 1);
      // In addition make it case insensitive by converting
      // to lower case.
      start_host = start_host.toLowerCase();
      code = start_host.hashCode();
    }
    return code;
  }
  
}
