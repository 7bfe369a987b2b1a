/*
 * Supplies the tag names that TPFtool request parsing matches, gathered as interface constants so
 * every class that implements or references the interface shares the same strings. Nearly every
 * value is read by key from the TPFtoolCmdResources bundle when the interface is first
 * initialized, so changing a tag means editing its resource entry, not this code. Two tags are
 * fixed literals instead. OPTION_SET_ENUMERATION groups the individual option set names for code
 * that walks them.
 */
package com.ibm.tpf.core.TPFtoolMain;

import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;

/**
 * Tag names used when parsing TPFtool requests.
 */

public interface ITPFtoolActionTagConstants {

	// all string tag went here
	 static final String TE_IMPORT_OVERWRITE_TAG=TPFtoolCmdResources.getString("TEOverwrite.tag");
	
	/**
	 * Interface fields are implicitly public, static and final, so the modifiers written on these
	 * declarations change nothing.
	 */
	static final String INPUT_FILE_TAG = TPFtoolCmdResources.getString("InputFile.tag");
	
	
	static final String TARGET_ENV_TAG = TPFtoolCmdResources.getString("target.env.tag");
	
	/**
	 * The constant name and its resource key differ (deleteReferencedOptionSet.tag), so look up
	 * the key, not the field name, when changing the tag text.
	 */
	static final String REFERENCED_OPTION_SET_TAG = 
            TPFtoolCmdResources.getString("deleteReferencedOptionSet.tag"); //$NON-NLS-1$
	
	/**
	 * A separate key from TARGET_ENV_TAG, so the tag for all target environments can differ from
	 * the tag for a single one.
	 */
	static final String ALL_TARGET_ENV_TAG = 
                    TPFtoolCmdResources.getString("allTargetEnv.tag");  //$NON-NLS-1$
	
	/**
     * flags the option set name
     */
    static final String TARGET_ENV_OPTION_SET_TAG = 
                  TPFtoolCmdResources.getString("option.set.tag"); //$NON-NLS-1$
	

    /**
     *  Used to parse the SetCurrent tag from the xml file
     */
    static final String TARGET_ENV_SET_CURRENT_TAG = 
            TPFtoolCmdResources.getString("addTargetEnvAction.setCurrent.tag"); //$NON-NLS-1$
    
    //sourcescan postProcess tag
    static final String SOURCE_SCAN_POSTPROCESS_TAG = "postProcess"; //$NON-NLS-1$
    
    /**
     * The value comes from the dest.name key rather than a key of its own, so editing that entry
     * also changes this argument.
     */
    static final String SOURCE_SCAN_POSTPROCESS_ARGUMENT = 
        TPFtoolCmdResources.getString("dest.name"); //$NON-NLS-1$
	
	
    /**
     * for xml option sets
     */
    static final String ALL_OPTION_SET = 
            TPFtoolCmdResources.getString("allOptionSet.tag"); //$NON-NLS-1$

    /**
     * Read from forceOption.tag, outside the OptionSetName group below, so it is not one of the
     * option set names.
     */
    static final String FORCE_OPTION_SET = 
            TPFtoolCmdResources.getString("forceOption.tag"); //$NON-NLS-1$
    
    /**
     * Each option set name below reads its own OptionSetName key; the display text, not the
     * constant name, is what gets matched.
     */
    static final String OPTION_SET_BUILD_AND_LINK = 
            TPFtoolCmdResources.getString("OptionSetName.BuildAndLink"); //$NON-NLS-1$
    
    static final String OPTION_SET_BUILD_MECHANISM = 
        TPFtoolCmdResources.getString("OptionSetName.BuildMechanism"); //$NON-NLS-1$

    static final String OPTION_SET_EDITOR_OPTIONS = 
        TPFtoolCmdResources.getString("OptionSetName.EditorOptions"); //$NON-NLS-1$

    static final String OPTION_SET_LOAD_OPTIONS = 
        TPFtoolCmdResources.getString("OptionSetName.LoadOptions"); //$NON-NLS-1$
    
    static final String OPTION_SET_MENU_OPTIONS = 
            TPFtoolCmdResources.getString("OptionSetName.MenuOptions"); //$NON-NLS-1$
    
    static final String OPTION_SET_SOURCESCAN_OPTIONS = 
        TPFtoolCmdResources.getString("OptionSetName.SourceScanOptions"); //$NON-NLS-1$
    
    static final String OPTION_SET_TARGET_ENV_VARS = 
        TPFtoolCmdResources.getString("OptionSetName.TargetEnvVariables"); //$NON-NLS-1$

    static final String OPTION_SET_TPF_MAKE_CONFIG = 
        TPFtoolCmdResources.getString("OptionSetName.TPFMakeConfiguration"); //$NON-NLS-1$

