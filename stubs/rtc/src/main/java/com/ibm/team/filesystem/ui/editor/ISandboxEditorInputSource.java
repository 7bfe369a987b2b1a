/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.ui.editor.ISandboxEditorInputSource, written from its callers in
 * the TPF RTC integration: makes the editor input of a shareable of one storage.
 */
package com.ibm.team.filesystem.ui.editor;

import com.ibm.team.filesystem.client.IShareable;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;

public interface ISandboxEditorInputSource
{
	public EditorTuple createEditorInput(Shell shell, IWorkbenchPage page, IShareable shareable);
}
