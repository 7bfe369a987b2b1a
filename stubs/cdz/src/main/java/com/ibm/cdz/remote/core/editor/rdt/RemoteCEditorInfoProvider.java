/*
 * Stand-in for com.ibm.cdz.remote.core.editor.rdt.RemoteCEditorInfoProvider (CDZ), written from
 * its callers in this project: the remote C/C++ editor's own context handling (reached by adapting
 * the editor).
 */
package com.ibm.cdz.remote.core.editor.rdt;

import com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;

public interface RemoteCEditorInfoProvider extends IRemoteEditor
{
	/** The current context. */
	public IEditorContext getEditorContext();

	/** Drops all contexts, so that the next input gets new ones. */
	public void removeEditorContexts();
}