    /**
     * This name is left out of OPTION_SET_ENUMERATION, so iterating that array never yields it.
     */
    static final String OPTION_SET_ALL_OPTIONS = 
            TPFtoolCmdResources.getString("OptionSetName.AllOptions"); //$NON-NLS-1$

    /**
     * Holds eight names in declared order: build and link, build mechanism, editor, load, menu,
     * source scan, target environment variables and make configuration.
     */
    static final String[] OPTION_SET_ENUMERATION = { OPTION_SET_BUILD_AND_LINK, OPTION_SET_BUILD_MECHANISM,
            OPTION_SET_EDITOR_OPTIONS, OPTION_SET_LOAD_OPTIONS, OPTION_SET_MENU_OPTIONS, OPTION_SET_SOURCESCAN_OPTIONS,
            OPTION_SET_TARGET_ENV_VARS, OPTION_SET_TPF_MAKE_CONFIG };

	    
	//for edit/save options
	static final String OPTION_SET_NAME_TAG = 
                                TPFtoolCmdResources.getString("optionsetName.tag");
	
	
	
	
	// COMMON TAGS (use in menuAction, sessionAction, resourceAction)
	static final String ACTION_TAG_A = TPFtoolCmdResources.getString("menuAction.tag");
	//add sequence tag
	static final String SYNC_TAG_T = TPFtoolCmdResources.getString("sync.tag");
	/**
	 * Each of these reads its own key, so the tags stay distinct only as long as the resource
	 * values differ.
	 */
	static final String QUEUE_TAG_Q = TPFtoolCmdResources.getString("queue.tag");
	static final String SYSID_TAG_H = TPFtoolCmdResources.getString("sysID.tag");
	static final String PASSWORD_TAG_W = TPFtoolCmdResources.getString("password.tag");
	static final String USERID_TAG_U = TPFtoolCmdResources.getString("userID.tag");
	
	// PROPERTY TAGS
	static final String PROJECT_TAG_P = TPFtoolCmdResources.getString("project.tag");
	/**
	 * Shares the P suffix with PROJECT_TAG_P but reads subproject.tag, so the two hold separate
	 * tag text.
	 */
	static final String SUBPROJECT_TAG_P = TPFtoolCmdResources.getString("subproject.tag");
	static final String FILTER_TAG_F = TPFtoolCmdResources.getString("filter.tag");

	// CLEAR TAGS
	static final String MSGPANE_CLEAR_TAG_L = TPFtoolCmdResources.getString("msgPane.clear.tag");
	
	// MESSAGE PANE TAG
	static final String MSGPANE_MSG_TAG_M = TPFtoolCmdResources.getString("msgPane.msg.tag");
	
	// SET PROPERTIES TAGS
	static final String SETPROPERTIES_PROPVALUE_TAG_V = TPFtoolCmdResources.getString("setProperties.propValue.tag");
	/**
	 * Name and type sit beside the value tag above; all three come from keys under the
	 * setProperties prefix.
	 */
	static final String SETPROPERTIES_PROPNAME_TAG_N = TPFtoolCmdResources.getString("setProperties.propName.tag");
	static final String SETPROPERTIES_PROPTYPE_TAG_Y = TPFtoolCmdResources.getString("setProperties.propType.tag");
	
	// FOLDER TAG
	static final String TPFIMPORT_CREATE_TAG_C = TPFtoolCmdResources.getString("TPFImport.create.tag");
	/**
	 * Both TPFImport tags read keys under the TPFImport prefix, apart from the general folder tag
	 * below.
	 */
	static final String TPFIMPORT_XML_TAG_X = TPFtoolCmdResources.getString("TPFImport.xml.tag");
	static final String FOLDER_TAG_O = TPFtoolCmdResources.getString("folder.tag");
	
	// FILE TAG
	static final String FILE_TAG_I = TPFtoolCmdResources.getString("file.tag");
	
	// FILTERSTRING TAG
	static final String FILTERSTRING_TAG_G=TPFtoolCmdResources.getString("filterString.tag");
	
	// REPLACE TAG
	static final String REPLACE_TAG_R=TPFtoolCmdResources.getString("replace.tag");
	
	// DEST TAG
	 static final String DEST_TAG_D = TPFtoolCmdResources.getString("dest.tag");
	// DETAIL TAG
	 static final String DETAIL_TAG_DET = TPFtoolCmdResources.getString("detail.tag"); //$NON-NLS-1$
	 
	 /**
	  * The key is scoped under queryFilterString, apart from the general detail tag above.
	  */
	 static final String INCLUDE_SUBPROJECT_TAG = TPFtoolCmdResources.getString("queryFilterString.includeSubProject.tag"); //$NON-NLS-1$

     static final String QUERY_VAR_VALUE_ONLY_TAG = TPFtoolCmdResources.getString("queryVar.valueOnly.tag");

