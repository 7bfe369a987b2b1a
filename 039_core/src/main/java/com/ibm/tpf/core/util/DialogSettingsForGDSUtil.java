package com.ibm.tpf.core.util;

import java.util.Arrays;

import org.eclipse.jface.dialogs.IDialogSettings;

/**
 * Keeps a history of GDS PDS names and volumes as two parallel string arrays, where index i of one
 * pairs with index i of the other. The oldest entry sits at index 0 and new ones are appended at
 * the end. The section is shared with DialogSettingsForVRDRUtil; only the keys differ.
 */
public class DialogSettingsForGDSUtil extends DialogSettingsUtil
{
    // section name for all the dialog settings
    public static final String SECTION_NAME = "LoadsetComposite"; //$NON-NLS-1$

    // dialog settings keys
    public static final String GDS_KEY = "GDS"; //$NON-NLS-1$
    public static final String GDS_VOLUME_KEY = "GDSVolume"; //$NON-NLS-1$

    /**
     * Reads previously entered GDS PDS and volume values from the dialog
     * settings and stores them in a list.
     * 
     * @return GDS info object list containing previously entered values
     */
    public static GDSInfoObject[] getPreviousGDSes()
    {
        // A slot stays null where the name or the volume is missing or empty, so callers must
        // null-check each entry.
        GDSInfoObject[] result = new GDSInfoObject[NUM_SETTING_HISTORY];
        Arrays.fill(result, null);

        String[] gdsNames = getDialogSettingsList(SECTION_NAME, GDS_KEY);
        String[] gdsVolumes = getDialogSettingsList(SECTION_NAME, GDS_VOLUME_KEY);
        // Assumes the volume array is at least as long as the name array and neither is longer
        // than NUM_SETTING_HISTORY. The appending writers below store both at exactly that length.
        for (int i = 0; i < gdsNames.length; i++)
        {
            String gds = gdsNames[i];
            String volume = gdsVolumes[i];

            if (gds != null && gds.length() > 0 && volume != null && volume.length() > 0)
            {
                result[i] = new GDSInfoObject(gds, volume);
            }
        }
        return result;
    }

    /**
     * Adds the input GDS PDS name and volume to the hidden GDS dialog setting
     * section. If the GDS PDS already exists in the list its volume is
     * updated. If it does not exist, it is added to the end of the list and
     * the first entry is removed.
     * 
     * @param gdsPDS
     *            a String value of the most recently entered GDS PDS name
     * @param gdsvolume
     *            a String value of the most recently entered GDS volume
     */
    public static void addGDS(String gdsPDS, String gdsvolume)
    {
        // Calls with a null or empty name or volume are ignored.
        if (gdsPDS != null && gdsPDS.length() > 0 && gdsvolume != null && gdsvolume.length() > 0)
        {
            addGDS(new GDSInfoObject(gdsPDS, gdsvolume));
        }
    }
    
    /**
     * Adds the input array of GDS objects to the hidden GDS dialog setting
     * section.
     * 
     * @param gdsObjs
     *            array of GDS object list containing GDS name and volume info
     */
    public static void addGDS(GDSInfoObject[] gdsObjs)
    {
        if (gdsObjs != null)
        {
            // Entries are added in array order, so the last one ends up newest.
            for (int i = 0; i < gdsObjs.length; i++)
            {
                addGDS(gdsObjs[i]);
            }
        }
    }

