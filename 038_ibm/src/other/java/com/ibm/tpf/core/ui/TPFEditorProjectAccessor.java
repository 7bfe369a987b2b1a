package com.ibm.tpf.core.ui;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.lpex.common.IEditorVariableResolver;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * This class implements the interface to allow the LPEX text editor
 * to be able to resolve TPF specific var commands.
 */
public class TPFEditorProjectAccessor implements IEditorVariableResolver {
	/**
	 * The file associated
	 */
	private IFile associatedFile = null;
	
	/**
	 * Cached once a lookup finds a project; while it stays null the persisted association is
	 * queried again on every call.
	 */
	private TPFProject assoicatedProject = null;
	
	/**
	 * Set after the first guess, so guessProjectForFile runs at most once per instance, even when
	 * it finds nothing.
	 */
	private boolean attemptedAssociation = false;

	/**
	 * Expands any variables in the given string.
	 *
	 * @param commandString the string to be expanded.
	 */
	public String expandCommand(String commandString) {
		String result = commandString;
		
		TPFProject project = getProjectForFile();
		
		// With no project the engine gets an empty selection rather than null.
		StructuredSelection selection = new StructuredSelection();
		if (project != null) {
			selection = new StructuredSelection(project);
		}
		
		result = TPFCorePlugin.getEngine().parse(commandString, selection, null); 
		
		return result;
	}
	
	/**
	 * Given the file we are using, find the project that already has
	 * an association to it or, if none, try to guess one and use that.  If there is
	 * no known association OR if we can't guess the association, return <code>null</code>.
	 * 
	 * @return the project that is associated with the input file or <code>null</code> if there is no associated project
	 */
	private TPFProject getProjectForFile() {
		if (assoicatedProject == null) {
			if (associatedFile != null) {
				ConnectionPath fileLocation = RSETempProjectManager.getConnectionPathRepresentation(associatedFile);
				TPFProject parentProject = FileProjectAssicationManager.getPersistedAssociation(fileLocation);
				if (parentProject == null) {
					if (attemptedAssociation == false) {
						// attempt to guess based on possibly matching paths to absolute paths in the TPF Navigator view
						parentProject = FileProjectAssicationManager.guessProjectForFile(fileLocation);
						attemptedAssociation = true; // don't want to keep looking every time if we can't find an association
					}
				}
				assoicatedProject = parentProject;
			}
		}
		return assoicatedProject;
	}
	
	/**
	 * Sets the file/input being operated on to the input file.   Will be used to get the associated
	 * project to this file.
	 *
	 * @param inputFile the file being viewed.
	 */
	public void setAssociatedFile(IFile inputFile) {
		associatedFile = inputFile;
	}
}
