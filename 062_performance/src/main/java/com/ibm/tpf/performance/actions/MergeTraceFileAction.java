/*
 * Opens a merge dialog over the selected trace items, and stays enabled only while two or more
 * items are selected. Running takes its items from the menu event, not from the selection the
 * listener last saw.
 */
package com.ibm.tpf.performance.actions;

import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.performance.ui.dialogs.MergeTraceFileDialog;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Event;

public class MergeTraceFileAction extends Action implements ISelectionChangedListener
{
	public MergeTraceFileAction()
	{
		setImageDescriptor(ImageUtil.getImageDescriptor("elcl16/merge_trace.gif"));
	}
	
	public void runWithEvent(Event event)
	{
    	// Other event types are ignored, so nothing opens when the action runs outside a menu
    	// editor.
    	if (event instanceof MenuEditorEvent)
    	{
    		MenuEditorEvent mEvent = (MenuEditorEvent) event;
    		StructuredSelection selection = mEvent.getSelection();
   	     	MergeTraceFileDialog dlg = new MergeTraceFileDialog(TPFCorePlugin
   	          .getActiveWorkbenchShell(), selection.toArray());
   	        dlg.open();
    	}
	}

	public void selectionChanged(SelectionChangedEvent event)
	{
		// Null events and non-structured selections leave the enabled state unchanged.
		if (event == null || !(event.getSelection() instanceof IStructuredSelection))
		{
			return;
		}
	
		IStructuredSelection sel = (IStructuredSelection) event.getSelection();
		// One selected item disables the action; two or more enable it.
		firePropertyChange(IAction.ENABLED, isEnabled(), sel.size()>1);
		setEnabled(sel.size() > 1);
	}

}
