/*
 * Rejects a browsed path unless it matches the directory named by the TPFPROJ environment
 * variable. The constructor resolves that variable once into a directory ConnectionPath. Each
 * validate call compares against it and returns a proactive TPFC8032 error on a mismatch.
 */
package com.ibm.tpf.core.validators;

import com.ibm.tpf.connectionmgr.browse.IBrowseDialogValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.SystemMessagePackage;

public class MustLiveInTPFPROJValidator implements IBrowseDialogValidator
{
	ConnectionPath projectDir;
	
	
	public MustLiveInTPFPROJValidator()
	{
		String sProjectDir;
		
		try
		{
			// If the variable cannot be resolved or gives invalid connection information, the
			// failure is only traced at level 20. projectDir then stays null.
			sProjectDir = TPFEnvVarResolver.getTPFPROJEnvVar();
			this.projectDir = ConnectionManager.createConnectionPath(sProjectDir, ConnectionPath.IS_DIRECTORY);
		}
		catch (EnvironmentVariableException e)
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(), e.getMessage(), 20, Thread.currentThread());
		}
		catch (InvalidConnectionInformationException eICIE)
		{
	        TPFCorePlugin.writeTrace(this.getClass().getName(), eICIE.getMessage(), 20, Thread.currentThread());
		}
	}
	
	
	public SystemMessagePackage validate(ConnectionPath path)
	{
		SystemMessagePackage errorMsg = null;
		
		// A path that isSameFileOrFolder (option 0) does not match to projectDir gets an error.
		// The message names the path's unqualified name and the project directory's absolute name,
		// or an empty string when no directory was resolved.
		if (!path.isSameFileOrFolder(this.projectDir, 0))
		{
			errorMsg = new SystemMessagePackage(((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC8032"),
											    new String[] { path.getUnqualifiedName(false), this.projectDir == null ? "" : this.projectDir.getAbsoluteName() }
											   );
			errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
		}
		
		return errorMsg;
	}

	
	/**
	 * Multiple selections are not checked: this overload returns null for any array.
	 */
	public SystemMessagePackage validate(ConnectionPath[] path)
	{
		return null;
	}
}
