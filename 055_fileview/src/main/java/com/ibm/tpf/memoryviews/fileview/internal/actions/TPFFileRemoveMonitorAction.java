/*
 * Removes monitors for the current tree selection. It gathers each selected memory block together
 * with the children the manager records for it. For each selected non-offset file block, it tells
 * the engine to delete the monitor and clears the process memory cache. It then removes the whole
 * gathered list from the manager in one call.
 */
package com.ibm.tpf.memoryviews.fileview.internal.actions;

import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.tpf.memoryviews.fileview.TPFFileViewActivator;
import com.ibm.tpf.memoryviews.fileview.internal.core.TPFFileMemoryBlockManager;
import com.ibm.tpf.memoryviews.fileview.internal.core.TPFFileOffsetMemoryBlock;
import com.ibm.tpf.memoryviews.fileview.internal.core.TPFFileViewUtil;
import com.ibm.tpf.memoryviews.fileview.internal.ui.TPFFileViewResource;

import java.util.ArrayList;

import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.internal.ui.DebugPluginImages;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;

public class TPFFileRemoveMonitorAction extends Action
{
	private ISelectionProvider _MemoryBlockTreeViewer;
	
	public TPFFileRemoveMonitorAction(ISelectionProvider treeViewer)
	{
		_MemoryBlockTreeViewer = treeViewer;
		
		setText(TPFFileViewResource.actionName_RemoveFileMonitor);
		setToolTipText(TPFFileViewResource.actionTip_RemoveFileMonitor);
		setImageDescriptor(DebugPluginImages.getImageDescriptor(
			"IMG_ELCL_REMOVE_MEMORY")); //$NON-NLS-1$
		setDisabledImageDescriptor(DebugPluginImages.getImageDescriptor(
			"IMG_DLCL_REMOVE_MEMORY")); //$NON-NLS-1$
	}
	
	public void run()
	{
		ISelection selected = _MemoryBlockTreeViewer.getSelection();
        // A null or non-structured selection does nothing; an empty one leads to a removal call
        // with an empty array.
        if (selected != null && selected instanceof IStructuredSelection)
        {
            Object[] selectedMemBlks = ((IStructuredSelection) selected).toArray();
	        TPFFileMemoryBlockManager manager = TPFFileViewActivator.getDefault().getTPFMemoryBlockManager();
	        ArrayList<IMemoryBlock> memoryBlocks = new ArrayList<IMemoryBlock>();
	        IMemoryBlock memoryBlock;
	        IMemoryBlock[] childrenMemoryBlocks;
	        
	        // Loop through the selected blocks
		    for (int i = 0; i < selectedMemBlks.length; i++)
	        {
		        if (selectedMemBlks[i] instanceof IMemoryBlock)
		        {
			        memoryBlock = (IMemoryBlock)selectedMemBlks[i];
			        memoryBlocks.add(memoryBlock);
			        // Remove all children view panes
			        childrenMemoryBlocks = manager.getMemoryBlockChildren(memoryBlock);
			        if (childrenMemoryBlocks != null && childrenMemoryBlocks.length > 0)
			        {
			        	for (IMemoryBlock childMem : childrenMemoryBlocks)
			        	{
			        		memoryBlocks.add(childMem);
			        	}
			        }
		        }
		        
		    	// Also remove these from the engine
		        if ( selectedMemBlks[i] instanceof TPFFileOffsetMemoryBlock
		    		 && !((TPFFileOffsetMemoryBlock)selectedMemBlks[i]).isOffsetMemoryBlock())
		        {
		        	// Make a special command to delete the monitor
		        	TPFFileViewUtil.notifyEngine((TPFFileOffsetMemoryBlock) selectedMemBlks[i], "deleteMonitor"); //$NON-NLS-1$
		        	// Also clear the MI cache
		        	DebuggeeProcess dbgProcess = (DebuggeeProcess) (Object) ((TPFFileOffsetMemoryBlock)selectedMemBlks[i]).getDebugTarget().getProcess();
		        	dbgProcess.clearMemoryCache();
		        }
	        }
		    
	        // Remove this view and all children views
	        manager.removeMemoryBlocks(memoryBlocks.toArray(new IMemoryBlock[0]));
        }
	}
}
