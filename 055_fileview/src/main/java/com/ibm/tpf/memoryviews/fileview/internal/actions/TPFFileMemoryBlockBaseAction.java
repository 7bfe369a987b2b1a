/*
 * Shared base for actions on the file view's memory-block tree. It listens to the tree's
 * selection, enables itself only for a single file-offset block, and builds the block an action
 * works on. Subclasses choose through isOffsetSupported whether offset views enable them. They
 * call setSystemContext from their own selection handling before reading isSystemContext, and use
 * getExpression to swap an expression's CONTEXT= value. getSelectedTPFFileMemoryBlock relies on
 * the selection that enabled the action still being one file-offset block.
 */
package com.ibm.tpf.memoryviews.fileview.internal.actions;

import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.tpf.memoryviews.fileview.internal.core.TPFFileOffsetMemoryBlock;
import com.ibm.tpf.memoryviews.fileview.internal.core.TPFFileViewUtil;
import com.ibm.tpf.memoryviews.fileview.internal.ui.TPFFileViewResource;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.internal.ui.views.memory.MemoryViewUtil;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

public class TPFFileMemoryBlockBaseAction extends Action implements ISelectionChangedListener
{
    /**
     * Text searched for in a block's partition to decide that the block is in system context.
     */
    private final String systemContext = "CONTEXT=SYSTEM"; //$NON-NLS-1$
	private ISelectionProvider _MemoryBlockTreeViewer;
	/**
	 * Length of the last selected non-offset block; selecting an offset view leaves the previous
	 * value in place.
	 */
	private long _fileLength;
	private boolean _isSystemContext = false;
	
	public TPFFileMemoryBlockBaseAction(ISelectionProvider treeViewer)
	{
		_MemoryBlockTreeViewer = treeViewer;
		_MemoryBlockTreeViewer.addSelectionChangedListener(this);
		setEnabled(false);
	}
	
	public void selectionChanged(SelectionChangedEvent event)
	{
		ISelection selected = event.getSelection();
        if (selected != null && !selected.isEmpty() && selected instanceof IStructuredSelection)
        {
            Object[] selectedMemBlks = ((IStructuredSelection) selected).toArray();
            
            // The selection is not empty here, so the length test passes only for exactly one
            // element; several selected items disable the action.
            if (selectedMemBlks.length <= 1 && selectedMemBlks[0] instanceof TPFFileOffsetMemoryBlock)
            {
            	// on an offset view, enable only if offsets are supported
            	if (((TPFFileOffsetMemoryBlock)selectedMemBlks[0]).isOffsetMemoryBlock())
            	{
            		 setEnabled(this.isOffsetSupported());
            	}
            	else
            	{
	            	_fileLength = ((TPFFileOffsetMemoryBlock)selectedMemBlks[0]).getLength();
	                setEnabled(true);
            	}
            }
            else
            {
                setEnabled(false);
            }
        }
        else
        {
            setEnabled(false);
        }
	}

