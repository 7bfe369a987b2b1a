/*
 * Stand-in for com.ibm.cdz.remote.core.editor.rdt.RemoteCPropertyDialogAction (CDZ), written from
 * its callers in this project: "Properties..." of the C/C++ editor's pop-up menu (also the LPEX
 * action "properties" of the views it is defined on): opens the properties dialog of the file being
 * edited.
 */
package com.ibm.cdz.remote.core.editor.rdt;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.dialogs.PreferencesUtil;

import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;

public class RemoteCPropertyDialogAction extends Action implements LpexAction
{
	private final IEditorPart editor;

	/**
	 * @param parser the parser of the views the action serves
	 * @param editor the editor whose file's properties are shown
	 */
	public RemoteCPropertyDialogAction(LpexParser parser, IEditorPart editor)
	{
		super("Properties..."); //$NON-NLS-1$
		this.editor = editor;
	}

	/** Defines the action as the LPEX action "properties" of the view. */
	public void define(LpexView view)
	{
		view.defineAction("properties", this); //$NON-NLS-1$
	}

	public boolean available(LpexView view)
	{
		return isEnabled();
	}

	public void doAction(LpexView view)
	{
		run();
	}

	public void run()
	{
		IFile file = editor == null ? null : editor.getEditorInput().getAdapter(IFile.class);
		if (file != null)
			PreferencesUtil.createPropertyDialogOn(editor.getSite().getShell(), file, null, null, null).open();
	}
}
