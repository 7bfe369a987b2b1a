package com.ibm.tpf.core.TPFtoolMain;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.HelpPac;
import com.ibm.tpf.core.TPFtoolCmd.IntegerOption;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdConstants;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.menumanager.model.ActionItem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.eclipse.jface.action.IAction;

/**
 * This class is a singleton class to store the TPFtool services.
 * <p>
 * Each service name is mapped to the details of the action that
 * implements it. These data are kept in a hash map to be looked up
 * upon execution.
 *
 */
public class TPFtoolServiceMap implements TPFtoolCmdConstants
{
  /**
   * mapping for each service
   */
  private static HashMap servicesMap;

  /**
   * mapping for services with -s MenuAction
   */
  private static HashMap menuActionMap;  

  /**
   * The singleton instance of this class.
   */
  private static TPFtoolServiceMap instance = null;
  
  /**
   * instance of common options
   */
  private static CmdLineOptionBundle commonOptions;

  /**
   * constructor for ServiceMap 
   */
  private TPFtoolServiceMap()
  {
    // Both maps must exist before initServicesMap runs, because it fills servicesMap and stores
    // menuActionMap inside it. They are static, so each construction replaces the shared maps.
    servicesMap = new HashMap();
    menuActionMap = new HashMap();
    initServicesMap();
    createCommonOptions();    
  }
  
  /**
   * Look to see if a service map instance is already defined.
   * If so then use it, else create one.
   */
  public static TPFtoolServiceMap getInstance() {
    // Created lazily on first use. Statics such as servicesMap and commonOptions stay null until
    // then.
    if(instance == null)
    {
       instance = new TPFtoolServiceMap();
    }
    return(instance);    
  }

  /**
   * Create common options which are -q and -t 
   */
  private void createCommonOptions()
  {
    // create sub options for -q
    CmdLineOptionSet queueOptions= new CmdLineOptionSet(
      new AbstractCmdLineOption[]{  				
        new StringOption(ITPFtoolActionTagConstants.QUEUE_TAG_Q,
	        			TPFtoolCmdResources.getString("queue.name"),
	        			TPFtoolCmdResources.getString("queue.des"), false, 
	        			false, null, false)},
        true);

    // create sub option for -t (1 to 65535)
    CmdLineOptionSet timeOutOptions = new CmdLineOptionSet(
    	new AbstractCmdLineOption[]{
    		new IntegerOption(ITPFtoolActionTagConstants.SYNC_TAG_T, SYNC_TAG_NAME,
    			TPFtoolCmdResources.getString("sync.des"), false, false, 1, 65535, -1)},
    		true);

    commonOptions = new CmdLineOptionBundle();
    commonOptions.add(new CmdLineOptionSet[] {queueOptions, timeOutOptions });    
  }
  
