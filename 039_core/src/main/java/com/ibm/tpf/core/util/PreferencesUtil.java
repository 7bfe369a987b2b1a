package com.ibm.tpf.core.util;

import com.ibm.tpf.core.common.ITPFConstants;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.persistence.ComboItem;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ListItem;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.persistence.TablePersistableItem;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.preferences.PreferencePageAccessor;

import java.util.HashMap;
import java.util.Vector;

public class PreferencesUtil 
{

    /**
     * This holds the cached default build actions, keyed by preference property ID.
     */
    private static HashMap<String, HashMap<String,String>> buildMaps = new HashMap<String, HashMap<String,String>>();
    
	/**
	 * Each stored entry is a Vector whose element 0 is the file type and element 1 the build
	 * action. An ID with nothing stored still gets an empty map.
	 */
	public static void refreshDefaultActionsMap(String ID)
	{
        IDObject idObj = new IDObject();
        idObj.setPropertyID(ID);
		HashMap<String, String> defaultBuildActionsMap = new HashMap<String, String>();
        Vector<?> defaultBuildActions = (Vector<?>)PreferencePersistenceManager.getInstance().get(idObj, "Default_Build_Actions_Map");
        
        if (defaultBuildActions != null)
        {
    		for (int i = 0; i < defaultBuildActions.size(); i++)
    		{
    			Vector<?> buildActions = (Vector<?>)defaultBuildActions.elementAt(i);
    			defaultBuildActionsMap.put((String)buildActions.elementAt(0), (String)buildActions.elementAt(1));
    		}
        }
		buildMaps.put(ID, defaultBuildActionsMap);
	}
	
	/**
	 * Refreshes the default build actions of the Default Build Actions preference page.
	 */
	public static void refreshDefaultActionsMap()
	{
		refreshDefaultActionsMap(ITPFConstants.DEFAULT_BUILD_ACTIONS_ID);
	}

	/**
	 * @return the default build action of the file type (for example "*.c") set on the Default
	 * Build Actions preference page, or null
	 */
	public static String getDefaultBuildAction(String fileType)
	{
		return getDefaultBuildAction(fileType, ITPFConstants.DEFAULT_BUILD_ACTIONS_ID);
	}

	public static String getDefaultBuildAction(String fileType, String ID)
	{
	    // The map is rebuilt on every lookup, so the result always reflects the persisted
	    // preferences. It is null when the file type has no default action.
	    refreshDefaultActionsMap(ID);
	    HashMap<String, String> defaultBuildActionsMap = buildMaps.get(ID);
	    if (defaultBuildActionsMap != null)
	        return defaultBuildActionsMap.get(fileType);
	    
	    return null;
	}
	
	/**
	 * @param persistTag
	 * @param items
	 * @return The listItem with the given list of items 
	 */
	public static Item createListItem(String persistTag, String[] items)
	{
		ListItem listItem = new ListItem(items);
		
		return new Item(persistTag, listItem);
	}
	
	/**
	 * @param item
	 * @return The list of items from the given item representing a list item
	 */
	public static String[] getListItems(Item item)
	{
		Object obj = item.getObj();
		
		if (obj instanceof ListItem)
		{
			return ((ListItem)obj).getItems();
		}
		else
		{
			// An item of another kind yields an empty array rather than null.
			return new String[0];
		}
	}
	
	/**
	 * @param persistTag
	 * @param items
	 * @param selectedValue
	 * @return The item 
	 */
	public static Item createComboItem(String persistTag, String[] items, String selectedValue)
	{
		ComboItem comboItem = new ComboItem(selectedValue,items);
		
		return new Item(persistTag, comboItem);
	}
	
	/**
	 * @param item
	 * @return The list of items from the given item representing a combo item
	 */
	public static String[] getComboItems(Item item)
	{
		Object obj = item.getObj();
		
		if (obj instanceof ComboItem)
		{
			return ((ComboItem)obj).getItems();
		}
		else
		{
			return new String[0];
		}
	}
	
	/**
	 * @param item
	 * @return The selected value from the given item representing a combo item
	 */
	public static String getComboSelection(Item item)
	{
		Object obj = item.getObj();
		
		if (obj instanceof ComboItem)
		{
			return ((ComboItem)obj).getSelectedValue();
		}
		else
		{
			// An item that is not a combo yields "" rather than null.
			return "";
		}
	}
	
