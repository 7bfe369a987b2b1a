package com.ibm.tpf.core.common;

/**
 * This interface contains all the constants used to save data
 * to the workbench properties for persistence.  These values
 * are not translatable.  If they are modified, be aware that
 * settings saved under the old strings will no longer apply.
 */

public interface ITPFPersistenceID
{
   /**
    * PREFIX is PLUGIN_ID plus a trailing dot; the ids below repeat that prefix literally instead
    * of building on it.
    */
   public static final String  PLUGIN_ID = "com.ibm.tpf.core";
   public static final String PREFIX = "com.ibm.tpf.core.";
   
   /**
    * Differs from PROJECT_FILTER_STRING_ID only by the ".strings" ending, so the two keys sit side
    * by side.
    */
   public static final String PROJECT_FILTER = "com.ibm.tpf.core.project.filters";
   public static final String PROJECT_FILTERLIST_NAME_TAG = "filter_list";
   
	// Project remote working directory
   public static final String PROJECT_REMOTE_WORKING_DIR_NAME_TAG = "com.ibm.tpf.core.Remote Working Dir";
   /**
    * The _ID values are the persisted keys; the _TAG values, which contain spaces, are display
    * name keys.
    */
   public static final String PROJECT_REMOTE_WORKING_DIR_ID = "com.ibm.tpf.core.project.remote.working.dir";
   
	// Project HLASM initial commands preference id and display name key
   public static final String PROJECT_HLASM_INITIAL_COMMANDS_ID = "com.ibm.tpf.core.HLAsm.Initial.Commands";
   /**
    * The id reads "HLAsm" and the tag "HLASM"; both are exact keys, so case matters.
    */
   public static final String PROJECT_HLASM_INITIAL_COMMANDS_TAG = "com.ibm.tpf.core.HLASM Initial Commands";

	// TPF c/c++ initial commands preference id and display name key
   public static final String PROJECT_TPFCPP_INITIAL_COMMANDS_ID = "com.ibm.tpf.core.TPFCppC.Initial.Commands";
   public static final String PROJECT_TPFCPP_INITIAL_COMMANDS_TAG = "com.ibm.tpf.core.TPF C_CPP Initial Commands";

	// Project filter strings
   public static final String PROJECT_FILTER_STRING_ID = "com.ibm.tpf.core.project.filter.strings";
   /**
    * Unlike the other display name keys, this tag has no plugin prefix.
    */
   public static final String PROJECT_FILTERSTRINGLIST_NAME_TAG = "Filter String";
   
   // Project Build list properties
   public static final String PROJECT_LIST_BUILD_ID = "com.ibm.tpf.core.project.list.build";
   
   // Custom Menu properties
   public static final String FILE_CUSTOM_MENU_ID = "com.ibm.tpf.core.file.custom.menu";
   
   // Build list properties id and display name key
   public static final String BUILD_LIST_ID = "com.ibm.tpf.core.build.list";
   /**
    * Renaming this id or tag loses build lists saved under the old string.
    */
   public static final String BUILD_LIST_NAME_TAG = "com.ibm.tpf.core.Build List";

   /**
    * The delimiter used in the property ID for each connection type
    */
   public static final String FILE_PROPERTIES_PERSISTENCE_ID_DELIMITER = "|";

   /**
    * The string used as the first portion of a line which indicates
    * that the line contains information on the connection type
    */
   public static final String CONNECTION_TYPE = "type";

   /**
    * The string used as the first portion of a line which indicates
    * that the line contains information on the host name
    */
   public static final String CONNECTION_HOST_NAME = "host";

   /**
    * The string used as the first portion of a line which indicates
    * that the line contains information on the user id
    */
   public static final String CONNECTION_USERID = "userid";

   /**
    * The string used as the first portion of a line which indicates
    * that the line contains information on the path
    */
   public static final String CONNECTION_PATH = "path";

   /**
    * The string used as the first portion of a line which indicates
    * that the line contains information on the filter
    */
   public static final String CONNECTION_FILTER = "filter";

   /**
    * The position in the parsed string used to track the
    * system type
    */
   public static final int FILE_PERSISTENCE_ID_SYSTEM_TYPE_POS =0;

   /**
    * The position in the parsed string used to track the
    * user ID
    */
   public static final int FILE_PERSISTENCE_ID_USERID_POS =1;

   /**
    * The position in the parsed string used to track the path
    */
   public static final int FILE_PERSISTENCE_ID_PATH_POS =2;

   /**
    * The position in the parsed string used to track the name
    */
   public static final int FILE_PERSISTENCE_ID_NAME_POS =3;

   /**
    * The position in the parsed string used to track the parent
    * project name
    */
   public static final int FILE_PERSISTENCE_ID_PARENT_PROJECT_POS =4;

   /**
    * The position in the parsed string used to track the system
    * name
    */
   public static final int FILE_PERSISTENCE_ID_SYSTEM_NAME_POS =5;
   
   /**
    * The position in the parsed string used to track the
    * property ID
    */
   public static final int FILE_PERSISTENCE_ID_PROP_ID_POS =6;
}
