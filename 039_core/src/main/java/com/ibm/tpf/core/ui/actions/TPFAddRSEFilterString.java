package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionManagerConstants;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.BooleanOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.EnumerationOption;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.util.AbstractTPFPlugin;

import java.util.LinkedList;

import org.eclipse.jface.action.Action;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.model.SystemStartHere;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

/**
 * This class is used as an Action in the command script. It adds filter strings
 * to an existing filter of an RSE connection.
 */
public class TPFAddRSEFilterString extends Action implements ITPFtoolAction {
	//default constructor
	public TPFAddRSEFilterString()
	{
		// Field initializers run before this body, so defaultProfile already holds the default
		// private profile here; the active-profile fallback applies only when that is null.
		if (defaultProfile == null)
		{
			// no default private profile, so pick one of the active profiles
			ISystemProfile[] profiles = 
				SystemStartHere.getSystemProfileManager().
				getActiveSystemProfiles();
			// With no active profiles either, defaultProfile stays null and is passed as is to
			// every later getHost lookup.
			if ((profiles != null) && (profiles.length > 0))
			{
				// Select the first entry in the list if there is only one
				// Select the second entry in the list if/when there is more 
				// than one profile listed.
				if (profiles.length > 1)
				{
					defaultProfile = profiles[1];
				}
				else
				{
					defaultProfile = profiles[0];
				}
			}
		}
	}
	
	/**
	 * Get commandline parameters of the TPFAddRSEFilterString command.
	 * 
	 * @return CmdLineOptionBundle      Command line parameter object for
	 *         this action
	 */
	public CmdLineOptionBundle getCmdLineParams()
	{
		// Create the "Connection" option for selecting which connection to modify
		CmdLineOptionSet selectOptions =
			new CmdLineOptionSet(new AbstractCmdLineOption[]
		    {
				new StringOption(CONNECT_NAME_TAG_C,                    // option tag
						         TPFtoolCmdResources.getString("connectName.name"),   // option label 
						         TPFtoolCmdResources.getString("modifyRSE.oldConnectName.des"),   // option description
						         false, // hidden
						         false, // is Password?
						         null,  // validator
						         true)  // is required? 
			},
			false,   // exclusive?
			7);
		
		// and the corresponding values
		CmdLineOptionSet actionOptions =
			new CmdLineOptionSet(new AbstractCmdLineOption[]
	        {
				new StringOption(FILTER_TAG_F,                 // option tag
		         TPFtoolCmdResources.getString("filter.name"), // option label 
		         TPFtoolCmdResources.getString("modifyRSE.filter.des"), // option description
			     false, // hidden
			     false, // is Password?
			     null,  // validator
			     true), // is required?
				new StringOption(FILTERSTRING_TAG_G, 
			     TPFtoolCmdResources.getString("filterString.name"), 
			     TPFtoolCmdResources.getString("modifyRSE.filterString.des"),
			     false,
			     false,
			     null,
			     true),
				new EnumerationOption(FILTERTYPE_TAG,                       // option string
					TPFtoolCmdResources.getString("modifyRSE.filterType.des"), // option
					false,                                             // has to have a value?
					new String[]                                       // enumeration data
									   {
                                          SUBSET_FILE_NAME,
                                          SUBSET_FILE_TYPE
									   },
					false,                                     // does not have to be default value
					-1),                                         // default index
				new BooleanOption(FILE_TAG_I,                /* option tag */
					              TPFtoolCmdResources.getString("file.des"), /* default description */
					              true, /* is hidden */
					              false)
	        },
			false, 
			7);
		
    	// Set order fixes parameter positions: the connection option is 0, then filter 1, filter
    	// string 2, filter type 3 and file 4. Reordering the options here means updating
    	// CONNECTION through FILES_ONLY.
    	CmdLineOptionBundle bundle = new CmdLineOptionBundle();
    	bundle.add(selectOptions);
    	bundle.add(actionOptions);
    	return bundle;
	}
	
