/*
 * Declares three string ids for help pages, shared by any class that implements or reads this
 * interface.
 */
package com.ibm.tpf.connectionmgr.core;

public interface IConnectionMgrHelpConstants 
{
  public static final String RSE_BROWSE_F1 = "rsebrowse"; //$NON-NLS-1$
  public static final String QUERY_VALID_NAME_DIALOG = "newname"; //$NON-NLS-1$
  public static final String SAVE_TO_TEXT_FILE_DIALOG = "savemessages"; //$NON-NLS-1$
}
