/*
 * Static helpers that link each integer map file type from ITPFMapFileConstants to its stored
 * location, default path, prompt label and configuration file name, and that work out which map
 * file a memory rendering should use. Location settings round-trip through the plugin preference
 * store: saveMapFilePreferences writes four keys per type, loadMapFilePreferences reads the same
 * keys back into a MapFileLocationInfo, and mapFilePrefencesExist tests three of them, so the key
 * strings in those three switches must stay identical. Session lookups try a session-specific copy
 * first and then the global locator. For LREC renderings, getMapFileForLrecRendering applies name
 * substitutions and then walks a chain of launch configurations, where getMapFileFromLaunchFile
 * uses source lookup and shows a selection dialog when several matches exist.
 */
package com.ibm.tpf.memoryviews.mapfilelocators;

import com.ibm.debug.memorymap.AbstractMemoryMapRendering;
import com.ibm.debug.pdt.ui.launchconfig.PDTLaunchConfigUtils;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.internal.core.MapFileLocationInfo;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.customview.TPFCustomViewUtil;
import com.ibm.tpf.memoryviews.internal.properties.MemoryViewMessages;
import com.ibm.tpf.memoryviews.internal.sw00sr.LRECRendering;
import com.ibm.tpf.memoryviews.internal.sw00sr.TPFSourceLookupDirector;
import com.ibm.tpf.memoryviews.internal.ui.TPFMemoryAbstractView;
import com.ibm.tpf.util.EnvVarResolver;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;
import com.ibm.tpf.system.core.internal.lrecmapsubstitution.LRECMapSubstitutionUtil;
import com.ibm.tpf.system.core.internal.lrecmapsubstitution.MapSubstitution;

import java.io.File;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.containers.LocalFileStorage;
import org.eclipse.debug.ui.memory.IMemoryRenderingSite;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * A utility class for use with TPF memory views.<br>
 * This class contains static utility methods for reading and writing map file locations and
 * other related tasks such as environment variable substitution.
 */
public class TPFMapFileUtil implements ITPFMapFileConstants
{
	/**
	 * Marker that substituteVariables looks for before it calls the environment variable resolver.
	 * A name holding at least one percent sign is passed to the resolver, and any other name is
	 * returned untouched. Every default location built by getDefaultMapFileLocation starts with a
	 * %TPFSHARE% variable, so defaults always take the resolver path.
	 */
	public static final String ENV_VAR_INDICATOR = "%"; //$NON-NLS-1$
	
	/**
	 * Gets the prompt label used for the entering map file locations in the preferences and launch config 
	 * depending on the map file type.
	 * @param mapFileType the type of map file. Valid types can be found in {@link ITPFMapFileConstants}
	 * @return the prompt label, or an empty string for an unknown type
	 */
	public static String getMapFilePromptLabel(int mapFileType)
	{
		// Starts empty so that any type missing from the switch, such as the LREC and ECB summary
		// types, yields an empty label instead of null; callers can show the result without a null
		// check.
		String label = ""; //$NON-NLS-1$
		// Types are grouped by platform and role: the four memory map types of one platform share
		// a single label, the DECB and data level display types of one platform share another, and
		// each SW00SR display tab has one label that its TPF41 and ZTPF variants both use.
		switch(mapFileType)
		{
			// ECB, DECB, data level and SW00SR memory map types all fall through to one label, so
			// the prompt tells the platform apart but not the view.
			case TYPE_ECB_VIEW_MEMORY_MAP_FILE_TPF41:
			case TYPE_DECB_VIEW_MEMORY_MAP_FILE_TPF41:
			case TYPE_DATA_LEVEL_VIEW_MEMORY_MAP_FILE_TPF41:
			case TYPE_SW00SR_VIEW_MEMORY_MAP_FILE_TPF41:
				label = MemoryViewMessages.Preference_tpf41_memory_map_file_location_group_label;
				break;
			case TYPE_ECB_VIEW_MEMORY_MAP_FILE_ZTPF:
			case TYPE_DECB_VIEW_MEMORY_MAP_FILE_ZTPF:
			case TYPE_DATA_LEVEL_VIEW_MEMORY_MAP_FILE_ZTPF:
			case TYPE_SW00SR_VIEW_MEMORY_MAP_FILE_ZTPF:
				label = MemoryViewMessages.Preference_ztpf_memory_map_file_location_group_label;
				break;
			// Display map types for DECB and data level fall through to one label per platform;
			// the view is not visible from the text.
			case TYPE_DECB_VIEW_DISPLAY_MAP_FILE_TPF41:
			case TYPE_DATA_LEVEL_VIEW_DISPLAY_MAP_FILE_TPF41:
				label = MemoryViewMessages.Preference_tpf41_display_map_file_location_group_label;
				break;
			case TYPE_DECB_VIEW_DISPLAY_MAP_FILE_ZTPF:
			case TYPE_DATA_LEVEL_VIEW_DISPLAY_MAP_FILE_ZTPF:
				label = MemoryViewMessages.Preference_ztpf_display_map_file_location_group_label;
				break;
			// From here on the SW00SR display tabs ignore the platform: each TPF41 case and its
			// ZTPF partner assign the same message, so two different types return the same prompt.
			case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_SUMMARY_TPF41:
				label = MemoryViewMessages.Preference_sw00sr_summary_display_map_file_location_group_label;
				break;
			case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_SUMMARY_ZTPF:
				label = MemoryViewMessages.Preference_sw00sr_summary_display_map_file_location_group_label;
				break;
			case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_CONTEXT_TPF41:
				label = MemoryViewMessages.Preference_sw00sr_context_display_map_file_location_group_label;
				break;
			case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_CONTEXT_ZTPF:
				label = MemoryViewMessages.Preference_sw00sr_context_display_map_file_location_group_label;
				break;
			case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_FILEINFO_TPF41:
				label = MemoryViewMessages.Preference_sw00sr_fileinfo_display_map_file_location_group_label;
				break;
			case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_FILEINFO_ZTPF:
				label = MemoryViewMessages.Preference_sw00sr_fileinfo_display_map_file_location_group_label;
				break;
			case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_KEYS_TPF41:
				label = MemoryViewMessages.Preference_sw00sr_keys_display_map_file_location_group_label;
				break;
			case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_KEYS_ZTPF:
				label = MemoryViewMessages.Preference_sw00sr_keys_display_map_file_location_group_label;
				break;
			case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_DBIFB_TPF41:
				label = MemoryViewMessages.Preference_sw00sr_dbifb_display_map_file_location_group_label;
				break;
			case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_DBIFB_ZTPF:
				label = MemoryViewMessages.Preference_sw00sr_dbifb_display_map_file_location_group_label;
				break;
			// Unlisted types keep the empty label set at the start.
			default:
				break;
		}
		return label;
	}
	
    /**
     * This method gets a map file based on the specified map file type.
     * 
     * @param mapFileType the type of map to return
     * 
     * @return the corresponding map file, or <code>null</code> if the type is undefined
     */
	private static File getMemoryMapFile(int mapFileType)
	{
	    // TYPE_NONE_FILE marks a view part that has no map file, so it is answered here with null
	    // instead of being handed to MapFileLocator.
	    if (mapFileType == TYPE_NONE_FILE)
	    {
	        return null;
	    }
	    
	    // Any other type, including one unknown to this class, is resolved by MapFileLocator with
	    // no debug session, so the result reflects the global location and not a per-session copy.
	    return MapFileLocator.getMapFile(mapFileType);
	}
	
