/*
 * Stand-in for com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor (CDZ), written from its
 * callers in this project: the remote C/C++ editor as its info providers see it.
 */
package com.ibm.cdz.remote.core.extensionpoints.api;

import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.texteditor.ITextEditor;

public interface IRemoteEditor extends ITextEditor
{
	/** Sets the current context of the editor. */
	public void setEditorContext(IEditorContext context);

	/** Adds a context that the user can switch to. */
	public void addEditorContext(IEditorContext context);

	/** Orders the contexts (IEditorContext is Comparable). */
	public void sortEditorContexts();

	public void startAutoComment(String comment);

	public void stopAutoComment();

	/** Told by the provider when its set-up of the editor is done (false: not applicable). */
	public void initComplete(boolean complete);

	public void setInput(IEditorInput input);
}
