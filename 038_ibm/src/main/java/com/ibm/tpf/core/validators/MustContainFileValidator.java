/*
 * Checks that a browsed folder holds a file whose name is fixed at construction; a missing file
 * yields message TPFC6109.
 */
package com.ibm.tpf.core.validators;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.browse.IBrowseDialogValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.SystemMessagePackage;

public class MustContainFileValidator implements IBrowseDialogValidator
{
    private String file_name;

	
	public MustContainFileValidator(String file_name)
	{
		this.file_name = file_name;
	}
	
	
	public SystemMessagePackage validate(ConnectionPath path)
	{
		SystemMessagePackage error = null;
		
		// Both flags are passed as true to the connection manager. If the path resolves to no
		// item, no error is reported and null is returned.
		ISupportedBaseItem local_folder = ConnectionManager.getBaseItemFromConnectionPath(path, 
																					      true, true).getResult();
		
		if (local_folder != null)
	    {
	        ISupportedBaseItem source_file = local_folder.getChildFile(file_name);
	        
	        if (source_file == null || (!source_file.exists()))
	        {
	        	// A child that is absent or does not exist triggers TPFC6109, with the file name
	        	// and the path's display name substituted. If that message cannot be found, null
	        	// is still returned.
	        	SystemMessage source_error = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6109");
		        	
	            if (source_error != null)
	                error = new SystemMessagePackage(source_error, new String[] {file_name, path.getDisplayName()});
	        } 	    	
	    }
		
		
		return error;
	}

	
	/**
	 * Multiple selections are not checked: this overload returns null for any array.
	 */
	public SystemMessagePackage validate(ConnectionPath[] path)
	{
		return null;
	}
}
