/*
 * Stand-in for com.ibm.cdz.remote.core.extensionpoints.api.IInfoProvider (CDZ), written from its
 * implementation in this project: what the remote C/C++ editor asks of a plug-in about the files
 * it opens.
 */
package com.ibm.cdz.remote.core.extensionpoints.api;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.IFileEditorInput;

public interface IInfoProvider
{
	/** Whether this provider serves the file of the editor. */
	public boolean isApplicable(IFileEditorInput input, IRemoteEditor editor);

	public void fileOpened(IFile file, IRemoteEditor editor);

	public void fileClosed(IFile file, IRemoteEditor editor);

	public void addDefaultContext(IFile file, IRemoteEditor editor);

	/** Adds to the editor the contexts (projects) that the file is found in. */
	public void findAndAddContexts(IRemoteEditor editor, IFile file);

	public void editorContextMenuAboutToShow(IMenuManager menu, IFile file, IRemoteEditor editor);

	/** The language (compiler) id for the file, or null to let the editor choose. */
	public String getLanguageIdForFile(IFile file);
}
