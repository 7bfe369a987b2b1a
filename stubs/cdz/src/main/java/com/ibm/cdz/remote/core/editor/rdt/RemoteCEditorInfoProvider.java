/*
 * Stand-in for com.ibm.cdz.remote.core.editor.rdt.RemoteCEditorInfoProvider (CDZ), written from
 * its callers in this project: the remote C/C++ editor's own context handling (reached by adapting
 * the editor).
 */
package com.ibm.cdz.remote.core.editor.rdt;

import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;

import org.eclipse.cdt.internal.ui.editor.CEditor;

public interface RemoteCEditorInfoProvider extends IRemoteEditor
{
	/** Shows the text afresh, parsed with the current context. */
	public void refresh();

	/** The C/C++ editor part. */
	public CEditor getCEditor();
}
