/*
 * Holds the translatable user-interface strings of the memory views plug-in as public static
 * fields that the Eclipse NLS mechanism fills in. When the class is first loaded, the static block
 * binds each field to the entry with the same key in the dialog properties bundle, so a field name
 * must match its key exactly. The fields are grouped as preference page titles and prompts, dialog
 * titles, default configuration and map file names for the 41 and z variants, error messages,
 * action names and the LREC change-map dialog texts.
 */
package com.ibm.tpf.memoryviews.internal.properties;

import org.eclipse.osgi.util.NLS;

/**
 * Memory map messages
 * 
 * Only message ids are hard-coded here for translation purpose, values
 * are re-read from the properties file.
 */
public class MemoryViewMessages extends NLS
{
	/**
	 * Besides being shown as a prompt, this text is compared with a composite's mapfileLocation to
	 * tell that no directory has been chosen yet.
	 */
	public static String Preference_specify_directory_prompt;

	public static String Preference_unspecified_connection;

	public static String Preference_tpf41_page_title;

	public static String Preference_ztpf_page_title;

	public static String Preference_tpf41_memory_map_file_location_group_label;

	public static String Preference_ztpf_memory_map_file_location_group_label;

	public static String Preference_ztpf_display_map_file_location_group_label;

	public static String Preference_tpf41_display_map_file_location_group_label;

	public static String Preference_sw00sr_summary_display_map_file_location_group_label;
	
	public static String Preference_sw00sr_context_display_map_file_location_group_label;
	
	public static String Preference_sw00sr_keys_display_map_file_location_group_label;
	
	public static String Preference_sw00sr_fileinfo_display_map_file_location_group_label;
	
	public static String Preference_sw00sr_dbifb_display_map_file_location_group_label;
	
	public static String Preference_map_file_location;

	/**
	 * Also used as the label of the browse button in the LREC change-map dialog.
	 */
	public static String Preference_browse;

	public static String Preference_map_file_set_directory_failed;

	public static String Preference_map_file_unable_to_save_directory;

	public static String Preference_specified_map_file_not_found;

	public static String Preference_map_file_not_specified;
	
	public static String Preference_ECB_dialog_title;
	
	public static String Preference_SW00SR_dialog_title;
	
	public static String Preference_DECB_dialog_title;
  
	public static String Preference_DATALEVEL_dialog_title;
	
	public static String Preference_browse_dialog_memory_map_message;

	// map file names
	public static String ConfigurationFileName_ECB_MEMORY_MAP_FILE_TPF41;

	/**
	 * These default file names come only from the bundle. Each one pairs a view or map kind with
	 * the 41 or z variant, so a new pair needs both a field and a key.
	 */
	public static String ConfigurationFileName_ECB_MEMORY_MAP_FILE_ZTPF;

	public static String ConfigurationFileName_DECB_MEMORY_MAP_FILE_TPF41;

	public static String ConfigurationFileName_DECB_MEMORY_MAP_FILE_ZTPF;

	public static String ConfigurationFileName_DECB_DISPLAY_FILE_TPF41;

	public static String ConfigurationFileName_DECB_DISPLAY_FILE_ZTPF;

	public static String ConfigurationFileName_DataLevel_MEMORY_MAP_FILE_TPF41;

	public static String ConfigurationFileName_DataLevel_MEMORY_MAP_FILE_ZTPF;

	public static String ConfigurationFileName_DataLevel_DISPLAY_FILE_TPF41;

	public static String ConfigurationFileName_DataLevel_DISPLAY_FILE_ZTPF;

	public static String ConfigurationFileName_SW00SR_MemoryMap_File_41;

	public static String ConfigurationFileName_SW00SR_MemoryMap_File_z;
	
	public static String ConfigurationFileName_SW00SR_Summary_Display_File_41;
	
	public static String ConfigurationFileName_SW00SR_Summary_Display_File_z;
	
	public static String ConfigurationFileName_SW00SR_DBIFB_Display_File_41;
	
	public static String ConfigurationFileName_SW00SR_DBIFB_Display_File_z;
	
	public static String ConfigurationFileName_SW00SR_FileInfo_Display_File_41;
	
	public static String ConfigurationFileName_SW00SR_FileInfo_Display_File_z;
	
	public static String ConfigurationFileName_SW00SR_Context_Display_File_41;
	
	public static String ConfigurationFileName_SW00SR_Context_Display_File_z;
	
	public static String ConfigurationFileName_SW00SR_Key_Display_File_41;
	
	public static String ConfigurationFileName_SW00SR_Key_Display_File_z;
	
	public static String ConfigurationFileName_SW00SR_LREC_MAP_File_z;

	public static String ConfigurationFileName_SW00SR_LREC_MAP_File_41;

	// error messages
	public static String Message_Config_file_not_found;

	public static String Message_Config_file;
	
	public static String ActionName_MapFileLocation;
	
	public static String ActionName_ChangeMapFile;
	
	public static String ActionName_RestoreMapFile;
	
	/**
	 * These four strings give the LREC change-map dialog its title, field label, file filter
	 * description and default message. The title also serves as the dialog's help context id.
	 */
	public static String DialogTitle_LRECChangeMapFile;
	
	public static String DialogLabel_LRECChangeMapFile;
	
	public static String DialogFilter_LRECChangeMapFile;
	
	public static String DialogDefaultMessage_LRECChangeMapFile;
	
	public static String ActionName_ChangeMapLocation;
	
	public static String PrefPageTitle_ChangeMapLocator;
	
	public static String PrefPageTitle_SubstituteMapFile;
	
	public static String ActionName_SubstituteMapFile;
	
	/**
	 * Base name of the properties bundle. NLS resolves it as a path next to this class, so
	 * renaming the package or the file breaks every message.
	 */
	private static final String BUNDLE_NAME = "com.ibm.tpf.memoryviews.internal.properties.dialog"; //$NON-NLS-1$

	/**
	 * Runs once when the class loads. NLS gives a field with no matching key a placeholder text
	 * instead of leaving it null.
	 */
	static
	{
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, MemoryViewMessages.class);
	}
}
