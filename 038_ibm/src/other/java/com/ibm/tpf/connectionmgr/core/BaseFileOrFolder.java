/*
 * Declares fields for a workspace file, a workspace folder and a remote file, with one constructor
 * that accepts each of these types.
 */
package com.ibm.tpf.connectionmgr.core;

import com.ibm.etools.systems.subsystems.IRemoteFile;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;

public class BaseFileOrFolder
{
  private IFile 	   underlying_file = null;
  private IFolder     underlying_folder = null;
  private IRemoteFile underlying_remote = null;

  public BaseFileOrFolder(IFile underlying)
  {
  }

  public BaseFileOrFolder(IFolder underlying)
  {
  }
  
  public BaseFileOrFolder(IRemoteFile underlying)
  {
  }
}