  /**
   * build up hash map for the services
   */
  private void initServicesMap()
  {
  	// TPFtool -s Delete
  	servicesMap.put("Delete", 
  	   	new ServiceDetails("Delete", 
  	   	   "com.ibm.tpf.core.ui.actions.TPFDeleteAction"));
  	// TPFtool -s CreateProject	
  	servicesMap.put("CreateProject", 
  		new ServiceDetails("CreateProject", 
  			"com.ibm.tpf.core.ui.actions.NewTPFProjectAction"));
  	// TPFtool -s Import	
  	servicesMap.put("Import",
  		new ServiceDetails("Import",
  			"com.ibm.tpf.core.ui.actions.TPFImport"));
  	// TPFtool -s Export	
  	servicesMap.put("Export",
  		new ServiceDetails("Export",
  			"com.ibm.tpf.core.ui.actions.TPFExport"));
  	// TPFtool -s MessagePane	
  	servicesMap.put("MessagePane",
  		new ServiceDetails("MessagePane",
  			"com.ibm.tpf.core.ui.actions.WriteToTPFConsoleAction"));
  	// TPFtool -s RemoteCommand	
  	servicesMap.put("RemoteCommand", 
  		new ServiceDetails("RemoteCommand", 
  			"com.ibm.tpf.core.ui.actions.SimpleRemoteCommandActionWrapper"));
  	// TPFtool -s SetPassword	
  	servicesMap.put("SetPassword",
  		new ServiceDetails("SetPassword", 
  			"com.ibm.tpf.core.ui.actions.SetPasswordAction"));
  	// TPFtool -s SetProperties
  	servicesMap.put("SetProperties", 
  		new ServiceDetails("SetProperties", 
  			"com.ibm.tpf.core.ui.actions.SetPropertiesAction"));
  	// TPFtool -s SetPreferences
  	servicesMap.put("SetPreferences",
  		new ServiceDetails("SetPreferences", 
  			"com.ibm.tpf.core.ui.actions.SetPreferencesAction"));
  	// TPFtool -s CreateFilter
  	servicesMap.put("CreateFilter",
  		new ServiceDetails("CreateFilter", 
  			"com.ibm.tpf.core.ui.actions.NewFilterAction"));
  	// TPFtool -s AddFilterString
  	servicesMap.put("AddFilterString",
  		new ServiceDetails("AddFilterString", 
  			"com.ibm.tpf.core.ui.actions.AddFilterStringAction"));
  	// TPFtool -s CreateFile
  	servicesMap.put("CreateFile",
  		new ServiceDetails("CreateFile", 
  			"com.ibm.tpf.core.ui.actions.TPFNewFileAction"));
  	// TPFtool -s CreateFolder
  	if (folderActionClass == null)
    {
      // The class is loaded once and cached in a static field. Registering its getName() makes a
      // missing class fail here, while the map is built, rather than at lookup. The checked
      // exception is rethrown as NoClassDefFoundError, so the constructor declares nothing.
      try {
      	folderActionClass =
      		Class.forName("com.ibm.tpf.core.ui.actions.TPFNewFolderAction");
      } catch( ClassNotFoundException e )
      {
      	throw new NoClassDefFoundError( e.getMessage() );
      }
    }
  	servicesMap.put("CreateFolder",
  		new ServiceDetails("CreateFolder",
  			folderActionClass.getName()));
    // TPFtool -s Refresh
    servicesMap.put("Refresh",
  			new ServiceDetails("Refresh",
  				"com.ibm.tpf.core.ui.actions.TPFRefreshAction"));
    // TPFtool -s XMLRequest
    servicesMap.put("XMLRequest",
  			new ServiceDetails("XMLRequest",
  				"com.ibm.tpf.core.TPFtoolMain.XMLRequestAction"));
    // TPFtool -s Download
    if (downloadFileActionClass == null)
    {
      // Same load-once pattern as for the folder action.
      try {
      	downloadFileActionClass =
      		Class.forName("com.ibm.tpf.core.ui.actions.TPFDownloadFileAction");
      } catch( ClassNotFoundException e )
      {
      	throw new NoClassDefFoundError( e.getMessage() );
      }
    }
  	servicesMap.put("Download",
  		new ServiceDetails("Download",
  				downloadFileActionClass.getName()));
  	// TPFtool -s Upload
    if (uploadFileActionClass == null)
    {
      // Same load-once pattern as for the folder action.
      try {
      	uploadFileActionClass =
      		Class.forName("com.ibm.tpf.core.ui.actions.TPFUploadFileAction");
      } catch( ClassNotFoundException e )
      {
      	throw new NoClassDefFoundError( e.getMessage() );
      }
    }
  	servicesMap.put("Upload",
  		new ServiceDetails("Upload",
  				uploadFileActionClass.getName()));

    // TPFtool -s Copy
    if (pasteActionClass == null)
    {
      // Same load-once pattern as for the folder action.
      try {
      	pasteActionClass =
      		Class.forName("com.ibm.tpf.core.ui.actions.TPFPasteAction");
      } catch( ClassNotFoundException e )
      {
      	throw new NoClassDefFoundError( e.getMessage() );
      }
    }
  	servicesMap.put("Copy",
  		new ServiceDetails("Copy",
  				pasteActionClass.getName()));
    // TPFTool -s MenuAction
  	servicesMap.put("MenuAction", menuActionMap);
    // TPFTool -s MenuAction with -a com.ibm.tpf.core.remote.jclsubmit.action
  	  ServiceDetails details = new ServiceDetails("com.ibm.tpf.core.remote.jclsubmit.action");
  	  // Keyed by the details' own service name, so a lookup by that name finds this entry.
  	  menuActionMap.put(details.getServiceName(), details); 

    // TPFtool -s QueryVariable
    if (querySubstitutionVariableClass == null)
    {
      // Same load-once pattern as for the folder action.
      try {
      	querySubstitutionVariableClass =
      		Class.forName("com.ibm.tpf.core.ui.actions.QuerySubstitutionVariable");
      } catch( ClassNotFoundException e )
      {
      	throw new NoClassDefFoundError( e.getMessage() );
      }
    }
  	servicesMap.put("QueryVariable",
  	   new ServiceDetails("QueryVariable",
  				querySubstitutionVariableClass.getName()));
  	// TPFtool -s Open
    if (openActionClass == null)
    {
      // Same load-once pattern as for the folder action.
      try {
      	openActionClass =
      		Class.forName("com.ibm.tpf.core.ui.actions.TPFOpenAction");
      } catch( ClassNotFoundException e )
      {
      	throw new NoClassDefFoundError( e.getMessage() );
      }
    }
  	servicesMap.put("Open",
  		new ServiceDetails("Open",
  				openActionClass.getName()));
    // TPFtool -s MigrationScan
  	servicesMap.put("MigrationScan",
		new ServiceDetails("MigrationScan", 
			"com.ibm.tpf.ztpf.migration.actions.PerformMigrationScanAction",
			"com.ibm.tpf.ztpf.migration"));
  	// TPFtool -s MigrationAction
  	servicesMap.put("MigrationAction", 
		new ServiceDetails("MigrationAction",
			"com.ibm.tpf.ztpf.migration.actions.ActOnScanResultsAction",
			"com.ibm.tpf.ztpf.migration"));
  }

