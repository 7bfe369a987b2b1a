/*
 * Answers a command-line tool request by listing the filter strings that a remote connection's
 * file subsystem holds, either for one named filter or for all of them. runWithEvent reads the
 * connection and filter options from the incoming TPFtoolCmdEvent and resolves the connection in
 * the profile chosen at construction. It then calls queryFilterString, which finds the file
 * subsystem and formats each filter through queryFilter. The formatted text and a status message
 * are written back on the event's reply. The options array is stored in a field by runWithEvent,
 * so getStringArgument only works after a tool event has been received.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionManagerConstants;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.util.AbstractTPFPlugin;

import java.util.LinkedList;

import org.eclipse.jface.action.Action;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.model.SystemStartHere;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem;
import org.eclipse.swt.widgets.Event;

/*
 * Class houses command TPFQueryRSEFilterString which gets the filter strings for a system
 * and specified filter.
 */
public class TPFQueryRSEFilterString extends Action implements ITPFtoolAction
{
    /**
     * Assigned before the constructor body runs; the constructor only falls back to the active
     * profiles when this lookup gives null.
     */
    private ISystemProfile defaultProfile = SystemStartHere.getSystemProfileManager().getDefaultPrivateSystemProfile();

	//command specific runtime options
	private static final int CONNECTION = 0;
	private static final int FILTER_NAME = 1;
	
	//command specific return code
	private static final int RETURN_SUCCESS = 0;
	private static final int RETURN_INVALID_OPTIONS = -1;
	private static final int RETURN_NO_MATCHES = -2;
	private static final int RETURN_GENERAL_FAULT = -3;
	
	private static final int RETURN_NO_FILTER_MATCH = -4;
	
	private AbstractCmdLineOption args[];
	
	public TPFQueryRSEFilterString()
	{
	    if( defaultProfile == null )
	    {
            // With no active profiles at all, defaultProfile stays null and every later host
            // lookup uses that null profile.
            ISystemProfile[] defaultProfiles = SystemStartHere.getSystemProfileManager().getActiveSystemProfiles();
            if( defaultProfiles != null && defaultProfiles.length > 0 )
            {
                // by default use the private profile. But in tpftool the private profile may not be 
                // the default because we immatate the private 'user' on the target machine.
                if (defaultProfiles.length>1)
                {
                    defaultProfile = defaultProfiles[1];
                } 
                else
                {
                    defaultProfile = defaultProfiles[0];
                } 
            }
	    }
	}

	/**
	 * Get the command line parameters for the command
	 */
	public CmdLineOptionBundle getCmdLineParams()
	{
		//the connection name option
		AbstractCmdLineOption[] mode1CmdLineOptions = {
			new StringOption(CONNECT_NAME_TAG_C , TPFtoolCmdResources.getString("connectName.name") , //$NON-NLS-1$
					TPFtoolCmdResources.getString("queryRSEfilterString.connectionName.des"), //$NON-NLS-1$
					false,
					false,
					null,
					true)//hideNonName                                                            
		};
		// The connection option goes into its own set, added to the bundle first, and the filter
		// option follows in a second set.
		CmdLineOptionSet req = new CmdLineOptionSet(mode1CmdLineOptions, false, 7);

		//the filter name option
		AbstractCmdLineOption[] optCmdLineOptions = {
				new StringOption(FILTER_TAG_F,
						TPFtoolCmdResources.getString("filter.name"), //$NON-NLS-1$
						TPFtoolCmdResources.getString("queryFilterString.filter.des"), //$NON-NLS-1$
						true,
						false,
						null,
						true) //hideNonName
		};
		CmdLineOptionSet opt = new CmdLineOptionSet(optCmdLineOptions, false, 7);

		// Options are read back by position through CONNECTION (0) and FILTER_NAME (1).
		CmdLineOptionBundle cmdLineBundle = new CmdLineOptionBundle();
		cmdLineBundle.add(req);
		cmdLineBundle.add(opt);
		return cmdLineBundle;
	}


