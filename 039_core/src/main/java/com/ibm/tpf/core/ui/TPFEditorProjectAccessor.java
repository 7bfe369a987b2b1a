/*
 * Expands editor command strings with the core engine's local parser, passing a selection that
 * holds the TPF project linked to the editor's file. The project is looked up lazily, first from a
 * persisted file-to-project association and then from a guess, and is kept once found.
 */
package com.ibm.tpf.core.ui;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.lpex.common.IEditorVariableResolver;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.StructuredSelection;

public class TPFEditorProjectAccessor implements IEditorVariableResolver 
{
	
	private IFile _associatedFile = null; 
	private TPFContainer _assoicatedProject = null; 
	/**
	 * Limits guessProjectForFile to one call per accessor, even when the guess returns null and
	 * later calls query the persisted association again.
	 */
	private boolean _attemptedAssociation = false; 
	
	@Override
	public String expandCommand(String commandString) 
	{
		String result = commandString; 
		
		// check to see if we have an associated project 
		TPFContainer project = getProjectForFile(); 
		
		// fake a selection 
		StructuredSelection selection = new StructuredSelection(); 
		// With no project, the selection stays empty and the command is still parsed.
		if (project != null)
		{
			selection = new StructuredSelection(project); 
		}
		
		result = 
			TPFCorePlugin.getEngine().parseForLocalWithoutInsertEscapeChar(commandString, selection, null); 
		
		return result; 
	}

	private TPFContainer getProjectForFile()
	{
		// A found project is returned without further lookups, but while it is null each call
		// repeats the persisted lookup.
		if (_assoicatedProject == null && _associatedFile != null)
		{
			ConnectionPath fileLocation = 
				RSETempProjectManager.getConnectionPathRepresentation(_associatedFile);
			TPFContainer parentProject = FileProjectAssicationManager.getPersistedAssociation(fileLocation);
			
			if (parentProject == null && !_attemptedAssociation) 
			{
				parentProject = FileProjectAssicationManager.guessProjectForFile(fileLocation);
				_attemptedAssociation = true; 
			}
			
			_assoicatedProject = parentProject; 
		}
		
		return _assoicatedProject; 
	}
	
	public void setAssociatedFile(IFile inputFile)
	{
		_associatedFile = inputFile; 
	}
	
}
