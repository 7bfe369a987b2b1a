package com.ibm.tpf.memoryviews.internal.table;

import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.debug.memorymap.renderer.MemoryMapRenderer;
import com.ibm.debug.memorymap.utils.MemoryMapException;
import com.ibm.tpf.memoryviews.ITableCellUpdater;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.debug.record.TPFMemoryViewsDebugRecordUtil;
import com.ibm.tpf.memoryviews.internal.renderings.TPFMemoryBaseTableRendering;
import com.ibm.tpf.memoryviews.internal.renderings.TPFMemoryECBDumpRendering;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import java.math.BigInteger;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.core.model.MemoryByte;
import org.eclipse.debug.internal.ui.DebugUIMessages;
import org.eclipse.debug.internal.ui.views.memory.MemoryViewUtil;
import org.eclipse.debug.internal.ui.views.memory.renderings.MemorySegment;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.TableItem;

/**
 * Writes edited cell text back into the rendering's memory block. MemorySegment rows take hex
 * bytes at a column offset, and MemoryMap rows or lists of maps are converted by the map renderer.
 */
public class TPFTableCellUpdater implements ITableCellUpdater {
	/** The rendering whose table cells are updated */
	private TPFMemoryBaseTableRendering rendering;
	
	private MemoryMapRenderer messageRender;
	
	/**
	 * Only tableTypeMultiColumn changes how modify maps a column to a list entry; every other type
	 * uses one entry per column.
	 */
	public static final int tableTypeDefault = 0;
	
	public static final int tableTypeHorizontal = 1;
	
	public static final int tableTypeVertical = 2;
	
	public static final int tableTypeMultiColumn = 3;
	
	public static final int tableTypeECBDump = 4;
	
	private int tableType = tableTypeDefault;
	
	/**
	 * Constructor
	 * 
	 * @param rendering -- The rendering whose table cells are updated
	 */
	public TPFTableCellUpdater(TPFMemoryBaseTableRendering rendering){
		this.rendering = rendering;
		
		messageRender = new MemoryMapRenderer(rendering);
	}
	
	
	/**
	 * Modify data
	 * 
	 */
	public void modify(TableItem element, int column, String value) {
		// get data from current row 		
		Object data= element.getData(); 
		if (data == null ||!(data instanceof MemorySegment
				|| data instanceof ArrayList || data instanceof MemoryMap)) {
			return;
		}
		
		//empty list
		if (data instanceof ArrayList && ((ArrayList)data).isEmpty()) {
			return;
		}

		IMemoryBlock memoryBlk = rendering.getMemoryBlock();

		// get memory block start address
		BigInteger startAddr = BigInteger.valueOf(memoryBlk.getStartAddress());
		// If reading the base address fails, an error is shown and the start address from
		// getStartAddress is kept.
		if (memoryBlk instanceof IMemoryBlockExtension) {
			try {
				startAddr = ((IMemoryBlockExtension)memoryBlk).getBigBaseAddress();
			} catch (DebugException e) {
				MemoryViewUtil.openError(DebugUIMessages.MemoryViewCellModifier_failure_title,
						DebugUIMessages.MemoryViewCellModifier_failed, e);
				e.printStackTrace();
			}
		}
		
		boolean isAddrFound = false;
		
		BigInteger addr = BigInteger.valueOf(0);
		byte[] newByteValues = null; 
		
		// get new byte array from new string
		if (data instanceof MemorySegment) {
			// convert the hex string into bytes
			try {
				// On invalid hex an error is shown and newByteValues stays null, so nothing is
				// written.
				newByteValues = TPFMemoryViewsUtil
						.convertHexStringToByteArray(value);
			} catch (Exception e) {
				String errorMSG = DebugUIMessages.MemoryViewCellModifier_failed
						+ "\n" + NLS.bind(MemoryViewsResource.errorMSG_invaldHEXinput, //$NON-NLS-1$ 
								value);
				MemoryViewUtil.openError(
						DebugUIMessages.MemoryViewCellModifier_failure_title,
						errorMSG, null);
				e.printStackTrace();
			}

			// calculate address of the modified cell
			MemorySegment segment = (MemorySegment)data;
			addr = segment.getAddress();
			// Columns below 2 are never written for segment rows.
			if (column < 2) {
				return;
			}
			addr = addr.add(BigInteger.valueOf(TPFMemoryECBDumpRendering
					.getOffset(column)));
			isAddrFound = true;
		}
		else if (data instanceof ArrayList || data instanceof MemoryMap) {
			MemoryMap memoryMap = null;
			
			// Column 0 of a list row leaves memoryMap null, so nothing is written.
			if(data instanceof ArrayList && column > 0){ 
				if(tableType != tableTypeMultiColumn && ((ArrayList)data).size() < column){
					return;
				}
				
				if(tableType == tableTypeMultiColumn && (column < 2 || ((ArrayList)data).size() < (column / 2))){
					return;
				}
				
				Object item = null;
				// Is multi-column table?
				if(tableType == tableTypeMultiColumn){
					// Multi-column tables read entry column / 2 - 1, e.g. columns 4 and 5 both
					// read entry 1 and need 2 entries.
					item = ((ArrayList)data).get(column / 2 -1);
				} else {
					// Column n reads entry n - 1.
					item = ((ArrayList)data).get(column - 1);
				} 
				if (!(item instanceof MemoryMap)) {
					return;
				}
				
				memoryMap = (MemoryMap)item;
				
				
			} else if(data instanceof MemoryMap){
				memoryMap = (MemoryMap)data;
			}
			
			if(memoryMap == null){
				return;
			}

			addr = memoryMap.getAddress();
			isAddrFound = true;
			
			try {
				// If conversion fails, an error is shown and newByteValues stays null, so nothing
				// is written.
				newByteValues = messageRender.getBytes(memoryMap, value);
			} catch (MemoryMapException e) {
				MemoryViewUtil.openError(DebugUIMessages.MemoryViewCellModifier_failure_title,
						DebugUIMessages.MemoryViewCellModifier_failed, e);
				e.printStackTrace();
			}
		
		}

		if ((isAddrFound && newByteValues != null) ) {
			// get olden values before change
			MemoryByte[] oldBytes = null;
			try {
				// Old bytes are read before the write is scheduled, so the trace records the
				// values being replaced. If reading fails, or for a plain block, the trace gets null.
				if (memoryBlk instanceof IMemoryBlockExtension)
					oldBytes = ((IMemoryBlockExtension)memoryBlk).getBytesFromAddress(addr, newByteValues.length);
			} catch (DebugException e) {
				e.printStackTrace();
			}
			
			// setValue takes an offset from the block base, e.g. base 0x1000 and cell 0x1010 give
			// 0x10. The trace adds the base back to record the absolute address.
			addr = addr.subtract(startAddr);
				
			// write change memory action into trace file
			TPFMemoryViewsDebugRecordUtil.writeActionMemoryChange(TPFMemoryViewsDebugRecordUtil.getTraceViewName(rendering.getMemoryRenderingContainer()),					 
					startAddr.add(addr).longValue(), value, newByteValues,
					oldBytes, memoryBlk.getDebugTarget());

			// change memory bytes
			changeMemoryBytes(newByteValues, memoryBlk, addr);		
		}
	}
	
