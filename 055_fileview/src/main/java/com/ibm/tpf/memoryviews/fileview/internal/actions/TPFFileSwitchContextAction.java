/*
 * Swaps the selected file monitor for a monitor of the same file in the opposite context. Each
 * selection change updates the label from isSystemContext. run builds an expression for the other
 * context and asks the selected block's retrieval for a new extended block under the current debug
 * context. It then wraps that block as a non-offset file block and replaces the original in the
 * manager.
 */
package com.ibm.tpf.memoryviews.fileview.internal.actions;

import com.ibm.debug.pdt.internal.ui.memory.PICLMemoryBlock;
import com.ibm.tpf.memoryviews.fileview.TPFFileViewActivator;
import com.ibm.tpf.memoryviews.fileview.internal.core.TPFFileOffsetMemoryBlock;
import com.ibm.tpf.memoryviews.fileview.internal.ui.TPFFileViewResource;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.core.model.IMemoryBlockRetrievalExtension;
import org.eclipse.debug.internal.ui.views.memory.MemoryViewUtil;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Replaces the selected file monitor by a monitor of the same file in the other context (the
 * ECB's view of the file or the SYSTEM's).
 */
@SuppressWarnings("restriction")
public class TPFFileSwitchContextAction extends TPFFileMemoryBlockBaseAction
{
	public TPFFileSwitchContextAction(ISelectionProvider treeViewer)
	{
		super(treeViewer);
		// The action starts with the SYSTEM label, and selectionChanged corrects it once a
		// selection arrives.
		setText(TPFFileViewResource.actionName_SwitchContextSystem);
		setToolTipText(TPFFileViewResource.actionTip_SwitchContext);
		setImageDescriptor(TPFFileViewActivator.getDefault().getImageDescriptor("ICON_IMAGE_ID_SWITCH")); //$NON-NLS-1$
	}

	/** The label names the context the monitor is switched to. */
	public void selectionChanged(SelectionChangedEvent event)
	{
		super.selectionChanged(event);
		// setSystemContext runs before isSystemContext is read, so the label matches this event's
		// selection.
		setSystemContext(event);
		setText(isSystemContext() ? TPFFileViewResource.actionName_SwitchContextECB : TPFFileViewResource.actionName_SwitchContextSystem);
	}

	public void run()
	{
		TPFFileOffsetMemoryBlock selected = getSelectedTPFFileMemoryBlock("", true); //$NON-NLS-1$
		// Only blocks whose retrieval supports extended memory blocks can be switched. Any other
		// selection returns silently.
		if (selected == null || !(selected.getMemoryBlockRetrieval() instanceof IMemoryBlockRetrievalExtension))
		{
			return;
		}
		IMemoryBlockRetrievalExtension retrieval = (IMemoryBlockRetrievalExtension) selected.getMemoryBlockRetrieval();
		String expression = getExpression(selected, isSystemContext());
		try
		{
			// The request uses the active debug context from the debug UI, not a context taken
			// from the selected block.
			IMemoryBlockExtension block = retrieval.getExtendedMemoryBlock(expression, DebugUITools.getDebugContext());
			// The wrapper needs a PICLMemoryBlock. Any other result, including null, shows the
			// same error as a failed request.
			if (!(block instanceof PICLMemoryBlock))
			{
				MemoryViewUtil.openError(TPFFileViewResource.errorMsg_FailedGettingMemory_title,
						TPFFileViewResource.errorMsg_FailedGettingMemory_message, null);
				return;
			}
			TPFFileOffsetMemoryBlock switched = new TPFFileOffsetMemoryBlock((PICLMemoryBlock) block, "", true); //$NON-NLS-1$
			// The original underlying block is removed, not its wrapper. The removal comes before
			// the add, so the old and new monitors are never listed together.
			IMemoryBlock original = selected.getOriginalMemoryBlock();
			TPFFileViewActivator.getDefault().getTPFMemoryBlockManager().removeMemoryBlocks(new IMemoryBlock[] { original });
			TPFFileViewActivator.getDefault().getTPFMemoryBlockManager().addMemoryBlocks(new IMemoryBlock[] { switched });
			setSelection(switched);
		}
		catch (DebugException e)
		{
			// The DebugException is passed to the dialog so its details can be shown.
			MemoryViewUtil.openError(TPFFileViewResource.errorMsg_FailedGettingMemory_title,
					TPFFileViewResource.errorMsg_FailedGettingMemory_message, e);
		}
	}
}