  /**
   * Get the options with the service details
   * 
   * @param service - service name
   * @param menuManagerActionName - MenuManager action (note: if service is not
   * 	"Action" then set to null)
   * 
   * @return the commandline options bundle
   */
  public CmdLineOptionBundle getOptions(String service, 
    String menuManagerActionName)
  {
    IAction action = getAction(service, menuManagerActionName);
    // Only actions implementing ITPFtoolAction supply command line options. Anything else,
    // including an unknown service, yields null.
    if (action == null || !(action instanceof ITPFtoolAction))
    {
    	return null;
    }     
    CmdLineOptionBundle bundle = ((ITPFtoolAction)action).getCmdLineParams();
    // Adds the common -q and -t options to the service's own options; getBasicOptions leaves them
    // out.
    bundle.merge(commonOptions);
    return bundle;
  }

  /**
   * Get the basic service options (listed in the class file)
   * without the common options.
   * 
   * @param service - service name
   * @param menuManagerActionName - MenuManager action (note: if service is not
   * 	"Action" then set to null)
   * 
   * @return the basic options for the service
   */
  public CmdLineOptionBundle getBasicOptions(String service, 
    String menuManagerActionName)
  {
    IAction action = getAction(service, menuManagerActionName);
    if (action == null || !(action instanceof ITPFtoolAction))
    {
    	return null;
    }     
    CmdLineOptionBundle bundle = ((ITPFtoolAction)action).getCmdLineParams();
    return bundle;
  }

