package com.ibm.tpf.core.builders;

import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;

import java.util.Vector;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

/**
 * Process and launch a generic action.
 * 
 */
public class TPFFileBuildAction extends TPFCompileAction {
	/**
	 * Copyright header.
	 */
	public static final String Copyright = "\u00a9 Copyright Example Corp. 2002, 2010.  All Rights Reserved.";

	/**
	 * The temp build scripts generated in this run, one per built file.
	 */
	protected Vector tempBuildFiles = new Vector();

	/**
	 * Constructor.
	 */

	public TPFFileBuildAction() {
		super();
	}	
	
	/**
	 * Creates the script to execute for this action in the following steps:
	 *    1.  add file name and "USERID" to command string
	 * 
	 *  If the command_command specified is LLMLOAD, then need to add the 
	 *  Systems_Host REXEC port information if the attempts and interval are set.
	 */
	protected boolean addActionSpecificString() {
		StructuredSelection fileSelection = new StructuredSelection(currentTPFFile);
		// No separator is added between command_command and the source name; the user ID follows
		// in single quotes.
		commandString += command_command + getSourceFileNameWithoutEscape(fileSelection) 
		+ " '" + signonInfo.getUserId() + "'";
		
		// Retry and interval are appended only for LLMLOAD, only when retry parses to more than 0,
		// and only together.
		if (command_command.startsWith("LLMLOAD"))
		{
			// need to add the REXEC port information if there are values for it
			IDObject obj = new IDObject();
			obj.setPropertyID("com.ibm.tpf.core.shHostTab");
			PreferencePersistenceManager pMgr = PreferencePersistenceManager.getInstance();			
			Object option = pMgr.get(obj, "Systems_Host_Text_DynAlloc_Retry");
			
			if (option != null && option instanceof String)
			{
				try
				{
					// A non-numeric retry or interval is caught below, and the command is sent
					// without either value.
					int retry = Integer.parseInt((String) option);
					if (retry > 0)
					{
						//  need to get the interval too
						option = pMgr.get(obj, "Systems_Host_Text_DynAlloc_Interval");
						if (option != null && option instanceof String)
						{
							int interval = Integer.parseInt((String) option);
							// Example: retry 3 and interval 10 append " 3 10".
							commandString += " " + retry + " " + interval;
						}
					}
				}
				catch(Exception e)
				{
					// bad values in Host tab, shouldn't ever happen, just trace it
					TPFCorePlugin.writeTrace(this.getClass().getName(), "Failed parsing REXEC port information.", 150);					
				}				
			}
		}
		
		return true;
	}

	/**
	 * Leave this method empty, so no event file parsing is done.
	 */
	public boolean processEventFile() {
		// These builds prepare no event file, so there is nothing to parse.
		return true;
	}

	/**
	 *  Check the host preferences to determine if the temp files
	 *  should be kept.
	 */
	protected boolean checkKeepTmpFile() {
		// determine if Systems_Host_Button_Keep_Temp_Files is among
		// the selected host options
		IDObject obj = new IDObject();
		obj.setPropertyID("com.ibm.tpf.core.shHostTab");
		PreferencePersistenceManager pMgr = PreferencePersistenceManager.getInstance();
		Object option = pMgr.get(obj, "Systems_Host_Buttons_Host");
		
		if (option != null)
		{
			// Non-Vector entries in the outer list are skipped; entries of the inner lists are
			// cast to String.
			Vector listVector = (Vector)option;
			for(int i=0; i<listVector.size(); ++i)
			{
				Object temp = listVector.elementAt(i);
				if (temp instanceof Vector)
				{
					Vector listOptions = (Vector)temp;
					for(int j=0; j<listOptions.size(); ++j)
					{
						if ((((String)listOptions.elementAt(j))).equals("Systems_Host_Button_Keep_Temp_Files")) //$NON-NLS-1$										
						{
							return true;
						}
					}
				}
			}
		}
		
		return false;
	}	
	
	/**
	 *  Check if the temp build files should be deleted, or not. Then,
	 *  call parent's remove method.
	 */
	public boolean removeRemoteScript()
	{
		// The temp build files are deleted before the parent removes the script, unless the host
		// options keep temp files; a build that made no temp file leaves the selected file.
		if (!checkKeepTmpFile())
			removeTempBuildFile();
		tempBuildFiles.removeAllElements();
		return super.removeRemoteScript();
	}
	
	/**
	 * Remove the build temp files which were generated during the
	 * build process.
	 */
	protected void removeTempBuildFile()
	{
		for (int i = 0; i < tempBuildFiles.size(); i++)
		{
			String path = ((TPFFile) tempBuildFiles.elementAt(i)).getBaseIRemoteFile().getAbsolutePath();
			try
			{
				IRemoteFile file = remoteFileSubSystem.getRemoteFileObject(path, null);
				ConnectionPlugin.writeTrace("removing the temp build file " + path);
				remoteFileSubSystem.delete(file, null);
			}
			catch(SystemMessageException e)
			{
				// A failed delete is only traced, and the parent's script removal still runs.
				e.printStackTrace();
				ConnectionPlugin.writeTrace("Failed removing the temp build file !!! ");
			}
		}
	}
}
