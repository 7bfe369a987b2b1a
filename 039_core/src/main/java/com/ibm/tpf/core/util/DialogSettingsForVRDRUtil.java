package com.ibm.tpf.core.util;

import java.util.Arrays;

import org.eclipse.jface.dialogs.IDialogSettings;

/**
 * Keeps a history of VRDR systems and userids as two parallel string arrays, where index i of one
 * pairs with index i of the other. The oldest entry sits at index 0 and new ones are appended at
 * the end. The section is shared with DialogSettingsForGDSUtil under different keys.
 */
public class DialogSettingsForVRDRUtil extends DialogSettingsUtil
{
    // section name for all the dialog settings
    public static final String SECTION_NAME = "LoadsetComposite"; //$NON-NLS-1$

    // dialog settings keys
    public static final String VRDR_KEY = "VRDR"; //$NON-NLS-1$
    public static final String VRDR_USERID_KEY = "VRDRUserid"; //$NON-NLS-1$

    /**
     * Reads previously entered VRDR system and userid strings from the dialog
     * settings and stores them in a list.
     * 
     * @return VRDR system info object list containing previously entered values
     */
    public static VRDRSystemInfoObject[] getPreviousVRDRs()
    {
        // A slot stays null where the system or the userid is missing or empty, so callers must
        // null-check each entry.
        VRDRSystemInfoObject[] result = new VRDRSystemInfoObject[NUM_SETTING_HISTORY];
        Arrays.fill(result, null);

        String[] vrdrSystems = getDialogSettingsList(SECTION_NAME, VRDR_KEY);
        String[] vrdrUserids = getDialogSettingsList(SECTION_NAME, VRDR_USERID_KEY);
        // Assumes the userid array is at least as long as the system array and neither is longer
        // than NUM_SETTING_HISTORY. The appending writers below store both at exactly that length.
        for (int i = 0; i < vrdrSystems.length; i++)
        {
            String vrdr = vrdrSystems[i];
            String userid = vrdrUserids[i];

            if (vrdr != null && vrdr.length() > 0 && userid != null && userid.length() > 0)
            {
                result[i] = new VRDRSystemInfoObject(vrdr, userid);
            }
        }
        return result;
    }

    /**
     * Adds the input VRDR system and userid string to the hidden VRDR dialog
     * setting section. If the system already exists in the list its userid is
     * updated. If it does not exist, it is added to the end of the list and
     * the first entry is removed.
     * 
     * @param vrdrSystem
     *            a String value of the most recently entered VRDR system
     * @param vrdrUserid
     *            a String value of the most recently entered VRDR userid
     */
    public static void addVRDR(String vrdrSystem, String vrdrUserid)
    {
        // Calls with a null or empty system or userid are ignored.
        if (vrdrSystem != null && vrdrSystem.length() > 0 && vrdrUserid != null
                && vrdrUserid.length() > 0)
        {
            addVRDR(new VRDRSystemInfoObject(vrdrSystem, vrdrUserid));
        }
    }
    
    /**
     * Adds the input array of VRDRs to the hidden
     * VRDR dialog setting
     * section.
     * 
     * @param vrdrObjs
     *            array of VRDR system object list containing VRDR system and
     *            userid info
     */
    public static void addVRDR(VRDRSystemInfoObject[] vrdrObjs)
    {
        if (vrdrObjs != null)
        {
            // Entries are added in array order, so the last one ends up newest.
            for (int i = 0; i < vrdrObjs.length; i++)
            {
                addVRDR(vrdrObjs[i]);
            }
        }
    }

    /**
     * Adds the input VRDR object to the hidden VRDR dialog setting section. If
     * the system already exists in the list its userid is updated. If it does
     * not exist, it is added to the end of the list and the first entry is
     * removed.
     * 
     * @param vrdrObj
     *            VRDR system object list containing most recently entered VRDR
     *            system and userid info
     */
    public static void addVRDR(VRDRSystemInfoObject vrdrObj)
    {
        if (vrdrObj != null)
        {
            // check if the new VRDR system is in the list
            VRDRSystemInfoObject[] existingVRDRs = getPreviousVRDRs();
            boolean existsInList = false;
            // Index 0 is the next entry to be dropped and is not searched. A system held only
            // there is treated as new and appended again.
            for (int i = 1; i < existingVRDRs.length; i++)
            {
                if (existingVRDRs[i] != null
                        && existingVRDRs[i].getSystem().equals(vrdrObj.getSystem()))
                {
                    // VRDR system found in list
                    existsInList = true;
                    // if the userid has changed, write to hidden file so it is
                    // current
                    if (!existingVRDRs[i].getUserid().equals(vrdrObj.getUserid()))
                    {
                        existingVRDRs[i].setUserid(vrdrObj.getUserid());
                        // The whole history, including the new userid, is written back entry by
                        // entry through addToDialogSettingsList.
                        saveVRDRInfoToFile(existingVRDRs);
                    }
                    break;
                }
            }
            if (!existsInList)
            {
                // if the VRDR system was not found, append the new one to the
                // end of the list, dropping the first entry
                VRDRSystemInfoObject[] newArray = new VRDRSystemInfoObject[NUM_SETTING_HISTORY];
                // Old entries 1 to 14 move to 0 to 13, entry 0 is dropped, and the new system
                // takes 14.
                System.arraycopy(existingVRDRs, 1, newArray, 0,
                        NUM_SETTING_HISTORY - 1);
                newArray[NUM_SETTING_HISTORY - 1] = vrdrObj;

                // Each entry goes through addToDialogSettingsList, which syncs the userids of
                // systems already stored and appends the others.
                saveVRDRInfoToFile(newArray);

                // make sure the file has been saved
                saveDialogSettingsToFile();
            }
        }
    }