    /**
     * Adds the input GDS object to the hidden GDS dialog setting section. If
     * the GDS PDS already exists in the list its volume is updated. If it does
     * not exist, it is added to the end of the list and the first entry is
     * removed.
     * 
     * @param gdsObj
     *            GDS object list containing most recently entered GDS name and
     *            volume info
     */
    public static void addGDS(GDSInfoObject gdsObj)
    {
        if (gdsObj != null)
        {
            // check if the new GDS value is in the list
            GDSInfoObject[] existingGDSes = getPreviousGDSes();
            boolean existsInList = false;
            // The search starts at 1 because index 0 is the next entry to be dropped. A PDS found
            // only there is treated as new and appended again.
            for (int i = 1; i < existingGDSes.length; i++)
            {
                if (existingGDSes[i] != null
                        && existingGDSes[i].getOutputPDS().equals(gdsObj.getOutputPDS()))
                {
                    // GDS found in list
                    existsInList = true;
                    // if the volume has changed, write to hidden file so it is
                    // current
                    if (!existingGDSes[i].getVolume().equals(gdsObj.getVolume()))
                    {
                        existingGDSes[i].setVolume(gdsObj.getVolume());
                        // The whole history, including the new volume, is written back entry by
                        // entry through addToDialogSettingsList.
                        saveGDSInfoToFile(existingGDSes);
                    }
                    break;
                }
            }
            if (!existsInList)
            {
                // if the GDS value was not found, append the new one to the
                // end of the list, dropping the first entry
                GDSInfoObject[] newArray = new GDSInfoObject[NUM_SETTING_HISTORY];
                // Shifts left by one: old entries 1 to 14 move to 0 to 13, entry 0 is dropped, and
                // the new entry takes 14.
                System.arraycopy(existingGDSes, 1, newArray, 0,
                        NUM_SETTING_HISTORY - 1);
                newArray[NUM_SETTING_HISTORY - 1] = gdsObj;

                // Saved through addToDialogSettingsList, which syncs the volumes of names already
                // stored and appends the rest.
                saveGDSInfoToFile(newArray);

                // make sure the file has been saved
                saveDialogSettingsToFile();
            }
        }
    }

    private static void saveGDSInfoToFile(GDSInfoObject[] objs)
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
     * Adds the input GDS object to the hidden GDS dialog setting section. If
     * the GDS PDS already exists in the list its volume is updated. If it does
     * not exist, it is added to the end of the list and the first entry is
     * removed.
     * 
     * @param gdsObj
     *            GDS object list containing most recently entered GDS name and
     *            volume info
     */
    public static void addToDialogSettingsList(GDSInfoObject gdsObj)
    {
        if (gdsObj != null)
        {
            // check if the new GDS name is in the list
            // get gds names from dialog settings
            String[] array = getDialogSettingsList(SECTION_NAME, GDS_KEY);
            String[] volumeArray = getDialogSettingsList(SECTION_NAME, GDS_VOLUME_KEY);

            // check for GDS in names list
            boolean existsInList = false;
            // As in addGDS, index 0 is not searched.
            for (int i = 1; i < array.length; i++)
            {
                if (array[i] != null && array[i].length() > 0)
                {
                    if (array[i].equals(gdsObj.getOutputPDS()))
                    {
                        // GDS found in list
                        existsInList = true;
                        // if the volume has changed, write updated list to file
                        // so it is current
                        if (!volumeArray[i].equals(gdsObj.getVolume()))
                        {
                            volumeArray[i] = gdsObj.getVolume();

                            IDialogSettings sectionSetting = getDialogSettingsBySection(SECTION_NAME);
                            // Only the volume array changes; the names keep their order.
                            sectionSetting.put(GDS_VOLUME_KEY, volumeArray);

                            // make sure the file has been saved
                            saveDialogSettingsToFile();
                        }
                        break;
                    }
                }
            }
            if (!existsInList)
            {
                // if the GDS value was not found, append the new one to the
                // end of the list, dropping the first entry
                int length = NUM_SETTING_HISTORY - 1;
                // Copies no more than the stored array holds. A 10-entry array copies 9 names into
                // 0 to 8, leaves 9 to 13 null, and puts the new name at 14.
                if (array.length < NUM_SETTING_HISTORY)
                {
                    length = array.length - 1;
                }

                // shift all entries to make space for new value at end
                String[] newArray = new String[NUM_SETTING_HISTORY];
                System.arraycopy(array, 1, newArray, 0, length);
                newArray[NUM_SETTING_HISTORY - 1] = gdsObj.getOutputPDS();

                int vollength = NUM_SETTING_HISTORY - 1;
                if (volumeArray.length < NUM_SETTING_HISTORY)
                {
                    vollength = volumeArray.length - 1;
                }
                String[] newVolumeArray = new String[NUM_SETTING_HISTORY];
                // Both arrays shift the same way, so names and volumes stay aligned by index.
                System.arraycopy(volumeArray, 1, newVolumeArray, 0, vollength);
                newVolumeArray[NUM_SETTING_HISTORY - 1] = gdsObj.getVolume();

                // save the lists to the dialog settings
                IDialogSettings sectionSetting = getDialogSettingsBySection(SECTION_NAME);
                sectionSetting.put(GDS_KEY, newArray);
                sectionSetting.put(GDS_VOLUME_KEY, newVolumeArray);

                // make sure the file has been saved
                saveDialogSettingsToFile();
            }
        }
    }
}
