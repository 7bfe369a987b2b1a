/*
 * Pairs an object resolved from user input with the value it was based on and a file flag, and can
 * wrap the resolved object in a base item on request.
 */
package com.ibm.tpf.connectionmgr.browse;

import com.ibm.etools.systems.subsystems.IRemoteFile;
import com.ibm.tpf.connectionmgr.core.IFileBaseItem;
import com.ibm.tpf.connectionmgr.core.IFolderBaseItem;
import com.ibm.tpf.connectionmgr.core.IRemoteFileBaseItem;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;

class ResolvedObjectPair {

  public Object resolved_object;
  public Object string_representation;
  public boolean is_file;

  /**
   * based_on_string is stored in string_representation; the fields are public and no argument is
   * checked.
   */
  public ResolvedObjectPair(Object resolved_object, Object based_on_string,
      boolean is_file) {
    this.resolved_object = resolved_object;
    this.string_representation = based_on_string;
    this.is_file = is_file;
  }

  /**
   * Create a base item that wrappers the underlying resolved object.
   * 
   * @return com.ibm.tpf.connectionmgr.core.ISupportedBaseItem
   */
  public ISupportedBaseItem getBaseItemForObject() {
    ISupportedBaseItem file_or_folder = null;

    // The checks run in order: a remote file first, then a workspace file, then a workspace
    // folder. A null object or any other type leaves the result null.
    if (resolved_object != null) {
      if (resolved_object instanceof IRemoteFile) {
        file_or_folder = new IRemoteFileBaseItem((IRemoteFile) resolved_object);
      } else if (resolved_object instanceof IFile) {
        file_or_folder = new IFileBaseItem((IFile) resolved_object);
      } else if (resolved_object instanceof IFolder) {
        file_or_folder = new IFolderBaseItem((IFolder) resolved_object);
      }
    }
    return file_or_folder;
  }
}
