/*
 * Discards cached file content for the file view's active rendering and makes the rendering show
 * it again. init keeps the view only when it is a TPFFileView. run, and both action-delegate entry
 * points that forward to it, take the active rendering's memory block from the rendering pane. An
 * offset view is replaced by its original file block. Then the engine's file cache, the debuggee
 * process memory cache and finally the block's contents are cleared, in that order.
 */
package com.ibm.tpf.memoryviews.fileview.internal.actions;

import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.tpf.memoryviews.fileview.TPFFileView;
import com.ibm.tpf.memoryviews.fileview.internal.core.TPFFileOffsetMemoryBlock;
import com.ibm.tpf.memoryviews.fileview.internal.core.TPFFileViewUtil;

import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IActionDelegate2;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

public class TPFFileContentRefreshAction  extends Action implements IViewActionDelegate,IActionDelegate2
{
    /**
     * Same rendering-pane id the edit action's init uses to find the active rendering.
     */
    private final String viewPaneID = "com.ibm.tpf.memoryviews.fileview.renderingPane0"; //$NON-NLS-1$
	private TPFFileView _fileView;

	@Override
	public void init(IViewPart view) 
	{
		if(view instanceof TPFFileView)
		{
			_fileView = (TPFFileView)view;
		}
	}

	@Override
	/**
     * When menu or a toolbar is selected to clear the file cache.
     */
	public void run(IAction action)
	{
		run();
	}

	@Override
    public void run()
    {
		// Stays null until init receives a TPFFileView, so the action does nothing before that or
		// when it is attached to another view.
		if (_fileView == null)
		{
			return;
		}
		
		IMemoryRendering rendering = _fileView
        .getContainer(viewPaneID).getActiveRendering();
		if (rendering == null)
		{
			return;
		}
		IMemoryBlock memBlk = rendering.getMemoryBlock();
		
		if (!(memBlk instanceof TPFFileOffsetMemoryBlock))
		{
			return;
		}
        TPFFileOffsetMemoryBlock TPFMem = (TPFFileOffsetMemoryBlock) memBlk;
        if (TPFMem.isOffsetMemoryBlock() && TPFMem.getOriginalMemoryBlock() instanceof TPFFileOffsetMemoryBlock)
        {
        	memBlk = TPFMem.getOriginalMemoryBlock();
        }
    	TPFFileViewUtil.notifyEngine((TPFFileOffsetMemoryBlock) memBlk, "clearCache"); //$NON-NLS-1$
    	
    	DebuggeeProcess dbgProcess = (DebuggeeProcess) (Object) memBlk.getDebugTarget().getProcess();
    	dbgProcess.clearMemoryCache();
    	
    	((TPFFileOffsetMemoryBlock) memBlk).memoryChanged(true);
    }

	@Override
	public void init(IAction action)
	{	
	}

	@Override
	public void runWithEvent(IAction action, Event event) 
	{
		 run(action);	
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) 
	{
	}

	@Override
	public void dispose() 
	{	
	}
}