  /**
   * get the syntax help for the bundle
   * 
   * @param bundle - parameter bundle that contains optional and mandatory set
   * of parameters. Options are within the same set; Sets are separated by 
   * either "|" (this is for mutually exclusive set of options) or blank 
   * (this is for required options)
   * 
   * @return the syntax help for the bundle
   */
  private String getBundleHelp(Vector bundle)
  {
	String serviceHelp = "";
	for (int i = 0; i < bundle.size(); i ++)
	{
		CmdLineOptionSet[] sets = (CmdLineOptionSet[])bundle.elementAt(i);
		// The first set of each group decides whether the whole group is optional and bracketed.
		if (sets[0].isOptional())
		{
			serviceHelp += "[";
		}
		for (int j = 0; j < sets.length; j ++)
		{
			CmdLineOptionSet set = sets[j];
			AbstractCmdLineOption[] params = set.getParams();
			// skip sets without parameters
			if (params != null) 
			{
				// Parentheses group several options of one alternative only when there are other
				// alternatives to separate them from.
				if (params.length > 1 && sets.length > 1)
					serviceHelp += "(";
				for (int k = 0; k < params.length; k ++)
				{
					serviceHelp += params[k].getOptionSyntaxHelp() + " ";
				}
				if (params.length > 1 && sets.length > 1)
					serviceHelp += ")";				
			}			
			// Sets of one group are alternatives joined by " | "; no separator follows the last
			// one.
			if (j != sets.length -1)
				serviceHelp += " | ";
		}			
		if (sets[0].isOptional())
		{
			serviceHelp += "]";
		}	
	}
	return serviceHelp; 
  }

  /**
   * Format a string with specified number of characters per line.
   *  
   * @param serviceHelp - input string
   * @return a formatted string which may have multiple lines
   */  
  public static String formatString(String serviceHelp)
  {
  	int start = 0;
  	// The first line holds at most 75 characters. Later windows grow by 55 because each
  	// continuation line starts with 20 blanks of indent, so 20 + 55 keeps those lines near 75
  	// columns as well.
  	int end = 75;
  	String temp = "";
  	while (start < serviceHelp.length()) 
	{
		if (end < serviceHelp.length())
		{
			int returnIndex = serviceHelp.substring(start, end).indexOf("\n");
			if (returnIndex != -1)
			{
				// A newline inside the window ends the piece right after it. No extra newline is
				// added below in that case, so existing line breaks are kept.
				end = start + serviceHelp.substring(start, end).indexOf("\n") + 1;
			}

			if (returnIndex == -1 && serviceHelp.substring(start, end).lastIndexOf(" ") != -1)
			{
				// The piece ends after the last blank in the window so words are not split. With
				// no blank, the cut falls at the window end, in mid-word. For example, a
				// 100-character line whose last blank before 75 is at index 70 gives characters
				// 0..70, a newline and 20 blanks. The remaining 29 characters then fit the next
				// window (71..126) and are appended as they are.
				end = start + serviceHelp.substring(start, end).lastIndexOf(" ") + 1;
			}
	  		temp += serviceHelp.substring(start, end) + (returnIndex != -1 ? "" : "\n");
	  		// indent continuation lines
	  		for (int j = 20; j > 0; j --)
	    	{
	    		temp += " ";
	    	}
		}
		else
		{
			if (serviceHelp.substring(start).indexOf("\n") != -1)
			{
				end = start + serviceHelp.substring(start).indexOf("\n") + 1;
				temp += serviceHelp.substring(start, end);
			  	for (int j = 20; j > 0; j --)
	    		{
	    			temp += " ";
	    		}
			}
			else
			{
				temp += serviceHelp.substring(start);	
			}
		}
		// The next window starts where this piece ended, not where the old window ended, so each
		// later width is counted from the actual break.
		start = end;
		end = end + 55;
	}	
		
	// Empty input produces no pieces, so the input itself is returned.
	return (temp.length() > 0) ? temp : serviceHelp;
  }
 
