/*
 * Pairs a base item, wrapping a local or remote file or folder, with the connection path it is
 * associated with. One constructor takes an existing base item and the others wrap a remote file
 * or a workspace resource themselves. The path can be replaced later with setConnectionPath.
 */
package com.ibm.tpf.connectionmgr.core;

import com.ibm.etools.systems.subsystems.IRemoteFile;
import com.ibm.tpf.util.ExtendedString;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;

public class ConnectionFile {

  private ISupportedBaseItem baseFileOrFolder;

  private ConnectionPath connectionPath;

  public ConnectionFile(ISupportedBaseItem base_item,
      ConnectionPath connectionPath) {
    this.baseFileOrFolder = base_item;
    this.connectionPath = connectionPath;
  }

  public ConnectionFile(IRemoteFile remoteFile,
      ConnectionPath connectionPath) {
    this.baseFileOrFolder = new IRemoteFileBaseItem(remoteFile);
    this.connectionPath = connectionPath;
  }

  /**
   * Files become IFileBaseItem and folders become IFolderBaseItem. Any other resource, such as a
   * project, only writes a trace at level 20 and leaves the base item null.
   */
  public ConnectionFile(IResource file_or_folder, ConnectionPath source_path) {
    if (file_or_folder instanceof IFile)
      baseFileOrFolder = new IFileBaseItem((IFile) file_or_folder);
    else if (file_or_folder instanceof IFolder)
      baseFileOrFolder = new IFolderBaseItem((IFolder) file_or_folder);
    else
      ConnectionPlugin.writeTrace(getClass().getName(), ExtendedString
          .substituteOneVariableInError(
              "Can't create a base item to represnt object '{0}'.",//$NON-NLS-1$
              file_or_folder), 20, Thread
          .currentThread());
    this.connectionPath = source_path;
  }

  public ConnectionPath getConnectionPath() {
    return this.connectionPath;
  }

  public void setConnectionPath(ConnectionPath path) {
    this.connectionPath = path;
  }

  /**
   * Returns null when the resource constructor was given something other than a file or folder.
   */
  public ISupportedBaseItem getBaseItem() {
    return this.baseFileOrFolder;
  }

}