	protected TPFFileOffsetMemoryBlock getSelectedTPFFileMemoryBlock(String offsetText, boolean isReadOnly)
	{
		String memBlockOffset = offsetText;
        ISelection selected = _MemoryBlockTreeViewer.getSelection();
        // Assumes the selection is still one TPFFileOffsetMemoryBlock, as the enabling check in
        // selectionChanged requires.
        TPFFileOffsetMemoryBlock selectedMemBlk = ((TPFFileOffsetMemoryBlock)((IStructuredSelection) selected).toArray()[0]);
        
        // Only an offset view whose original is itself a file-offset block is resolved; otherwise
        // offsetText is applied to the selected block as given.
        if(selectedMemBlk.isOffsetMemoryBlock() && selectedMemBlk.getOriginalMemoryBlock() instanceof TPFFileOffsetMemoryBlock)
		{
			// Use the offset view's expression as the offset into its original memory block
			memBlockOffset = TPFMemoryViewsUtil.convertTextToNumber(selectedMemBlk.getExpression()).toString();
			selectedMemBlk = (TPFFileOffsetMemoryBlock) selectedMemBlk.getOriginalMemoryBlock();
		}
	        // check if cache will be clear on this selection
        if (!isReadOnly)
        {
        	// Clear the file view cache before the file is changed
        	TPFFileViewUtil.notifyEngine(selectedMemBlk, "clearCache"); //$NON-NLS-1$
        
        	// Also clear the MI cache
        	DebuggeeProcess dbgProcess = (DebuggeeProcess) (Object) selectedMemBlk.getDebugTarget().getProcess();
        	dbgProcess.clearMemoryCache();
        }
        
        // A failure while building the block shows an error dialog and returns null, so every
        // caller must check for null.
        try
		{
			return new TPFFileOffsetMemoryBlock(selectedMemBlk, memBlockOffset, isReadOnly);
		}
		catch (DebugException e)
		{
			MemoryViewUtil.openError(TPFFileViewResource.errorMsg_FailedGettingMemory_title,
					TPFFileViewResource.errorMsg_FailedGettingMemory_message, e);
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Set the selection for the parent tree viewer
	 */
    protected void setSelection(Object obj)
    {
        _MemoryBlockTreeViewer.setSelection(new StructuredSelection(obj));
    }

    /**
     * Get the file length for the selected local file view
     * 
     * @return long fileLength
     */
    protected long getSelectedFileLength()
    {
        return _fileLength;
    }
    
    protected boolean isOffsetSupported()
    {
    	return false;
    }
    
    protected void setSystemContext(SelectionChangedEvent event)
    {
		ISelection selected = event.getSelection();
        // Any selection that is not a single file-offset block resets the flag to false.
        if (selected != null && !selected.isEmpty() && selected instanceof IStructuredSelection)
        {
            Object[] selectedMemBlks = ((IStructuredSelection) selected)
			.toArray();
            
            if (selectedMemBlks.length <= 1
					&& selectedMemBlks[0] instanceof TPFFileOffsetMemoryBlock) 
            {
            	TPFFileOffsetMemoryBlock memBlk = (TPFFileOffsetMemoryBlock)selectedMemBlks[0];
				// True when the partition contains CONTEXT=SYSTEM anywhere: a partition of
				// CONTEXT=SYSTEM gives true, and CONTEXT=ECB gives false.
				_isSystemContext = (memBlk.getPartition().indexOf(
						systemContext) > -1);
            }
            else
            {
            	_isSystemContext = false;
            }
        }
        else
        {
        	_isSystemContext = false;
        }
    }
    
    protected boolean isSystemContext()
    {
    	return _isSystemContext;
    }
    /**
     * Keeps only the partition text before its first colon, appends a colon and the block's
     * expression, then swaps the CONTEXT= value. The flag picks the result, not the current value:
     * true writes ECB, false writes SYSTEM. Example: partition CONTEXT=SYSTEM with expression 100
     * joins to CONTEXT=SYSTEM:100, index becomes 8, context is SYSTEM, and true gives
     * CONTEXT=ECB:100.
     */
    protected String getExpression(TPFFileOffsetMemoryBlock selectedMemBlk, 
    		boolean isSystemContext)
    {
    	String fullExpression = selectedMemBlk.getPartition();
        if (fullExpression.indexOf(":") > -1)
		{
	        fullExpression = fullExpression.substring(0, fullExpression.indexOf(":"));
			
		}
        
        fullExpression = fullExpression + ":" + selectedMemBlk.getExpression(); //$NON-NLS-1$
        String contextPrefix = "CONTEXT=";
        int index = fullExpression.indexOf(contextPrefix);
        
        // Without a CONTEXT= marker the joined string is returned unchanged, whatever the flag.
        if(index < 0)
        {
        	return fullExpression;
        }
        
        // Add the length of the CONTEXT=
        index  += contextPrefix.length();
        String context = "";
        
        // The value right after CONTEXT= is the current context. Its length (6 or 3)
        // decides how many characters after CONTEXT= are replaced.
        if(fullExpression.startsWith("SYSTEM", index)) //$NON-NLS-1$
        {
        	context = "SYSTEM"; //$NON-NLS-1$
        }
        else
        {
        	// Any value other than SYSTEM counts as ECB, so three characters are replaced;
        	// CONTEXT=ECB:100 with false gives CONTEXT=SYSTEM:100.
        	context = "ECB";	//$NON-NLS-1$
        }
        
        if(isSystemContext)
        {
        	fullExpression = fullExpression.substring(0, index) + "ECB" + 
        		fullExpression.substring(index + context.length());
        }
        else
        {
        	fullExpression = fullExpression.substring(0, index) + "SYSTEM" + 
    		fullExpression.substring(index + context.length());
        }

    	return fullExpression;
    }
}
