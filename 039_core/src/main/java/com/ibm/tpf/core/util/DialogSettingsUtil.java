package com.ibm.tpf.core.util;

import com.ibm.tpf.core.TPFCorePlugin;

import java.util.Arrays;

import org.eclipse.jface.dialogs.IDialogSettings;

/**
 * 
 * utility class for classes that display controls populated by strings entered by the user 
 *
 */
public class DialogSettingsUtil
{
	// the number of history entries we will save in the dialog settings
	public static final int NUM_SETTING_HISTORY = 15;

    /**
     *  gets the dialog settings object from the core plugin
     *  
     * @return the dialog settings object from the tpf core plugin
     */
    public static IDialogSettings getDialogSettings()
    {
        return TPFCorePlugin.getDefault().getDialogSettings();
    }
 	
 	/**
 	 * gets the dialog settings object for a specific dialog, create if it does not already exist
 	 * 
 	 * @param sectionName the name of the section for which the dialog setting should be fetched
 	 * 
 	 * @return the dialog settings object via the tpf core plugin
 	 */
 	public static IDialogSettings getDialogSettingsBySection(String sectionName)
 	{
 		// Null for a null section name. Otherwise the section exists after the call, created on
 		// first use.
 		IDialogSettings sectionSetting = null;
 		
 		// get the dialog settings
 		if (sectionName != null)
 		{
	 		IDialogSettings dialogSettings = getDialogSettings( );
	 		sectionSetting = dialogSettings.getSection( sectionName );
	 		
	 		// if not present, create a new section
 	    	if (sectionSetting == null)
 	    	{
 	    		sectionSetting = dialogSettings.addNewSection( sectionName );
 	    	}
 		}
 		return sectionSetting;
 	}
 	
 	/**
 	 * get the string array of histories from the hidden file based on the specified values
 	 * 
 	 * @param sectionName the name of the section setting which should be updated
 	 * @param key the key value for the list
 	 * 
 	 * @return a String array containing the history that exists in the hidden file
 	 */
 	public static String[] getDialogSettingsList(String sectionName, String key)
 	{
        String[] result = null;
 		
 		// get the section setting, create if it does not already exist
        IDialogSettings sectionSetting = getDialogSettingsBySection(sectionName);
 		
 		// get the current list of history values based on the key 
 		result = sectionSetting.getArray(key);
 		// An unset key gives NUM_SETTING_HISTORY nulls so that callers can index it. A stored
 		// array comes back at its stored length.
 		if (result == null)
 		{
 			result = new String[NUM_SETTING_HISTORY]; 
 		}
 		return result;
 	}
 	
 	/**
 	 * add the input string value to the hidden dialog settings history file, in the given section,
 	 * for the given key value. If the entry already exists in the dialog setting 
 	 * section it is moved to the start of the list. If the entry does not exist,
 	 * it is added to the start of the list and the last entry is removed.
 	 * 
 	 * @param sectionName the name of the section setting which should be updated
 	 * @param key the key value for the list
 	 * @param newValue a String value to be persisted to the hidden file
 	 */
 	public static void addToDialogSettingsList(String sectionName, String key, String newValue)
 	{
 		// Unlike the GDS and VRDR histories, this one is newest first: the value goes to index 0
 		// and the last slot falls off.
 		if (newValue != null && newValue.length() > 0)
 		{
	 		// get the current list of history values 
	 		String[] array = DialogSettingsUtil.getDialogSettingsList(sectionName, key);
	 		
	 		// check if the new value is in the list
	 		boolean existsInList = false;
	 		int foundIndex = -1;
	 		// Only the first match is used.
	 		for (int i = 0; i < array.length; i++)
	 		{
	 			if (array[i] != null && array[i].length() > 0)
	 			{
		 			if (array[i].equals(newValue))
		 			{
		 				// remember where the value was found
		 				existsInList = true;
		 				foundIndex = i;
		 				break;
		 			}
	 			}
	 		}
	 		
	 		// create a new array to add the new value
	 		String[] newArray = new String[NUM_SETTING_HISTORY];
	 		Arrays.fill(newArray, 0, newArray.length, null);
	 		
	 		// put the new value in the front of the list
	 		newArray[0] = newValue;
	 		
	 		int length = NUM_SETTING_HISTORY - 1;
	 		// The copy count is the smaller of NUM_SETTING_HISTORY - 1 and the stored length - 1,
	 		// which keeps the result within NUM_SETTING_HISTORY slots.
	 		if (array.length < NUM_SETTING_HISTORY)
	 		{
	 			length = array.length - 1;
	 		}
	 		
	 		if ( ! existsInList)
	 		{
				// Not found: entries 0 to 13 move to 1 to 14, and old entry 14 is dropped.
				System.arraycopy(array, 0, newArray, 1, length);
	 		}
	 		else if (existsInList)
	 		{
				// Found: the entries ahead of the value move up one and cover its old slot, while
				// the rest stay put, so it appears once. A value found at 4 sends old 0 to 3 to 1
				// to 4 and keeps 5 to 14 where they are.
				System.arraycopy(array, 0, newArray, 1, foundIndex);
	 			// A value in the last slot has nothing after it to copy.
	 			if (foundIndex != NUM_SETTING_HISTORY - 1)
	 			{
					System.arraycopy(array, foundIndex + 1, newArray, foundIndex + 1, length - foundIndex);
	 			}
	 		}
	 		
 			// get the section setting
 			IDialogSettings sectionSetting = getDialogSettingsBySection(sectionName);
 			
	 		// save the list values to the dialog settings
	 		sectionSetting.put(key, newArray);
	 		
	 		// make sure the file has been saved
	 		DialogSettingsUtil.saveDialogSettingsToFile();
 		}
 	}
	
	/**
	 * gets a String value from the given section in the hidden dialog settings file
	 * for the given KEY
	 * 
	 * @param sectionName the name of the section setting for the value we want to read
	 * @param key the key value of the setting we want to read
	 * 
	 * @return String value from the hidden file for the given section and key
	 */
	public static String getDialogSettings( String sectionName, String key )
	{
		// Returns "" only when the section or key is null. An unset key returns whatever get
		// gives, which in JFace is null.
		String result = ""; //$NON-NLS-1$
		if (sectionName != null && key != null)
		{
			result = getDialogSettingsBySection(sectionName).get(key);
		}
		
		return result;
	}
 	
 	/**
 	 * sets the given section in the hidden dialog settings file to the input
     * newValue for the given KEY
 	 * 
 	 * @param sectionName the name of the section setting to be set
 	 * @param key the key value of the setting we want to set
 	 * @param newValue the new string value which will replace the current value
 	 */
 	public static void setDialogSettings( String sectionName, String key, String newValue )
 	{
 		// Every set is written to the file at once.
 		getDialogSettingsBySection(sectionName).put(key, newValue);
 		saveDialogSettingsToFile();
 	}

    
    /**
     * Saves the dialog settings to the hidden file 
     */
    public static void saveDialogSettingsToFile()
    {
        TPFCorePlugin.getDefault().saveDialogSettings();
    }
}
