/*
 * Builds a two-level lookup table: an outer map from a command or group name to an inner map whose
 * keys are attribute names and whose values are tag constants inherited from TPFtoolCmdConstants.
 * createSerivceMapping calls each create method once, and each of those fills a fresh inner map
 * and stores it in the shared mappingEntry field through addMap. The "Service" entry is the
 * exception: its inner map points command names at other outer keys rather than at tags. All
 * fifteen outer keys are distinct, so the call order does not change the result.
 */
package com.ibm.tpf.core.TPFtoolMain;

import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdConstants;

import java.util.HashMap;

public class XMLServiceMappingBuilder implements TPFtoolCmdConstants{
	
	/**
	 * Shared outer map filled by every create method; raw type, so callers get Object values and
	 * must cast the inner maps themselves.
	 */
	private HashMap mappingEntry = new HashMap();
	
	/**
	 * Returns the field itself, not a copy; calling it again on the same instance builds new inner
	 * maps and replaces the earlier ones under the same keys.
	 */
	public HashMap createSerivceMapping(){
		
		createServiceList();
		createCreateProject();
		createCreateFilter();
		createCreateFile();
		createAddFilterString();
		createDelete();
		createImport();
		createExport();
		createSetPreferences();
		createSetProperties();
		createMessagePane();
		createRemoteCommand();
		createJCLSubmit();
		createCommon();
		return mappingEntry;
	}
	
	/**
	 * The values Delete, Import and Export are themselves outer keys, so looking up "ImportFilter"
	 * here gives "Import", and the "Import" entry then gives that command's attributes.
	 */
	void createServiceList(){
		
		// create the Service List
		
		HashMap serviceListMap = new HashMap();
		serviceListMap.put("DeleteProject", "Delete" );
		serviceListMap.put("DeleteFilter",  "Delete" );
		serviceListMap.put("ImportProject", "Import" );
		serviceListMap.put("ImportFilter",  "Import");
		serviceListMap.put("ExportProject", "Export" );
		serviceListMap.put("ExportFilter", "Export" );
		
		addMap("Service", serviceListMap);
	}

	/**
	 * HashMap.put replaces any earlier map stored under the same name, so a second call with an
	 * existing name discards the first map.
	 */
	private void addMap(String serviceName, HashMap serviceListMap) {
		mappingEntry.put(serviceName, serviceListMap);
	}

	
	void createCreateProject(){
		
		HashMap functionMap = new HashMap();
		
		functionMap.put("projectLocation", DEST_TAG_D);
		functionMap.put("remoteWorkDir", REPLACE_TAG_R);
		
		addMap("CreateProject", functionMap);		
	}
	
	void createCreateFilter(){
		
		HashMap functionMap = new HashMap();
		
		functionMap.put("path", FILTERSTRING_TAG_G);
		functionMap.put("showfilesOnly", FILE_TAG_I);
		
		addMap("CreateFilter", functionMap);		
	}
	
	void createCreateFile(){
		
		HashMap functionMap = new HashMap();
		
		functionMap.put("path", FILE_TAG_I);
		addMap("CreateFile", functionMap);
		
		// the folder path is CreateFolder's
		functionMap = new HashMap();
		functionMap.put("path", FOLDER_TAG_O);
		addMap("CreateFolder", functionMap);		
	}
	
	/**
	 * Same two keys and tags as createCreateFilter, but stored as a separate map object under its
	 * own key.
	 */
	void createAddFilterString(){
		
		HashMap functionMap = new HashMap();
		
		functionMap.put("path", FILTERSTRING_TAG_G);
		functionMap.put("showfilesOnly", FILE_TAG_I);
		
		addMap("AddFilterString", functionMap);		
	
	}
	void createDelete(){
		
		HashMap functionMap = new HashMap();
		functionMap.put("deleteInFileSys", DEST_TAG_D);
		addMap("Delete", functionMap);		
	}
	
	void createImport(){
		
		HashMap functionMap = new HashMap();
		
		functionMap.put("resolution", REPLACE_TAG_R);
		functionMap.put("folderToImport", TPFIMPORT_XML_TAG_X);
		functionMap.put("destination", DEST_TAG_D);
		functionMap.put("createParentProject", TPFIMPORT_CREATE_TAG_C);
		addMap("Import", functionMap);
	}
	
	void createExport(){
		
		HashMap functionMap = new HashMap();
		
		functionMap.put("destination", DEST_TAG_D);
		functionMap.put("replace", REPLACE_TAG_R);
		addMap("Export", functionMap);		
	}
	
	/**
	 * createSetProperties below holds these same four entries plus "fileName".
	 */
	void createSetPreferences(){
		
		HashMap functionMap = new HashMap();
		
		functionMap.put("userVariable", SETPROPERTIES_PROPTYPE_TAG_Y);
		functionMap.put("name", SETPROPERTIES_PROPNAME_TAG_N);
		functionMap.put("value", SETPROPERTIES_PROPVALUE_TAG_V); 
		functionMap.put("replace", REPLACE_TAG_R);
		addMap("SetPreferences", functionMap);			
	}
	
	void createSetProperties(){
		
		HashMap functionMap = new HashMap();
		
		functionMap.put("userVariable", SETPROPERTIES_PROPTYPE_TAG_Y);
		functionMap.put("name", SETPROPERTIES_PROPNAME_TAG_N);
		functionMap.put("value", SETPROPERTIES_PROPVALUE_TAG_V); 
		functionMap.put("replace", REPLACE_TAG_R);
		functionMap.put("fileName", FILE_TAG_I);
		addMap("SetProperties", functionMap);			
	}
	
	void createMessagePane(){
		
		HashMap functionMap = new HashMap();
		
		functionMap.put("message", MSGPANE_MSG_TAG_M);
		functionMap.put("clearConsole", MSGPANE_CLEAR_TAG_L);
		addMap("MessagePane", functionMap);		
	}
	
	void createRemoteCommand(){
		
		HashMap functionMap = new HashMap();
		
		functionMap.put("command", REPLACE_TAG_R);
		
		addMap("RemoteCommand", functionMap);
		
	}
	
	void createJCLSubmit(){
		
		HashMap functionMap = new HashMap();
		
		functionMap.put("JCLfilePath", FILTER_TAG_F);
		functionMap.put("remoteLocation", REPLACE_TAG_R);
		functionMap.put("remoteLocation", REPLACE_TAG_R);
		addMap("JCLSubmit", functionMap);		
	}
	
	/**
	 * These attributes are stored under "Common" rather than under any single command name, so a
	 * caller looks them up apart from the command's own map.
	 */
	void createCommon(){
		HashMap functionMap = new HashMap();
		
		functionMap.put("projectName", PROJECT_TAG_P);
		functionMap.put("filterName", FILTER_TAG_F);
		functionMap.put("userID", USERID_TAG_U);
		functionMap.put("password", PASSWORD_TAG_W);
		functionMap.put("hostName", SYSID_TAG_H);
		functionMap.put("queue", QUEUE_TAG_Q);
		functionMap.put("timeOut", SYNC_TAG_T);
		
		addMap("Common", functionMap);		
		
	}
	
}