	public static IDObject getIDObject(TPFFile file, String propertyID) 
	{
		// create id object to represent the file
        IDObject idObj = null;
        // A null file gives a null IDObject, and callers must check it.
        if(file!=null) {
        	idObj = new IDObject();
            idObj.setHostname(file.getHostName().toUpperCase());
            idObj.setName(file.getName());
            idObj.setPath(file.getPermanentLocation());
            idObj.setProj(true);
            idObj.setUserID(file.getUserId());
            idObj.setPropertyID(propertyID);
        }
        return idObj;
	}
	
	public static IDObject getIDObject(TPFContainer project, String propertyID) 
	{
		// create id object to represent the project
        IDObject idObj = null;
        // No field of the project goes into the ID. Only the null check and the flags set here
        // matter.
        if(project!=null) {
        	idObj = new IDObject();
            idObj.setProj(true);
            idObj.setPropertyID(propertyID);
        }
        return idObj;
	}
	
	/**
	 * @return true if for the mounted drive configuration the SSH connection type is selected.
	 */
	public static boolean isSSHConnectionTypeForMounted(String ID)
	{
		IDObject obj = new IDObject();
		obj.setPropertyID(ID);
		Vector v = (Vector) PreferencePersistenceManager.getInstance().
				get(obj, "Systems_Host_Buttons_MountedDrive_ConnectionType");
				// The stored value is a Vector whose first element is the Vector of selected
				// button keys. SSH is reported only when its key is among them, and it is false
				// when nothing is stored.
				if ( v != null ) {
					v = (Vector) v.get(0);
					if ( v != null ) {
						if (v.contains("Systems_Host_Buttons_MountedDrive_ConnectionType_SSH")) return true;
						else return false;
					}
				}
				return false;
	}
	
    public static String GetSSHAuthTypeForMounted(String ID) {

        IDObject obj = new IDObject();
        obj.setPropertyID(ID);
        Vector v = (Vector) PreferencePersistenceManager.getInstance().
            get(obj, "Systems_Host_Button_SSH_AuthenticationType");
        // Only an explicit password selection returns "password". Missing or other data falls back
        // to "key".
        if (v != null) {
            v = (Vector) v.get(0);
            if (v != null) {
                if (v.contains("Systems_Host_Button_SSH_AuthenticationType_Password")) {
                    return "password";
                } else {
                    return "key";
                }
            } else
                return "key";
        }

        return "key"; // default to key authentication
    }

	public static int getSSHPortForMounted( String ID ){
		IDObject obj = new IDObject();
		obj.setPropertyID(ID);
        String s = (String)PreferencePersistenceManager.getInstance().get( obj, "Systems_Host_Text_sshPort");
        // The default is 22. Integer.parseInt also throws NumberFormatException on null, so an
        // unset value keeps it.
        int port = 22;
        try {
			port = Integer.parseInt(s);
		} catch (NumberFormatException e) { }
		return port;
	}
    
	public static int getREXECPort(String ID)
	{
		int port = 512;
		
		IDObject obj = new IDObject();
		obj.setPropertyID(ID);
		
		PreferencePersistenceManager pMgr = PreferencePersistenceManager.getInstance();
		
    	Object option = pMgr.get(obj, "Systems_Host_Text_REXECPORT");

    	// Values that are not Strings, or that do not parse, leave the default of 512.
    	if ( option != null && option instanceof String )
        {
    		try
    		{
    			port = Integer.parseInt((String)option);
    		}
    		catch ( Exception e)
    		{
    			port = 512;
    		}
        }
		
		return port;
	}
	
	/**
	 * The forms below read the remote action options of the preferences (com.ibm.tpf.core.shHostTab).
	 */
	public static boolean isSSHConnectionTypeForMounted()
	{
		return isSSHConnectionTypeForMounted(ITPFConstants.SYSTEM_HOST_HOST_ID);
	}

	public static String GetSSHAuthTypeForMounted()
	{
		return GetSSHAuthTypeForMounted(ITPFConstants.SYSTEM_HOST_HOST_ID);
	}

