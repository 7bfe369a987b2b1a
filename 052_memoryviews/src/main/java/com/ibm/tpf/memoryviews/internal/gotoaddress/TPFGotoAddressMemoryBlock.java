package com.ibm.tpf.memoryviews.internal.gotoaddress;

import com.ibm.debug.pdt.internal.ui.memory.PICLMemoryBlock;

import java.math.BigInteger;

import org.eclipse.debug.core.DebugException;

/**
 * The memory block a Go To Address opens in the Memory view: a block of its own, of the same
 * expression context (thread and location) as the rendering's block, that starts at the address
 * gone to; the Memory view names it by that address.
 */
public class TPFGotoAddressMemoryBlock extends PICLMemoryBlock
{
	public TPFGotoAddressMemoryBlock(PICLMemoryBlock memoryBlock, BigInteger address) throws DebugException
	{
		super(memoryBlock.getExpression(), memoryBlock.getThreadContext(), memoryBlock.getLocation());
		setBaseAddress(address);
	}

	public String getExpression()
	{
		try
		{
			return "0x" + getBigBaseAddress().toString(16).toUpperCase(); //$NON-NLS-1$
		}
		catch (DebugException e)
		{
			return super.getExpression();
		}
	}

	public boolean equals(Object obj)
	{
		return obj instanceof TPFGotoAddressMemoryBlock && super.equals(obj);
	}

	public int hashCode()
	{
		return super.hashCode();
	}
}