  /**
   * set title for each group of services
   * 
   * @param serviceName - service name
   * @param menuManagerActionName - MenuManager action (note: if service is not
   * 	"Action" then set to null)
   * 
   * @return the title
   */
  private String setTitle(String serviceName, String menuManagerActionName)
  {
  	String title = serviceName + (menuManagerActionName == null? "" :
  		" : " + menuManagerActionName);  	
  	String help = "\n" + title + "\n";
  	// The underline is as long as the title, so a 5-character title gets UNDERLINE 5 times.
  	for (int i = 0; i < title.length(); i ++)
  	{
  		help += TPFtoolCmdConstants.UNDERLINE;  		
  	}
  	help += "\n";
  	return help;
  }
  
  /**
   * get the syntax and options help for full screen
   * 
   * @return the syntax and options help for full screen
   */
  public String getFullHelp()
  {
    String fullHelp = "";

    // The common options' syntax is shown once at the top, not repeated for each service.
    fullHelp += "tpftool -" +
        SERVICE_TAG + " " + SERVICE_TAG_NAME +
  		getBundleHelp(commonOptions.getBundle()) + "\n" +
  		"\n" + SERVICE_TAG_NAME + "...\n";
  	
  	TPFtoolServiceMap.servicesMap.keySet().toArray();

  	fullHelp += getAllServiceHelp();
  		
    fullHelp += "\n" + "\n" + 
      TPFtoolCmdResources.getString("info.furtherHelpMsg");
  
    return fullHelp;
  }
  
  public String getAllServiceHelp()
  {
    String allServiceHelp = "";
  	
    // Sections come in a fixed order: types 1 to 4, then type 0 for the remaining services.
    allServiceHelp += setTitle(TPFtoolCmdResources.
    	getString("serviceCategory.proj"), null);
	allServiceHelp += geHelpByNameAndType(false, null, null,
                   1, false);
  	
  	allServiceHelp += setTitle(TPFtoolCmdResources.
  		getString("serviceCategory.filter"), null);
  	allServiceHelp += geHelpByNameAndType(false, null, null,
                   2, false);

  	allServiceHelp += setTitle(TPFtoolCmdResources.
  		getString("serviceCategory.file"), null);
  	allServiceHelp += geHelpByNameAndType(false, null, null,
                   3, false);

  	allServiceHelp += setTitle(TPFtoolCmdResources.
  		getString("serviceCategory.folder"), null);
  	allServiceHelp += geHelpByNameAndType(false, null, null,
                   4, false);
  	
  	allServiceHelp += setTitle(TPFtoolCmdResources.
  		getString("serviceCategory.other"), null);
  	allServiceHelp += geHelpByNameAndType(false, null, null, 
                   0, false);

    return allServiceHelp;
  }
  
  /**
   * get the instance by name
   * 
   * @param serviceName - service name
   * @param menuManagerActionName - MenuManager action (note: if service is not
   * 	"Action" then set to null)
   * 
   * @return the instance
   */
  public IAction getAction(String serviceName, String menuManagerActionName)
  {
    IAction action = null;

    // Action-service requests are resolved in menuActionMap and all others in servicesMap. An
    // unknown name yields null, and a valid key without details is only traced.
    if (serviceName.equalsIgnoreCase(TPFtoolCmdConstants.ACTION_SER_NAME))
	{
	    String key;
	    if ((key = isValidService(serviceName, menuManagerActionName)) != null)
	    {
    	    ServiceDetails details = (ServiceDetails)menuActionMap.get(key);
            if (details != null)
            {
               action = (details.getActionInstance());
    	    }
            else
            {
               TPFCorePlugin.writeTrace(getClass().getName(),
                                        "service details" + 
                                        " for key='" + key + "'" +
                                        "==null from menuActionMap.", 20);
            } 	    
	    }
	}
    else
	{
	    String key;
	    if ((key = isValidService(serviceName, menuManagerActionName)) != null)
	    {
            ServiceDetails details = (ServiceDetails)servicesMap.get(key);
               if (details != null)
               {
               action = (details.getActionInstance());
            }
               else
               {
               TPFCorePlugin.writeTrace(getClass().getName(),
                                        "Cannot get the service details" + 
                                        " for key='" + key + "'" +
                                        "==null from servicesMap.", 20);
            } 	    
	    }
	}

    return action;
  }  
 