	public static int getSSHPortForMounted()
	{
		return getSSHPortForMounted(ITPFConstants.SYSTEM_HOST_HOST_ID);
	}

	public static int getREXECPort()
	{
		return getREXECPort(ITPFConstants.SYSTEM_HOST_HOST_ID);
	}

	/**
	 * @return true if the "single socket" REXEC option is among the selected host options.
	 */
	public static boolean getREXECSingleSocket()
	{
		IDObject obj = new IDObject();
		obj.setPropertyID(ITPFConstants.SYSTEM_HOST_HOST_ID);
		Object option = PreferencePersistenceManager.getInstance().get(obj, "Systems_Host_Buttons_Host"); //$NON-NLS-1$
		if (option instanceof Vector)
		{
			Vector listVector = (Vector) option;
			for (int i = 0; i < listVector.size(); i++)
			{
				Object temp = listVector.elementAt(i);
				if (temp instanceof Vector && ((Vector) temp).contains(ITPFConstants.SYSTEM_HOST_BUTTON_SINGLE_SOCKET))
					return true;
			}
		}
		return false;
	}

	/**
	 * Loads the user variables into the corresponding objects.
	 * 
	 * @param idObj that links the user variables to the appropriate scope
	 * @param onlyLoadFromTPFPROJ whether to ignore settings stored in preference files
	 * @return Vector of Item objects containing the user variable table
	 */
	public static Vector loadUserVariables(IDObject idObj, boolean onlyLoadFromTPFPROJ)
	{
		Vector list = new Vector();
    	TablePersistableItem userVariableTable = new TablePersistableItem(
    	new Vector(),
    	new String[] {
			PreferencePageAccessor.getString("User_Variables_FirstColumn"),
			PreferencePageAccessor.getString("User_Variables_SecondColumn")},
    	new String[] {"Variable", "Value"});
		// The load fills the items in place, and this tag is the persistence key of the user
		// variable table.
		list.addElement(new Item("User_Var_Exit_Var_Table",
			userVariableTable));
		
		// Passing true for the third argument lets settings from preference files be read as well
		// as those from the project.
		PreferencePersistenceManager.getInstance ().load (idObj, list, ! onlyLoadFromTPFPROJ);
		return list;
	}
	
	/**
	 * Loads the user exits into the corresponding objects.
	 * 
	 * @param idObj that links the user exits to the appropriate scope
	 * @param onlyLoadFromTPFPROJ whether to ignore settings stored in preference files
	 * @return Vector of Item objects containing user exit names like JCL exit
	 */
	public static Vector loadUserExits(IDObject idObj, boolean onlyLoadFromTPFPROJ)
	{
		Vector list = new Vector();
		// Each exit starts as an empty text, so an exit with no stored setting comes back as "".
		list.addElement(new Item("User_Var_Exit_Text_JCLEXIT", new TextItem("")));//$NON-NLS-1$
		list.addElement(new Item("User_Var_Exit_Text_JCLEXIT_ARGS", new TextItem("")));//$NON-NLS-1$
		list.addElement(new Item("User_Var_Exit_Text_CREATEEXIT", new TextItem("")));//$NON-NLS-1$
		list.addElement(new Item("User_Var_Exit_Text_CREATEEXIT_ARGS", new TextItem("")));//$NON-NLS-1$
		list.addElement(new Item("User_Var_Exit_Text_CREATEFILTEREXIT", new TextItem("")));//$NON-NLS-1$
		list.addElement(new Item("User_Var_Exit_Text_CREATEFILTEREXIT_ARGS", new TextItem("")));//$NON-NLS-1$
		list.addElement(new Item("User_Var_Exit_Text_MSGEXIT", new TextItem("")));//$NON-NLS-1$
		list.addElement(new Item("User_Var_Exit_Text_MSGEXIT_ARGS", new TextItem("")));//$NON-NLS-1$
		list.addElement(new Item("User_Var_Exit_Text_TARGETENVEXIT", new TextItem("")));//$NON-NLS-1$
		list.addElement(new Item("User_Var_Exit_Text_TARGETENVEXIT_ARGS", new TextItem("")));//$NON-NLS-1$
		
		
		PreferencePersistenceManager.getInstance ().load (idObj, list, ! onlyLoadFromTPFPROJ);
		return list;
	}
	
	
	
}
