/*
 * Compares the selected file content in system and ECB context side by side in a dialog. It reuses
 * the edit action's rendering choice through init. It uses the base class's getExpression to write
 * both context variants of the selection's expression, and its own createMemoryBlock to fetch a
 * read-only file-offset block for each. The menu text follows the selection: system-context blocks
 * show the ECB label, and others show the system label.
 */
package com.ibm.tpf.memoryviews.fileview.internal.actions;

import com.ibm.debug.pdt.internal.ui.memory.PICLMemoryBlock;
import com.ibm.tpf.memoryviews.fileview.TPFFileView;
import com.ibm.tpf.memoryviews.fileview.TPFFileViewActivator;
import com.ibm.tpf.memoryviews.fileview.internal.core.TPFFileOffsetMemoryBlock;
import com.ibm.tpf.memoryviews.fileview.internal.ui.TPFFileMemoryCompareDialog;
import com.ibm.tpf.memoryviews.fileview.internal.ui.TPFFileViewResource;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.core.model.IMemoryBlockRetrievalExtension;
import org.eclipse.debug.internal.ui.views.memory.MemoryViewUtil;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Display;

public class TPFFileMemoryBlockCompareAction extends TPFFileMemoryBlockEditAction
{	
	public TPFFileMemoryBlockCompareAction(ISelectionProvider treeViewer, TPFFileView parenView)
	{
		super(treeViewer, parenView);
		setText(TPFFileViewResource.actionName_CompareECB);
		setToolTipText(TPFFileViewResource.actionTip_Compare);
		setImageDescriptor(TPFFileViewActivator.getDefault().getImageDescriptor("ICON_IMAGE_ID_COMPARE_E")); //$NON-NLS-1$
	}
	
	public void run()
	{
		// Read-only with an empty offset, so no cache is cleared; the returned block supplies the
		// retrieval, partition and expression.
		TPFFileOffsetMemoryBlock selectedMemBlk = getSelectedTPFFileMemoryBlock("", true); //$NON-NLS-1$ 
	     
        if (selectedMemBlk == null)
    	{
        	return;
    	}
        
        // The retrieval must support extended memory blocks
        if( ! (selectedMemBlk.getMemoryBlockRetrieval() instanceof IMemoryBlockRetrievalExtension)) 
        {
        	return;
        }
        
        IMemoryBlockRetrievalExtension memRetrieval = (IMemoryBlockRetrievalExtension) selectedMemBlk.getMemoryBlockRetrieval();
        // true writes CONTEXT=ECB and false writes CONTEXT=SYSTEM; without a CONTEXT= marker both
        // strings are the same.
        String expressionECB = getExpression(selectedMemBlk, true);
        String expressionSys = getExpression(selectedMemBlk, false);		
		
        TPFFileOffsetMemoryBlock memECB = createMemoryBlock(memRetrieval, expressionECB);
        TPFFileOffsetMemoryBlock memSys = createMemoryBlock(memRetrieval, expressionSys);
        // Both blocks are needed; createMemoryBlock has already shown an error dialog for the one
        // that failed.
        if (memECB == null || memSys == null)
        {
        	// the block that was created is not handed to the dialog, so release it here
        	try
        	{
        		if (memECB != null)
        			memECB.dispose();
        		if (memSys != null)
        			memSys.dispose();
        	}
        	catch (DebugException e)
        	{
        		e.printStackTrace();
        	}
        	return;
        }
        // Each side asks init separately, so both follow the rendering choice of the view's active
        // pane.
        IMemoryRendering renderingECB = init();
        IMemoryRendering renderingSys = init();
        // if either rendering is null stop because message    	
    	if (renderingECB == null || renderingSys == null)
    	{
    		return;
    	}
    	TPFFileMemoryCompareDialog dialog = new TPFFileMemoryCompareDialog(
    			Display.getCurrent().getActiveShell(), _parenView, renderingSys, memSys, renderingECB, memECB);
    	dialog.open();
    }
	
	public void selectionChanged(SelectionChangedEvent event)
	{
		// Base handling runs first to set the enabled state; then the context flag is refreshed
		// before it chooses the label.
		super.selectionChanged(event);
		this.setSystemContext(event);
		if (isSystemContext())
		{
			this.setText(TPFFileViewResource.actionName_CompareECB);
		}
		else
		{
			this.setText(TPFFileViewResource.actionName_CompareSystem);
		}
	}
	
	/**
	 * Fetches the block for an expression from the current debug context and wraps it as a
	 * read-only file-offset block with an empty offset. Only a PICLMemoryBlock is accepted. Any
	 * other result, null included, or a DebugException shows the failed-getting-memory error and
	 * returns null.
	 */
	private TPFFileOffsetMemoryBlock createMemoryBlock(IMemoryBlockRetrievalExtension memRetrieval, String expression)
	{
		IMemoryBlockExtension memBlock;
		TPFFileOffsetMemoryBlock memoryBlock = null;
		
		try
		{
			memBlock = 	memRetrieval.getExtendedMemoryBlock(expression, 
						DebugUITools.getDebugContext());   			
    		if (memBlock != null && memBlock instanceof PICLMemoryBlock)
    		{	
    			memoryBlock =  new TPFFileOffsetMemoryBlock(
    					(PICLMemoryBlock)memBlock, "", true); //$NON-NLS-1$
    		}
    		else
    		{
    	    	MemoryViewUtil.openError(TPFFileViewResource.errorMsg_FailedGettingMemory_title, 
    		    		TPFFileViewResource.errorMsg_FailedGettingMemory_message, null);         	    	       		
    		}
		}
		catch (DebugException e)
		{
	    	MemoryViewUtil.openError(TPFFileViewResource.errorMsg_FailedGettingMemory_title, 
		    		TPFFileViewResource.errorMsg_FailedGettingMemory_message, e); 
		}
		return memoryBlock;
	}

	@Override
	protected boolean isOffsetSupported() 
	{
		return false;
	}
}
