/*
 * Models a host file as a memory block built on a PICLMemoryBlock or on another block of this
 * class, optionally shifted by an offset expression. The constructors set the shifted base
 * address, then derive the file's start address and length from the parent's base address and the
 * "Size=" field of its partition string. Read-only blocks read straight through and mark every
 * byte unwritable. Writable blocks cache the whole file once, apply edits to a separate copy, and
 * push that copy to the host on save, leaving a snapshot on the parent block for undo.
 */
package com.ibm.tpf.memoryviews.fileview.internal.core;

import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.ui.memory.PICLMemoryBlock;
import com.ibm.tpf.memoryviews.fileview.TPFFileViewActivator;
import com.ibm.tpf.memoryviews.fileview.internal.ui.TPFFileViewResource;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import java.math.BigInteger;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.MemoryByte;
import org.eclipse.debug.internal.ui.views.memory.MemoryViewUtil;
import org.eclipse.ui.progress.UIJob;

/**
 * 
 *	A memory block is used by TPF File View, which represents file in host.
 */
@SuppressWarnings("restriction")
public class TPFFileOffsetMemoryBlock extends PICLMemoryBlock {
	
	/**
	 * The decimal text after this marker, up to the next vertical bar, is the total size used to
	 * work out the file length.
	 */
	private final String sizeID = "Size="; //$NON-NLS-1$
	
	/**
	 * The parent's base address plus the parsed offset; the end address is this plus _fileLength.
	 */
	private BigInteger _fileStartingAddr;
	private int  _fileLength;
	
	private String _offsetExpression;
	
	private PICLMemoryBlock _memoryBlockOriginal;
	
	private boolean _readOnly = true;
	private boolean _isFileCached = false;
	
	/**
	 * Edit buffer and the reference bytes as first read from the host; both stay null until a
	 * writable block's first read fills them.
	 */
	private MemoryByte[] _memoryBytesChanged = null;
	private MemoryByte[] _memoryBytesRef = null;
	/**
	 * Set by setValue so that the next cache read returns reference bytes and schedules a refresh.
	 */
	private boolean _isAnotherRefreshNeeded = false;
	
	/**
	 * Snapshots pushed by child blocks on save; undoChange takes the last one.
	 */
	private ArrayList<MemoryByte[]> _changeHistory = new ArrayList<MemoryByte[]>();
	
	public TPFFileOffsetMemoryBlock(PICLMemoryBlock memoryBlock, String offsetText, boolean readOnly) throws DebugException {
		this(memoryBlock.getExpression(), memoryBlock.getThreadContext(), memoryBlock.getLocation(), memoryBlock, 
				offsetText, readOnly);
		// Length and start address come from the parent block's base address, not from this
		// block's shifted one.
		setFileLength(memoryBlock);
	}
	
	public TPFFileOffsetMemoryBlock(TPFFileOffsetMemoryBlock memoryBlock, String offsetText, boolean readOnly) throws DebugException {
		this(memoryBlock.getFullExpression(), memoryBlock.getThreadContext(), memoryBlock.getLocation(), memoryBlock, 
				offsetText, readOnly);
		setFileLength(memoryBlock);
	}

	private TPFFileOffsetMemoryBlock(String expression, DebuggeeThread threadContext, Location location,
			PICLMemoryBlock memoryBlock, String offsetText, boolean readOnly) throws DebugException {
		super(expression, threadContext, location);
		_memoryBlockOriginal = memoryBlock;
		_offsetExpression = offsetText;
		_readOnly = readOnly;
		
		// With empty offset text the base address stays the parent's, and isOffsetMemoryBlock
		// reports false.
		if (offsetText.length() == 0) {
			return ;
		}
		
		// The parsed offset is narrowed to int before it is added to the base address.
		BigInteger address  = this.getBigBaseAddress().add(BigInteger.valueOf(TPFMemoryViewsUtil.convertTextToNumber(offsetText).intValue()));
		this.setBaseAddress(address);
	}

	public boolean isOffsetMemoryBlock() {
		if (_offsetExpression.length() > 0) {
			return true;
		}
		
		return false;
	}
	
	public PICLMemoryBlock getOriginalMemoryBlock() {
		return _memoryBlockOriginal;
	}
	
	private String getFullExpression() {
		return super.getExpression();
	}
	
	@Override
	public String getExpression() {
		// Read-only offset blocks display only their offset text; otherwise the part after the
		// first colon is returned, so "x:ABC" gives "ABC".
		if (isOffsetMemoryBlock() && _readOnly) {
			return _offsetExpression;
		}
		
		String expression = super.getExpression();
		int index = expression.indexOf(ITPFFileViewConstants.delimiter_colon);
		if (index > -1) {
			expression = expression.substring(index + 1);
		}
		
		return expression;
	}

