/*
 * Adapter factory that turns an RSE remote file into an IValidResource or IMenuManagerResource by
 * wrapping it in a private inner class. The wrapper reads the host name, extension, remoteness and
 * a connection path from the wrapped file. Its menu load, user id and getAdapter methods return
 * null, and its save and user-update methods do nothing.
 */
package com.ibm.tpf.core;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.IMenuManagerResource;
import com.ibm.tpf.connectionmgr.core.IValidResource;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.local.LocalFileSubSystemConfiguration;

public class IRemoteFileToIValidResourceAdapterFactory implements IAdapterFactory
{
  /**
   * Holds one remote file and reads it again on each query instead of caching the answers.
   */
  private final class RemoteFileWrapper implements IValidResource
  {
    private IRemoteFile file;

    public RemoteFileWrapper(IRemoteFile file)
    {
      this.file = file;
    }

    public Object getAdapter(Class adapter)
    {
      return null;
    }

    public String loadMenu(String menuType, String defaultValue)
    {
      return null;
    }

    public void saveMenu(String key, String menuType, String menuValue)
    {
    }

    public int getType()
    {
      return 2;
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.connectionmgr.core.IValidResource#isRemote()
     */
    public boolean isRemote() {
      // Remote unless the file's parent subsystem uses the local file subsystem configuration, so
      // files on the local machine report false.
      return !(file.getParentRemoteFileSubSystem().getSubSystemConfiguration() instanceof LocalFileSubSystemConfiguration);
    }

    public String getFileExtension()
    {
      return file.getExtension();
    }

    public String getHostName()
    {
      return file.getParentRemoteFileSubSystem().getHost().getHostName();
    }

    public String getUserId()
    {
      return null;
    }

    public IRemoteFile getBaseIRemoteFile()
    {
      return file;
    }

    public ConnectionPath getProjectWorkingDirectory()
    {
      return ConnectionManager.createConnectionPath(file);
    }
    
    public void updateUserID(String user){

    }
  }

  public IRemoteFileToIValidResourceAdapterFactory()
  {
  }

  public Object getAdapter(Object adaptableObject, Class adapterType)
  {
    // Only files qualify, and each match gets a fresh wrapper; a folder, an object that is not an
    // IRemoteFile, or any other adapter type gets null.
    if ((adapterType == IValidResource.class || adapterType == IMenuManagerResource.class)
        && adaptableObject instanceof IRemoteFile
        && ((IRemoteFile) adaptableObject).isFile())
    {
      return new RemoteFileWrapper((IRemoteFile) adaptableObject);
    }

    return null;
  }

  public Class[] getAdapterList()
  {
    return (new Class[] { IValidResource.class, IMenuManagerResource.class });
  }
}