	//open filter tag
	 static final String FILTERTYPE_TAG = TPFtoolCmdResources.getString("filterType.tag");
	 
	// tags for connectHost command
	static final String CONNECT_NAME_TAG_C = TPFtoolCmdResources.getString("connectName.tag");
	/**
	 * These connection tags each read their own key; none is a fixed literal.
	 */
	static final String SYS_TYPE_TAG_SYS   = TPFtoolCmdResources.getString("sysType.tag");
	static final String LAUNCH_TYPE_TAG = TPFtoolCmdResources.getString("launchType.tag");
	static final String SERVER_PATH_TAG = TPFtoolCmdResources.getString("serverPath.tag");
	static final String SCRIPT_PATH_TAG = TPFtoolCmdResources.getString("scriptPath.tag");
	static final String PORT_TAG = TPFtoolCmdResources.getString("port.tag");
	static final String AUTH_TAG = TPFtoolCmdResources.getString("auth.tag");	
	
	/**
	 * Read from the plain all.tag key rather than a command-specific one.
	 */
	static final String ALL_MATCHING_HOSTS = TPFtoolCmdResources.getString("all.tag");
	
	//tag for the setConnectInfo command
	static final String CONNECT_OLDNAME_TAG = TPFtoolCmdResources.getString("oldConnectName.tag");
	/**
	 * Both old-name tags read separate keys from the connectName and sysID tags, so they can
	 * differ from them.
	 */
	static final String HOST_OLDNAME_TAG = TPFtoolCmdResources.getString("oldHostName.tag");
	
	
	// TARGET ENVIRONMENT BUILD TAGS
	static final String TE_BUILD_OPTIONS_TAG = TPFtoolCmdResources.getString("TEbuild.tag");
	/**
	 * These target environment tags read TE-prefixed keys, separate from the OptionSetName keys,
	 * so a tag and the matching option set name can differ.
	 */
	static final String TE_BUILD_MECH_TAG = TPFtoolCmdResources.getString("TEmech.tag");
	static final String TE_EDITOR_TAG = TPFtoolCmdResources.getString("TEeditor.tag");
	static final String TE_LOAD_TAG = TPFtoolCmdResources.getString("TEload.tag");
	static final String TE_MENU_TAG = TPFtoolCmdResources.getString("TEmenu.tag");
	static final String TE_VAR_TAG = TPFtoolCmdResources.getString("TEvar.tag");
	static final String TE_MAKETPF_TAG = TPFtoolCmdResources.getString("TEmake.tag");
	static final String TE_IMPORT_ALL_TAG = TPFtoolCmdResources.getString("TEall.tag");
	/**
	 * The omit and block type and name tags use keys in the same TE group as the build tags above.
	 */
	static final String TE_IMPORT_OMIT_BUILDING_BLOCKS_TAG = TPFtoolCmdResources.getString("TEomit.tag");
	static final String TE_IMPORT_BLOCK_TYPE_TAG = TPFtoolCmdResources.getString("TEOption.tag");
        static final String TE_IMPORT_BLOCK_NAME_TAG = TPFtoolCmdResources.getString("TEBlockname.tag");
        
        /**
         * The key TE.TENV.block does not follow the .tag suffix that its neighbours use.
         */
        static final String TARGET_ENVIRONMENT_SELECTION = TPFtoolCmdResources.getString("TE.TENV.block");
        
        // FOR METHOD: importActionFile
        static final String IMPORT_ACTIONFILE_TYPE_TAG= TPFtoolCmdResources.getString("actionType.tag");
        /**
         * Both importActionFile tags come from keys without a method prefix.
         */
        static final String IMPORT_ACTIONFILE_PROMOTE_TAG = TPFtoolCmdResources.getString("promote.tag");
        
        //FOR METHOD: addFilterStringAction
        static final String ADDFILTERSTRING_FILES_ONLY_TAG= TPFtoolCmdResources.getString("addFilterStringAction.filesOnly.tag");
        /**
         * Read from a key under the addFilterStringAction prefix, like the files-only tag above
         * it.
         */
        static final String ADDFILTERSTRING_SKIP_VALIDATION_TAG= TPFtoolCmdResources.getString("addFilterStringAction.skipValidation.tag");
        
        /**
         * A fixed literal, like the postProcess tag, so its text stays the same whatever the
         * resource bundle holds; only its argument below is looked up.
         */
        static final String SET_REMOTE_INDEX_LOCATION_TAG = "remoteIndexLocation";
        /**
         * The argument name comes from the setRemoteIndexLocation.location key, paired with the
         * literal tag above.
         */
        static final String SET_REMOTE_INDEX_LOCATION_ARGUMENT = TPFtoolCmdResources.getString("setRemoteIndexLocation.location");
        
}
