/*
 * Builds a two-level lookup table: an outer map from a section name to an inner map that pairs XML
 * attribute names with TPFtool action tag constants. createSerivceMapping fills the shared
 * mappingEntry field by calling each create method in turn and returns that same map. The
 * "Service" section differs from the rest: it maps action names to the section names Delete,
 * Import or Export. Every section key is distinct, so the call order does not change the result,
 * and a repeated call only replaces each section with an equal new map.
 */
package com.ibm.tpf.core.TPFtoolMain;

import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdConstants;

import java.util.HashMap;

public class XMLServiceMappingBuilder implements TPFtoolCmdConstants{
	
	/**
	 * Outer table written by every create method through addMap; it is created once per builder
	 * and handed out as is by createSerivceMapping, so changes made by the caller show up in this
	 * builder.
	 */
	private HashMap mappingEntry;
	
	public XMLServiceMappingBuilder() {
		mappingEntry = new HashMap();
	}
	
	/**
	 * Each call rebuilds all fifteen sections into the same field and returns it.
	 */
	public HashMap createSerivceMapping() {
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
	
	void createServiceList() {
		// creating action tag- service tag mapping
		HashMap map = new HashMap();
		// Delete
		map.put("DeleteProject", "Delete");
		// Two action names share one service, so DeleteFilter and DeleteProject both resolve to
		// "Delete", whose attribute map comes from createDelete.
		map.put("DeleteFilter", "Delete");
		// Import
		map.put("ImportProject", "Import");
		map.put("ImportFilter", "Import");
		// Export
		map.put("ExportProject", "Export");
		map.put("ExportFilter", "Export");
		// adding the map to mainmap under the Service key
		addMap("Service", map);
	}
	
	private void addMap(String key, HashMap map) {
		// HashMap.put replaces any map already stored under the same key.
		mappingEntry.put(key, map);
	}
	
	// ----------------------------------- action tags ------------------------------------------
	void createCreateProject() {
		HashMap map = new HashMap();
		map.put("projectLocation", ITPFtoolActionTagConstants.DEST_TAG_D);
		map.put("remoteWorkDir", ITPFtoolActionTagConstants.REPLACE_TAG_R);
		addMap("CreateProject", map);
	}
	
	void createCreateFilter() {
		HashMap map = new HashMap();
		// Holds the same two pairs as the AddFilterString section.
		map.put("path", ITPFtoolActionTagConstants.FILTERSTRING_TAG_G);
		map.put("showfilesOnly", ITPFtoolActionTagConstants.FILE_TAG_I);
		addMap("CreateFilter", map);
	}
	
	void createCreateFile() {
		HashMap map = new HashMap();
		map.put("path", ITPFtoolActionTagConstants.FILE_TAG_I);
		addMap("CreateFile", map);
		// the folder path is CreateFolder's
		map = new HashMap();
		map.put("path", ITPFtoolActionTagConstants.FOLDER_TAG_O);
		addMap("CreateFolder", map);
	}
	
	void createAddFilterString() {
		HashMap map = new HashMap();
		map.put("path", ITPFtoolActionTagConstants.FILTERSTRING_TAG_G);
		map.put("showfilesOnly", ITPFtoolActionTagConstants.FILE_TAG_I);
		addMap("AddFilterString", map);
	}
	
	void createDelete() {
		HashMap map = new HashMap();
		map.put("deleteInFileSys", ITPFtoolActionTagConstants.DEST_TAG_D);
		addMap("Delete", map);
	}
	
	void createImport() {
		HashMap map = new HashMap();
		map.put("resolution", ITPFtoolActionTagConstants.REPLACE_TAG_R);
		map.put("folderToImport", ITPFtoolActionTagConstants.TPFIMPORT_XML_TAG_X);
		map.put("destination", ITPFtoolActionTagConstants.DEST_TAG_D);
		map.put("createParentProject", ITPFtoolActionTagConstants.TPFIMPORT_CREATE_TAG_C);
		addMap("Import", map);
	}
	
	void createExport() {
		HashMap map = new HashMap();
		map.put("destination", ITPFtoolActionTagConstants.DEST_TAG_D);
		map.put("replace", ITPFtoolActionTagConstants.REPLACE_TAG_R);
		addMap("Export", map);		
	}
	
	void createSetPreferences() {
		HashMap map = new HashMap();
		// SetProperties repeats these four pairs and adds only fileName.
		map.put("userVariable", ITPFtoolActionTagConstants.SETPROPERTIES_PROPTYPE_TAG_Y);
		map.put("name", ITPFtoolActionTagConstants.SETPROPERTIES_PROPNAME_TAG_N);
		map.put("value", ITPFtoolActionTagConstants.SETPROPERTIES_PROPVALUE_TAG_V);
		map.put("replace", ITPFtoolActionTagConstants.REPLACE_TAG_R);
		addMap("SetPreferences", map);		
	}
	
	void createSetProperties() {
		HashMap map = new HashMap();
		map.put("userVariable", ITPFtoolActionTagConstants.SETPROPERTIES_PROPTYPE_TAG_Y);
		map.put("name", ITPFtoolActionTagConstants.SETPROPERTIES_PROPNAME_TAG_N);
		map.put("value", ITPFtoolActionTagConstants.SETPROPERTIES_PROPVALUE_TAG_V);
		map.put("replace", ITPFtoolActionTagConstants.REPLACE_TAG_R);
		map.put("fileName", ITPFtoolActionTagConstants.FILE_TAG_I);
		addMap("SetProperties", map);
	}
	
	void createMessagePane() {
		HashMap map = new HashMap();
		map.put("message", ITPFtoolActionTagConstants.MSGPANE_MSG_TAG_M);
		map.put("clearConsole", ITPFtoolActionTagConstants.MSGPANE_CLEAR_TAG_L);
		addMap("MessagePane", map);
	}
	
	void createRemoteCommand() {
		HashMap map = new HashMap();
		// The command text is carried under REPLACE_TAG_R, the same tag that Export uses for
		// "replace".
		map.put("command", ITPFtoolActionTagConstants.REPLACE_TAG_R);
		addMap("RemoteCommand", map);
	}
	
	void createJCLSubmit() {
		HashMap map = new HashMap();
		map.put("JCLfilePath", ITPFtoolActionTagConstants.FILTER_TAG_F);
		map.put("remoteLocation", ITPFtoolActionTagConstants.REPLACE_TAG_R);
		map.put("remoteLocation", ITPFtoolActionTagConstants.REPLACE_TAG_R);
		addMap("JCLSubmit", map);
	}
	
	void createCommon() {
		HashMap map = new HashMap();
		// Project, filter, user, password, host, queue and timeout attributes get a section of
		// their own, apart from every action section.
		map.put("projectName", ITPFtoolActionTagConstants.PROJECT_TAG_P);
		map.put("filterName", ITPFtoolActionTagConstants.FILTER_TAG_F);
		map.put("userID", ITPFtoolActionTagConstants.USERID_TAG_U);
		map.put("password", ITPFtoolActionTagConstants.PASSWORD_TAG_W);
		map.put("hostName", ITPFtoolActionTagConstants.SYSID_TAG_H);
		map.put("queue", ITPFtoolActionTagConstants.QUEUE_TAG_Q);
		map.put("timeOut", ITPFtoolActionTagConstants.SYNC_TAG_T);
		addMap("Common", map);
	}
}
