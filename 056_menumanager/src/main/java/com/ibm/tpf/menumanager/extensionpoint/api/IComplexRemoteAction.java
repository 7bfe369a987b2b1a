/*
 * Declares what an action offers beyond IBaseAction: its file, generic-menu visibility, user exit
 * and type, plus filters by file type, dataset type or regex, host and id, and whether it clears
 * the console.
 */
package com.ibm.tpf.menumanager.extensionpoint.api;

import com.ibm.tpf.connectionmgr.core.IBaseAction;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;

import java.util.Vector;

public interface IComplexRemoteAction extends IBaseAction{
   public StorableConnectionPath getFilename();
   public boolean isShowGeneric();
   public String getUserExit();
   public int getType();
   public String[] getFileTypes();
   public String[] getDatasetTypes();
   public String[] getDatasetTypesRegex();
   public Vector getHosts();
   public Vector getIds();
   public boolean isClearConsole();
}
