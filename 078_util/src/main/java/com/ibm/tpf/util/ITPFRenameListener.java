package com.ibm.tpf.util;

import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

/**
 * Listener that is used to notify propertypages when an rse resource is renamed
 * in the propertypage, rather than in rse.  This is so that the name shown in the label
 * of the page can be updated so the name shown is the same as the name shown in the menu 
 * 
 * @param oldName Name of the resource before the rename
 * @param oldFile IRemoteFile for old name of the resource
 * @param newFile IRemoteFile for new name of the resource 
 * @param subsystem The subsystem the resource belongs to
 */
public interface ITPFRenameListener
{
  /**
   * Called after a rename made in a property page. oldName lets the listener find the label to
   * update from newFile.
   */
  public void resourceRenamed(String oldName, IRemoteFile oldFile, IRemoteFile newFile, SubSystem subsystem);
}
