/*
 * An undo action tied to one selection provider. The constructor registers it as that provider's
 * selection listener, and as a debug event listener it re-evaluates enablement when a file block
 * reports a CHANGE event. The action is enabled only for exactly one selected
 * TPFFileOffsetMemoryBlock whose isChanged is true. run undoes that block's change and re-checks
 * enablement.
 */
package com.ibm.tpf.memoryviews.fileview.internal.actions;

import com.ibm.tpf.memoryviews.fileview.TPFFileViewActivator;
import com.ibm.tpf.memoryviews.fileview.internal.core.TPFFileOffsetMemoryBlock;
import com.ibm.tpf.memoryviews.fileview.internal.ui.TPFFileViewResource;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Undoes the last change saved to the selected file (the file's bytes before that edit are
 * written back to the host). It is enabled while the selected file has saved changes; a change of
 * memory updates that.
 */
public class TPFFileUndoChangeAction extends Action implements ISelectionChangedListener, IDebugEventSetListener
{
	/**
	 * This selection drives both enablement and run.
	 */
	private final ISelectionProvider _treeViewer;

	public TPFFileUndoChangeAction(ISelectionProvider treeViewer)
	{
		_treeViewer = treeViewer;
		_treeViewer.addSelectionChangedListener(this);
		setText(TPFFileViewResource.actionName_Undo);
		setToolTipText(TPFFileViewResource.actionTip_Undo);
		setImageDescriptor(TPFFileViewActivator.getDefault().getImageDescriptor("ICON_IMAGE_ID_UNDO")); //$NON-NLS-1$
		// Enablement is computed once here so the action is correct before any selection event
		// arrives.
		updateEnablement(_treeViewer.getSelection());
	}

	private TPFFileOffsetMemoryBlock getSelectedBlock(ISelection selection)
	{
		// An empty, multiple or non-structured selection gives null, which disables the action.
		if (!(selection instanceof IStructuredSelection) || ((IStructuredSelection) selection).size() != 1)
		{
			return null;
		}
		Object obj = ((IStructuredSelection) selection).getFirstElement();
		return obj instanceof TPFFileOffsetMemoryBlock ? (TPFFileOffsetMemoryBlock) obj : null;
	}

	private void updateEnablement(ISelection selection)
	{
		TPFFileOffsetMemoryBlock block = getSelectedBlock(selection);
		setEnabled(block != null && block.isChanged());
	}

	public void selectionChanged(SelectionChangedEvent event)
	{
		updateEnablement(event.getSelection());
	}

	public void handleDebugEvents(DebugEvent[] events)
	{
		for (DebugEvent event : events)
		{
			// Only CHANGE events from file blocks count. One such event is enough, so the loop
			// stops at the first.
			if (event.getKind() == DebugEvent.CHANGE && event.getSource() instanceof TPFFileOffsetMemoryBlock)
			{
				// Debug events can arrive off the UI thread, so the update is posted to the
				// display. It reads the selection when it runs, not when the event arrived.
				org.eclipse.swt.widgets.Display.getDefault().asyncExec(() -> updateEnablement(_treeViewer.getSelection()));
				return;
			}
		}
	}

	public void run()
	{
		TPFFileOffsetMemoryBlock block = getSelectedBlock(_treeViewer.getSelection());
		if (block == null)
		{
			return;
		}
		block.undoChange();
		// Enablement is re-checked straight after the undo, so the action disables once no changes
		// remain without waiting for a debug event.
		updateEnablement(_treeViewer.getSelection());
	}
}