	@Override
	public boolean equals(Object obj) {
		// Equality uses the displayed expression, location and thread; an exception during the
		// comparison yields false.
		if (obj instanceof TPFFileOffsetMemoryBlock) {
			TPFFileOffsetMemoryBlock mem = (TPFFileOffsetMemoryBlock)obj;
			
			try {
				if (mem.getExpression().equals(getExpression()) && 
						mem.getLocation().equals(getLocation()) && 
						mem.getThreadContext().equals(getThreadContext())) {
					return true;
				}
			} catch (Exception e) {
				//swallow it
			}
			
			return false;
		}
		return false;
	}

	@Override
	public void setValue(BigInteger offsetBig, byte[] bytes)
			throws DebugException {
		
		if (_readOnly) {
			return ;
		}
		
		// Relies on an earlier getBytesFromAddress call to have filled the edit buffer.
		final int offset = offsetBig.intValue();

		for (int i = 0; i < bytes.length; i++) {
			
			final int index = i + offset;
			
			// Bytes past the file end are dropped, and bytes that are not writable keep their old
			// value.
			if (index >= _fileLength) {
				continue;
			}
			
			if (_memoryBytesChanged[index].isWritable()) {
				_memoryBytesChanged[index].setValue(bytes[i]);
				_memoryBytesChanged[index].setChanged(true);
			}
		}
		// The base address is saved and restored so the refresh leaves this block's shifted base
		// in place.
		BigInteger bassAddress = this.getBigBaseAddress();
		_isAnotherRefreshNeeded = true;
		memoryChanged(true);
		setBaseAddress(bassAddress);
	}

	@Override
	public MemoryByte[] getBytesFromAddress(BigInteger address, long units)
			throws DebugException {

		// Example: start 0x1000, length 0x100, address 0x10F0, units 0x20 gives 0x10 real bytes,
		// and the other 0x10 are padded below.
		long reachableUnits = (getStartAddress() + _fileLength) - address.longValue();
		if(reachableUnits > units) {
			reachableUnits = units;
		}
		MemoryByte[] memoryBytes = new MemoryByte[0];		
		if(reachableUnits > 0) {
			try {
				if (_readOnly) {
					memoryBytes = super.getBytesFromAddress(address, reachableUnits);
					memoryBytes = makeMemoryBytesReadOnly(memoryBytes);
				} else {
					// The first writable read caches the whole file and copies each byte, so edits
					// never alter the reference array.
					if (!_isFileCached) {
						_memoryBytesRef = super.getBytesFromAddress(this.getBigBaseAddress(), _fileLength);
						_memoryBytesChanged = new MemoryByte[_fileLength];
						
						for (int i = 0; i < _fileLength; i++) {
							_memoryBytesChanged[i] = new MemoryByte(_memoryBytesRef[i].getValue(), _memoryBytesRef[i].getFlags());
						}
						
						_isFileCached = true;
					}
					
					memoryBytes = getMemoryBytesFromCache(address, (int)reachableUnits);
				}
			} catch(DebugException e ) {
				throw e;
			}			
		}

		// Recomputed because the earlier value was clamped to units.
		reachableUnits = (getStartAddress() + _fileLength) - address.longValue();
		if(units <= reachableUnits) {
			return memoryBytes;
		}
		if(reachableUnits < 0) {
			reachableUnits = 0;
		}
		MemoryByte[] results = new MemoryByte[(int)units];
		System.arraycopy(memoryBytes, 0, results, 0, memoryBytes.length);
		for( int i = 0; i < (int) (units - reachableUnits); i++ ) {
			// Padding bytes hold zero with flags 1 and are marked unreadable.
			MemoryByte padding = new MemoryByte( (byte)0, (byte)1 );
			padding.setReadable( false );
			results[i + (int)reachableUnits] = padding;
		}
		
		return results;
	}

	private MemoryByte[] getMemoryBytesFromCache(BigInteger address, int memoryUnits) throws DebugException {
		
		MemoryByte[] memoryBytes = new MemoryByte[memoryUnits];
		
		// The offset is counted from the file start address, so the cache arrays are indexed from
		// zero.
		int offset = address.subtract(getMemoryBlockStartAddress()).intValue();
		
		// After an edit, this one read returns the reference bytes; the UI job 10 ms later calls
		// memoryChanged, and later reads return the edited bytes.
		if (_isAnotherRefreshNeeded) {
			System.arraycopy(_memoryBytesRef, offset, memoryBytes, 0, memoryUnits);
			_isAnotherRefreshNeeded = false;
			
			UIJob refresh = new UIJob("refresh") { //$NON-NLS-1$
				@Override
				public IStatus runInUIThread(IProgressMonitor monitor) {				
					memoryChanged(true); // get the up-to-date data from host and update UI
					return Status.OK_STATUS;
				}
			};
			refresh.schedule(10);
		} else {
			System.arraycopy(_memoryBytesChanged, offset, memoryBytes, 0, memoryUnits);
		}
		
		return memoryBytes;
	}
	
