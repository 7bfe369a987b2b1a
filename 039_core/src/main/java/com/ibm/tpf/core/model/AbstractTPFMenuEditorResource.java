package com.ibm.tpf.core.model;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.IValidResource;
import com.ibm.tpf.core.TPFCorePlugin;

import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

/**
 * Callers of getBaseIRemoteFile must be ready for null. That method is the only one here that
 * looks at the base item's wrapped object.
 */
public abstract class AbstractTPFMenuEditorResource extends AbstractTPFResource
implements IValidResource {
	
	/**
	 * Loads this resource for the given connection and project.
	 * @param connectionName the connection name
	 * @param projectName the project name
	 * @return the loaded object
	 */
	public abstract Object load(String connectionName, String projectName);
	
	/**
	 * Returns the folder that is being filtered for this resource.
	 * This implementation always returns null.
	 * @return null
	 */
	public ConnectionPath getParentFilterString() {
		return null;
	}
	
    /**
     * Returns the extension of this file.
     * This implementation always returns null.
     * @return null
     */
    public String getFileExtension() {
    	return null;
    }
    
    /**
     * Returns the files and folders within this resource.
     * @return An array of files and folders in this resource
     */
	public abstract AbstractTPFMenuEditorResource[] getFileChildren();
	
	/**
	 * this method returns the remote working directory of
	 * the resource.
	 * @return the remote working directory
	 */
	public abstract ConnectionPath getRemoteWorkingDir();
	
	/**
	 * this method returns IRemoteFile base item for the resource
	 * 
	 * @return the IRemoteFile base item, or null if the resource has none
	 */
	public IRemoteFile getBaseIRemoteFile()
	{
		// Returns null both when there is no base item and when the base item wraps something
		// other than an IRemoteFile. Each case writes the same level-50 trace, which names this
		// resource through its toString.
		IRemoteFile returnVal = null;
		ISupportedBaseItem item = getBaseRepresentation();
		if (item != null)
		{
			if (item.getActualItem() instanceof IRemoteFile)
			{
				returnVal = (IRemoteFile)item.getActualItem();
			}
			else
			{
		        TPFCorePlugin.writeTrace(this.getClass().getName(), 
		        		NLS.bind("The resource ''{0}'' has no IRemoteFile base but someone is asking for it.  Null will be returned.", this), //$NON-NLS-1$
		        		50,
		        		Thread.currentThread());
			}
		}
		else
		{
	        TPFCorePlugin.writeTrace(this.getClass().getName(), 
	        		NLS.bind("The resource ''{0}'' has no IRemoteFile base but someone is asking for it.  Null will be returned.", this), //$NON-NLS-1$
	        		50,
	        		Thread.currentThread());
		}
		
		return returnVal;
	}
	
}
