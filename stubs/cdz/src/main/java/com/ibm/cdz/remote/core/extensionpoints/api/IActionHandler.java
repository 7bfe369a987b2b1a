/*
 * Stand-in for com.ibm.cdz.remote.core.extensionpoints.api.IActionHandler (CDZ), written from its
 * implementation in this project: editor actions a context carries out itself.
 */
package com.ibm.cdz.remote.core.extensionpoints.api;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IActionHandler
{
	/** Saves the editor's file under a new name; false lets the editor use its own Save As. */
	public boolean saveAs(IRemoteEditor editor, IProgressMonitor monitor);

	/** The local path of a file chosen by the user for a file action, or null. */
	public String getFileActionInput(IRemoteEditor editor);
}
