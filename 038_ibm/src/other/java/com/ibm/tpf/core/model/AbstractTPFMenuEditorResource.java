package com.ibm.tpf.core.model;

import com.ibm.etools.systems.subsystems.IRemoteFile;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.IValidResource;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.util.ExtendedString;

public abstract class AbstractTPFMenuEditorResource extends AbstractTPFResource implements IValidResource
{

	public AbstractTPFMenuEditorResource()
	{
		super();
	}
	
	/**
	 * This implementation always returns null and can be overridden by a subclass.
	 */
	public ConnectionPath getParentFilterString()
	{
		return null;
	}
	
	/**
	 * This implementation always returns null and can be overridden by a subclass.
	 * It should return the file extension for this resource, when that is applicable.
	 * For instance, a folder has no file extension, but a file MIGHT have one.
	 */
	public String getFileExtension()
	{
		return null;
	}
	
	/**
	 * This method must be implemented by a subclass to return the correct FILE children for
	 * this resource only.  No folder children are returned, just file children.  If there are
	 * only folder children, this method must return an empty array rather than null, which 
	 * indicates an error.
	 */
	public abstract AbstractTPFMenuEditorResource[] getFileChildren();
	
	public abstract ConnectionPath getRemoteWorkingDir();
	
	public abstract void save(String locationPath, String hostName, Object content);  
		
	public abstract Object load(String locationPath, String hostName);  
		    
	public abstract Object loadMenu(String locationPath, String hostName); 
	
	public abstract String getHostName();	
	 
	public abstract String getUserID();
		 	 
	public abstract ConnectionPath getProjectWorkingDirectory();			
	
	public abstract boolean isRemote();				
	
	public abstract void updateUserID(String newUserID);
	
	/**
	 * Returns a reference to the base IRemoteFile.  This is useful for getting the actual
	 * IRemoteFile for a TPF remote file.  If there is none, a trace entry is written.
	 * 
	 * @return a reference to the base remote file, or null if there is none
	 */
	public IRemoteFile getBaseIRemoteFile()
	{
		ISupportedBaseItem base = this.getBaseRepresentation();
		if(base != null)
		{
			if(base.getActualItem() instanceof IRemoteFile)
			{
				return (IRemoteFile)base.getActualItem();
			}
		}
		
		TPFCorePlugin.writeTrace(this.getClass().getName(), 
								 ExtendedString.substituteOneVariableInError("The resource '{0}' has no IRemoteFile base but someone is asking for it.  Null will be returned.", this), //$NON-NLS-1$
								 50,
								 Thread.currentThread());	
		
		return null;		
	}
	
}