    /**
     * This method saves the current map file location preferences to the
     * preference store for the specified map file type.
     *
     * @param mapFileType the grouped map file numeric identifier
     *
     * @param mapFileLocationInfo the map file location info to be saved
     */
	public static void saveMapFilePreferences( int mapFileType,
                                               MapFileLocationInfo mapFileLocationInfo ) {
        // Writes go straight to the plugin's shared preference store; no save call is made here.
        // Each case writes the same four fields of mapFileLocationInfo under keys that
        // loadMapFilePreferences and mapFilePrefencesExist also spell out, so a key renamed here
        // must be renamed in both of those switches too or saved settings stop being found.
        IPreferenceStore preferenceStore = TPFMemoryViewsPlugin.getDefault().getPreferenceStore();

        // mapFileLocationInfo is dereferenced in every listed case, so it must be non-null for
        // those types. For an unlisted type the switch falls to default and neither the argument
        // nor the store is touched.
        switch ( mapFileType ) {
            case TYPE_ECB_VIEW_MEMORY_MAP_FILE_TPF41:
            {
                // All four fields of a type are written in one call, so a later load reads a
                // connection, profile, remote flag and location that were saved together. Each
                // setValue overwrites any earlier value under that key.
                preferenceStore.setValue( "com.ibm.debug.ecb.memory.map.file.conn.name.tpf41", //$NON-NLS-1$
                                          mapFileLocationInfo.getRseConnection( ) );
                preferenceStore.setValue( "com.ibm.debug.ecb.memory.map.file.profile.name.tpf41", //$NON-NLS-1$
                                          mapFileLocationInfo.getRseProfile( ) );
                preferenceStore.setValue( "com.ibm.debug.ecb.memory.map.file.is.remote.tpf41", //$NON-NLS-1$
                                          mapFileLocationInfo.isRemote( ) );
                preferenceStore.setValue( "com.ibm.debug.ecb.memory.map.file.loc.tpf41", //$NON-NLS-1$
                                          mapFileLocationInfo.getMapFileLocation( ) );
                break;
            }
            // ZTPF keys differ from the TPF41 keys above only in the trailing ztpf segment, which
            // keeps the two platforms' settings apart in the same store.
            case TYPE_ECB_VIEW_MEMORY_MAP_FILE_ZTPF:
            {
                preferenceStore.setValue( "com.ibm.debug.ecb.memory.map.file.conn.name.ztpf", //$NON-NLS-1$
                                          mapFileLocationInfo.getRseConnection( ) );
                preferenceStore.setValue( "com.ibm.debug.ecb.memory.map.file.profile.name.ztpf", //$NON-NLS-1$
                                          mapFileLocationInfo.getRseProfile( ) );
                preferenceStore.setValue( "com.ibm.debug.ecb.memory.map.file.is.remote.ztpf", //$NON-NLS-1$
                                          mapFileLocationInfo.isRemote( ) );
                preferenceStore.setValue( "com.ibm.debug.ecb.memory.map.file.loc.ztpf", //$NON-NLS-1$
                                          mapFileLocationInfo.getMapFileLocation( ) );
                break;
            }
            // DECB memory map keys use the decb.memory segment; the DECB display keys below use
            // decb.display, so the two files of the DECB view are stored independently.
            case TYPE_DECB_VIEW_MEMORY_MAP_FILE_TPF41:
            {
                preferenceStore.setValue( "com.ibm.debug.decb.memory.map.file.conn.name.tpf41", //$NON-NLS-1$
                                          mapFileLocationInfo.getRseConnection( ) );
                preferenceStore.setValue( "com.ibm.debug.decb.memory.map.file.profile.name.tpf41", //$NON-NLS-1$
                                          mapFileLocationInfo.getRseProfile( ) );
                preferenceStore.setValue( "com.ibm.debug.decb.memory.map.file.is.remote.tpf41", //$NON-NLS-1$
                                          mapFileLocationInfo.isRemote( ) );
                preferenceStore.setValue( "com.ibm.debug.decb.memory.map.file.loc.tpf41", //$NON-NLS-1$
                                          mapFileLocationInfo.getMapFileLocation( ) );
                break;
            }
            case TYPE_DECB_VIEW_MEMORY_MAP_FILE_ZTPF:
            {
                preferenceStore.setValue( "com.ibm.debug.decb.memory.map.file.conn.name.ztpf", //$NON-NLS-1$
                                          mapFileLocationInfo.getRseConnection( ) );
                preferenceStore.setValue( "com.ibm.debug.decb.memory.map.file.profile.name.ztpf", //$NON-NLS-1$
                                          mapFileLocationInfo.getRseProfile( ) );
                preferenceStore.setValue( "com.ibm.debug.decb.memory.map.file.is.remote.ztpf", //$NON-NLS-1$
                                          mapFileLocationInfo.isRemote( ) );
                preferenceStore.setValue( "com.ibm.debug.decb.memory.map.file.loc.ztpf", //$NON-NLS-1$
                                          mapFileLocationInfo.getMapFileLocation( ) );
                break;
            }
            // Display map file for the DECB view on TPF41; its location is kept separately from
            // the DECB memory map file even though both belong to the same view.
            case TYPE_DECB_VIEW_DISPLAY_MAP_FILE_TPF41:
            {
                preferenceStore.setValue( "com.ibm.debug.decb.display.map.file.conn.name.tpf41", //$NON-NLS-1$
                                          mapFileLocationInfo.getRseConnection( ));
                preferenceStore.setValue( "com.ibm.debug.decb.display.map.file.profile.name.tpf41", //$NON-NLS-1$
                                          mapFileLocationInfo.getRseProfile( )  );
                preferenceStore.setValue( "com.ibm.debug.decb.display.map.file.is.remote.tpf41", //$NON-NLS-1$
                                          mapFileLocationInfo.isRemote( )  );
                preferenceStore.setValue( "com.ibm.debug.decb.display.map.file.loc.tpf41", //$NON-NLS-1$
                                          mapFileLocationInfo.getMapFileLocation( )  );
                break;
            }
            case TYPE_DECB_VIEW_DISPLAY_MAP_FILE_ZTPF:
            {
                preferenceStore.setValue( "com.ibm.debug.decb.display.map.file.conn.name.ztpf", //$NON-NLS-1$
                                          mapFileLocationInfo.getRseConnection( ) );
                preferenceStore.setValue( "com.ibm.debug.decb.display.map.file.profile.name.ztpf", //$NON-NLS-1$
                                          mapFileLocationInfo.getRseProfile( ) );
                preferenceStore.setValue( "com.ibm.debug.decb.display.map.file.is.remote.ztpf", //$NON-NLS-1$
                                          mapFileLocationInfo.isRemote( )  );
                preferenceStore.setValue( "com.ibm.debug.decb.display.map.file.loc.ztpf", //$NON-NLS-1$
                                          mapFileLocationInfo.getMapFileLocation( ) );
                break;
            }
            // Data level keys follow the same layout with a datalevel segment, again split into
            // memory and display groups per platform.
            case TYPE_DATA_LEVEL_VIEW_MEMORY_MAP_FILE_TPF41:
            {
                preferenceStore.setValue( "com.ibm.debug.datalevel.memory.map.file.conn.name.tpf41", //$NON-NLS-1$
                                          mapFileLocationInfo.getRseConnection( ) );
                preferenceStore.setValue( "com.ibm.debug.datalevel.memory.map.file.profile.name.tpf41", //$NON-NLS-1$
                                          mapFileLocationInfo.getRseProfile( ) );
                preferenceStore.setValue( "com.ibm.debug.datalevel.memory.map.file.is.remote.tpf41", //$NON-NLS-1$
                                          mapFileLocationInfo.isRemote( ) );
                preferenceStore.setValue( "com.ibm.debug.datalevel.memory.map.file.loc.tpf41", //$NON-NLS-1$
                                          mapFileLocationInfo.getMapFileLocation( ) ); 
                break;
            }
            case TYPE_DATA_LEVEL_VIEW_MEMORY_MAP_FILE_ZTPF:
            {
                preferenceStore.setValue( "com.ibm.debug.datalevel.memory.map.file.conn.name.ztpf", //$NON-NLS-1$
                                          mapFileLocationInfo.getRseConnection( ) );
                preferenceStore.setValue( "com.ibm.debug.datalevel.memory.map.file.profile.name.ztpf", //$NON-NLS-1$
                                          mapFileLocationInfo.getRseProfile( ) );
                preferenceStore.setValue( "com.ibm.debug.datalevel.memory.map.file.is.remote.ztpf", //$NON-NLS-1$
                                          mapFileLocationInfo.isRemote( ) );
                preferenceStore.setValue( "com.ibm.debug.datalevel.memory.map.file.loc.ztpf", //$NON-NLS-1$
                                          mapFileLocationInfo.getMapFileLocation( ) );
                break;
            }
            case TYPE_DATA_LEVEL_VIEW_DISPLAY_MAP_FILE_TPF41:
            {
                preferenceStore.setValue( "com.ibm.debug.datalevel.display.map.file.conn.name.tpf41", //$NON-NLS-1$
                                          mapFileLocationInfo.getRseConnection( )) ;
                preferenceStore.setValue( "com.ibm.debug.datalevel.display.map.file.profile.name.tpf41", //$NON-NLS-1$
                                          mapFileLocationInfo.getRseProfile( )) ;
                preferenceStore.setValue( "com.ibm.debug.datalevel.display.map.file.is.remote.tpf41", //$NON-NLS-1$
                                          mapFileLocationInfo.isRemote( )) ;
                preferenceStore.setValue( "com.ibm.debug.datalevel.display.map.file.loc.tpf41", //$NON-NLS-1$
                                          mapFileLocationInfo.getMapFileLocation( )) ;
                break;
            }
            case TYPE_DATA_LEVEL_VIEW_DISPLAY_MAP_FILE_ZTPF:
            {
                // Same four writes as the other cases, placed one per line; the key text is what
                // matters for the round trip, not the layout.
                preferenceStore.setValue( "com.ibm.debug.datalevel.display.map.file.conn.name.ztpf", mapFileLocationInfo.getRseConnection( )); //$NON-NLS-1$
                preferenceStore.setValue( "com.ibm.debug.datalevel.display.map.file.profile.name.ztpf", mapFileLocationInfo.getRseProfile( ) ); //$NON-NLS-1$
                preferenceStore.setValue( "com.ibm.debug.datalevel.display.map.file.is.remote.ztpf", mapFileLocationInfo.isRemote( )); //$NON-NLS-1$
                preferenceStore.setValue( "com.ibm.debug.datalevel.display.map.file.loc.ztpf", mapFileLocationInfo.getMapFileLocation( )); //$NON-NLS-1$
                break;
            }
            // SW00SR memory map keys still use the tpf41 and ztpf suffixes like the ECB, DECB and
            // data level keys.
            case TYPE_SW00SR_VIEW_MEMORY_MAP_FILE_TPF41:
            {
                preferenceStore.setValue( "com.ibm.debug.sw00sr.memory.map.file.conn.name.tpf41", mapFileLocationInfo.getRseConnection( )); //$NON-NLS-1$
                preferenceStore.setValue( "com.ibm.debug.sw00sr.memory.map.file.profile.name.tpf41", mapFileLocationInfo.getRseProfile( )); //$NON-NLS-1$
                preferenceStore.setValue( "com.ibm.debug.sw00sr.memory.map.file.is.remote.tpf41", mapFileLocationInfo.isRemote( )); //$NON-NLS-1$
                preferenceStore.setValue( "com.ibm.debug.sw00sr.memory.map.file.loc.tpf41", mapFileLocationInfo.getMapFileLocation( )); //$NON-NLS-1$
                break;
            }
            case TYPE_SW00SR_VIEW_MEMORY_MAP_FILE_ZTPF:
            {
                preferenceStore.setValue( "com.ibm.debug.sw00sr.memory.map.file.conn.name.ztpf", mapFileLocationInfo.getRseConnection( )); //$NON-NLS-1$
                preferenceStore.setValue( "com.ibm.debug.sw00sr.memory.map.file.profile.name.ztpf", mapFileLocationInfo.getRseProfile( )); //$NON-NLS-1$
                preferenceStore.setValue( "com.ibm.debug.sw00sr.memory.map.file.is.remote.ztpf", mapFileLocationInfo.isRemote( )); //$NON-NLS-1$
                preferenceStore.setValue( "com.ibm.debug.sw00sr.memory.map.file.loc.ztpf", mapFileLocationInfo.getMapFileLocation( )); //$NON-NLS-1$
                break;
            }
            // SW00SR display keys carry the tab name before the platform suffix. Summary keeps the
            // tpf41/ztpf suffix, while the context, fileinfo, keys, dbifb and LREC keys that
            // follow use 41/z instead; a key copied between cases must keep the exact suffix used
            // in the other two switches.
            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_SUMMARY_TPF41:
            {
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.conn.name.summary.tpf41", //$NON-NLS-1$
                                          mapFileLocationInfo.getRseConnection( ) );
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.profile.name.summary.tpf41", //$NON-NLS-1$
                                          mapFileLocationInfo.getRseProfile( ) );
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.is.remote.summary.tpf41", //$NON-NLS-1$
                                          mapFileLocationInfo.isRemote( ) );
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.loc.summary.tpf41", //$NON-NLS-1$
                                          mapFileLocationInfo.getMapFileLocation( ) );
                break;
            }
            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_SUMMARY_ZTPF:
            {
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.conn.name.summary.ztpf", //$NON-NLS-1$
                                          mapFileLocationInfo.getRseConnection( ) );
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.profile.name.summary.ztpf", //$NON-NLS-1$
                                          mapFileLocationInfo.getRseProfile( ) );
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.is.remote.summary.ztpf", //$NON-NLS-1$
                                          mapFileLocationInfo.isRemote( ) );
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.loc.summary.ztpf", //$NON-NLS-1$
                                          mapFileLocationInfo.getMapFileLocation( ) );
                break;
            }
            // Context tab keys switch to the short 41 suffix; load and the existence check use the
            // same short form.
            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_CONTEXT_TPF41:
            {
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.conn.name.context.41", //$NON-NLS-1$
                                          mapFileLocationInfo.getRseConnection( ) );
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.profile.name.context.41", //$NON-NLS-1$
                                          mapFileLocationInfo.getRseProfile( ) );
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.is.remote.context.41", //$NON-NLS-1$
                                          mapFileLocationInfo.isRemote( ) );
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.loc.context.41", //$NON-NLS-1$
                                          mapFileLocationInfo.getMapFileLocation( ) );
                break;
            }
            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_CONTEXT_ZTPF:
            {
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.conn.name.context.z", //$NON-NLS-1$
                                          mapFileLocationInfo.getRseConnection( ) );
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.profile.name.context.z", //$NON-NLS-1$
                                          mapFileLocationInfo.getRseProfile( ) );
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.is.remote.context.z", //$NON-NLS-1$
                                          mapFileLocationInfo.isRemote( ) );
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.loc.context.z", //$NON-NLS-1$
                                          mapFileLocationInfo.getMapFileLocation( ) );
                break;
            }
            // File info tab keys, again with the short 41 and z suffixes.
            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_FILEINFO_TPF41:
            {
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.conn.name.fileinfo.41", //$NON-NLS-1$
                                          mapFileLocationInfo.getRseConnection( ) );
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.profile.name.fileinfo.41", //$NON-NLS-1$
                                          mapFileLocationInfo.getRseProfile( ) );
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.is.remote.fileinfo.41", //$NON-NLS-1$
                                          mapFileLocationInfo.isRemote( ) );
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.loc.fileinfo.41", //$NON-NLS-1$
                                          mapFileLocationInfo.getMapFileLocation( ) );
                break;
            }
            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_FILEINFO_ZTPF:
            {
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.conn.name.fileinfo.z", //$NON-NLS-1$
                                          mapFileLocationInfo.getRseConnection( ) );
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.profile.name.fileinfo.z", //$NON-NLS-1$
                                          mapFileLocationInfo.getRseProfile( ) );
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.is.remote.fileinfo.z", //$NON-NLS-1$
                                          mapFileLocationInfo.isRemote( ) );
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.loc.fileinfo.z", //$NON-NLS-1$
                                          mapFileLocationInfo.getMapFileLocation( ) );
                break;
            }
            // Keys tab settings; the segment is keys, not key, in all three switches.
            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_KEYS_TPF41:
            {
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.conn.name.keys.41", //$NON-NLS-1$
                                          mapFileLocationInfo.getRseConnection( ) );
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.profile.name.keys.41", //$NON-NLS-1$
                                          mapFileLocationInfo.getRseProfile( ) );
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.is.remote.keys.41", //$NON-NLS-1$
                                          mapFileLocationInfo.isRemote( ) );
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.loc.keys.41", //$NON-NLS-1$
                                          mapFileLocationInfo.getMapFileLocation( ) );
                break;
            }
            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_KEYS_ZTPF:
            {
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.conn.name.keys.z", //$NON-NLS-1$
                                          mapFileLocationInfo.getRseConnection( ) );
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.profile.name.keys.z", //$NON-NLS-1$
                                          mapFileLocationInfo.getRseProfile( ) );
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.is.remote.keys.z", //$NON-NLS-1$
                                          mapFileLocationInfo.isRemote( ) );
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.loc.keys.z", //$NON-NLS-1$
                                          mapFileLocationInfo.getMapFileLocation( ) );
                break;
            }
            // DBIFB tab settings for TPF41, stored under the dbifb segment.
            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_DBIFB_TPF41:
            {
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.conn.name.dbifb.41", //$NON-NLS-1$
                                          mapFileLocationInfo.getRseConnection( ) );
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.profile.name.dbifb.41", //$NON-NLS-1$
                                          mapFileLocationInfo.getRseProfile( ) );
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.is.remote.dbifb.41", //$NON-NLS-1$
                                          mapFileLocationInfo.isRemote( ) );
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.loc.dbifb.41", //$NON-NLS-1$
                                          mapFileLocationInfo.getMapFileLocation( ) );
                break;
            }
            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_DBIFB_ZTPF:
            {
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.conn.name.dbifb.z", //$NON-NLS-1$
                                          mapFileLocationInfo.getRseConnection( ) );
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.profile.name.dbifb.z", //$NON-NLS-1$
                                          mapFileLocationInfo.getRseProfile( ) );
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.is.remote.dbifb.z", //$NON-NLS-1$
                                          mapFileLocationInfo.isRemote( ) );
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.loc.dbifb.z", //$NON-NLS-1$
                                          mapFileLocationInfo.getMapFileLocation( ) );
                break;
            }
	        // Both LREC types are memory map types, yet their keys sit under the sw00sr.display
	        // prefix with an lrec segment. loadMapFilePreferences and mapFilePrefencesExist use
	        // the same spelling, so the prefix must not be changed on its own to match the
	        // constant name.
	        case TYPE_SW00SR_VIEW_MEMORY_MAP_FILE_LREC_TPF41:
	        {
	            preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.conn.name.lrec.41", //$NON-NLS-1$
	                                      mapFileLocationInfo.getRseConnection( ) );
	            preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.profile.name.lrec.41", //$NON-NLS-1$
	                                      mapFileLocationInfo.getRseProfile( ) );
	            preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.is.remote.lrec.41", //$NON-NLS-1$
	                                      mapFileLocationInfo.isRemote( ) );
	            preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.loc.lrec.41", //$NON-NLS-1$
	                                      mapFileLocationInfo.getMapFileLocation( ) );
	            break;
	        }
            case TYPE_SW00SR_VIEW_MEMORY_MAP_FILE_LREC_ZTPF:
            {
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.conn.name.lrec.z", //$NON-NLS-1$
                                          mapFileLocationInfo.getRseConnection( ) );
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.profile.name.lrec.z", //$NON-NLS-1$
                                          mapFileLocationInfo.getRseProfile( ) );
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.is.remote.lrec.z", //$NON-NLS-1$
                                          mapFileLocationInfo.isRemote( ) );
                preferenceStore.setValue( "com.ibm.debug.sw00sr.display.map.file.loc.lrec.z", //$NON-NLS-1$
                                          mapFileLocationInfo.getMapFileLocation( ) );
                break;
            }
            // Types with no case here, for example the ECB summary types that do have a default
            // location, are ignored without an error; nothing is written.
            default:
            {
                break;
            }
        }
    }

    /**
     * This method loads map file location preferences from the preference store 
     * for a specified grouped map file id.
     * 
     * @param mapFileType the grouped map file numeric identifier
     * 
     * @return a Map File Location Info object with preference data
     */
    public static MapFileLocationInfo loadMapFilePreferences( int mapFileType ) {
        // Reads from the same shared store that saveMapFilePreferences writes to. getString and
        // getBoolean give back the store's default when a key was never saved, which is an empty
        // string or false unless a default was registered, so an unsaved type never produces null
        // fields here.
        IPreferenceStore preferenceStore = TPFMemoryViewsPlugin.getDefault( )
            .getPreferenceStore( );
        // A new object is built on each call, so changing it does not change the store until it is
        // passed back to saveMapFilePreferences. For an unlisted type it is returned holding only
        // what its constructor sets.
        MapFileLocationInfo mapFileLocationInfo = new MapFileLocationInfo( );

        // Each case mirrors the matching case of saveMapFilePreferences key for key. The is.remote
        // key is read with getBoolean because it was written with the boolean setValue overload.
        switch ( mapFileType ) 
        {
            case TYPE_ECB_VIEW_MEMORY_MAP_FILE_TPF41: 
            {
                mapFileLocationInfo.setRseConnection( preferenceStore.getString( "com.ibm.debug.ecb.memory.map.file.conn.name.tpf41" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRseProfile( preferenceStore.getString( "com.ibm.debug.ecb.memory.map.file.profile.name.tpf41" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRemote( preferenceStore.getBoolean( "com.ibm.debug.ecb.memory.map.file.is.remote.tpf41" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setMapFileLocation( preferenceStore.getString( "com.ibm.debug.ecb.memory.map.file.loc.tpf41" ) ); //$NON-NLS-1$
                break;
            }
            case TYPE_ECB_VIEW_MEMORY_MAP_FILE_ZTPF: 
            {
                mapFileLocationInfo.setRseConnection( preferenceStore.getString( "com.ibm.debug.ecb.memory.map.file.conn.name.ztpf" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRseProfile( preferenceStore.getString( "com.ibm.debug.ecb.memory.map.file.profile.name.ztpf" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRemote( preferenceStore.getBoolean( "com.ibm.debug.ecb.memory.map.file.is.remote.ztpf" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setMapFileLocation( preferenceStore.getString( "com.ibm.debug.ecb.memory.map.file.loc.ztpf" ) ); //$NON-NLS-1$
                break;
            }
            // DECB memory map keys for TPF41, matching the decb.memory keys written by
            // saveMapFilePreferences.
            case TYPE_DECB_VIEW_MEMORY_MAP_FILE_TPF41:
            {
                mapFileLocationInfo.setRseConnection( preferenceStore.getString( "com.ibm.debug.decb.memory.map.file.conn.name.tpf41" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRseProfile( preferenceStore.getString( "com.ibm.debug.decb.memory.map.file.profile.name.tpf41" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRemote( preferenceStore.getBoolean( "com.ibm.debug.decb.memory.map.file.is.remote.tpf41" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setMapFileLocation( preferenceStore.getString( "com.ibm.debug.decb.memory.map.file.loc.tpf41" ) ); //$NON-NLS-1$
                break;
            }
            case TYPE_DECB_VIEW_MEMORY_MAP_FILE_ZTPF: 
            {
                mapFileLocationInfo.setRseConnection( preferenceStore.getString( "com.ibm.debug.decb.memory.map.file.conn.name.ztpf" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRseProfile( preferenceStore.getString( "com.ibm.debug.decb.memory.map.file.profile.name.ztpf" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRemote( preferenceStore.getBoolean( "com.ibm.debug.decb.memory.map.file.is.remote.ztpf" )  ); //$NON-NLS-1$
                mapFileLocationInfo.setMapFileLocation( preferenceStore.getString( "com.ibm.debug.decb.memory.map.file.loc.ztpf" ) ); //$NON-NLS-1$
                break;
            }
            // DECB display keys for TPF41; kept apart from the memory map keys above by the
            // display segment.
            case TYPE_DECB_VIEW_DISPLAY_MAP_FILE_TPF41: 
            {
                mapFileLocationInfo.setRseConnection( preferenceStore.getString( "com.ibm.debug.decb.display.map.file.conn.name.tpf41" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRseProfile( preferenceStore.getString( "com.ibm.debug.decb.display.map.file.profile.name.tpf41" )  ); //$NON-NLS-1$
                mapFileLocationInfo.setRemote( preferenceStore.getBoolean( "com.ibm.debug.decb.display.map.file.is.remote.tpf41" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setMapFileLocation( preferenceStore.getString( "com.ibm.debug.decb.display.map.file.loc.tpf41" ) ); //$NON-NLS-1$
                break;
            }
            case TYPE_DECB_VIEW_DISPLAY_MAP_FILE_ZTPF: 
            {
                mapFileLocationInfo.setRseConnection( preferenceStore.getString( "com.ibm.debug.decb.display.map.file.conn.name.ztpf" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRseProfile( preferenceStore.getString( "com.ibm.debug.decb.display.map.file.profile.name.ztpf" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRemote( preferenceStore.getBoolean( "com.ibm.debug.decb.display.map.file.is.remote.ztpf" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setMapFileLocation( preferenceStore.getString( "com.ibm.debug.decb.display.map.file.loc.ztpf" ) ); //$NON-NLS-1$
                break;
            }
            // Data level memory map settings for TPF41.
            case TYPE_DATA_LEVEL_VIEW_MEMORY_MAP_FILE_TPF41: 
            {
                mapFileLocationInfo.setRseConnection( preferenceStore.getString( "com.ibm.debug.datalevel.memory.map.file.conn.name.tpf41" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRseProfile( preferenceStore.getString( "com.ibm.debug.datalevel.memory.map.file.profile.name.tpf41" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRemote( preferenceStore.getBoolean( "com.ibm.debug.datalevel.memory.map.file.is.remote.tpf41" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setMapFileLocation( preferenceStore.getString( "com.ibm.debug.datalevel.memory.map.file.loc.tpf41" ) ); //$NON-NLS-1$
                break;
            }
            case TYPE_DATA_LEVEL_VIEW_MEMORY_MAP_FILE_ZTPF: 
            {
                mapFileLocationInfo.setRseConnection( preferenceStore.getString( "com.ibm.debug.datalevel.memory.map.file.conn.name.ztpf" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRseProfile( preferenceStore.getString( "com.ibm.debug.datalevel.memory.map.file.profile.name.ztpf" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRemote( preferenceStore.getBoolean( "com.ibm.debug.datalevel.memory.map.file.is.remote.ztpf" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setMapFileLocation( preferenceStore.getString( "com.ibm.debug.datalevel.memory.map.file.loc.ztpf" ) ); //$NON-NLS-1$
                break;
            }
            case TYPE_DATA_LEVEL_VIEW_DISPLAY_MAP_FILE_TPF41: 
            {
                mapFileLocationInfo.setRseConnection( preferenceStore.getString( "com.ibm.debug.datalevel.display.map.file.conn.name.tpf41" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRseProfile( preferenceStore.getString( "com.ibm.debug.datalevel.display.map.file.profile.name.tpf41" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRemote( preferenceStore.getBoolean( "com.ibm.debug.datalevel.display.map.file.is.remote.tpf41" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setMapFileLocation( preferenceStore.getString( "com.ibm.debug.datalevel.display.map.file.loc.tpf41" ) ); //$NON-NLS-1$
                break;
            }
            case TYPE_DATA_LEVEL_VIEW_DISPLAY_MAP_FILE_ZTPF: 
            {
                mapFileLocationInfo.setRseConnection( preferenceStore.getString( "com.ibm.debug.datalevel.display.map.file.conn.name.ztpf" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRseProfile( preferenceStore.getString( "com.ibm.debug.datalevel.display.map.file.profile.name.ztpf" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRemote( preferenceStore.getBoolean( "com.ibm.debug.datalevel.display.map.file.is.remote.ztpf" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setMapFileLocation( preferenceStore.getString( "com.ibm.debug.datalevel.display.map.file.loc.ztpf" ) ); //$NON-NLS-1$
                break;
            }
            // SW00SR memory map settings; note these keys use the memory segment, unlike the LREC
            // keys further down.
            case TYPE_SW00SR_VIEW_MEMORY_MAP_FILE_TPF41: 
            {
                mapFileLocationInfo.setRseConnection( preferenceStore.getString( "com.ibm.debug.sw00sr.memory.map.file.conn.name.tpf41" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRseProfile( preferenceStore.getString( "com.ibm.debug.sw00sr.memory.map.file.profile.name.tpf41" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRemote( preferenceStore.getBoolean( "com.ibm.debug.sw00sr.memory.map.file.is.remote.tpf41" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setMapFileLocation( preferenceStore.getString( "com.ibm.debug.sw00sr.memory.map.file.loc.tpf41" ) ); //$NON-NLS-1$
                break;
            }
            case TYPE_SW00SR_VIEW_MEMORY_MAP_FILE_ZTPF: 
            {
                mapFileLocationInfo.setRseConnection( preferenceStore.getString( "com.ibm.debug.sw00sr.memory.map.file.conn.name.ztpf" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRseProfile( preferenceStore.getString( "com.ibm.debug.sw00sr.memory.map.file.profile.name.ztpf" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRemote( preferenceStore.getBoolean( "com.ibm.debug.sw00sr.memory.map.file.is.remote.ztpf" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setMapFileLocation( preferenceStore.getString( "com.ibm.debug.sw00sr.memory.map.file.loc.ztpf" ) ); //$NON-NLS-1$
                break;
            }
            // Summary tab keys still end in tpf41 and ztpf; the tab cases after it switch to 41
            // and z, exactly as in saveMapFilePreferences.
            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_SUMMARY_TPF41:
            {
                mapFileLocationInfo.setRseConnection( preferenceStore.getString( "com.ibm.debug.sw00sr.display.map.file.conn.name.summary.tpf41" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRseProfile( preferenceStore.getString( "com.ibm.debug.sw00sr.display.map.file.profile.name.summary.tpf41" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRemote( preferenceStore.getBoolean( "com.ibm.debug.sw00sr.display.map.file.is.remote.summary.tpf41" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setMapFileLocation( preferenceStore.getString( "com.ibm.debug.sw00sr.display.map.file.loc.summary.tpf41" ) ); //$NON-NLS-1$
                break;                
            } 
            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_SUMMARY_ZTPF: 
            {
                mapFileLocationInfo.setRseConnection( preferenceStore.getString( "com.ibm.debug.sw00sr.display.map.file.conn.name.summary.ztpf" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRseProfile( preferenceStore.getString( "com.ibm.debug.sw00sr.display.map.file.profile.name.summary.ztpf" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRemote( preferenceStore.getBoolean( "com.ibm.debug.sw00sr.display.map.file.is.remote.summary.ztpf" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setMapFileLocation( preferenceStore.getString( "com.ibm.debug.sw00sr.display.map.file.loc.summary.ztpf" )  ); //$NON-NLS-1$
                break;
            }
            // Context tab keys with the short 41 suffix.
            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_CONTEXT_TPF41:
            {
                mapFileLocationInfo.setRseConnection( preferenceStore.getString( "com.ibm.debug.sw00sr.display.map.file.conn.name.context.41" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRseProfile( preferenceStore.getString( "com.ibm.debug.sw00sr.display.map.file.profile.name.context.41" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRemote( preferenceStore.getBoolean( "com.ibm.debug.sw00sr.display.map.file.is.remote.context.41" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setMapFileLocation( preferenceStore.getString( "com.ibm.debug.sw00sr.display.map.file.loc.context.41" ) ); //$NON-NLS-1$
                break;
            }
            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_CONTEXT_ZTPF: 
            {
                mapFileLocationInfo.setRseConnection( preferenceStore.getString( "com.ibm.debug.sw00sr.display.map.file.conn.name.context.z" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRseProfile( preferenceStore.getString( "com.ibm.debug.sw00sr.display.map.file.profile.name.context.z" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRemote( preferenceStore.getBoolean( "com.ibm.debug.sw00sr.display.map.file.is.remote.context.z" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setMapFileLocation( preferenceStore.getString( "com.ibm.debug.sw00sr.display.map.file.loc.context.z" )  ); //$NON-NLS-1$
                break;
            }
            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_FILEINFO_TPF41:
            {
                mapFileLocationInfo.setRseConnection( preferenceStore.getString( "com.ibm.debug.sw00sr.display.map.file.conn.name.fileinfo.41" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRseProfile( preferenceStore.getString( "com.ibm.debug.sw00sr.display.map.file.profile.name.fileinfo.41" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRemote( preferenceStore.getBoolean( "com.ibm.debug.sw00sr.display.map.file.is.remote.fileinfo.41" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setMapFileLocation( preferenceStore.getString( "com.ibm.debug.sw00sr.display.map.file.loc.fileinfo.41" )  ); //$NON-NLS-1$
                break;
            }
            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_FILEINFO_ZTPF: 
            {
                mapFileLocationInfo.setRseConnection( preferenceStore.getString( "com.ibm.debug.sw00sr.display.map.file.conn.name.fileinfo.z" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRseProfile( preferenceStore.getString( "com.ibm.debug.sw00sr.display.map.file.profile.name.fileinfo.z" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRemote( preferenceStore.getBoolean( "com.ibm.debug.sw00sr.display.map.file.is.remote.fileinfo.z" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setMapFileLocation( preferenceStore.getString( "com.ibm.debug.sw00sr.display.map.file.loc.fileinfo.z" ) ); //$NON-NLS-1$
                break;
            }
            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_KEYS_TPF41:
            {
                mapFileLocationInfo.setRseConnection( preferenceStore.getString( "com.ibm.debug.sw00sr.display.map.file.conn.name.keys.41" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRseProfile( preferenceStore.getString( "com.ibm.debug.sw00sr.display.map.file.profile.name.keys.41" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRemote( preferenceStore.getBoolean( "com.ibm.debug.sw00sr.display.map.file.is.remote.keys.41" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setMapFileLocation( preferenceStore.getString( "com.ibm.debug.sw00sr.display.map.file.loc.keys.41" )  ); //$NON-NLS-1$
                break;
            }
            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_KEYS_ZTPF: 
            {
                mapFileLocationInfo.setRseConnection( preferenceStore.getString( "com.ibm.debug.sw00sr.display.map.file.conn.name.keys.z" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRseProfile( preferenceStore.getString( "com.ibm.debug.sw00sr.display.map.file.profile.name.keys.z" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRemote( preferenceStore.getBoolean( "com.ibm.debug.sw00sr.display.map.file.is.remote.keys.z" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setMapFileLocation( preferenceStore.getString( "com.ibm.debug.sw00sr.display.map.file.loc.keys.z" ) ); //$NON-NLS-1$
                break;
            }
            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_DBIFB_TPF41:
            {
                mapFileLocationInfo.setRseConnection( preferenceStore.getString( "com.ibm.debug.sw00sr.display.map.file.conn.name.dbifb.41" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRseProfile( preferenceStore.getString( "com.ibm.debug.sw00sr.display.map.file.profile.name.dbifb.41" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRemote( preferenceStore.getBoolean( "com.ibm.debug.sw00sr.display.map.file.is.remote.dbifb.41" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setMapFileLocation( preferenceStore.getString( "com.ibm.debug.sw00sr.display.map.file.loc.dbifb.41" ) ); //$NON-NLS-1$
                break;
            }
            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_DBIFB_ZTPF: 
            {
                mapFileLocationInfo.setRseConnection( preferenceStore.getString( "com.ibm.debug.sw00sr.display.map.file.conn.name.dbifb.z" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRseProfile( preferenceStore.getString( "com.ibm.debug.sw00sr.display.map.file.profile.name.dbifb.z" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRemote( preferenceStore.getBoolean( "com.ibm.debug.sw00sr.display.map.file.is.remote.dbifb.z" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setMapFileLocation( preferenceStore.getString( "com.ibm.debug.sw00sr.display.map.file.loc.dbifb.z" ) ); //$NON-NLS-1$
                break;
            }
            // LREC settings are read from the sw00sr.display keys with an lrec segment, the same
            // keys that saveMapFilePreferences writes for the LREC types.
            case TYPE_SW00SR_VIEW_MEMORY_MAP_FILE_LREC_TPF41:
            {
                mapFileLocationInfo.setRseConnection( preferenceStore.getString( "com.ibm.debug.sw00sr.display.map.file.conn.name.lrec.41" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRseProfile( preferenceStore.getString( "com.ibm.debug.sw00sr.display.map.file.profile.name.lrec.41" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRemote( preferenceStore.getBoolean( "com.ibm.debug.sw00sr.display.map.file.is.remote.lrec.41" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setMapFileLocation( preferenceStore.getString( "com.ibm.debug.sw00sr.display.map.file.loc.lrec.41" ) ); //$NON-NLS-1$
                break;
            }
            case TYPE_SW00SR_VIEW_MEMORY_MAP_FILE_LREC_ZTPF: 
            {
                mapFileLocationInfo.setRseConnection( preferenceStore.getString( "com.ibm.debug.sw00sr.display.map.file.conn.name.lrec.z" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRseProfile( preferenceStore.getString( "com.ibm.debug.sw00sr.display.map.file.profile.name.lrec.z" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setRemote( preferenceStore.getBoolean( "com.ibm.debug.sw00sr.display.map.file.is.remote.lrec.z" ) ); //$NON-NLS-1$
                mapFileLocationInfo.setMapFileLocation( preferenceStore.getString( "com.ibm.debug.sw00sr.display.map.file.loc.lrec.z" ) ); //$NON-NLS-1$
                break;
            }
            // Unlisted types return the unpopulated object built above.
            default:
            {
                break;
            }
        }

        return mapFileLocationInfo;
    }

	/**
	 * This method validates the existence of a remote file
	 *
	 * @param profileName the live connection profile name
	 * @param connectionName the live connection name
	 * @param absoluteFileName the absolute name of the remote file
	 *
	 * @return <code>true</code> if the remote file exists, is not a directory
	 * and can be read; <code>false</code> otherwise.
	 */
    public static boolean validateRemoteFile(String profileName, String connectionName, String absoluteFileName) 
    {
        // Starts false and only the innermost branch sets it true, so a null at any link of the
        // chain (registry, profile, connection, file subsystem, remote file) ends in false instead
        // of an exception.
        boolean returnValue = false;

        // remote connection
        try 
        {
	        // The RSE system registry holds every defined profile and host; without it no remote
	        // lookup can be made.
	        ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
	        if (registry != null)
	        {   
	        	// Profile and connection are looked up by name, so the names saved in preferences
	        	// must match the RSE definitions exactly; a renamed profile or connection makes
	        	// this return false.
	        	ISystemProfile profile = registry.getSystemProfile(profileName); 
	        	if (profile != null) 
	        	{ 
	        		// getHost needs the profile object found above, which is why the profile
	        		// lookup has to succeed first.
	        		IHost connection = registry.getHost(profile, connectionName); 
	        		if (connection != null) 
	        		{ 
	                    // file exists?
	        			IRemoteFileSubSystem fileSS = RemoteFileUtility.getFileSubSystem(connection);
	        			// A connection may have no file subsystem; that case is treated as a
	        			// missing file.
	        			if (fileSS != null) 
	        			{
	            			// The lookup is given a null progress monitor and may contact the
	            			// host, so it can block and can throw SystemMessageException, which is
	            			// caught below.
	            			IRemoteFile remoteFile = fileSS.getRemoteFileObject(absoluteFileName, null);	 
	            			if(null != remoteFile) 
	            			{	
			                  	// file is not a directory and is readable
			                    if ( !remoteFile.isDirectory() && remoteFile.canRead() )
			                    {
				                    // Directories and unreadable files are rejected, so true means
				                    // the path names a readable plain file.
				                    returnValue = true;
			                    }
			                }
	        			}
	        		}
	        	}
        	}
        }

        catch (SystemMessageException sme) 
        {
            // A communication failure is reported as an invalid file instead of being passed on to
            // the caller.
            returnValue = false; 
        }

        return returnValue;
    }

	/**
	 * This method validates the existence of a local map file
	 *
	 * @param absoluteFileName the absolute path String representation of the 
	 * local file
	 *
	 * @return <code>true</code> if the local file exists, is not a directory
	 * and can be read; <code>false</code> otherwise.
	 */
    public static boolean validateLocalFile(String absoluteFileName) 
    {
        // Local counterpart of validateRemoteFile: false for null, missing, directory or
        // unreadable paths. Variables are not resolved here, so a name still holding a %...%
        // marker is tested as written, and a relative name is resolved against the process working
        // directory by java.io.File.
        boolean returnValue = false;

        if ( absoluteFileName != null )
        {
            // create a representation of this file
            File file = new File( absoluteFileName );

            // validate that the file exists, is not a directory
            // and that it can be read
            if (file.exists() && !file.isDirectory() && file.canRead())
            {
                returnValue = true;
            }
        }

        // true only when all three file checks passed.
        return returnValue;
    }

    /**
     * Gets the default map file location for the specified map file type.
     *
     * @param mapFileType the grouped map file numeric identifier
     *
     * @return the default location of map file, prior to determining actual
     * profile and connection
     */
    public static String getDefaultMapFileLocation( int mapFileType ) {
        // Empty string is returned for types with no default. Every listed location begins with
        // the %TPFSHARE% variable, which substituteVariables expands, and uses backslash
        // separators.
        String mapLocation = ""; //$NON-NLS-1$

        switch ( mapFileType ) 
        {
            // ECB memory map defaults: the same file name under tpf41 or ztpf folders, so only the
            // platform folder changes between the pair.
            case TYPE_ECB_VIEW_MEMORY_MAP_FILE_TPF41: 
            {
                mapLocation = "%TPFSHARE%\\map files\\memory\\tpf41\\ECB.xml"; //$NON-NLS-1$
                break;
            }
            case TYPE_ECB_VIEW_MEMORY_MAP_FILE_ZTPF: 
            {
                mapLocation = "%TPFSHARE%\\map files\\memory\\ztpf\\ECB.xml"; //$NON-NLS-1$
                break;               
            }
            case TYPE_DECB_VIEW_MEMORY_MAP_FILE_TPF41:
            {
                mapLocation = "%TPFSHARE%\\map files\\memory\\tpf41\\idecb.xml"; //$NON-NLS-1$
                break;
            }
            case TYPE_DECB_VIEW_MEMORY_MAP_FILE_ZTPF: 
            {
                mapLocation = "%TPFSHARE%\\map files\\memory\\ztpf\\idecb.xml"; //$NON-NLS-1$
                break;
            }
            // Display map defaults live under a display folder instead of memory, in the same
            // platform subfolders.
            case TYPE_DECB_VIEW_DISPLAY_MAP_FILE_TPF41: 
            {
                mapLocation = "%TPFSHARE%\\map files\\display\\tpf41\\DECBDisplay.xml"; //$NON-NLS-1$
                break;
            }
            case TYPE_DECB_VIEW_DISPLAY_MAP_FILE_ZTPF: 
            {
                mapLocation = "%TPFSHARE%\\map files\\display\\ztpf\\DECBDisplay.xml"; //$NON-NLS-1$
                break;
            }
            case TYPE_DATA_LEVEL_VIEW_MEMORY_MAP_FILE_TPF41: 
            {
                // The data level memory map shares eb0eb.xml with the ECB summary memory map types
                // further down, for each platform.
                mapLocation = "%TPFSHARE%\\map files\\memory\\tpf41\\eb0eb.xml"; //$NON-NLS-1$
                break;
            }
            case TYPE_DATA_LEVEL_VIEW_MEMORY_MAP_FILE_ZTPF: 
            {
                mapLocation = "%TPFSHARE%\\map files\\memory\\ztpf\\eb0eb.xml"; //$NON-NLS-1$
                break;
            }
            case TYPE_DATA_LEVEL_VIEW_DISPLAY_MAP_FILE_TPF41: 
            {
                mapLocation = "%TPFSHARE%\\map files\\display\\tpf41\\DataLevelDisplay.xml"; //$NON-NLS-1$
                break;
            }
            case TYPE_DATA_LEVEL_VIEW_DISPLAY_MAP_FILE_ZTPF: 
            {
                mapLocation = "%TPFSHARE%\\map files\\display\\ztpf\\DataLevelDisplay.xml"; //$NON-NLS-1$
                break;
            }
            case TYPE_SW00SR_VIEW_MEMORY_MAP_FILE_TPF41: 
            {
                mapLocation = "%TPFSHARE%\\map files\\memory\\tpf41\\sw00sr.xml"; //$NON-NLS-1$
                break;
            }
            case TYPE_SW00SR_VIEW_MEMORY_MAP_FILE_ZTPF: 
            {
                mapLocation = "%TPFSHARE%\\map files\\memory\\ztpf\\sw00sr.xml"; //$NON-NLS-1$
                break;
            }
            // Each SW00SR display tab has its own XML file per platform, named after the tab.
            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_SUMMARY_TPF41: 
            {
                mapLocation = "%TPFSHARE%\\map files\\display\\tpf41\\SW00SRSummaryTable.xml"; //$NON-NLS-1$
                break;
            }
            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_SUMMARY_ZTPF: 
            {
                mapLocation = "%TPFSHARE%\\map files\\display\\ztpf\\SW00SRSummaryTable.xml"; //$NON-NLS-1$
                break;
            }
            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_CONTEXT_TPF41: 
            {
                mapLocation = "%TPFSHARE%\\map files\\display\\tpf41\\SW00SRContextTab.xml"; //$NON-NLS-1$
                break;
            }
            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_CONTEXT_ZTPF: 
            {
                mapLocation = "%TPFSHARE%\\map files\\display\\ztpf\\SW00SRContextTab.xml"; //$NON-NLS-1$
                break;
            }
            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_FILEINFO_TPF41: 
            {
                mapLocation = "%TPFSHARE%\\map files\\display\\tpf41\\SW00SRFileInfoTab.xml"; //$NON-NLS-1$
                break;
            }
            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_FILEINFO_ZTPF: 
            {
                mapLocation = "%TPFSHARE%\\map files\\display\\ztpf\\SW00SRFileInfoTab.xml"; //$NON-NLS-1$
                break;
            }
            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_KEYS_TPF41: 
            {
                mapLocation = "%TPFSHARE%\\map files\\display\\tpf41\\SW00SRKeyTab.xml"; //$NON-NLS-1$
                break;
            }
            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_KEYS_ZTPF: 
            {
                mapLocation = "%TPFSHARE%\\map files\\display\\ztpf\\SW00SRKeyTab.xml"; //$NON-NLS-1$
                break;
            }
            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_DBIFB_TPF41: 
            {
                mapLocation = "%TPFSHARE%\\map files\\display\\tpf41\\SW00SRDBIFBHeaderTab.xml"; //$NON-NLS-1$
                break;
            }
            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_DBIFB_ZTPF: 
            {
                mapLocation = "%TPFSHARE%\\map files\\display\\ztpf\\SW00SRDBIFBHeaderTab.xml"; //$NON-NLS-1$
                break;
            }
            case TYPE_SW00SR_VIEW_MEMORY_MAP_FILE_LREC_TPF41:
            {
                // The two LREC defaults name folders, not files, and end in a separator so that a
                // map file name can be appended to them.
                mapLocation = "%TPFSHARE%\\map files\\memory\\tpf41\\sw00sr\\"; //$NON-NLS-1$
                break;
            }
            case TYPE_SW00SR_VIEW_MEMORY_MAP_FILE_LREC_ZTPF: 
            {
                mapLocation = "%TPFSHARE%\\map files\\memory\\ztpf\\sw00sr\\"; //$NON-NLS-1$
                break;
            }
            // ECB summary types have defaults here but no case in the preference switches above,
            // so their location cannot be stored through saveMapFilePreferences.
            case TYPE_ECB_SUMMARY_VIEW_MEMORY_MAP_FILE_TPF41: 
            {
                mapLocation = "%TPFSHARE%\\map files\\memory\\tpf41\\eb0eb.xml"; //$NON-NLS-1$
                break;
            }
            case TYPE_ECB_SUMMARY_VIEW_MEMORY_MAP_FILE_ZTPF: 
            {
                mapLocation = "%TPFSHARE%\\map files\\memory\\ztpf\\eb0eb.xml"; //$NON-NLS-1$
                break;
            }
            // W0, X0, MISC and DL display files of the ECB summary view, one per platform.
            case TYPE_ECB_SUMMARY_VIEW_DISPLAY_MAP_FILE_W0_TPF41: 
            {
                mapLocation = "%TPFSHARE%\\map files\\display\\tpf41\\ECBSummaryWorkArea.xml"; //$NON-NLS-1$
                break;
            }
            case TYPE_ECB_SUMMARY_VIEW_DISPLAY_MAP_FILE_W0_ZTPF: 
            {
                mapLocation = "%TPFSHARE%\\map files\\display\\ztpf\\ECBSummaryWorkArea.xml"; //$NON-NLS-1$
                break;
            }
            case TYPE_ECB_SUMMARY_VIEW_DISPLAY_MAP_FILE_X0_TPF41: 
            {
                mapLocation = "%TPFSHARE%\\map files\\display\\tpf41\\ECBSummaryWorkArea2.xml"; //$NON-NLS-1$
                break;
            }
            case TYPE_ECB_SUMMARY_VIEW_DISPLAY_MAP_FILE_X0_ZTPF: 
            {
                mapLocation = "%TPFSHARE%\\map files\\display\\ztpf\\ECBSummaryWorkArea2.xml"; //$NON-NLS-1$
                break;
            }
            case TYPE_ECB_SUMMARY_VIEW_DISPLAY_MAP_FILE_MISC_TPF41: 
            {
                mapLocation = "%TPFSHARE%\\map files\\display\\tpf41\\ECBSummaryMisc.xml"; //$NON-NLS-1$
                break;
            }
            case TYPE_ECB_SUMMARY_VIEW_DISPLAY_MAP_FILE_MISC_ZTPF: 
            {
                mapLocation = "%TPFSHARE%\\map files\\display\\ztpf\\ECBSummaryMisc.xml"; //$NON-NLS-1$
                break;
            }
            case TYPE_ECB_SUMMARY_VIEW_DISPLAY_MAP_FILE_DL_TPF41: 
            {
                mapLocation = "%TPFSHARE%\\map files\\display\\tpf41\\ECBSummaryDL.xml"; //$NON-NLS-1$
                break;
            }
            case TYPE_ECB_SUMMARY_VIEW_DISPLAY_MAP_FILE_DL_ZTPF: 
            {
                mapLocation = "%TPFSHARE%\\map files\\display\\ztpf\\ECBSummaryDL.xml"; //$NON-NLS-1$
                break;
            }
            // Unlisted types keep the empty location.
            default:
            {
                break;
            }
        }
        return mapLocation;
    }

    /**
     * This method determines if the specified map file type
     * has any preferences stored in the preference store.
     *
     * @param mapFileType the type of map file for which preferences
     * for any corresponding group are checked
     *
     * @return <code>true</code> - if preferences are present;
     * <code>false</code> - if none present.
     */
    public static boolean mapFilePrefencesExist( int mapFileType ) {
        // initialize the return value
        boolean mapFilePreferencesExist = false;
        
        // define strings for Preference Lookups
        String connectionNamePreference = ""; //$NON-NLS-1$
        // Key names are chosen by the switch and the store is queried once afterwards.
        String profileNamePreference = ""; //$NON-NLS-1$
        String mapFileLocationPreference = ""; //$NON-NLS-1$
                
        // Only the connection, profile and location keys are selected; the is.remote key is not
        // part of the check. Each case uses the same strings as saveMapFilePreferences.
        switch ( mapFileType ) 
        {
            case TYPE_ECB_VIEW_MEMORY_MAP_FILE_TPF41: 
            {
                connectionNamePreference = "com.ibm.debug.ecb.memory.map.file.conn.name.tpf41"; //$NON-NLS-1$
                profileNamePreference = "com.ibm.debug.ecb.memory.map.file.profile.name.tpf41"; //$NON-NLS-1$
                mapFileLocationPreference = "com.ibm.debug.ecb.memory.map.file.loc.tpf41"; //$NON-NLS-1$
                break;
            }
            case TYPE_ECB_VIEW_MEMORY_MAP_FILE_ZTPF: 
            {
                connectionNamePreference = "com.ibm.debug.ecb.memory.map.file.conn.name.ztpf"; //$NON-NLS-1$
                profileNamePreference = "com.ibm.debug.ecb.memory.map.file.profile.name.ztpf"; //$NON-NLS-1$
                mapFileLocationPreference = "com.ibm.debug.ecb.memory.map.file.loc.ztpf"; //$NON-NLS-1$
                break;               
            }
            case TYPE_DECB_VIEW_MEMORY_MAP_FILE_TPF41: 
            {
                connectionNamePreference = "com.ibm.debug.decb.memory.map.file.conn.name.tpf41"; //$NON-NLS-1$
                profileNamePreference = "com.ibm.debug.decb.memory.map.file.profile.name.tpf41"; //$NON-NLS-1$
                mapFileLocationPreference = "com.ibm.debug.decb.memory.map.file.loc.tpf41"; //$NON-NLS-1$
                break;
            }
            case TYPE_DECB_VIEW_MEMORY_MAP_FILE_ZTPF: 
            {
                connectionNamePreference = "com.ibm.debug.decb.memory.map.file.conn.name.ztpf"; //$NON-NLS-1$
                profileNamePreference = "com.ibm.debug.decb.memory.map.file.profile.name.ztpf"; //$NON-NLS-1$
                mapFileLocationPreference = "com.ibm.debug.decb.memory.map.file.loc.ztpf"; //$NON-NLS-1$
                break;
            }
            case TYPE_DECB_VIEW_DISPLAY_MAP_FILE_TPF41: 
            {
                connectionNamePreference = "com.ibm.debug.decb.display.map.file.conn.name.tpf41"; //$NON-NLS-1$
                profileNamePreference = "com.ibm.debug.decb.display.map.file.profile.name.tpf41"; //$NON-NLS-1$
                mapFileLocationPreference = "com.ibm.debug.decb.display.map.file.loc.tpf41"; //$NON-NLS-1$
                break;
            }
            case TYPE_DECB_VIEW_DISPLAY_MAP_FILE_ZTPF: 
            {
                connectionNamePreference = "com.ibm.debug.decb.display.map.file.conn.name.ztpf"; //$NON-NLS-1$
                profileNamePreference = "com.ibm.debug.decb.display.map.file.profile.name.ztpf"; //$NON-NLS-1$
                mapFileLocationPreference = "com.ibm.debug.decb.display.map.file.loc.ztpf"; //$NON-NLS-1$
                break;
            }
            case TYPE_DATA_LEVEL_VIEW_MEMORY_MAP_FILE_TPF41: 
            {
                connectionNamePreference = "com.ibm.debug.datalevel.memory.map.file.conn.name.tpf41"; //$NON-NLS-1$
                profileNamePreference = "com.ibm.debug.datalevel.memory.map.file.profile.name.tpf41"; //$NON-NLS-1$
                mapFileLocationPreference = "com.ibm.debug.datalevel.memory.map.file.loc.tpf41"; //$NON-NLS-1$
                break;
            }
            case TYPE_DATA_LEVEL_VIEW_MEMORY_MAP_FILE_ZTPF: 
            {
                connectionNamePreference = "com.ibm.debug.datalevel.memory.map.file.conn.name.ztpf"; //$NON-NLS-1$
                profileNamePreference = "com.ibm.debug.datalevel.memory.map.file.profile.name.ztpf"; //$NON-NLS-1$
                mapFileLocationPreference = "com.ibm.debug.datalevel.memory.map.file.loc.ztpf"; //$NON-NLS-1$
                // Data level memory keys for ZTPF, as used in save and load.
                break;
            }
            case TYPE_DATA_LEVEL_VIEW_DISPLAY_MAP_FILE_TPF41: 
            {
                connectionNamePreference = "com.ibm.debug.datalevel.display.map.file.conn.name.tpf41"; //$NON-NLS-1$
                profileNamePreference = "com.ibm.debug.datalevel.display.map.file.profile.name.tpf41"; //$NON-NLS-1$
                mapFileLocationPreference = "com.ibm.debug.datalevel.display.map.file.loc.tpf41"; //$NON-NLS-1$
                break;
            }
            case TYPE_DATA_LEVEL_VIEW_DISPLAY_MAP_FILE_ZTPF: 
            {
                connectionNamePreference = "com.ibm.debug.datalevel.display.map.file.conn.name.ztpf"; //$NON-NLS-1$
                profileNamePreference = "com.ibm.debug.datalevel.display.map.file.profile.name.ztpf"; //$NON-NLS-1$
                mapFileLocationPreference = "com.ibm.debug.datalevel.display.map.file.loc.ztpf"; //$NON-NLS-1$
                break;
            }
            case TYPE_SW00SR_VIEW_MEMORY_MAP_FILE_TPF41: 
            {
                connectionNamePreference = "com.ibm.debug.sw00sr.memory.map.file.conn.name.tpf41"; //$NON-NLS-1$
                profileNamePreference = "com.ibm.debug.sw00sr.memory.map.file.profile.name.tpf41"; //$NON-NLS-1$
                mapFileLocationPreference = "com.ibm.debug.sw00sr.memory.map.file.loc.tpf41"; //$NON-NLS-1$
                break;
            }
            case TYPE_SW00SR_VIEW_MEMORY_MAP_FILE_ZTPF: 
            {
                connectionNamePreference = "com.ibm.debug.sw00sr.memory.map.file.conn.name.ztpf"; //$NON-NLS-1$
                profileNamePreference = "com.ibm.debug.sw00sr.memory.map.file.profile.name.ztpf"; //$NON-NLS-1$
                mapFileLocationPreference = "com.ibm.debug.sw00sr.memory.map.file.loc.ztpf"; //$NON-NLS-1$
                break;
            }
            // Summary tab keys with the long tpf41 suffix, unlike the other SW00SR tabs.
            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_SUMMARY_TPF41: 
            {
                connectionNamePreference = "com.ibm.debug.sw00sr.display.map.file.conn.name.summary.tpf41"; //$NON-NLS-1$
                profileNamePreference = "com.ibm.debug.sw00sr.display.map.file.profile.name.summary.tpf41"; //$NON-NLS-1$
                mapFileLocationPreference = "com.ibm.debug.sw00sr.display.map.file.loc.summary.tpf41"; //$NON-NLS-1$
                break;
            }
            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_SUMMARY_ZTPF: 
            {
                connectionNamePreference = "com.ibm.debug.sw00sr.display.map.file.conn.name.summary.ztpf"; //$NON-NLS-1$
                profileNamePreference = "com.ibm.debug.sw00sr.display.map.file.profile.name.summary.ztpf"; //$NON-NLS-1$
                mapFileLocationPreference = "com.ibm.debug.sw00sr.display.map.file.loc.summary.ztpf"; //$NON-NLS-1$
                break;
            }
            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_CONTEXT_TPF41: 
            {
                connectionNamePreference = "com.ibm.debug.sw00sr.display.map.file.conn.name.context.41"; //$NON-NLS-1$
                profileNamePreference = "com.ibm.debug.sw00sr.display.map.file.profile.name.context.41"; //$NON-NLS-1$
                mapFileLocationPreference = "com.ibm.debug.sw00sr.display.map.file.loc.context.41"; //$NON-NLS-1$
                break;
            }
            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_CONTEXT_ZTPF: 
            {
                connectionNamePreference = "com.ibm.debug.sw00sr.display.map.file.conn.name.context.z"; //$NON-NLS-1$
                profileNamePreference = "com.ibm.debug.sw00sr.display.map.file.profile.name.context.z"; //$NON-NLS-1$
                mapFileLocationPreference = "com.ibm.debug.sw00sr.display.map.file.loc.context.z"; //$NON-NLS-1$
                break;
            }
            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_FILEINFO_TPF41: 
            {
                connectionNamePreference = "com.ibm.debug.sw00sr.display.map.file.conn.name.fileinfo.41"; //$NON-NLS-1$
                profileNamePreference = "com.ibm.debug.sw00sr.display.map.file.profile.name.fileinfo.41"; //$NON-NLS-1$
                mapFileLocationPreference = "com.ibm.debug.sw00sr.display.map.file.loc.fileinfo.41"; //$NON-NLS-1$
                break;
            }
            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_FILEINFO_ZTPF: 
            {
                connectionNamePreference = "com.ibm.debug.sw00sr.display.map.file.conn.name.fileinfo.z"; //$NON-NLS-1$
                profileNamePreference = "com.ibm.debug.sw00sr.display.map.file.profile.name.fileinfo.z"; //$NON-NLS-1$
                mapFileLocationPreference = "com.ibm.debug.sw00sr.display.map.file.loc.fileinfo.z"; //$NON-NLS-1$
                break;
            }
            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_KEYS_TPF41: 
            {
                connectionNamePreference = "com.ibm.debug.sw00sr.display.map.file.conn.name.keys.41"; //$NON-NLS-1$
                profileNamePreference = "com.ibm.debug.sw00sr.display.map.file.profile.name.keys.41"; //$NON-NLS-1$
                mapFileLocationPreference = "com.ibm.debug.sw00sr.display.map.file.loc.keys.41"; //$NON-NLS-1$
                break;
            }
            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_KEYS_ZTPF: 
            {
                connectionNamePreference = "com.ibm.debug.sw00sr.display.map.file.conn.name.keys.z"; //$NON-NLS-1$
                profileNamePreference = "com.ibm.debug.sw00sr.display.map.file.profile.name.keys.z"; //$NON-NLS-1$
                mapFileLocationPreference = "com.ibm.debug.sw00sr.display.map.file.loc.keys.z"; //$NON-NLS-1$
                break;
            }
            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_DBIFB_TPF41: 
            {
                connectionNamePreference = "com.ibm.debug.sw00sr.display.map.file.conn.name.dbifb.41"; //$NON-NLS-1$
                profileNamePreference = "com.ibm.debug.sw00sr.display.map.file.profile.name.dbifb.41"; //$NON-NLS-1$
                mapFileLocationPreference = "com.ibm.debug.sw00sr.display.map.file.loc.dbifb.41"; //$NON-NLS-1$
                break;
            }
            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_DBIFB_ZTPF: 
            {
                connectionNamePreference = "com.ibm.debug.sw00sr.display.map.file.conn.name.dbifb.z"; //$NON-NLS-1$
                profileNamePreference = "com.ibm.debug.sw00sr.display.map.file.profile.name.dbifb.z"; //$NON-NLS-1$
                mapFileLocationPreference = "com.ibm.debug.sw00sr.display.map.file.loc.dbifb.z"; //$NON-NLS-1$
                break;
            }
            // LREC keys under the sw00sr.display prefix, matching save and load.
            case TYPE_SW00SR_VIEW_MEMORY_MAP_FILE_LREC_TPF41: 
            {
                connectionNamePreference = "com.ibm.debug.sw00sr.display.map.file.conn.name.lrec.41"; //$NON-NLS-1$
                profileNamePreference = "com.ibm.debug.sw00sr.display.map.file.profile.name.lrec.41"; //$NON-NLS-1$
                mapFileLocationPreference = "com.ibm.debug.sw00sr.display.map.file.loc.lrec.41"; //$NON-NLS-1$
                break;
            }
            case TYPE_SW00SR_VIEW_MEMORY_MAP_FILE_LREC_ZTPF: 
            {
                connectionNamePreference = "com.ibm.debug.sw00sr.display.map.file.conn.name.lrec.z"; //$NON-NLS-1$
                profileNamePreference = "com.ibm.debug.sw00sr.display.map.file.profile.name.lrec.z"; //$NON-NLS-1$
                mapFileLocationPreference = "com.ibm.debug.sw00sr.display.map.file.loc.lrec.z"; //$NON-NLS-1$
                break;
            }
            default:
            {
                // Unlisted types keep the three empty key names set above.
                break;
            }
        }

        // get the preference store
        IPreferenceStore preferenceStore = TPFMemoryViewsPlugin.getDefault( )
                .getPreferenceStore( );

        // determine if any preferences exist
        if ( preferenceStore.contains( connectionNamePreference )
                && preferenceStore.contains( profileNamePreference ) 
                && preferenceStore.contains( mapFileLocationPreference )) 
        {
            // All three keys must be present for true. The Eclipse preference store's contains
            // also counts a key that only has a registered default, so this tells whether the keys
            // are known to the store, not only whether a user saved them.
            mapFilePreferencesExist = true;
        }

        return mapFilePreferencesExist;
    }

    /**
     * This method replaces variables with values if the variable exists in the corresponding string.
     * 
     * @param mapFileName The name of the file of which the variable is substituted
     * @return mapFileString with the variable substituted
     */
    public static String substituteVariables( String mapFileName ) 
    {
        // initialize map file string
        String mapFileString = mapFileName;
        
        // null is passed straight through, and a name without a percent sign is returned
        // unchanged, so the resolver runs only when a variable may be present. Example: the
        // default %TPFSHARE%\map files\memory\ztpf\ECB.xml contains the marker and is sent to
        // resolveAllVariables.
        if ( mapFileName != null)
        {
            // determine if the string contains an environment variable
            if ( mapFileName.indexOf( TPFMapFileUtil.ENV_VAR_INDICATOR ) >= 0 )
            {
                // substitute variable with correct value 
                mapFileString = EnvVarResolver.getInstance( ).resolveAllVariables( mapFileName );
            }
        }

        // Either the original reference or the resolver's output.
        return mapFileString;
    }

    /**
     * Maps each type to a configuration file name held in MemoryViewMessages. The type set matches
     * the preference switches, so unlisted types, including the ECB summary ones, get an empty
     * string; a new type needs a case here as well as in save, load and the existence check.
     */
    public static String getConfigFileName( int mapFileType )
    {
        // Empty result for unknown types.
        String configurationFileName = ""; //$NON-NLS-1$
        
        switch ( mapFileType )
        {
            case TYPE_ECB_VIEW_MEMORY_MAP_FILE_TPF41 :
            {
                configurationFileName = MemoryViewMessages.ConfigurationFileName_ECB_MEMORY_MAP_FILE_TPF41;
                break;
            }

            case TYPE_ECB_VIEW_MEMORY_MAP_FILE_ZTPF :
            {
                configurationFileName = MemoryViewMessages.ConfigurationFileName_ECB_MEMORY_MAP_FILE_ZTPF;
                break;
            }

            case TYPE_DECB_VIEW_MEMORY_MAP_FILE_TPF41 :
            {
                configurationFileName = MemoryViewMessages.ConfigurationFileName_DECB_MEMORY_MAP_FILE_TPF41;
                break;
            }

            case TYPE_DECB_VIEW_MEMORY_MAP_FILE_ZTPF :
            {
                configurationFileName = MemoryViewMessages.ConfigurationFileName_DECB_MEMORY_MAP_FILE_ZTPF;
                break;
            }

            case TYPE_DECB_VIEW_DISPLAY_MAP_FILE_TPF41 :
            {
                configurationFileName = MemoryViewMessages.ConfigurationFileName_DECB_DISPLAY_FILE_TPF41;
                break;
            }

            case TYPE_DECB_VIEW_DISPLAY_MAP_FILE_ZTPF :
            {
                configurationFileName = MemoryViewMessages.ConfigurationFileName_DECB_DISPLAY_FILE_ZTPF;
                break;
            }

            case TYPE_DATA_LEVEL_VIEW_MEMORY_MAP_FILE_TPF41 :
            {
                configurationFileName = MemoryViewMessages.ConfigurationFileName_DataLevel_MEMORY_MAP_FILE_TPF41;
                break;
            }

            case TYPE_DATA_LEVEL_VIEW_MEMORY_MAP_FILE_ZTPF :
            {
                configurationFileName = MemoryViewMessages.ConfigurationFileName_DataLevel_MEMORY_MAP_FILE_ZTPF;
                break;
            }

            case TYPE_DATA_LEVEL_VIEW_DISPLAY_MAP_FILE_TPF41 :
            {
                configurationFileName = MemoryViewMessages.ConfigurationFileName_DataLevel_DISPLAY_FILE_TPF41;
                break;
            }

            case TYPE_DATA_LEVEL_VIEW_DISPLAY_MAP_FILE_ZTPF :
            {
                configurationFileName = MemoryViewMessages.ConfigurationFileName_DataLevel_DISPLAY_FILE_ZTPF;
                break;
            }

            // SW00SR memory map and its display tabs each have their own message per platform.
            case TYPE_SW00SR_VIEW_MEMORY_MAP_FILE_TPF41 :
            {
                configurationFileName = MemoryViewMessages.ConfigurationFileName_SW00SR_MemoryMap_File_41;
                break;
            }

            case TYPE_SW00SR_VIEW_MEMORY_MAP_FILE_ZTPF :
            {
                configurationFileName = MemoryViewMessages.ConfigurationFileName_SW00SR_MemoryMap_File_z;
                break;
            }

            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_SUMMARY_TPF41 :
            {
                configurationFileName = MemoryViewMessages.ConfigurationFileName_SW00SR_Summary_Display_File_41;
                break;
            }

            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_SUMMARY_ZTPF :
            {
                configurationFileName = MemoryViewMessages.ConfigurationFileName_SW00SR_Summary_Display_File_z;
                break;
            }

            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_CONTEXT_TPF41 :
            {
                configurationFileName = MemoryViewMessages.ConfigurationFileName_SW00SR_Context_Display_File_41;
                break;
            }

            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_CONTEXT_ZTPF :
            {
                configurationFileName = MemoryViewMessages.ConfigurationFileName_SW00SR_Context_Display_File_z;
                break;
            }

            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_FILEINFO_TPF41 :
            {
                configurationFileName = MemoryViewMessages.ConfigurationFileName_SW00SR_FileInfo_Display_File_41;
                break;
            }

            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_FILEINFO_ZTPF :
            {
                configurationFileName = MemoryViewMessages.ConfigurationFileName_SW00SR_FileInfo_Display_File_z;
                break;
            }

            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_KEYS_TPF41 :
            {
                configurationFileName = MemoryViewMessages.ConfigurationFileName_SW00SR_Key_Display_File_41;
                break;
            }

            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_KEYS_ZTPF :
            {
                configurationFileName = MemoryViewMessages.ConfigurationFileName_SW00SR_Key_Display_File_z;
                break;
            }

            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_DBIFB_TPF41 :
            {
                configurationFileName = MemoryViewMessages.ConfigurationFileName_SW00SR_DBIFB_Display_File_41;
                break;
            }

            case TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_DBIFB_ZTPF :
            {
                configurationFileName = MemoryViewMessages.ConfigurationFileName_SW00SR_DBIFB_Display_File_z;
                break;
            }

            // LREC types map to their own configuration names, although getViewConfigFileTypeList
            // does not include them in the SW00SR view list.
            case TYPE_SW00SR_VIEW_MEMORY_MAP_FILE_LREC_TPF41 :
            {
                configurationFileName = MemoryViewMessages.ConfigurationFileName_SW00SR_LREC_MAP_File_41;
                break;
            }

            case TYPE_SW00SR_VIEW_MEMORY_MAP_FILE_LREC_ZTPF :
            {
                configurationFileName = MemoryViewMessages.ConfigurationFileName_SW00SR_LREC_MAP_File_z;
                break;
            }
            default :
            {
                break;
            }
        }
        
        // Empty string when no case matched.
        return configurationFileName;
    }

    /**
     * This method constructs an array with all file types that are involved with
     * a specified view.
     * 
     * @param viewID the identifier of the selected view
     * @param isZTPF <code>true</code> if this is a z/TPF connection;
     * <code>false</code> if not
     * 
     * @return an array of integers for configuration file types that are
     * involved with the specified view type, or <code>null</code> for a view
     * that does not use configurations
     */
    public static int[] getViewConfigFileTypeList(int viewID,
                                                  boolean isZTPF ) {
        // initialize the file array that will be returned
        int[] fileTypeArray = null;

        // Array size follows the number of files per view: 1 for ECB, 2 for DECB and data level
        // (memory map, then display map) and 6 for SW00SR. In every listed case index 0 holds the
        // memory map type.
        switch (viewID) {
            case VIEW_ID_ECB:
            { // ECB Monitor
                // ECB needs only its memory map file, chosen by platform.
                fileTypeArray = new int[1];
                if ( isZTPF ) {
                    fileTypeArray[ 0 ] = TYPE_ECB_VIEW_MEMORY_MAP_FILE_ZTPF;
                } 
                else 
                {
                    fileTypeArray[ 0 ] = TYPE_ECB_VIEW_MEMORY_MAP_FILE_TPF41;
                }
                break;
            }

            case VIEW_ID_DECB:
            { // SDAB Memory View
                // Memory map at index 0, display map at index 1.
                fileTypeArray = new int[2];
                if ( isZTPF ) {
                    // for z/TPF, add the z/OS specific files to lists
                    fileTypeArray[ 0 ] = TYPE_DECB_VIEW_MEMORY_MAP_FILE_ZTPF;
                    fileTypeArray[ 1 ] = TYPE_DECB_VIEW_DISPLAY_MAP_FILE_ZTPF;
                } 
                else 
                { // TPF 4.1
                    fileTypeArray[ 0 ] = TYPE_DECB_VIEW_MEMORY_MAP_FILE_TPF41;
                    fileTypeArray[ 1 ] = TYPE_DECB_VIEW_DISPLAY_MAP_FILE_TPF41;
                }
                break;
            }
            case VIEW_ID_DataLevel:
            { // data level Memory View
                // Same two-entry layout as DECB.
                fileTypeArray = new int[2];
                if ( isZTPF ) {
                    // for z/TPF, add the z/OS specific files to lists
                    fileTypeArray[ 0 ] = TYPE_DATA_LEVEL_VIEW_MEMORY_MAP_FILE_ZTPF;
                    fileTypeArray[ 1 ] = TYPE_DATA_LEVEL_VIEW_DISPLAY_MAP_FILE_ZTPF;
                } 
                else 
                { // TPF 4.1
                    fileTypeArray[ 0 ] = TYPE_DATA_LEVEL_VIEW_MEMORY_MAP_FILE_TPF41;
                    fileTypeArray[ 1 ] = TYPE_DATA_LEVEL_VIEW_DISPLAY_MAP_FILE_TPF41;
                }
                break;
            }
            case VIEW_ID_SW00SR:
            { // sw00sr Memory View
                // SW00SR lists its memory map followed by five display tabs in the order summary,
                // DBIFB, file info, context, keys; the LREC types are not part of this list.
                fileTypeArray = new int[6];
                if ( isZTPF ) {
                    // for z/TPF, add the z/OS specific files to lists
                    fileTypeArray[ 0 ] = TYPE_SW00SR_VIEW_MEMORY_MAP_FILE_ZTPF ;
                    fileTypeArray[ 1 ] = TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_SUMMARY_ZTPF ;
                    fileTypeArray[ 2 ] = TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_DBIFB_ZTPF ;
                    fileTypeArray[ 3 ] = TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_FILEINFO_ZTPF ;
                    fileTypeArray[ 4 ] = TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_CONTEXT_ZTPF ;
                    fileTypeArray[ 5 ] = TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_KEYS_ZTPF ;
                } 
                else 
                { // TPF 4.1
                    fileTypeArray[ 0 ] = TYPE_SW00SR_VIEW_MEMORY_MAP_FILE_TPF41 ;
                    fileTypeArray[ 1 ] = TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_SUMMARY_TPF41 ;
                    fileTypeArray[ 2 ] = TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_DBIFB_TPF41 ;
                    fileTypeArray[ 3 ] = TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_FILEINFO_TPF41 ;
                    fileTypeArray[ 4 ] = TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_CONTEXT_TPF41 ;
                    fileTypeArray[ 5 ] = TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_KEYS_TPF41 ;
                }
                break;

            }
            // Any other view id leaves fileTypeArray null, so callers must treat null as a view
            // with no configuration files.
            default:
            {
               // not a view type that uses configurations
            }
        }

        // null, or an array whose length matches the view as described above.
        return fileTypeArray;
    }

    /**
     * Gets the map file for the current debug session given a grouped map file ID
     * @param mapFileType Grouped map file ID from the ITPFMapFileConstants
     * @param rendering The rendering that the map file is being retrieved for. 
     * The rendering is needed to get the debug session ID.
     * @return The map file if it is found. null otherwise.
     */
    public static File getMapFileForDBGSession(int mapFileType, AbstractMemoryMapRendering rendering)
    {
    	// TYPE_NONE_FILE returns before rendering is touched, so only that type tolerates a null
    	// rendering.
    	if(mapFileType == TYPE_NONE_FILE)
    	{
    		return null;
    	}
    	// Replaced below when the hosting view supplies a session id.
    	String dbgSessionID = ""; //$NON-NLS-1$
		// The session id lives on the view hosting the rendering, reached through its container,
		// so the rendering must be attached to a container when this runs.
		IMemoryRenderingSite site = rendering.getMemoryRenderingContainer().getMemoryRenderingSite();
		// Only TPF memory views carry a debug session id; for those the work is handed to the
		// String overload, which tries a session copy before the global file.
		if(site instanceof TPFMemoryAbstractView)
		{
			TPFMemoryAbstractView view = (TPFMemoryAbstractView) site;
			dbgSessionID = view.getDebugSessionId();
			return getMapFileForDBGSession(mapFileType, dbgSessionID);
		}
		// Renderings hosted elsewhere have no session, so the globally configured map file is
		// used.
		return MapFileLocator.getMapFile(mapFileType);
    }
    
    /**
     * Gets the map file for the given debug session
     * @param mapFileID map file id
     * @param debugSessionId debug session
     * @return The map file
     */
    public static File getMapFileForDBGSession(int mapFileID, String debugSessionId)
    {
    	// Same short-circuit as the rendering overload, so TYPE_NONE_FILE never reaches
    	// MapFileLocator.
    	if(mapFileID == TYPE_NONE_FILE)
    	{
    		return null;
    	}
    	// The session's configuration may name a local replica for this type; when it does, that
    	// path wins over the global setting.
    	String localReplicaName = MapFileLocator.getMapFileFromConfiguration(debugSessionId, mapFileID);
		if(localReplicaName != null)
		{
			// Wrapped without an existence check, so the returned File may point to a path that is
			// not on disk.
			return new File(localReplicaName);
		}
		// No session-specific entry, so the global map file for the type is used.
		return MapFileLocator.getMapFile(mapFileID);
    }
    
    /**
     * Gets the map file given a grouped map file id, a map file name
     * and the debug session of which the map file is associated.
     * @param mapFolderID Grouped map file ID from the ITPFMapFileConstants
     * @param fileName Name of the map file to get.
     * @param debugSessionId The debug session ID.
     * @return the map file if found. Otherwise null is returned 
     */
    public static File getMapFileInDBGFolder(int mapFolderID, String fileName, String debugSessionId)
    {
    	// TYPE_NONE_FILE yields null before either locator call.
    	if(mapFolderID == TYPE_NONE_FILE)
    	{
    		return null;
    	}
    	// The session-specific copy in the debug folder is tried first.
    	File localReplica = TPFMemorySW00SRCoreBlockMapFileLocator.getMapFile(mapFolderID, fileName, debugSessionId);		
		if(localReplica != null)
		{
			return localReplica;
		}
		
		// Falls back to the same file name in the global folder for this folder id.
		return TPFMemorySW00SRCoreBlockMapFileLocator.getMapFile(mapFolderID, fileName);
    	
    }
    
    /**
     * Gets the map file given a grouped map file id and a map file name,
     * and the rendering of which the map file is associated.
     * @param mapFolderID Grouped map file ID from the ITPFMapFileConstants
     * @param fileName Name of the map file to get.
     * @param rendering The rendering which the map file is associated.
     * Needed to get the debug session ID for this rendering.
     * @return the map file if found. Otherwise null is returned 
     */
    public static File getMapFileInDBGFolder(int mapFolderID, String fileName, AbstractMemoryMapRendering rendering)
    {
    	// Unlike the String overload, a null fileName is also rejected here, before the rendering
    	// is used.
    	if(mapFolderID == TYPE_NONE_FILE || fileName == null)
    	{
    		return null;
    	}
    	String dbgSessionID = ""; //$NON-NLS-1$
		// Session id comes from the hosting view, as in getMapFileForDBGSession.
		IMemoryRenderingSite site = rendering.getMemoryRenderingContainer().getMemoryRenderingSite();
		if(site instanceof TPFMemoryAbstractView)
		{
			TPFMemoryAbstractView view = (TPFMemoryAbstractView) site;
			dbgSessionID = view.getDebugSessionId();
			// Delegates so that the session copy is tried before the global folder.
			return getMapFileInDBGFolder(mapFolderID, fileName, dbgSessionID);
		}
		// Non-TPF hosts have no session, so only the global folder is searched.
		return TPFMemorySW00SRCoreBlockMapFileLocator.getMapFile(mapFolderID, fileName);
    }

	/**
	 * Gets the path of the map file to use for an LREC rendering.
	 * 
	 * @param mapFolderID Grouped map folder ID from the ITPFMapFileConstants
	 * @param mapName Name of the map file to look for
	 * @param rendering The rendering which the map file is associated with
	 * @return the path of the map file, or an empty string if there is no current debug context
	 */
	public static String getMapFileForLrecRendering(int mapFolderID, String mapName, AbstractMemoryMapRendering rendering) 
	{
		// Without an active debug target there is no session or host to look up, so an empty
		// string is returned at once and even the folder fallback is skipped.
		IDebugElement _dbgContext = TPFMemoryViewsUtil.getCurrentDebugContext();
		if(_dbgContext == null || _dbgContext.getDebugTarget() == null) 
		{
			return ""; //$NON-NLS-1$
		}
		
		// check the map name against the rendering's replacements and the persisted map substitutions
		if(mapName != null && mapName.length() != 0 && rendering instanceof LRECRendering){
			
			// An explicit replacement held by the rendering takes priority over everything else
			// and is returned as is, skipping every launch configuration lookup.
			String emapname = ((LRECRendering)rendering).getMapFileReplacement(mapName);
			
			if(emapname != null && emapname.length() != 0)
			{
				return emapname;
			}
			
			// look up substitutions by the base name without extension
			Vector<MapSubstitution> msubstitution = LRECMapSubstitutionUtil
				.getSubstitutionsFromPersistence(mapName.substring(0, mapName.indexOf("."))); //$NON-NLS-1$
			
			// Only the first substitution is used. Example: for mapName abc.xml the lookup key is
			// abc, the text before the first dot; a substitution named def becomes def.xml, while
			// one named def.xml is kept. The changed mapName is what every later lookup in this
			// method searches for.
			if(msubstitution != null && msubstitution.size() != 0){
				
				if(!msubstitution.get(0).getSubstitutedname().endsWith(".xml")){ //$NON-NLS-1$
					// if the substituted name does not include the file extension, add it
					mapName = msubstitution.get(0).getSubstitutedname() + ".xml"; //$NON-NLS-1$
				}
				else
				{
					mapName = msubstitution.get(0).getSubstitutedname();
				}
			}
		}
		
		// Session id and host name both come from the debug target; either may be null, and each
		// non-null one adds lookups to the chain below.
		String _configName = TPFCustomViewUtil.getDbgSessionId(_dbgContext.getDebugTarget()); 
		String _hostName = TPFCustomViewUtil.getDbgHostName(_dbgContext.getDebugTarget());
		
		
		if (_configName != null) 
		{						
			// Names are built by plain concatenation with no separator, so a session id S is
			// looked up as Custom_ConfigS. The full session id is tried before its trimmed form.
			String mapFile = getMapFileFromLaunchFile("Custom_Config" + _configName, mapName); //$NON-NLS-1$
			if (mapFile != null)
			{
				return mapFile;
			}
					
			// The trimmed form drops everything from the last dot and then at most one known
			// session prefix. Example: Debugger.Session.myconf.3 becomes Debugger.Session.myconf
			// and then myconf, giving Custom_Configmyconf. A name with none of the three prefixes
			// is used after the dot trim alone.
			String trimConfig = _configName.substring(0, _configName.lastIndexOf(".")); //$NON-NLS-1$
			if (trimConfig.startsWith("Debugger.Session.")) //$NON-NLS-1$
			{
				trimConfig = trimConfig.substring("Debugger.Session.".length()); //$NON-NLS-1$
			}
			else if (trimConfig.startsWith("Dump.Viewer.Session.")) //$NON-NLS-1$
			{
				trimConfig = trimConfig.substring("Dump.Viewer.Session.".length()); //$NON-NLS-1$
			}
			else if (trimConfig.startsWith("ECB.Monitor.Session.")) //$NON-NLS-1$
			{
				trimConfig = trimConfig.substring("ECB.Monitor.Session.".length()); //$NON-NLS-1$
			}
			
			// Second attempt with the trimmed name; a hit here stops the chain before the host
			// lookup.
			mapFile = getMapFileFromLaunchFile("Custom_Config" + trimConfig, mapName); //$NON-NLS-1$
			if (mapFile != null)
			{
				return mapFile;
			}
		}
		
		if (_hostName != null)
		{				
			// Host-specific configuration, tried only after both session forms missed.
			String mapFile = getMapFileFromLaunchFile("Custom_Config" + _hostName, mapName); //$NON-NLS-1$
			if (mapFile != null)
			{
				return mapFile;
			}
		}
		
		// if initialization file did not supply a map file, fall back to using custom view map file		
		String mapFile = getMapFileFromLaunchFile("Custom_Config.com.ibm.tpftoolkit.default", mapName); //$NON-NLS-1$
		// The fixed default configuration is tried last among the launch configurations, so any
		// session or host specific configuration that finds the file overrides it.
		if (mapFile != null)
		{
			return mapFile;
		}
		
		// if all above fails, fall back to using old method of getting the map file
		File folderMapFile = TPFMapFileUtil.getMapFileInDBGFolder(mapFolderID,mapName, rendering);
		// Folder fallback with the possibly substituted mapName and the rendering's session. An
		// empty string, not null, signals that nothing was found.
		return folderMapFile != null ? folderMapFile.getAbsolutePath() : ""; //$NON-NLS-1$
	}
	
	
   /**
    * Looks up a map file through the source lookup settings of the named
    * launch configuration and reports the actual file that will be used.
    * @param programName name of the launch configuration
    * @param mapName name of the map file to look for
    * @return the path of the map file, or null if it is not found
    */
   public static String getMapFileFromLaunchFile(String programName, String mapName ) 
   {
      // Never reassigned, so every path that does not return early ends with null, including after
      // an exception caught at the end.
      String mapFileUsed = null;
   	  
   	  // Configuration looked up by name; no match skips everything and returns null.
   	  ILaunchConfiguration myLaunchConfiguration = PDTLaunchConfigUtils.getIncomingLaunchConfig(programName);
   	  if (myLaunchConfiguration != null)
   	  {
   		  try
   		  {
   			  // A working copy is used so the director can be initialized against it without
   			  // changing the saved configuration.
   			  ILaunchConfigurationWorkingCopy lcwc_dbg = myLaunchConfiguration.getWorkingCopy();
   			  // A new director is built on every call, so nothing is cached and each call reads
   			  // the configuration's current source settings.
   			  ISourceLookupDirector director = new TPFSourceLookupDirector();
   			  lcwc_dbg.getAttribute( ILaunchConfiguration.ATTR_SOURCE_LOCATOR_ID, director.getId() );
   			  // When the configuration stores no memento, the director's own memento serves as the
   			  // default, so initialization starts from the director's starting setup.
   			  String memento = lcwc_dbg.getAttribute( ILaunchConfiguration.ATTR_SOURCE_LOCATOR_MEMENTO, director.getMemento() );
   			  director.initializeFromMemento(memento, lcwc_dbg);
   			  
   			  // An empty name skips the search and returns null. A null name throws inside the try
   			  // and ends in the general handler below, also giving null.
   			  if (mapName.length() > 0)
   			  {	  
   	                // Several elements can come back when the same name exists in more than one
   	                // source container.
   	                Object[] sources = director.findSourceElements(mapName);
   	                if (sources != null && sources.length > 0)
   	                {
   	                   if (sources.length > 1)
   	                   {
   	                      // With duplicates the user picks through a dialog; cancelling aborts the
   	                      // whole lookup with null.
   	                      sources = selectDesiredSource(sources);
   	                      if (sources == null)
   	                      {
   	                         return null;
   	                      }
   	                   }
   	                   // The method returns from inside the loop, so only the first element of a
   	                   // handled type is used and later selections are ignored. Elements of other
   	                   // types are printed and skipped.
   	                   for (Object sourceObject : sources)
   	                   {
   	                      if (sourceObject instanceof LocalFileStorage)
   	                      {
   	                         // Files from local source containers give their path directly.
   	                         LocalFileStorage lfc = (LocalFileStorage) sourceObject;
   	                         File f = lfc.getFile();
   	                         return f.getAbsolutePath();
   	                      }
   	                      else if (sourceObject instanceof File)
   	                      {	                         
   	                         File f = (File) sourceObject;   	                         
   	                         return f.getAbsolutePath();
   	                      }
   	                      else if (sourceObject instanceof org.eclipse.core.internal.resources.File)
   	                      {   	                    	  
   	                    	  org.eclipse.core.internal.resources.File fMapFile = (org.eclipse.core.internal.resources.File)sourceObject;
   	                          // Workspace files are mapped back to where they really live: the
   	                          // workspace path is written as a UNC string and cut after the last
   	                          // RemoteSystemsTempFiles segment, leaving the host name and the path
   	                          // below it.
   	                          String fMappingFile = fMapFile.getFullPath().makeUNC(true).toOSString();
   	                    	  
   	                          String uncpath = fMappingFile.substring(fMappingFile.lastIndexOf("RemoteSystemsTempFiles")  //$NON-NLS-1$
   	                        		                                 + new String("RemoteSystemsTempFiles").length()); //$NON-NLS-1$
   	                          // Example: a remainder of \LOCALHOST\C\maps\a.xml skips past
   	                          // LOCALHOST and one separator to C\maps\a.xml; the text before the
   	                          // first backslash becomes the drive letter, giving C:\maps\a.xml.
   	                          if (uncpath.indexOf("LOCALHOST") != -1) //$NON-NLS-1$
   	                          {
   	                        	  uncpath = uncpath.substring(uncpath.lastIndexOf("LOCALHOST")+new String("LOCALHOST").length()+1); //$NON-NLS-1$ //$NON-NLS-2$
   	                        	  String relativePath = uncpath.substring(uncpath.indexOf("\\")); //$NON-NLS-1$
   	                              
   	                        	  StringBuffer absolutePath = new StringBuffer(uncpath.substring(0, uncpath.indexOf("\\"))); //$NON-NLS-1$
   	                        	  absolutePath.append(":"+relativePath); //$NON-NLS-1$   	                        	  
   	                        	  return absolutePath.toString();
   	                          }
   	                          else
   	                          {
   	                        	  // For any other host one more backslash is prefixed so the
   	                        	  // remainder reads as a full UNC path beginning with two
   	                        	  // backslashes, the form ConnectionManager turns into a
   	                        	  // connection path.
   	                        	  uncpath = "\\"+uncpath; //$NON-NLS-1$
   	                        	  try
								  {
   	                        	      ConnectionPath cp = ConnectionManager.createConnectionPathForUNCPath(uncpath, ConnectionPath.IS_NOT_DIRECTORY);
   	                        		  // The path is resolved to a base item and its result
   	                        		  // unwrapped; a missing or non-existent item ends the lookup
   	                        		  // with null.
   	                        		  ISupportedBaseItem remoteFile = ConnectionManager.getBaseItemFromConnectionPath(cp, false, true).getResult(); 
   	                        		  if (remoteFile != null && remoteFile.exists())
   	                        		  {
   	                        			  
   	                        			  // For a remote item the path of its local copy is
   	                        			  // returned; accessLocalReplica is tried first and
   	                        			  // getLocalReplica used when it gives null.
   	                        			  if (remoteFile.isRemote())
   	                        			  {
                                              IFile file = remoteFile.accessLocalReplica();
                                              if (file != null)
                                              {
                                                  IPath path = file.getLocation();
                                                  if (path != null)
                                                  {
   	                        				      return path.toOSString();
                                                  }
                                                  // A replica with no file system location yields
                                                  // null.
                                                  return null;
                                              }
                                              else
                                              {
                                                 file = remoteFile.getLocalReplica();
                                                 IPath path = file.getLocation();
                                                 return path.toOSString();
                                              }
                                          }
   	                        			  else
   	                        			  {
   	                        				  // A local item is returned by its absolute name.
   	                        				  return remoteFile.getAbsoluteName();
   	                        			  }
   	                        			  
   	                        		  }
   	                        		  return null;
								  }
								  catch (InvalidConnectionInformationException e) 
								  {
									// A UNC path that does not name a valid connection is logged
									// and treated as not found.
									e.printStackTrace();
									return null;
								  }
   	                          }   	                    	 
   	                      }
   	                      else
   	                      {
   	                         // Unhandled element types are written to standard output and the loop
   	                         // moves on to the next element.
   	                         System.out.println(sourceObject.getClass().toString());
   	                      }
   	                   }
   	                }
			  }   			  
   		  }
   		  catch (Exception e)
   		  {
   			  // Any other failure, such as a CoreException while reading configuration attributes,
   			  // is logged and the method falls through to return null.
   			  e.printStackTrace();
   		  }
   	  }
   	  return mapFileUsed;
   }
   
   /**
    * Allows user to select desired source container when a duplicate source file
    * is found
    * @param sources An array of sources.
    * @return array of the source objects chosen from the dialog, or null if the dialog was cancelled
    */
   private static Object[] selectDesiredSource(Object[] sources)
   {
      // The dialog is parented on the active workbench window's shell, so this must run on the UI
      // thread with a window open; the label provider decides how each source element is shown.
      ElementListSelectionDialog dlg = new ElementListSelectionDialog
                                           (PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
                                            new TPFSourceContainerLabelProvider());
      dlg.setElements(sources);
      dlg.setTitle(MemoryViewsResource.LRECDuplicatesDialogTitle);

      // Cancel gives null, which getMapFileFromLaunchFile turns into a null result; otherwise the
      // chosen elements are returned.
      if (dlg.open() == Window.CANCEL)
         return null;

      return dlg.getResult();
   }
}
