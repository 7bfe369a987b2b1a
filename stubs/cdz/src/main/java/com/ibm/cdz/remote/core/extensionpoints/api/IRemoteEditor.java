/*
 * Stand-in for com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor (CDZ), written from its
 * callers in this project: the remote C/C++ editor as its info providers see it. Editor
 * contributors (TPFEditor) implement it too, so it is not itself an editor part: its part is found
 * through NullEditorContext.getEditorPart.
 */
package com.ibm.cdz.remote.core.extensionpoints.api;

import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.texteditor.IDocumentProvider;

public interface IRemoteEditor
{
	public IWorkbenchPartSite getSite();

	public IEditorInput getEditorInput();

	public IDocumentProvider getDocumentProvider();

	/** The current context. */
	public IEditorContext getEditorContext();

	/** The contexts that the user can switch to. */
	public IEditorContext[] getEditorContexts();

	/** Sets the current context of the editor. */
	public void setEditorContext(IEditorContext context);

	/** Drops all contexts, so that the next input gets new ones. */
	public void removeEditorContexts();

	/** The column after which the editor takes no text, or -1 for no limit. */
	public int getColumnLimit();

	public void setColumnLimit(int limit);

	/** Adds a context that the user can switch to. */
	public void addEditorContext(IEditorContext context);

	/** Orders the contexts (IEditorContext is Comparable). */
	public void sortEditorContexts();

	public void startAutoComment(String comment);

	public void stopAutoComment();

	/** Told by the provider when its set-up of the editor is done (false: not applicable). */
	public void initComplete(boolean complete);

	public void setInput(IEditorInput input);

	/** Shows the current context again (after it was set from outside the editor). */
	public void resetContext();
}
