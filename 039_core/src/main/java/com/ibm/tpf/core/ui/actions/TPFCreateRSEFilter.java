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

/****************************************************************
 * This action handles the creation of RSE file filters on a
 * connection from the tpftool command line.
 ****************************************************************/
public class TPFCreateRSEFilter extends Action implements ITPFtoolAction {

    /**
     * Field initializers run before the constructor body, so the null check in the constructor
     * sees the result of this lookup. This profile is then used for every connection lookup by
     * name.
     */
    private ISystemProfile defaultProfile = SystemStartHere.getSystemProfileManager().getDefaultPrivateSystemProfile();

    /* Argument indices */
    private static final int CONNECTION = 0;
    /**
     * These indices must follow the order in which getCmdLineParams adds options: the connection
     * from the first set, then the name, strings, type and files-only options from the second set.
     */
    private static final int FILTER_NAME = 1;
    private static final int FILTER_STRINGS = 2;
    private static final int FILTER_TYPE = 3;
    private static final int FILES_ONLY = 4;
    
    public static final String SUBSET_FILE_NAME = "name"; //$NON-NLS-1$
    public static final String SUBSET_FILE_TYPE = "type"; //$NON-NLS-1$

    /* Return codes */
    private static final int RETURN_SUCCESS = 0;
    private static final int RETURN_INVALID_OPTIONS = -1;
    private static final int RETURN_NO_MATCHES = -2;
    private static final int RETURN_INVALID_FILTER = -4;
    private static final int RETURN_INVALID_FILTER_STRING = -5;
    private static final int RETURN_INVALID_FILTER_NAME = -6;

    /* Array of tool command arguments */
    private AbstractCmdLineOption[] arguments;

    /* Error message string set according with the error that has occurred or null if no error */
    private String errorMessage;