	private MemoryByte[] makeMemoryBytesReadOnly(MemoryByte[] memoryBytes) {
		
		MemoryByte[] readOnlyMemoryBytes = new MemoryByte[memoryBytes.length];
		
		for (int i = 0; i < memoryBytes.length; i++) {
			readOnlyMemoryBytes[i] = new MemoryByte(memoryBytes[i].getValue(), memoryBytes[i].getFlags());
			readOnlyMemoryBytes[i].setWritable(false);
		}
		return readOnlyMemoryBytes;
	}
	
	public void saveChangeToHost() {

		// Only writable blocks that have been read hold a cache to save.
		if (!_isFileCached) {
			return ;
		}

		IMemoryBlock memBlock =  getOriginalMemoryBlock();
		// The parent keeps the pre-save host bytes so that its undoChange can restore them.
		if (memBlock instanceof TPFFileOffsetMemoryBlock) {
			((TPFFileOffsetMemoryBlock) memBlock).addChangeHistory(_memoryBytesRef);
		}

		pushChangedMemoryToHost();
	}
	
	/**
	 * Writes the full edit buffer at offset zero, then refreshes every offset block the manager
	 * holds for the same retrieval; a failure opens an error dialog instead of being rethrown.
	 */
	private void pushChangedMemoryToHost() {
		
		try {
			byte[] bytes = new byte[_fileLength];		
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = _memoryBytesChanged[i].getValue();
			}
			
			super.setValue(BigInteger.ZERO, bytes);

			IMemoryBlock[] memoryBlockSiblings = TPFFileViewActivator.getDefault().getTPFMemoryBlockManager().getMemoryBlocks(getMemoryBlockRetrieval());
			for (IMemoryBlock memoryBlock : memoryBlockSiblings) {
				if (memoryBlock instanceof TPFFileOffsetMemoryBlock) {
					((TPFFileOffsetMemoryBlock)memoryBlock).memoryChanged(true);
				}
			}
			
		} catch (DebugException e) {
			MemoryViewUtil.openError(
					TPFFileViewResource.errorMsg_FailedSettingMemory_title,
					TPFFileViewResource.errorMsg_FailedSettingMemory_message,
					e);
			e.printStackTrace();
		}
	}
	
	@Override
	public BigInteger getMemoryBlockEndAddress() throws DebugException {
		// For a start of 0x100 and a length of 0xF00 this gives 0x1000.
		return _fileStartingAddr.add(BigInteger.valueOf(_fileLength));
	}

	@Override
	public BigInteger getMemoryBlockStartAddress() throws DebugException {
		return _fileStartingAddr;
	}

	private void setStartingAddr(BigInteger startingAddress) {
		_fileStartingAddr = startingAddress;
		if (_offsetExpression.isEmpty()) {
			return ;
		}
		
		// A "0x" prefix means hexadecimal, otherwise decimal; any other text makes Long.parseLong
		// throw NumberFormatException.
		if (_offsetExpression.startsWith("0x")) { //$NON-NLS-1$
			_fileStartingAddr =  _fileStartingAddr.add(BigInteger.valueOf(Long.parseLong(_offsetExpression.substring(2), 16)));
		} else {
			_fileStartingAddr =  _fileStartingAddr.add(BigInteger.valueOf(Long.parseLong(_offsetExpression)));
		}
	}
	

	private void setFileLength(PICLMemoryBlock memoryBlock) throws DebugException {
		setStartingAddr(memoryBlock.getBigBaseAddress());
		
		String partitionInfo = memoryBlock.getPartition();
		int index = partitionInfo.indexOf( sizeID);
		partitionInfo = partitionInfo.substring(index  + sizeID.length());
		index = partitionInfo.indexOf(ITPFFileViewConstants.delimiter_verticalBar);
		partitionInfo = partitionInfo.substring(0, index);
		// Example: Size=4096 with a start address of 256 gives a length of 3840.
		_fileLength = Integer.parseInt(partitionInfo) - _fileStartingAddr.intValue();
		this.setMemLength(_fileLength);
	}
	
	public void addChangeHistory(MemoryByte[] memBlock) {
		_changeHistory.add(memBlock);
	}
	
	/**
	 * Emptying the history makes isChanged report false and undoChange do nothing.
	 */
	public void clearHistory() {
		_changeHistory.clear();
	}
	
	public boolean isChanged() {
		return !_changeHistory.isEmpty();
	}
	
	public void undoChange() {
		
		if (_changeHistory.isEmpty()) {
			return ;
		}
		
		// The newest snapshot becomes the edit buffer and is then written to the host.
		_memoryBytesChanged = _changeHistory.get(_changeHistory.size() - 1);
		// remove(Object) matches arrays by identity, so it removes this exact snapshot.
		_changeHistory.remove(_memoryBytesChanged);
		
		pushChangedMemoryToHost();		
	}
	
	@Override
	public void memoryChanged(boolean fireEvent) {
		// Keeps the shifted base address across the superclass refresh; a DebugException is
		// printed and not rethrown.
		try {
			BigInteger bassAddress = this.getBigBaseAddress();
			super.memoryChanged(fireEvent);
			setBaseAddress(bassAddress);
		} catch (DebugException e) {
			e.printStackTrace();
		}
	}
}
