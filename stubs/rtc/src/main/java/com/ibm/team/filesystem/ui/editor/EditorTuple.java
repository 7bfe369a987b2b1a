/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.ui.editor.EditorTuple, written from its callers in
 * the TPF RTC integration: an editor input with the id of the editor that opens it.
 */
package com.ibm.team.filesystem.ui.editor;

import org.eclipse.ui.IEditorInput;

public class EditorTuple
{
	private final IEditorInput input;
	private final String editorId;

	public EditorTuple(IEditorInput input, String editorId)
	{
		this.input = input;
		this.editorId = editorId;
	}

	public IEditorInput getEditorInput()
	{
		return input;
	}
}