	/**
	 * Run the TPFAddRSEFilterString command in the CommandScripter.
	 * 
	 * @param event
	 */
	public void runWithEvent(Event event)
	{
        int returnCode = RETURN_SUCCESS;
        
		String connectionName = null;
		String filterName = null;
		String filterStrings = null;
		Integer filterType = -1;
		Boolean filesOnly = false;
		// TPFC6654 is the success text. It is set before any check, and later branches replace
		// it when a check fails.
		setErrorMessage("TPFC6654");
		// execute the command
		if (event != null && event instanceof TPFtoolCmdEvent)
		{		    
		    TPFtoolCmdEvent tool_event = (TPFtoolCmdEvent)event;		
			// set the arguments
		    arguments = tool_event.params;
		    
		    ISystemRegistry sr = RSECorePlugin.getDefault().getSystemRegistry();
			
			LinkedList workset = new LinkedList();
			if (arguments[CONNECTION].hasValue())
			{
				connectionName = getStringArgument(CONNECTION);
				IHost connection = 
					sr.getHost(defaultProfile, connectionName);
				
				if (connection != null)
				{
					workset.add(connection);
				}
				else
				{
					returnCode = RETURN_NO_MATCHES;
					setErrorMessage("TPFC6653");
				}
			}
			else
			{
				returnCode = RETURN_INVALID_OPTIONS;
				setErrorMessage("TPFC6620");
			}
			
			// These are read even after a failure. An absent filter type reads as -1 and an absent
			// file flag as false.
			filterName = getStringArgument(FILTER_NAME);
			filterStrings = getStringArgument(FILTER_STRINGS);
			filterType = getIntArgument(FILTER_TYPE);
			filesOnly = getBooleanArgument(FILES_ONLY);
			
			// An earlier failure keeps its code and message: RETURN_NO_MATCHES for an unknown
			// connection, the invalid-options code for a missing connection option.
			if (returnCode == RETURN_SUCCESS)
			{
				IHost connection = 
					sr.getHost(defaultProfile, connectionName);
				
				returnCode = 
					createFilterString(connection, 
							           filterName, 
							           filterStrings, 
							           filterType,
							           filesOnly);
			}
			
			// These checks only replace the message; the return code from createFilterString goes
			// into the reply unchanged.
			if (returnCode == RETURN_INVALID_FILTER_STRING)
			{
			    setErrorMessage("TPFC6652");
			}
			else if (returnCode == RETURN_INVALID_FILTER)
			{
				setErrorMessage("TPFC3002");
			}
			else if (returnCode == RETURN_INVALID_FILTER_STRING_NAME)
			{
				setErrorMessage("TPFC6657");
			}
			else if (returnCode == RETURN_GENERAL_FAULT)
			{
				// no text for this failure, but the success text must not go with it
				errorMessage = null;
			}
			
			tool_event.reply.setRC(returnCode);
			if (errorMessage != null)
			{
				tool_event.reply.setErrorMsg(errorMessage);
			}
		}
	}
	
	private void setErrorMessage(String errorMessageID)
	{
	    errorMessage = 
	    	AbstractTPFPlugin.extractTextFrom(TPFCorePlugin.getDefault().getPluginMessage(errorMessageID));
	}
	/* create a filter string on the specified connection */
	private static int createFilterString(IHost host,
			                              String filterName,
			                              String filterStrings, 
			                              Integer filterType,
			                              Boolean filesOnly)
	{
		// This stays 0 (success) when no file subsystem with a filter pool is found; an exception
		// caught below sets a general fault.
		int result = 0;
		IRSESystemType systemType = host.getSystemType();
		// Filter strings are edited only for hosts whose system type is known and is not
		// TPF_SYSTEM. For TPF hosts, or a null system type, only a refresh is posted and 0 is
		// returned.
		if ((systemType != null) && (!systemType.equals(ConnectionManagerConstants.TPF_SYSTEM)))
		{
			try
			{
				if (filterName != null)
				{
					ISubSystem[] ss = host.getSubSystems();
					if (ss != null)
					{
						for (int i = 0; i < ss.length; i++)
						{
							// Only the first file subsystem that has a filter pool is used; both
							// branches below return.
							if (ss[i] != null && ss[i] instanceof FileServiceSubSystem)
							{
								FileServiceSubSystem fsss = (FileServiceSubSystem)ss[i];						
								if (fsss != null)
								{
									ISystemFilterPool filterPool =
										fsss.getUniqueOwningSystemFilterPool(true);
									if (filterPool != null)
									{
										ISystemFilter filter = filterPool.getSystemFilter(filterName);
										if (filter == null)
										{
											result = RETURN_INVALID_FILTER;
											return result;
										}
										else
										{
											// Strings are separated by ';', so "a;b" adds "a" and
											// "b". split drops trailing empty parts ("a;" gives
											// only "a"), but "a;;b" keeps an empty middle entry,
											// which is then added with the suffix.
											String[] filterStringList = filterStrings.split(";"); //$NON-NLS-1$
											result = addFilterStrings(filterStringList, 
													                  filter, 
													                  filterType, 
													                  filesOnly);
											// The host is committed even when every string already
											// existed and nothing was added.
											host.commit();
											return result;
										}										
									}								
								}
							}
						}
					}
				}
			}
			catch (Exception e)
			{
				// something went wrong
				e.printStackTrace();
				result = RETURN_GENERAL_FAULT;
			}
		}
		else
		{
			if (filterName != null)
			{
				final IHost connection = host;
				// The refresh runs later on the display thread, so this method returns 0 before it
				// happens.
				Display.getDefault().asyncExec(new Runnable()
				{
					public void run()
					{
						ISystemRegistry sr = RSECorePlugin.getDefault().getSystemRegistry();
						// refresh the connection
					    sr.fireEvent(new SystemResourceChangeEvent(connection,
					                                               82,
					                                               connection));		
					}
				});						
			}
		}
		return result;		
	}
	