    /**
     * Constructor of class TPFCreateRSEFilter.
     */
    public TPFCreateRSEFilter() {
        super();
        if (defaultProfile == null) {
            //The first element is probably the private system profile, so we return the second element
            ISystemProfile[] activeProfiles = SystemStartHere.getSystemProfileManager()
                .getActiveSystemProfiles();
            // With a single active profile that one is used. With no active profiles,
            // defaultProfile stays null.
            if (activeProfiles != null && activeProfiles.length > 0) {
                if (activeProfiles.length > 1) {
                    defaultProfile = activeProfiles[1];
                }
                else {
                    defaultProfile = activeProfiles[0];
                }
            }
        }
    }

    
    /**
     * Get the command line options for this command.
     * 
     * @return CmdLineOptionBundle  The option bundle.
     */
    @Override
    public CmdLineOptionBundle getCmdLineParams() {
        CmdLineOptionSet selectionSet = new CmdLineOptionSet(new AbstractCmdLineOption[] { new StringOption(
                    CONNECT_NAME_TAG_C, TPFtoolCmdResources.getString("connectName.name"), //$NON-NLS-1$
                    TPFtoolCmdResources.getString("modifyRSE.newConnectName.des"), false, false, null, //$NON-NLS-1$
                    true)                               
        }, false, 7);
        
        CmdLineOptionSet filterSet = new CmdLineOptionSet(new AbstractCmdLineOption[] {
                new StringOption(FILTER_TAG_F, TPFtoolCmdResources.getString("filter.name"), //$NON-NLS-1$
                        TPFtoolCmdResources.getString("modifyRSE.filter.des"), false, false,  //$NON-NLS-1$
                        null, true),
                new StringOption(FILTERSTRING_TAG_G, TPFtoolCmdResources.getString("filterString.name"), //$NON-NLS-1$
                        TPFtoolCmdResources.getString("modifyRSE.filterString.des"), false, false,  //$NON-NLS-1$
                        null, true),
                new EnumerationOption(FILTERTYPE_TAG, TPFtoolCmdResources.getString("modifyRSE.filterType.des"),  //$NON-NLS-1$ 
                    false, new String[] {SUBSET_FILE_NAME, SUBSET_FILE_TYPE}, false,
                    -1), 
                new BooleanOption(FILE_TAG_I, TPFtoolCmdResources.getString("file.des"), true, false) }, false, //$NON-NLS-1$
                        7);

        // Create a command line option bundle and add both of the above option sets
        CmdLineOptionBundle bundle = new CmdLineOptionBundle();
        bundle.add(selectionSet);
        bundle.add(filterSet);
        return bundle;
    }


    
    /**
     * Run the command with the commands line options specified in the TPFtoolCmdEvent. This command
     * creates filters for RSE
     * 
     * @param event  The command event.
     */
    @Override
    public void runWithEvent(Event event) {
        int returnCode = RETURN_SUCCESS;
        String connectionName = null;
        String filterName = null;
        String filterString = null;
        Boolean filesOnly = false;
        setErrorMessage("TPFC6655"); //$NON-NLS-1$

        // Events of any other type are ignored, and no reply is set.
        if (event != null && event instanceof TPFtoolCmdEvent) {
            TPFtoolCmdEvent tool_event = (TPFtoolCmdEvent)event;
            arguments = tool_event.params;
            ISystemRegistry sr = RSECorePlugin.getDefault().getSystemRegistry();
           
            LinkedList workset = new LinkedList();

            // get connection name
            if (arguments[CONNECTION].hasValue()) {
                connectionName = getStringArgument(CONNECTION);
                IHost connection = sr.getHost(defaultProfile, connectionName);
                if (connection != null) {
                    workset.add(connection);
                }

            }
            else { // no connection
                // Without a connection name nothing else is read and no filter is created.
                returnCode = RETURN_INVALID_OPTIONS;
                setErrorMessage("TPFC6620"); //$NON-NLS-1$

            }

            // get filter name, strings and types
            if (returnCode == RETURN_SUCCESS) {
                connectionName = getStringArgument(CONNECTION);
                filterName = getStringArgument(FILTER_NAME);
                filterString = getStringArgument(FILTER_STRINGS);
                // getIntArgument yields -1 when no type was given. Only the value 2 changes the
                // filter strings in addFilterStrings.
                Integer filterType = getIntArgument(FILTER_TYPE);
                filesOnly = getBooleanArgument(FILES_ONLY);
                
                IHost connection = sr.getHost(defaultProfile, connectionName);
                if (connection != null) {
                    returnCode = createFilter(connection, filterName, filterString, filterType, filesOnly);
                }
                else {  // no connection found
                    // set error message
                    returnCode = RETURN_NO_MATCHES;
                    setErrorMessage("TPFC6653");  //$NON-NLS-1$
                }
            }
            
            // Map the codes from createFilter to their messages. RETURN_NO_MATCHES and
            // RETURN_INVALID_OPTIONS keep the message set where they arose.
            if (returnCode == RETURN_INVALID_FILTER) {
                setErrorMessage("TPFC3001"); //$NON-NLS-1$            	
            }
            else if (returnCode == RETURN_INVALID_FILTER_NAME) {
            	setErrorMessage("TPFC6658"); //$NON-NLS-1$            	
            }
            else if (returnCode == RETURN_INVALID_FILTER_STRING) {
            	setErrorMessage("TPFC6652"); //$NON-NLS-1$
            }
            
            // set the return code
            tool_event.reply.setRC(returnCode);
            if (errorMessage != null)
            {
                tool_event.reply.setErrorMsg(errorMessage);
            }

        }
    }
            
    /**
     * Sets the error message used
     * 
     * @param errorMessageID ID of the error message to set
     * 
     */
    private void setErrorMessage(String errorMessageID)
    {
      errorMessage =
          AbstractTPFPlugin.extractTextFrom(TPFCorePlugin.getDefault().getPluginMessage(errorMessageID));
    }

