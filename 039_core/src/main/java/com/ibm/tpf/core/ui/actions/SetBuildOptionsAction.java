/*
 * Handles a menu-editor event by opening the build options dialog on the event's current
 * selection; other event types are ignored.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.dialogs.SelectBuildOptionsDialog;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Event;

public class SetBuildOptionsAction extends Action {

	public void runWithEvent(Event event) {

		if (event instanceof MenuEditorEvent) {
			MenuEditorEvent mEvent = (MenuEditorEvent) event;
			StructuredSelection selection = mEvent.getSelection();
			// The selection is passed as a list, so the dialog receives every selected element.
			SelectBuildOptionsDialog dlg = new SelectBuildOptionsDialog(TPFCorePlugin.getActiveWorkbenchShell(),selection.toList(), 1, true,false);
			dlg.open();
		}
	}
}