  /**
   * get the action item
   * 
   * @param serviceName - service name
   * @param menuManagerActionName - MenuManager action (note: if service is not
   * 	"Action" then set to null)
   * 
   * @return the ActionItem instance
   */
  public ActionItem getActionItem(String serviceName, String menuManagerActionName)
  {
    ServiceDetails details = getServiceDetails(serviceName, menuManagerActionName);
    if (details != null)
    {
    	return details.getActionItem();
    }
    return null;
  }

  /**
   * get common options
   * 
   * @returns commonOptions
   */
  public static CmdLineOptionBundle getCommonOptions() {
    // Null until getInstance has run once, since only the constructor sets it.
    return commonOptions;
  }

  /**
   * get service details
   * 
   * @param serviceName - service name
   * @param menuManagerActionName - MenuManager action (note: if service is not
   * 	"Action" then set to null)
   * 
   * @returns ServiceDetails instance
   */
  public ServiceDetails getServiceDetails(String serviceName,
	String menuManagerActionName)
  {
  	ServiceDetails details = null;
  	String key;
  	
    if ((key = isValidService(serviceName, menuManagerActionName)) != null)
    {
    	// A non-null action name means the details come from the nested map of MenuManager
    	// actions. isValidService has already returned null for other services given an action
    	// name.
    	if (menuManagerActionName != null)
    	{
            details = (ServiceDetails)menuActionMap.get(key);
    	}
    	else
    	{
    	    Object obj = servicesMap.get(key);
    	    if (obj instanceof ServiceDetails)
    	    {
    	        details = (ServiceDetails)obj;
    	    }
    	}
    }
  	return details;
  }
	
  /**
   * get run method 
   * 
   * @param serviceName - service name
   * @param menuManagerActionName - MenuManager action (note: if service is not
   * 	"Action" then set to null)
   * 
   * @returns run method
   */
  public int getRunMethod(String serviceName, String menuManagerActionName)
  {
    ServiceDetails details = getServiceDetails(serviceName, menuManagerActionName);
    if(details != null)
    {
    	return details.getRunMethod();
    }
    // -1 signals that no service matches.
    return -1; 
  }
  
  /**
   * check whether the service and menumanager action exists
   * 
   * @param serviceName - service name
   * @param menuManagerActionName - MenuManager action (note: if service is not
   * 	"Action" then set to null)
   * 
   * @return service key
   */
  public String isValidService(String serviceName,
	String menuManagerActionName)
  {
    // The lookup ignores case. The returned key is the spelling stored in the map, which callers
    // then pass to get.
    String key = containService(servicesMap, serviceName);
    if (menuManagerActionName == null)
    {
    	return key;
    }  	
    // A MenuManager action name counts only under the action service, and only when that service's
    // entry is the nested map. Any other combination is rejected with null.
    if (serviceName.equalsIgnoreCase(TPFtoolCmdConstants.ACTION_SER_NAME))
    {
    	Object obj = servicesMap.get(key);
    	if (obj instanceof HashMap)
    	{
    		return containService((HashMap)obj, menuManagerActionName);
    	}
    }
    return null;
  }

  /**
   * private method to check whether a service (or menuAction) exists
   */
  private String containService(HashMap map, String serviceName)
  {
  	// A linear scan is used because keys are matched ignoring case. If two keys differ only in
  	// case, whichever the HashMap yields first wins.
  	Object[] keyset = map.keySet().toArray();
  	for (int i = 0; i < keyset.length; i ++)
  	{
  		if (((String)keyset[i]).equalsIgnoreCase(serviceName))
  		{
  			return (String)keyset[i];
  		}
  	}
  return null;
  }
  