	/**
	 * Only a TPFtoolCmdEvent is handled; any other event, or null, leaves the reply untouched.
	 */
	public void runWithEvent(final Event event)
	{
    String detailed_string;
    SystemMessage detailed_message = null;

		int returnCode = 0;
		String connectionName = null;
		String filterName = null;
		// This message is kept for the success path, where the filter or connection name is
		// substituted into it.
		detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6562"); //$NON-NLS-1$
		if (event != null && event instanceof TPFtoolCmdEvent)
		{
			final TPFtoolCmdEvent tool_event = (TPFtoolCmdEvent) event;
			args = tool_event.params;
	    String outputMessage = null;

			ISystemRegistry sr = RSECorePlugin.getDefault().getSystemRegistry();
			LinkedList workset = new LinkedList();

			// When no connection name was given, the code sets RETURN_INVALID_OPTIONS, so the
			// success branch below is skipped.
			if (args[CONNECTION].hasValue() == true)
			{
				connectionName = getStringArgument(CONNECTION);
				IHost connection = sr.getHost(defaultProfile, connectionName);
				if (connection != null)
				{
					workset.add(connection);
				}
			}
			else
			{
				returnCode = RETURN_INVALID_OPTIONS;
       			detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6620"); //$NON-NLS-1$
			}
			
			// The values are read again here because both options may be needed; the filter name
			// is null when that option was left out.
			if (returnCode == RETURN_SUCCESS)
			{
				connectionName = getStringArgument(CONNECTION);
				filterName = getStringArgument(FILTER_NAME);
				if (returnCode != RETURN_GENERAL_FAULT)
				{
					// The host is looked up a second time with the same profile, so an unknown
					// connection name ends here with RETURN_NO_MATCHES.
					IHost connection = sr.getHost(defaultProfile, connectionName);
					if (connection == null)
					{
	        			 returnCode = RETURN_NO_MATCHES;
	        			 detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6627"); //$NON-NLS-1$
					}
					else
					{					
						outputMessage = queryFilterString(connection, filterName);

						// A null result means a named filter was not found; an empty string is
						// still treated as success.
						if (outputMessage == null)
						{
		        			 returnCode = RETURN_NO_FILTER_MATCH;
		        			 detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6650"); //$NON-NLS-1$
		        			 // The filter name fills the first placeholder of the message and the
		        			 // connection name fills the second.
		        			 detailed_message.makeSubstitution(filterName, connectionName);
						}
					    else if (filterName != null)
					    {
						    detailed_message.makeSubstitution(filterName);
				      }
					    else
					    {
						    detailed_message.makeSubstitution(connectionName);
				      }
					}
				}
			}
			else
			{
				// With the connection option missing, this branch runs, so that case is reported
				// as RETURN_NO_MATCHES with message TPFC6627.
				returnCode = RETURN_NO_MATCHES;
  			 detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6627"); //$NON-NLS-1$
			}
			// Both failure codes send only the message text as the error message; no detailed
			// output is attached.
			if (returnCode == RETURN_NO_MATCHES)
			{
			  detailed_string = AbstractTPFPlugin.extractTextFrom(detailed_message);
			  tool_event.reply.setErrorMsg(detailed_string);
			}
			else if (returnCode == RETURN_NO_FILTER_MATCH)
			{
        detailed_string = AbstractTPFPlugin.extractTextFrom(detailed_message);
        tool_event.reply.setErrorMsg(detailed_string);
			}
 			else if (returnCode == RETURN_SUCCESS)
			{
        // On success the status text still goes through setErrorMsg, and the filter listing is
        // sent separately as the detailed message.
        detailed_string = AbstractTPFPlugin.extractTextFrom(detailed_message);
        tool_event.reply.setErrorMsg(detailed_string);
			  tool_event.reply.setDetailedMsg(outputMessage);
			}
		}
	}
	/**
	 * Lists the filter strings of the named filter, or of all filters when no name is given,
	 * from the first file subsystem of the connection. Returns null if the named filter does not exist.
	 */
  private static String queryFilterString(IHost sc, String filterName)
	{
		// Stays empty when the connection is a TPF system or has no file subsystem, and callers
		// treat that empty string as a successful result.
		String message = ""; //$NON-NLS-1$
	  		
			//this only works for non-tpf systems
		  if( !sc.getSystemType().equals( RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.tpf.system.tpf") ) ){ //$NON-NLS-1$
		  	// The system type is checked twice, once against the registry entry looked up by id
		  	// and once against the constant.
		  	try
		  	{
                IRSESystemType systemType = sc.getSystemType();
                if( systemType != null && !systemType.equals( ConnectionManagerConstants.TPF_SYSTEM))
                {
    				// Only the first FileServiceSubSystem found is used, because each branch
    				// inside it returns.
    				ISubSystem[] ss = sc.getSubSystems();
    				if( ss != null )
    				{
    					for( int i =0; i < ss.length; i++ )
    					{
    						if( ss[i] != null )
    						{
    							if( ss[i] instanceof FileServiceSubSystem )
    							{
    								FileServiceSubSystem fsss = (FileServiceSubSystem)ss[i];
    								// With a filter name, only that filter is formatted; a name
    								// that is not found gives null rather than an empty string.
    								if( filterName != null)
    								{   
    								    ISystemFilter filter = fsss.getUniqueOwningSystemFilterPool(true).getSystemFilter(filterName);
  								  	    if (filter == null)
  									    {
  								  	    	message = null;
  								  	    	return message;
  									    }
	
                                        message += queryFilter(filter);
							    	    return message;
								  	}  
			
                              // Each filter's listing is followed by an extra newline, so the
                              // blocks are separated by blank lines.
                              ISystemFilter[] systemFilterList = fsss.getUniqueOwningSystemFilterPool(true).getSystemFilters();
                              for( int k=0; k < systemFilterList.length; k++)
                              {
                              		ISystemFilter filter = fsss.getUniqueOwningSystemFilterPool(true).getSystemFilter(systemFilterList[k].getName());
                                    message = message + queryFilter(filter);
      					    	    message = message + "\n"; //$NON-NLS-1$
                              }        		
						  		return message;
    							}
    						}
    					}
    				}
    			}
		  	}
		  	catch( java.lang.Exception e )
		  	{
		  		// Any exception ends the search and returns the text gathered so far, which may be
		  		// partial.
		  		e.printStackTrace();
		  		return message;
		  	}
	    }
	
	   return message;
	}

	/**
	 * Gets the string value of an argument given the index in the option array
	 */
	private String getStringArgument(int id)
	{
		String retval = null;
		// An option without a value yields null, which callers use to mean the option was not
		// supplied.
		if (args[id].hasValue() == true)
			retval = (String) args[id].getValue();
		return retval;
	}
	/**
	 * Formats the name and the filter strings of a filter, one per line,
	 * showing file types and the files-only marker separately.
	 */
	private static String queryFilter(ISystemFilter filter)
	{
		// The header line holds the label and the filter name, so message is never empty inside
		// the loop below.
		String message = ""; //$NON-NLS-1$
		message += ActionsResources.getString("QueryRSEFilterString.filters"); //$NON-NLS-1$
		message += " "; //$NON-NLS-1$
		message += filter.getName();
		message += "\n"; //$NON-NLS-1$
  		  		
    	String[] filterStringList = filter.getFilterStrings();
        for( int j =0; j < filterStringList.length; j++)
        {
        	if( message.equals("") ){ //$NON-NLS-1$
        		continue;
    		}
        	
        	// Strings ending in a comma carry a comma-separated list of file types after the last
        	// slash, and an optional trailing " /ns" marks them as files only.
        	if( filterStringList[j].endsWith(",") || filterStringList[j].endsWith(", /ns")){ //$NON-NLS-1$ //$NON-NLS-2$
       		
        		// Type list starts just after the last slash, e.g. "/u/src/c,h," gives typeIndex
        		// at "c".
        		int typeIndex = filterStringList[j].lastIndexOf("/") + 1; //$NON-NLS-1$
        		
        		// For "/u/src/c,h, /ns" the last three characters are cut off, so the slash in
        		// "/ns" is skipped and typeIndex again points at "c".
        		if( filterStringList[j].endsWith(" /ns")){ //$NON-NLS-1$
        			typeIndex = 
        				filterStringList[j].substring(0,filterStringList[j].length()-3).lastIndexOf("/") +1; //$NON-NLS-1$
        		}
        		// In both forms this is the comma that ends the type list, so "c,h" is taken
        		// between typeIndex and it.
        		int lastCommaIndex = filterStringList[j].lastIndexOf(","); //$NON-NLS-1$
        		String types = filterStringList[j].substring( typeIndex, lastCommaIndex );

        		// Worked example: "c,h" becomes "c,*.h", and then "*.c,*.h" once the prefix is
        		// added.
        		types = types.replaceAll(",", ",*."); //$NON-NLS-1$ //$NON-NLS-2$
        		types = new String("*." ) + types; //$NON-NLS-1$
        		
                // The folder part before typeIndex, e.g. "/u/src/", is printed, followed by a tab,
                // the types label and the wildcard list.
                if( filterStringList[j].endsWith(" /ns")){ //$NON-NLS-1$
                	message += filterStringList[j].substring(0,typeIndex) + "\t" + ActionsResources.getString("QueryRSEFilterString.types") + " " + types + "\t"  + ActionsResources.getString("QueryRSEFilterString.filesOnly") + "\n";
                }
                else{
                	message += filterStringList[j].substring(0,typeIndex) + "\t" + ActionsResources.getString("QueryRSEFilterString.types") + " " + types + "\n";
                }
           }
        	else if( filterStringList[j].endsWith(" /ns")){ //$NON-NLS-1$

    			// A string without a type list but ending in " /ns" loses that marker and is given
    			// the files-only label instead.
    			message += filterStringList[j].substring(0,
    					filterStringList[j].lastIndexOf(" /ns") ) //$NON-NLS-1$
    					+ "\t" + ActionsResources.getString("QueryRSEFilterString.filesOnly") + "\n";   //$NON-NLS-1$ //$NON-NLS-2$
        	}
    	    else{
	            // Any other filter string is copied unchanged.
	            message += filterStringList[j] + "\n"; //$NON-NLS-1$
    	    }
        }
		
		return message;
	}
}
