package com.ibm.tpf.memoryviews.internal.instructioin;

import com.ibm.tpf.memoryviews.ITableCellUpdater;
import com.ibm.tpf.memoryviews.internal.debug.record.TPFMemoryViewsDebugRecordUtil;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import java.math.BigInteger;
import java.util.Map;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.core.model.MemoryByte;
import org.eclipse.debug.internal.ui.DebugUIMessages;
import org.eclipse.debug.internal.ui.views.memory.MemoryViewUtil;
import org.eclipse.debug.ui.memory.AbstractMemoryRendering;
import org.eclipse.swt.widgets.TableItem;

/**
 * This class represents a TPF Instruction Operand Updater.
 *  
 *
 */
public class TPFInstructionOperandUpdater implements ITableCellUpdater
{
	private AbstractMemoryRendering rendering;
	
	/**
	 * This is the constructor
	 * @param rendering the rendering in which this updater works
	 */
	public TPFInstructionOperandUpdater(AbstractMemoryRendering rendering)
	{
		this.rendering = rendering;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.tpf.memoryviews.ITableCellUpdater#modify(org.eclipse.swt.widgets.TableItem, int, java.lang.String)
	 */
	public void modify(TableItem tableElement, int column, String value)
	{
		if( tableElement.getData() == null ||  !(tableElement.getData() instanceof Map))
			return;

		
		// Column 1 holds the operand's hex address. The value is written there whichever column
		// was edited.
		String addrString = tableElement.getText(1);
		
		try
		{
			long addr = Long.parseLong(addrString.trim(), 16);
			// Blanks are removed first, so "12 34" is converted as "1234".
			byte[] newByteValues = TPFMemoryViewsUtil.convertHexStringToByteArray(value.replace(" ","")); //$NON-NLS-1$ //$NON-NLS-2$
			IMemoryBlock memoryBlk = rendering.getMemoryBlock();
			// setValue takes an offset from the block start. Address 0x1010 in a block starting at
			// 0x1000 gives offset 0x10.
			long offset = addr - memoryBlk.getStartAddress();
			// The old bytes are read before writing so the debug record holds both the previous
			// and the new values. A plain block gives none, and the record shows no old value.
			MemoryByte[] oldBytes = null;
			if (memoryBlk instanceof IMemoryBlockExtension)
				oldBytes = ((IMemoryBlockExtension)memoryBlk).getBytesFromAddress(BigInteger.valueOf(addr), newByteValues.length);
			
			TPFMemoryViewsDebugRecordUtil.writeActionMemoryChange(TPFMemoryViewsDebugRecordUtil.getTraceViewName(
					rendering.getMemoryRenderingContainer()), addr, value, newByteValues, oldBytes, memoryBlk.getDebugTarget());
			
			if (memoryBlk instanceof IMemoryBlockExtension)
				((IMemoryBlockExtension)memoryBlk).setValue(BigInteger.valueOf(offset), newByteValues);
			else
				memoryBlk.setValue(offset, newByteValues);
		}
		catch(DebugException e)
		{
			MemoryViewUtil.openError(DebugUIMessages.MemoryViewCellModifier_failure_title, DebugUIMessages.MemoryViewCellModifier_failed, e); 
		}
		catch(NumberFormatException e)
		{
            MemoryViewUtil.openError(DebugUIMessages.MemoryViewCellModifier_failure_title,
            		DebugUIMessages.MemoryViewCellModifier_failed + "\n" + //$NON-NLS-1$
            		DebugUIMessages.MemoryViewCellModifier_data_is_invalid, e);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.tpf.memoryviews.ITableCellUpdater#isEditable(org.eclipse.swt.widgets.TableItem, int)
	 */
	public boolean isEditable(TableItem tableElement, int column)
	{
		// Only the row data is checked here, and the column is not considered.
		if(tableElement.getData() != null && tableElement.getData() instanceof Map)
			return true;
		
		return false;
	}
}
