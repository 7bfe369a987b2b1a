/*
 * Holds the option tag strings that TPFtool commands use, each looked up by key through
 * TPFtoolCmdResources rather than written as a literal, so the text of a tag comes from the
 * resource bundle.
 */
package com.ibm.tpf.core.TPFtoolMain;

import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;

public interface ITPFtoolActionTagConstants {
	
//////////////////// WHEN ADDING A NEW TAG, ADD IT TO THE TPFToolCmd.properties FILE //////////////////////////////
//////////////// =>AND MAKE SURE TO ADD SYNTAX AND LABEL PROPERTIES FOR THE COMMAND<= //////////////////////////////

// !!The following tags should NOT be changed [significantly]!!
public static final String ACTION_TAG_A = TPFtoolCmdResources.getString("menuAction.tag");
public static final String SYNC_TAG_T = TPFtoolCmdResources.getString("sync.tag");
public static final String QUEUE_TAG_Q = TPFtoolCmdResources.getString("queue.tag");
public static final String SYSID_TAG_H = TPFtoolCmdResources.getString("sysID.tag");
public static final String PASSWORD_TAG_W = TPFtoolCmdResources.getString("password.tag");
public static final String USERID_TAG_U = TPFtoolCmdResources.getString("userID.tag");
public static final String PROJECT_TAG_P = TPFtoolCmdResources.getString("project.tag");
public static final String FILTER_TAG_F = TPFtoolCmdResources.getString("filter.tag");
public static final String MSGPANE_CLEAR_TAG_L = TPFtoolCmdResources.getString("msgPane.clear.tag");
public static final String MSGPANE_MSG_TAG_M = TPFtoolCmdResources.getString("msgPane.msg.tag");
/**
 * Service-specific keys follow a service.part.tag pattern, such as setProperties.propName.tag,
 * while shared tags like project.tag carry no service prefix.
 */
public static final String SETPROPERTIES_PROPVALUE_TAG_V = TPFtoolCmdResources.getString("setProperties.propValue.tag");
public static final String SETPROPERTIES_PROPNAME_TAG_N = TPFtoolCmdResources.getString("setProperties.propName.tag");
public static final String SETPROPERTIES_PROPTYPE_TAG_Y = TPFtoolCmdResources.getString("setProperties.propType.tag");
public static final String TPFIMPORT_CREATE_TAG_C = TPFtoolCmdResources.getString("TPFImport.create.tag");
public static final String TPFIMPORT_XML_TAG_X = TPFtoolCmdResources.getString("TPFImport.xml.tag");
public static final String FOLDER_TAG_O = TPFtoolCmdResources.getString("folder.tag");
public static final String FILE_TAG_I = TPFtoolCmdResources.getString("file.tag");
public static final String FILTERSTRING_TAG_G = TPFtoolCmdResources.getString("filterString.tag");
public static final String REPLACE_TAG_R = TPFtoolCmdResources.getString("replace.tag");
public static final String DEST_TAG_D = TPFtoolCmdResources.getString("dest.tag");
}