  /**
   * get the help message for the service and MenuAction if applicable
   * 
   * @param service - service name
   * @param menuManagerActionName - MenuManager action (note: if service is not
   * 	"Action" then set to null)
   * 
   * @return help message given specified service (and MenuManager action).    
   */  
  public String getServiceHelp(String service, String menuManagerActionName)
  {
    return geHelpByNameAndType(false, service, menuManagerActionName, -1, true);
  }
  
  /**
   * get the options help for a particular service. 
   * 
   * @param service - service name
   * @param menuManagerActionName - MenuManager action (note: if service is not
   * 	"Action" then set to null)
   * 
   * @return the options help for a particular service.
   * In case of multiple actions for a service "Action", the options help
   * is returned directing user to get service/action help.
   */
  public String getOptionsHelp(String service, String menuManagerActionName)
  {
  	// An empty action name is treated like none, and only a pointer to the per-action help is
  	// returned.
  	if (service.equalsIgnoreCase(TPFtoolCmdConstants.ACTION_SER_NAME) && 
  		(menuManagerActionName == null || menuManagerActionName.equals("")))
  	{
  		return TPFtoolCmdResources.getString(
  			"info.furtherActionHelpMsg");
  	}
    return geHelpByNameAndType(true, service, menuManagerActionName, -1, true); 
  } 
  
