/*
 * Asks for an offset into the selected file monitor, using a dialog that is given the file's
 * length. It then builds an offset block on that monitor, registers the block with the plug-in's
 * memory block manager, and selects it in the tree.
 */
package com.ibm.tpf.memoryviews.fileview.internal.actions;

import com.ibm.tpf.memoryviews.fileview.TPFFileViewActivator;
import com.ibm.tpf.memoryviews.fileview.internal.core.TPFFileOffsetMemoryBlock;
import com.ibm.tpf.memoryviews.fileview.internal.ui.TPFFileMemoryBlockOffsetInputDialog;
import com.ibm.tpf.memoryviews.fileview.internal.ui.TPFFileViewResource;

import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

/**
 * Asks for an offset into the selected file and adds a read-only view of the file from that
 * offset under it in the monitor tree.
 */
public class TPFFileShowMemoryOffsetAction extends TPFFileMemoryBlockBaseAction
{
	public TPFFileShowMemoryOffsetAction(ISelectionProvider treeViewer)
	{
		super(treeViewer);
		setText(TPFFileViewResource.actionName_ShowOffset);
		setToolTipText(TPFFileViewResource.actionTip_ShowOffset);
		setImageDescriptor(TPFFileViewActivator.getDefault().getImageDescriptor("ICON_IMAGE_ID_OFFSET_E")); //$NON-NLS-1$
	}

	public void run()
	{
		// Display.getCurrent() is non-null only on the UI thread, so run must be called there.
		TPFFileMemoryBlockOffsetInputDialog dialog = new TPFFileMemoryBlockOffsetInputDialog(
				Display.getCurrent().getActiveShell(), getSelectedFileLength());
		if (dialog.open() != Window.OK)
		{
			return;
		}
		// The offset comes from the dialog. A null block ends the action and nothing is added.
		TPFFileOffsetMemoryBlock offsetBlock = getSelectedTPFFileMemoryBlock(dialog.getOffset(), true);
		if (offsetBlock == null)
		{
			return;
		}
		TPFFileViewActivator.getDefault().getTPFMemoryBlockManager().addMemoryBlocks(new IMemoryBlock[] { offsetBlock });
		// The new block is selected only after it has been added to the manager.
		setSelection(offsetBlock);
	}
}
