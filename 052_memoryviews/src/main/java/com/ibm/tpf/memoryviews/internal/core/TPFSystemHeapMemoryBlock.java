/*
 * Wraps an optional debugger memory block for one system heap entry, with the token, address and
 * size kept as the host's text. Calls that need memory go through block(), which throws a
 * DebugException carrying the no-access message when there is no block. Callers therefore get a
 * debug error rather than a null reference. Calls that only describe the block or manage clients
 * fall back to neutral values instead: the token as expression, zero start and length, one-byte
 * units, no connections and no target.
 */
package com.ibm.tpf.memoryviews.internal.core;

import com.ibm.debug.pdt.internal.ui.memory.PICLMemoryBlock;

import java.math.BigInteger;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.core.model.IMemoryBlockRetrieval;
import org.eclipse.debug.core.model.MemoryByte;

import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;

/**
 * An entry of the System Heap view: the system heap area of a token at an address, with its size
 * as the host listed them. Its memory is the debugger's memory block at that address; an entry
 * whose address the host did not let be reached (NO_ACCESS) has no memory block.
 */
public class TPFSystemHeapMemoryBlock extends PlatformObject implements IMemoryBlockExtension
{
	/**
	 * Null for an entry whose address the host did not let be reached; each delegating method
	 * checks it.
	 */
	private final PICLMemoryBlock _block;
	private final String _token;
	/**
	 * Address and size stay as the text the host listed and are never parsed here.
	 */
	private final String _address;
	private final String _size;

	public TPFSystemHeapMemoryBlock(PICLMemoryBlock block, String token, String address, String size)
	{
		_block = block;
		_token = token;
		_address = address;
		_size = size;
	}

	public TPFSystemHeapMemoryBlock(String token, String address, String size)
	{
		// Builds an entry with no memory, for which every call through block() fails.
		this(null, token, address, size);
	}

	public String getToken()
	{
		return _token;
	}

	public String getAddress()
	{
		return _address;
	}

	public String getSize()
	{
		return _size;
	}

	/**
	 * This is the one place where a missing block becomes an error, reported with the
	 * REQUEST_FAILED code.
	 */
	private PICLMemoryBlock block() throws DebugException
	{
		if (_block == null)
		{
			throw new DebugException(new Status(IStatus.ERROR, TPFMemoryViewsPlugin.PLUGIN_ID, DebugException.REQUEST_FAILED,
					MemoryViewsResource.sysHeapErrMsgNoAccess, null));
		}
		return _block;
	}

	public String getExpression()
	{
		// Without a block the token serves as the expression, so the entry still has a label to
		// show.
		return _block == null ? _token : _block.getExpression();
	}

	public BigInteger getBigBaseAddress() throws DebugException
	{
		return block().getBigBaseAddress();
	}

	public BigInteger getMemoryBlockStartAddress() throws DebugException
	{
		return block().getMemoryBlockStartAddress();
	}

	public BigInteger getMemoryBlockEndAddress() throws DebugException
	{
		return block().getMemoryBlockEndAddress();
	}

	public BigInteger getBigLength() throws DebugException
	{
		return block().getBigLength();
	}

	public int getAddressSize() throws DebugException
	{
		return block().getAddressSize();
	}

	public boolean supportBaseAddressModification() throws DebugException
	{
		return false;
	}

	public boolean supportsChangeManagement()
	{
		// False without a block, and otherwise whatever the block itself reports.
		return _block != null && _block.supportsChangeManagement();
	}

	public void setBaseAddress(BigInteger address) throws DebugException
	{
		block().setBaseAddress(address);
	}

	public MemoryByte[] getBytesFromOffset(BigInteger unitOffset, long addressableUnits) throws DebugException
	{
		return block().getBytesFromOffset(unitOffset, addressableUnits);
	}

	public MemoryByte[] getBytesFromAddress(BigInteger address, long units) throws DebugException
	{
		return block().getBytesFromAddress(address, units);
	}

	public void setValue(BigInteger offset, byte[] bytes) throws DebugException
	{
		block().setValue(offset, bytes);
	}

	public void connect(Object client)
	{
		// Connecting to an entry without memory does nothing, and disconnect and dispose do
		// nothing for it either.
		if (_block != null)
		{
			_block.connect(client);
		}
	}

	public void disconnect(Object client)
	{
		if (_block != null)
		{
			_block.disconnect(client);
		}
	}

	public Object[] getConnections()
	{
		return _block == null ? new Object[0] : _block.getConnections();
	}

	public void dispose() throws DebugException
	{
		if (_block != null)
		{
			_block.dispose();
		}
	}

	public IMemoryBlockRetrieval getMemoryBlockRetrieval()
	{
		return _block == null ? null : _block.getMemoryBlockRetrieval();
	}

	public int getAddressableSize() throws DebugException
	{
		// One rather than zero when there is no block, so the size of a unit stays positive.
		return _block == null ? 1 : _block.getAddressableSize();
	}

	public long getStartAddress()
	{
		return _block == null ? 0 : _block.getStartAddress();
	}

	public long getLength()
	{
		return _block == null ? 0 : _block.getLength();
	}

	public byte[] getBytes() throws DebugException
	{
		return block().getBytes();
	}

	public boolean supportsValueModification()
	{
		return _block != null && _block.supportsValueModification();
	}

	public void setValue(long offset, byte[] bytes) throws DebugException
	{
		block().setValue(offset, bytes);
	}

	public String getModelIdentifier()
	{
		// Falls back to the plug-in id, so an entry without memory still has a model identifier.
		return _block == null ? TPFMemoryViewsPlugin.PLUGIN_ID : _block.getModelIdentifier();
	}

	public IDebugTarget getDebugTarget()
	{
		return _block == null ? null : _block.getDebugTarget();
	}

	public ILaunch getLaunch()
	{
		return _block == null ? null : _block.getLaunch();
	}

	public <T> T getAdapter(Class<T> adapter)
	{
		// Only the retrieval adapter comes from the block; every other request goes to the
		// platform's adapter lookup.
		if (_block != null && adapter == IMemoryBlockRetrieval.class)
		{
			return _block.getAdapter(adapter);
		}
		return super.getAdapter(adapter);
	}
}