	/**
	 * Write new bytes values into memory block
	 * 
	 * @param byteValues -- new bites values writing into 
	 * @param memoryBlk -- The memory block
	 * @param addr -- The address offset
	 */
	private void changeMemoryBytes(byte[] byteValues, final IMemoryBlock memoryBlk, final BigInteger addr)
	{
		// write lines to memory blocks
		final byte[] newByteValues = byteValues;
		final BigInteger offset = addr;
		// The write runs as a background system job, so modify returns before memory changes.
		// Failures are reported from the job, and the job status is always OK.
		Job job = new Job("Set Values") //$NON-NLS-1$
		{
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				try {
					if (memoryBlk instanceof IMemoryBlockExtension) {
						((IMemoryBlockExtension)memoryBlk).setValue(offset, newByteValues);
					}
					else {
						memoryBlk.setValue(offset.longValue(), newByteValues);
					}
				} catch (DebugException e) {
					MemoryViewUtil.openError(DebugUIMessages.MemoryViewCellModifier_failure_title,
							DebugUIMessages.MemoryViewCellModifier_failed, e);
				} catch (NumberFormatException e) {
					MemoryViewUtil.openError(DebugUIMessages.MemoryViewCellModifier_failure_title,
							DebugUIMessages.MemoryViewCellModifier_failed + "\n" + DebugUIMessages.MemoryViewCellModifier_data_is_invalid, null); //$NON-NLS-1$
				}
				return Status.OK_STATUS;
			}
		};
		job.setSystem(true);
		job.schedule();
	}
	
	/*
	 * Calculate the new byte offset if value is modified from the text cell
	 * 
	 * @param memory The IMemoryBlock that is associated with the table cursor
	 * @param lineAddress The address of the line that has been modified
	 * @param lineOffset The offset of the modified bytes within the line
	 * @return Offset 
	 */
	private BigInteger getOffset(IMemoryBlock memory, BigInteger lineAddress, int lineOffset) throws DebugException
	{
		BigInteger baseAddress, memoryAddr; 
		
		if (memory instanceof IMemoryBlockExtension) {
			memoryAddr = ((IMemoryBlockExtension)memory).getBigBaseAddress();
		}
		else {
			memoryAddr = BigInteger.valueOf(memory.getStartAddress());
		}
		if (memoryAddr == null) {
			memoryAddr = new BigInteger("0"); //$NON-NLS-1$
		}
		baseAddress = lineAddress.subtract(memoryAddr).add(BigInteger.valueOf(lineOffset));
				
		return baseAddress;
	}

	/**
	 * The type is read at edit time, so set it before cells are modified.
	 */
	public void setTableType(int type) {
		tableType = type;
	}


	public boolean isEditable(TableItem tableElement, int column) {
		// get data from current row 		
		Object data= tableElement.getData(); 
		if (data != null && (data instanceof MemorySegment
				|| data instanceof ArrayList || data instanceof MemoryMap)) {
			//empty list
			if (data instanceof ArrayList && ((ArrayList)data).isEmpty()) {
				return false;
			}
			
			// Single map rows defer to the map; non-empty lists and segments are always reported
			// editable, and per-entry checks happen only in modify.
			if((data instanceof MemoryMap)){
				return ((MemoryMap)data).isEditable();
			}
			return true;
		}

		return false;
	}

}
