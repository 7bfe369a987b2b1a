/*
 * A PICL memory block for one custom monitor, built from a parent block's expression, thread and
 * location but with its own base address. Writes go through the superclass and then notify the
 * parent. Equality requires superclass equality, the same monitor and the same base address.
 */
package com.ibm.tpf.memoryviews.internal.customview;

import com.ibm.debug.pdt.internal.ui.memory.PICLMemoryBlock;
import com.ibm.tpf.memoryviews.mapfilelocators.TPFMapFileUtil;

import java.math.BigInteger;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IMemoryBlockExtension;

public class TPFCustomViewMemoryBlock extends PICLMemoryBlock 
{
	private TPFMemoryCustomMonitor _customMonitor;
	private PICLMemoryBlock        _parentMemBlk;
	private TPFCustomViewAddress     _customAddr;
	
	
	public TPFCustomViewMemoryBlock(PICLMemoryBlock memoryBlock, BigInteger address, TPFMemoryCustomMonitor configEntry) throws DebugException
	{
		super(memoryBlock.getExpression(), memoryBlock.getThreadContext(), memoryBlock.getLocation());
		// The base address set after the superclass constructor takes the place of the parent's
		// address.
		this.setBaseAddress(address);
		this._customMonitor = configEntry;
		this._parentMemBlk = memoryBlock;
	}
	
	public String getCustomMemoryMapFile()
	{
		// Returns null when the entry has no MemoryMap attribute; otherwise variables in the path
		// are replaced by TPFMapFileUtil.
		String filename = _customMonitor.getAttributes().get(ITPFMemoryCustomViewConstants.ID_MemoryMap);
		if(filename == null)
		{
			return filename;
		}
		else
		{
			return TPFMapFileUtil.substituteVariables(filename);
		}
	}
	
	public TPFMemoryCustomMonitor getCustomMonitor()
	{
		return this._customMonitor;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj)
	{
		if(obj instanceof TPFCustomViewMemoryBlock)
		{
			try
			{
				// All three checks must hold, so the same monitor at two base addresses gives two
				// unequal blocks.
				if(super.equals(obj) && this._customMonitor.equals(((TPFCustomViewMemoryBlock)obj).getCustomMonitor()) && this.getBigBaseAddress().equals(((TPFCustomViewMemoryBlock)obj).getBigBaseAddress()))
				{
					return true;
				}
				return false;
			}
			catch(DebugException e)
			{
				// If the base address cannot be read, the blocks are treated as unequal.
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}
	
	public void setValue(BigInteger offset, byte[] bytes) throws DebugException {
		super.setValue(offset, bytes);
		// Tells the parent block its memory changed after the write, so it stays in step with
		// edits made through this block.
		_parentMemBlk.memoryChanged(true);
	}
	
	public boolean isParentMemoryBlock(IMemoryBlockExtension mem) {
		return this._parentMemBlk.equals(mem);
	}
	
	protected void fireChangedEvent() {
		// Fires a CHANGE event of detail CONTENT with this block as its source through the debug
		// plugin.
		DebugEvent evnt = new DebugEvent(this, DebugEvent.CHANGE, DebugEvent.CONTENT);
		DebugPlugin.getDefault().fireDebugEventSet(new DebugEvent[] { evnt });		
	}

	/**
	 * Stays null until setCustomAddr is called.
	 */
	public TPFCustomViewAddress getCustomAddr() {
		return _customAddr;
	}

	protected void setCustomAddr(TPFCustomViewAddress customAddr) {
		this._customAddr = customAddr;
	}
}
