/*
 * Action that asks the user to pick an editor and then opens the file with it through the
 * inherited open-file processing.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.core.model.TPFFile;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.dialogs.EditorSelectionDialog;

public class OpenWithOtherAction extends TPFOpenFileAction {

	
	public OpenWithOtherAction(ImageDescriptor image, Shell editor_shell, String editor_id, IStructuredSelection selection, int style) {
		super(ActionsResources.getString("OpenWithOtherAction.0"), ActionsResources.getString("OpenWithOtherAction.1"), image, editor_shell, editor_id, selection, style);
	}

	/**
	 * Run the Open With Other editor action with file.
	 */
	public void process(TPFFile file)
	{	
		// The dialog message binds the file's absolute name; on OK the chosen editor's id is set
		// on the action before super.process opens the file, and on cancel nothing is opened.
		EditorSelectionDialog dlg = new EditorSelectionDialog(getParentShell());
		dlg.setMessage(NLS.bind(ActionsResources.getString("OpenWithOtherAction.2"), file.getBaseRepresentation().getAbsoluteName()));

		if (dlg.open() == Window.OK) {	
			IEditorDescriptor desc = dlg.getSelectedEditor();
			setEditorId(desc.getId());
			super.process(file);	
		}
	}
	
	/**
	 * The event is ignored and the same path as run() is taken.
	 */
	public void runWithEvent(Event event) {
		this.run();
	}
}