    // Creates the filter in the first file subsystem of the given connection
    private static int createFilter(IHost sc, String filterName, String filterString, Integer filterType, Boolean filesOnly) {

    	// Stays 0 (RETURN_SUCCESS) when the connection has no type or is of the TPF system type,
    	// when there is no file subsystem, when filterName is null or when no filter object is
    	// returned. Otherwise it holds the code from addFilterStrings.
    	int result = 0;

        IRSESystemType systemType = sc.getSystemType();
        // Filters are only created for connections whose type is known and is not the TPF system
        // type.
        if ((systemType != null) && (!systemType.equals(ConnectionManagerConstants.TPF_SYSTEM))) {

        	Boolean returnInvalid = false;

    		try {
    		
                if (filterName != null) {
                    
                    // get the connection's subsystems
                    ISubSystem[] ss = sc.getSubSystems();
                    if (ss != null) {
                        for (int i = 0; i < ss.length; i++) {
                            // skip subsystems that are not file subsystems
                            if ((ss[i] != null) && (ss[i] instanceof FileServiceSubSystem)) {
                                // get its filter pool
                                FileServiceSubSystem fsss = (FileServiceSubSystem)ss[i];
                                if (fsss != null) {
                                    ISystemFilterPool filterPool = fsss.getUniqueOwningSystemFilterPool(true);
                                    if (filterPool != null) {
                                        // now iterate thru the filters looking for a matching filter
                                        // name!
                                        ISystemFilter[] filters = filterPool.getSystemFilters();
                                        for (int j = 0; j < filters.length; j++) {
                                            // Names are compared exactly, including case. A clash
                                            // returns before anything is created or committed, and
                                            // before the refresh below is scheduled.
                                            if (filters[j].getName().equals(filterName)) {
                                                // found it, return and set error
                                            	return RETURN_INVALID_FILTER;
                                            }
                                        }
                                    }

                                    // verify name only has alphanumeric or space, apostrophes or
                                    // parentheses in it or error.
                                    if (filterName.matches("[a-zA-Z0-9'() ]+")) { //$NON-NLS-1$
                                        if (filterString == null) {
                                            return RETURN_INVALID_FILTER_STRING;
                                        }
                                        ISystemFilter filter = filterPool.createSystemFilter(filterName, null);
                                        if (filter != null) {
                                        	// Several strings are given separated by semicolons,
                                        	// so "A*;B*" becomes two strings. String.split drops
                                        	// trailing empty entries, so "A*;" yields one string.
                                        	String[] filterStringList = filterString.split(";"); //$NON-NLS-1$
                                        	result = addFilterStrings(filterStringList, filter, filterType, filesOnly);
                                        }
                                    }	
                                    else {
                                    	return RETURN_INVALID_FILTER_NAME;
                                    }
                                }
                                // Persists the new filter for this connection. It runs whether or
                                // not any string was added.
                                sc.commit();
                                break; // only the first file subsystem is used
                            }
                        }
                    }
                    
                    if (returnInvalid){
                    	return RETURN_INVALID_FILTER_STRING;
                    }
                }
    		}
            catch (Exception e) {
                // Failures are only printed. result keeps the value reached so far and the refresh
                // below still runs.
                e.printStackTrace();
            }
        }

        // The refresh is scheduled whenever a name was given, including when no filter was
        // created.
        if (filterName != null) {
            final IHost connection = sc;
            // Registry events are fired on the display thread. asyncExec does not wait, so this
            // method returns before the refresh runs.
            Display.getDefault().asyncExec(new Runnable() {
                @Override
                public void run() {
                    // refresh entire connection (event type 82)
				    ISystemRegistry sr = RSECorePlugin.getDefault().getSystemRegistry();
				    sr.fireEvent(new SystemResourceChangeEvent(connection,
				            82, connection));
                }
            });
        }
        
        return result;
    }

    
    /**
     * Gets the String argument at the given index.
     * 
     * @param id  The non-negative index of the argument to retrieve.
     * 
     * @return String  The command argument or null if no value was given.
     */
    private String getStringArgument(int id) {
        String retval = null;
        if (arguments[id].hasValue()) {
            retval = (String)arguments[id].getValue();
        }
        return retval;
    }

    
    /**
     * Gets the Integer argument at the given index.
     * 
     * @param id  The non-negative index of the argument to retrieve.
     * 
     * @return int  The command argument or -1 if no value was given.
     */
    private int getIntArgument(int id) {
        int retval = -1;
        if (arguments[id].hasValue()) {
            Object value = arguments[id].getValue();
            if (value instanceof String) {
                // A non-numeric string throws NumberFormatException here. Values of any other type
                // leave -1.
                retval = Integer.parseInt((String)value);
            }
            else if (value instanceof Integer) {
                retval = ((Integer)value).intValue();
            }
        }
        return retval;
    }
    
    
    /**
     * Gets the Boolean argument at the given index.
     * 
     * @param id  The non-negative index of the argument to retrieve.
     * 
     * @return Boolean  The command argument or false if no value was given.
     */
    private Boolean getBooleanArgument(int id) {
        Boolean retval = false;
        if (arguments[id].hasValue()) {
            // Assumes boolean options carry a Boolean value; any other type fails the cast.
            retval = (Boolean)arguments[id].getValue();
        }
        return retval;
    }
    
    
    /**
     * Adds filter strings to filter
     * 
     *  @param filterStringList list of filter strings to add
     *  @param filter filter to add strings to
     *  @param filterType type of filter {file or programs}
     *  @param filesOnly true if list is files only, false if files and programs
     *  
     */
    private static int addFilterStrings(String[] filterStringList, ISystemFilter filter, 
    		Integer filterType, Boolean filesOnly){
    	
    	// Stays an error unless at least one string is actually added, so a list made only of
    	// duplicates reports RETURN_INVALID_FILTER_STRING.
    	int returnCode = RETURN_INVALID_FILTER_STRING;
    	String additionalFilterString = ""; //$NON-NLS-1$
    	Boolean filterIsUnique = true;
    	
	    // This will make filter strings with the filetype "programs" have a trailing comma
	    // which will match only programs	    
	    if(filterType.intValue() == 2){
	    	additionalFilterString += ","; //$NON-NLS-1$
	    }
	    
	    // This will make filter strings set as "files only" have the /ns option.
	    // which will exclude sets and QPGMs
	    if (filesOnly){
	    	// The suffixes combine in this order. With type 2 and files only, "A*" becomes "A*,
	    	// /ns".
	    	additionalFilterString += " /ns"; //$NON-NLS-1$
	    }
    	
    	for (int k=0; k<filterStringList.length; k++){
    		String newFilterString = filterStringList[k]+additionalFilterString;
    	
	    	// fetch and ensure this is a unique filter string
    		String[] existingFilterStrings = filter.getFilterStrings();
	    	filterIsUnique = true;
	    	// if there are existing filter strings on this filter
	    	// check for a matching entry where the string is the same
	    	if (existingFilterStrings.length > 0){
	    		for (int l=0; l < existingFilterStrings.length; l++){
	    			// A string is skipped when its full suffixed form already exists, so "A*, /ns"
	    			// is not added a second time.
	    			if (newFilterString.equals(existingFilterStrings[l])) filterIsUnique = false;
	    			// if the filter strings match and _ns is set, uniqueness is false
	    			else if (filterStringList[k].equals(existingFilterStrings[l]) && filesOnly) filterIsUnique = false;
	    		}
	    	}
	
	        // if it made it here then either no existing or a unique string
	        // so create and set the returnCode to RETURN_SUCCESS
	        if (filterIsUnique == true) {
	    	filter.addFilterString(newFilterString);
	        returnCode = RETURN_SUCCESS;
	        }
    	}
        return returnCode;
    }

}
