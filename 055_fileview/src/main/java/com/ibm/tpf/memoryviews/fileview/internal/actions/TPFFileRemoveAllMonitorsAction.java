/*
 * Removes the file view's monitors after the user confirms. It takes every block that the file
 * view's memory block manager holds for the current debug context's retrieval. It tells the engine
 * to delete the monitor for each file-offset block among them, offset views included, and then
 * removes all of them from the manager. Labels, question text and icons come from the platform's
 * memory view resources.
 */
package com.ibm.tpf.memoryviews.fileview.internal.actions;

import com.ibm.tpf.memoryviews.fileview.TPFFileViewActivator;
import com.ibm.tpf.memoryviews.fileview.internal.core.TPFFileOffsetMemoryBlock;
import com.ibm.tpf.memoryviews.fileview.internal.core.TPFFileViewUtil;

import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IMemoryBlockRetrieval;
import org.eclipse.debug.internal.ui.DebugPluginImages;
import org.eclipse.debug.internal.ui.DebugUIMessages;
import org.eclipse.debug.internal.ui.views.memory.MemoryViewUtil;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class TPFFileRemoveAllMonitorsAction extends Action
{
	public TPFFileRemoveAllMonitorsAction()
	{
		setText(DebugUIMessages.MemoryBlocksTreeViewPane_2); 
		setToolTipText(DebugUIMessages.MemoryBlocksTreeViewPane_2); 
		setImageDescriptor(DebugPluginImages.getImageDescriptor(
			"IMG_ELCL_REMOVE_ALL")); //$NON-NLS-1$
        setDisabledImageDescriptor(DebugPluginImages.getImageDescriptor(
			"IMG_DLCL_REMOVE_ALL")); //$NON-NLS-1$
	}
	
	public void run()
	{
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		
		// Without an active workbench window there is no shell for the confirmation dialog, so
		// nothing is removed.
		if (window == null)
		{
			return;
		}
		
		boolean proceed = MessageDialog.openQuestion(window.getShell(), 
			DebugUIMessages.MemoryBlocksTreeViewPane_0, 
			DebugUIMessages.MemoryBlocksTreeViewPane_1); 
			
		if (proceed)
		{
			IMemoryBlockRetrieval retrieval = MemoryViewUtil.getMemoryBlockRetrieval(DebugUITools.getDebugContext());
			IMemoryBlock[] memoryBlocks = TPFFileViewActivator.getDefault().getTPFMemoryBlockManager().getMemoryBlocks(retrieval);
			
			// Notify engine that these file monitors are no longer in use.
			for (IMemoryBlock memBlk: memoryBlocks)
			{
				// Other block types are removed from the manager without an engine notice.
				if(memBlk instanceof TPFFileOffsetMemoryBlock)
				{
		        	TPFFileViewUtil.notifyEngine((TPFFileOffsetMemoryBlock) memBlk, "deleteMonitor"); //$NON-NLS-1$
				}
			}
			TPFFileViewActivator.getDefault().getTPFMemoryBlockManager().removeMemoryBlocks(memoryBlocks);
		}
	}
}