  /**
   * get help by name and type
   * 
   * @param showOptionsHelp - show options help or not     
   * @param serviceName - service name     
   * @param menuManagerActionName - MenuManager action (note: if service is not
   * 	"Action" then set to null)
   * @param type - type of service
   * @param showTitle - show title or not
   * 
   * @return help message given specified service and type. 
   */
  public String geHelpByNameAndType(boolean showOptionsHelp,
    String serviceName, 
	String menuManagerActionName,
	int type, boolean showTitle)	
  {
  	Set serviceNames = null;
  	/*
  	 * no service name given: get help for all services
  	 */
  	if (serviceName == null || serviceName.equals(""))
  	{
  		serviceNames = TPFtoolServiceMap.servicesMap.keySet();
  	}
  	else  // use the name passed in
  	{
  		serviceNames = new HashSet();
  		((HashSet)serviceNames).add(serviceName);
  	}
  	Iterator serviceNameIterator = serviceNames.iterator();
  	String syntaxString = "";
  	String name;
  	while (serviceNameIterator.hasNext())
  	{
  	    name = (String)serviceNameIterator.next();
  		
  		Set menuManagerActionList = null;
  		// for the Action service without a MenuManager action,
    	// list all MenuManager actions;
    	// otherwise always use the name passed in
    	if (name.equalsIgnoreCase(TPFtoolCmdConstants.ACTION_SER_NAME) && 
    		(menuManagerActionName == null || menuManagerActionName.equals("")))
    	{
    		menuManagerActionList = menuActionMap.keySet();
    	}
    	else  // use the name passed in
    	{
    		menuManagerActionList = new HashSet();
    		((HashSet)menuManagerActionList).add(menuManagerActionName);
    	}
    	Iterator mmActionNameIterator = menuManagerActionList.iterator();
		String MMname;
		while (mmActionNameIterator.hasNext())
		{		  	
		  	MMname = (String)mmActionNameIterator.next();
		  	CmdLineOptionBundle cmdOptions = getBasicOptions(name, MMname);

		  	if (cmdOptions != null)
		  	{
			  	Vector helpSortedByType = cmdOptions.getSortedHelp();
		  	
		  		for (int i = 0; i < helpSortedByType.size(); i ++)
		  		{
		  			HelpPac helpPac = (HelpPac)helpSortedByType.get(i);
		  		
		  			// A type of -1 selects every entry; any other value keeps only entries of that
		  			// type.
		  			if(type == -1 || helpPac.getType() == type)
		  			{
			  			String title = "";
				  		if (showTitle)
				  		{
				  			if (helpPac.getType() == 1)
				  			{
				  				title = TPFtoolCmdResources.getString("serviceType.proj");
				  			}
				  			else if (helpPac.getType() == 2)
				  			{
				  				title = TPFtoolCmdResources.getString("serviceType.filter");
				  			}
				  			else if (helpPac.getType() == 3)
				  			{
				  				title = TPFtoolCmdResources.getString("serviceType.file");
				  			}
				  			else if (helpPac.getType() == 4)
				  			{
				  				title = TPFtoolCmdResources.getString("serviceType.folder");
				  			}
				  			else if (helpPac.getType() == 5)
				  			{
				  				title = TPFtoolCmdResources.getString("optionType.common");
				  			}
				  			int len = title.length();
				  			title += "\n";
				  		
					  		for (int k = 0; k < len; k ++)
				  			{
					  			title += TPFtoolCmdConstants.UNDERLINE;				
				  			}
				  			title += "\n";
				  		}
					  	// Type 5 entries carry the common options. They add only options text,
					  	// never a syntax line.
					  	if (helpPac.getType() == 5)
					  	{
					  		if (showOptionsHelp && helpPac.getOptionsHelp() != null && 
					  			!helpPac.getOptionsHelp().equals(""))
					  		{
					  			// With at most two help entries, the common options text is added
					  			// without its title.
					  			if (helpSortedByType.size() <= 2)
					  			{
					  				syntaxString += helpPac.getOptionsHelp();
					  			}
					  			else
					  			{  		
					  				syntaxString += "\n" +
					  					title + helpPac.getOptionsHelp();
					  			}					
					  		}
					  	}
					  	else
					  	{
					  		String optionPrefix = "";
					  		String menuManagerAction = "";
					  		if (helpPac.getType() != 5)
					  		{
					  			optionPrefix = "-s " + name;

					  			// Pads "-s name" to 20 columns, the same width as the continuation
					  			// indent in formatString, so wrapped syntax lines up under the
					  			// first line. For example, "-s Delete" is 9 characters and gets 11
					  			// blanks. Names of 18 characters or more get no padding.
					  			for (int j = 20 - optionPrefix.length(); j > 0; j --)
					  			{
					  				optionPrefix += " ";
					  			}
					  			menuManagerAction = (MMname != null && !MMname.equals("")) ?
					  				"-a " + MMname + " " : "";
					  		}
					  			
					  		syntaxString += title + 
					  			formatString(optionPrefix + menuManagerAction + 
					  				helpPac.getSyntaxHelp()) + 
					  				"\n";
					  		if (showOptionsHelp)
					  		{
					  			if (serviceName.equalsIgnoreCase(TPFtoolCmdConstants.ACTION_SER_NAME) && 
					  				(menuManagerActionName == null || menuManagerActionName.equals("")))
					  			{
					  				syntaxString += "\n" +
					  					TPFtoolCmdResources.getString(
					  						"info.furtherActionHelpMsg");
					  				// For the action service without a named MenuManager action,
					  				// one pointer to the per-action help replaces the options
					  				// text. The loop over this action's help entries stops after
					  				// the first match.
					  				break;
					  			}
					  			else
					  			{
					  				syntaxString += "\n" + 
					  					helpPac.getOptionsHelp();
					  			}
					  		}
		  				}
	  				}
	  			}
		  	}
		}
  	}
  	return syntaxString;
  }
  /**
   * cached class of the new folder action
   */   
  static Class folderActionClass;
  /**
   * cached class of the download file action
   */   
  static Class downloadFileActionClass;
  /**
   * cached class of the upload file action
   */   
  static Class uploadFileActionClass;
  /**
   * cached class of the paste action
   */   
  static Class pasteActionClass;
  /**
   * cached class of the query substitution variable action
   */   
  static Class querySubstitutionVariableClass;  
  /**
   * cached class of the open action
   */   
  static Class openActionClass;  
}
