package com.ibm.tpf.memoryviews.fileview.internal.actions;

import com.ibm.debug.pdt.internal.ui.memory.PICLMemoryBlock;
import com.ibm.tpf.memoryviews.fileview.TPFFileViewActivator;
import com.ibm.tpf.memoryviews.fileview.internal.core.TPFFileOffsetMemoryBlock;
import com.ibm.tpf.memoryviews.fileview.internal.ui.TPFFileViewInputDialog;
import com.ibm.tpf.memoryviews.fileview.internal.ui.TPFFileViewResource;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.core.model.IMemoryBlockRetrieval;
import org.eclipse.debug.core.model.IMemoryBlockRetrievalExtension;
import org.eclipse.debug.internal.ui.views.memory.AddMemoryBlockAction;
import org.eclipse.debug.internal.ui.views.memory.MemoryViewUtil;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.memory.IMemoryRenderingSite;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Action that asks for an expression in a dialog and adds the resulting block to the file view's
 * memory block manager as a file offset memory block.
 */
public class TPFFileAddMemoryMonitorAction
extends AddMemoryBlockAction
{
	/**
	 * Default expression and mode shown in the input dialog
	 */
	private String _expressionDefault;
	/**
	 * Passed to the dialog with the default expression on every run.
	 */
	private boolean _isAddressMode;
	
	/**
	 * The input dialog, reused between runs
	 */
	private TPFFileViewInputDialog _addMonitorDialog;
	
	/**
	 * Create the action for the given rendering site.
	 */
	public TPFFileAddMemoryMonitorAction(IMemoryRenderingSite memView, 
			String expressionDefault,
			boolean isAddressMode)
	{
		super(memView);
		
		// The delegate also calls setDefaultValue before each run, so these values only seed the
		// first dialog.
		setDefaultValue(expressionDefault, isAddressMode);
		
		this.setText(TPFFileViewResource.actionName_AddFileMonitor);
		this.setToolTipText(TPFFileViewResource.actionTip_AddFileMonitor);
	}

	/**
	 * Set the default values of the parameters.
	 * 
	 * @param expressionDefault The default expression.
	 * @param isAddressMode Flag to indicate whether it's address mode or not.
	 */
	protected void setDefaultValue(String expressionDefault, boolean isAddressMode)
	{
		_expressionDefault = expressionDefault;
		_isAddressMode = isAddressMode;
	}
	
	/**
	 * @see org.eclipse.debug.internal.ui.views.memory.AddMemoryBlockAction#run()
	 */
	public void run() 
	{
		// Only a retrieval that supports extended memory blocks can be used. Anything else, null
		// included, shows the error dialog.
		IMemoryBlockRetrieval retrieval = MemoryViewUtil.getMemoryBlockRetrieval(DebugUITools.getDebugContext());
		if (retrieval != null && retrieval instanceof IMemoryBlockRetrievalExtension)
		{
			final IMemoryBlockRetrievalExtension finalRetrieval = (IMemoryBlockRetrievalExtension) retrieval;
			Shell dialogShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			
			// reuse the same dialog
			if (_addMonitorDialog == null)
			{
				// The dialog is created once with the shell active at the first run. Later runs
				// reuse it.
				_addMonitorDialog = new TPFFileViewInputDialog(dialogShell);
			}

			// set dialog live configuration values
			_addMonitorDialog.setDefaultValues(_isAddressMode, _expressionDefault);
			
			_addMonitorDialog.open();
			final int returnCode = _addMonitorDialog.getReturnCode();
			
			// Only CANCEL_ID stops the action; any other return code goes on to add the block.
			if (returnCode == IDialogConstants.CANCEL_ID) {
				return;
			}
			
			// retrieve the expression from dialog
			final String expression = _addMonitorDialog.getExpression();
			
			// Add the monitor in a separate job
			Job job = new Job("Add Memory Block") { //$NON-NLS-1$
				protected IStatus run(IProgressMonitor monitor) {
					addMemoryBlock(finalRetrieval, expression);
					return org.eclipse.core.runtime.Status.OK_STATUS;
				}
			};
			
			job.setSystem(true);
			job.schedule();
			
			return;
		}
		else
		{
			MemoryViewUtil.openError(TPFFileViewResource.errorMsg_FailedGettingMemory_title, 
					TPFFileViewResource.errorMsg_FailedGettingMemory_message, 
					null);
		}
	}

	/**
	 * Add the specified expression string as a memory block
	 * 
	 * @param memRetrieval The memory block retrieval.
	 * @param expression The expression string.
	 */
	private void addMemoryBlock(IMemoryBlockRetrievalExtension memRetrieval, String expression) 
	{
		try {
			IMemoryBlockExtension memBlock = memRetrieval.getExtendedMemoryBlock(expression, DebugUITools.getDebugContext());
			// Only PICLMemoryBlock results are wrapped. Any other block type, or null, shows the
			// error dialog.
			if ( memBlock != null && memBlock instanceof PICLMemoryBlock) {
				// force reading the memory at the base address
                memBlock.getBytesFromAddress(memBlock.getBigBaseAddress(), 1);
				
				// wrap the block as a file offset memory block and register it
                TPFFileOffsetMemoryBlock memoryBlock = new TPFFileOffsetMemoryBlock((PICLMemoryBlock)memBlock, "", true);
                // Kept in the inherited last block field before being handed to the manager.
                fLastMemoryBlock = memoryBlock;
                TPFFileViewActivator plugin = TPFFileViewActivator.getDefault();
                plugin.getTPFMemoryBlockManager().addMemoryBlocks(new IMemoryBlock[]{fLastMemoryBlock});
			}
			else{
				MemoryViewUtil.openError(TPFFileViewResource.errorMsg_FailedGettingMemory_title, 
						TPFFileViewResource.errorMsg_FailedGettingMemory_message, 
						null);
			}
		} 
		catch (DebugException e) 
		{
			MemoryViewUtil.openError(TPFFileViewResource.errorMsg_FailedGettingMemory_title, 
					TPFFileViewResource.errorMsg_FailedGettingMemory_message, 
					e);
		}
	}
}