	/**
	 * Gets a String command parameter of this command.
	 * 
	 * @param id      Enum ID of the parameter
	 * @return String Value that was set in the params of this class  
	 */
	private String getStringArgument(int id)
	{
		String retval = null;
		if (arguments[id].hasValue())
		{
			retval = (String)arguments[id].getValue();
		}
		
		return retval;
	}

	/**
	 * Gets a Integer command parameter of this command.
	 * 
	 * @param id      Enum ID of the parameter
	 * @return int    Value that was set in the params of this class
	 */
	private int getIntArgument(int id) 
	{
		int retval = -1;
		if (arguments[id].hasValue())
		{
			Object value = arguments[id].getValue();
			if (value instanceof String)
			{
				// Non-numeric text makes Integer.parseInt throw NumberFormatException, and nothing
				// in this class catches it.
				retval = Integer.parseInt((String)value);
			}
			else if (value instanceof Integer)
			{
				retval = (Integer)value;
			}
		}
		
		return retval;
	}
	
	private Boolean getBooleanArgument(int id)
	{
		Boolean retval = false;
		if (arguments[id].hasValue())
		{
			// The stored value must be a Boolean, or this cast throws ClassCastException.
			retval = (Boolean)arguments[id].getValue();
		}
		
		return retval;
	}
	
	/* add the filter strings specified in the string[] to the given filter. */
	private static int addFilterStrings(String[] filterStringList,
			                            ISystemFilter filter,
			                            Integer filterType,
			                            Boolean filesOnly)
	{
		// This becomes 0 once any string is added, so -5 is returned only when all strings already
		// existed or none were given.
		int returnCode = RETURN_INVALID_FILTER_STRING;
		String additionalFilterString = ""; //$NON-NLS-1$
		Boolean filterIsUnique = true;
		
		// build the suffix appended to each filter string
		if (filterType == 2)
		{
			additionalFilterString += ","; //$NON-NLS-1$
		}
		if (filesOnly)
		{
			additionalFilterString += " /ns"; //$NON-NLS-1$
		}
		
		/* for each filter string passed in by the user */
		for (int k = 0; k < filterStringList.length; k++)
		{
			String newFilterString = filterStringList[k] + additionalFilterString;
			// The filter is re-read for each string, so a repeat within the same input ("a;a") is
			// added only once.
			String[] existingFilterStrings = filter.getFilterStrings();
			filterIsUnique = true;
			/* make sure that the filter strings do not already exist in the filter */
			if (existingFilterStrings.length > 0)
			{
				for (int l = 0; l < existingFilterStrings.length; l++)
				{
					/* with files only, the plain string without the suffix also counts as existing */
					if (newFilterString.equals(existingFilterStrings[l])
							|| (filterStringList[k].equals(existingFilterStrings[l]) && filesOnly))
					{
						filterIsUnique = false;
					}
				}
			}
			if (filterIsUnique)
			{
				filter.addFilterString(newFilterString);
				returnCode = 0;
			}
		}
		
		return returnCode;
	}
		
	// error message that the action returns
    private String errorMessage;
	
	private AbstractCmdLineOption[] arguments;
	private ISystemProfile defaultProfile = SystemStartHere.getSystemProfileManager().getDefaultPrivateSystemProfile();
	
	// predetermined return codes.
	private static final int RETURN_SUCCESS = 0;

	// positions of command parameter values in list from tool input
	// parser
	private final static int CONNECTION = 0;
	private final static int FILTER_NAME = 1;
	private final static int FILTER_STRINGS = 2;
	private final static int FILTER_TYPE = 3;
	private final static int FILES_ONLY = 4;
		
	// predetermined return codes.
	private static final int RETURN_INVALID_OPTIONS = -1;
	private static final int RETURN_NO_MATCHES = -2;
	private static final int RETURN_GENERAL_FAULT = -3;
	private static final int RETURN_INVALID_FILTER = -4;
	private static final int RETURN_INVALID_FILTER_STRING = -5;
	private static final int RETURN_INVALID_FILTER_STRING_NAME = -6;

	public final static String SUBSET_FILE_NAME = "name"; //$NON-NLS-1$
	public final static String SUBSET_FILE_TYPE = "type"; //$NON-NLS-1$
	                                                   
}