    private static void saveVRDRInfoToFile(VRDRSystemInfoObject[] objs)
    {
        if (objs != null)
        {
            // create the section setting if it does not already exist
            getDialogSettingsBySection(SECTION_NAME);
            for (int i = 0; i < objs.length; i++)
            {
                if (objs[i] != null)
                {
                    addToDialogSettingsList(objs[i]);
                }
            }
        }
    }

    /**
     * Adds the input VRDR object to the hidden VRDR dialog setting section. If
     * the system already exists in the list its userid is updated. If it does
     * not exist, it is added to the end of the list and the first entry is
     * removed.
     * 
     * @param vrdrObj
     *            VRDR object list containing most recently entered VRDR system
     *            and userid info
     */
    public static void addToDialogSettingsList(VRDRSystemInfoObject vrdrObj)
    {
        if (vrdrObj != null)
        {
            // check if the new VRDR system name is in the list
            // get VRDR system names from dialog settings
            String[] array = getDialogSettingsList(SECTION_NAME, VRDR_KEY);
            String[] useridArray = getDialogSettingsList(SECTION_NAME, VRDR_USERID_KEY);

            // check for VRDR system in system list
            boolean existsInList = false;
            // Index 0 is skipped here too.
            for (int i = 1; i < array.length; i++)
            {
                if (array[i] != null && array[i].length() > 0)
                {
                    if (array[i].equals(vrdrObj.getSystem()))
                    {
                        // VRDR system found in list
                        existsInList = true;
                        // if the userid has changed, write updated list to file
                        // so it is current
                        if (!useridArray[i].equals(vrdrObj.getUserid()))
                        {
                            useridArray[i] = vrdrObj.getUserid();

                            IDialogSettings sectionSetting = getDialogSettingsBySection(SECTION_NAME);
                            // Only the userid array is rewritten; the systems keep their order.
                            sectionSetting.put(VRDR_USERID_KEY, useridArray);

                            // make sure the file has been saved
                            saveDialogSettingsToFile();
                        }
                        break;
                    }
                }
            }
            if (!existsInList)
            {
                // if the VRDR system value was not found, append the new one to
                // the end of the list, dropping the first entry
                int length = NUM_SETTING_HISTORY - 1;
                // Copies no more than the stored array holds. A 10-entry array copies 9 systems
                // into 0 to 8, leaves 9 to 13 null, and puts the new one at 14.
                if (array.length < NUM_SETTING_HISTORY)
                {
                    length = array.length - 1;
                }

                // shift all entries to make space for new value at end
                String[] newArray = new String[NUM_SETTING_HISTORY];
                System.arraycopy(array, 1, newArray, 0, length);
                newArray[NUM_SETTING_HISTORY - 1] = vrdrObj.getSystem();

                int useridlength = NUM_SETTING_HISTORY - 1;
                if (useridArray.length < NUM_SETTING_HISTORY)
                {
                    useridlength = useridArray.length - 1;
                }
                String[] newUseridArray = new String[NUM_SETTING_HISTORY];
                // Shifted exactly like the system array, so each userid stays at its system's
                // index.
                System.arraycopy(useridArray, 1, newUseridArray, 0, useridlength);
                newUseridArray[NUM_SETTING_HISTORY - 1] = vrdrObj.getUserid();

                // save the lists to the dialog settings
                IDialogSettings sectionSetting = getDialogSettingsBySection(SECTION_NAME);
                sectionSetting.put(VRDR_KEY, newArray);
                sectionSetting.put(VRDR_USERID_KEY, newUseridArray);

                // make sure the file has been saved
                saveDialogSettingsToFile();
            }
        }
    }
}
