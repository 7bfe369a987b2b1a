/*
 * Stand-in for com.ibm.debug.pdt.internal.ui.memory.PICLMemoryBlock (IBM debugger PDT), written
 * from its callers in this project: a memory block of a stand-in debug target (PDTDebugTarget),
 * read from and written to the target's memory image.
 *
 * An expression is "[PARTITION:]ADDRESS": ADDRESS is hexadecimal; PARTITION is the text of
 * "key=value|" fields the engine would be handed with it (the TPF File view's requests). The
 * partition tells the block's size as "Size=N|"; a block without one is 4096 bytes long.
 */
package com.ibm.debug.pdt.internal.ui.memory;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.Location;

import java.math.BigInteger;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.core.model.IMemoryBlockRetrieval;
import org.eclipse.debug.core.model.MemoryByte;

public class PICLMemoryBlock extends PlatformObject implements IMemoryBlockExtension {

	private static final int DEFAULT_LENGTH = 4096;

	private final String fExpression;
	private final DebuggeeThread fThread;
	private final Location fLocation;
	private final PDTDebugTarget fTarget;
	private final String fPartition;
	private BigInteger fBaseAddress;
	private long fLength;
	private boolean fEnabled = true;
	private final Set<Object> fConnections = new HashSet<Object>();
	private byte[] fLastRead;
	private BigInteger fLastReadAddress;

	public PICLMemoryBlock(String expression, DebuggeeThread threadContext, Location location) throws DebugException {
		fExpression = expression;
		fThread = threadContext;
		fLocation = location;
		fTarget = (PDTDebugTarget) threadContext.getDebugTarget();
		int colon = expression.lastIndexOf(':');
		String partition = colon < 0 ? "" : expression.substring(0, colon); //$NON-NLS-1$
		String address = colon < 0 ? expression : expression.substring(colon + 1);
		fBaseAddress = fTarget.evaluateAddress(address);
		fLength = DEFAULT_LENGTH;
		int size = partition.indexOf("Size="); //$NON-NLS-1$
		if (size >= 0) {
			int end = partition.indexOf('|', size);
			try {
				fLength = Long.parseLong(partition.substring(size + 5, end < 0 ? partition.length() : end).trim());
			} catch (NumberFormatException e) {
				fLength = DEFAULT_LENGTH;
			}
		} else if (partition.length() > 0) {
			partition = partition + (partition.endsWith("|") ? "" : "|") + "Size=" + fLength + "|"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		}
		fPartition = partition;
	}

	public String getExpression() {
		return fExpression;
	}

	public DebuggeeThread getThreadContext() {
		return fThread;
	}

	public Location getLocation() {
		return fLocation;
	}

	/** The partition (the "key=value|" fields) of the expression, with the block's size. */
	public String getPartition() {
		return fPartition;
	}

	public BigInteger getBigBaseAddress() throws DebugException {
		return fBaseAddress;
	}

	public void setBaseAddress(BigInteger address) throws DebugException {
		fBaseAddress = address;
		fireChangeEvent(DebugEvent.STATE);
	}

	/** Sets the length of the block. */
	public void setMemLength(long length) {
		fLength = length;
	}

	public BigInteger getMemoryBlockStartAddress() throws DebugException {
		return null;
	}

	public BigInteger getMemoryBlockEndAddress() throws DebugException {
		return null;
	}

	public BigInteger getBigLength() throws DebugException {
		return BigInteger.valueOf(fLength);
	}

	public int getAddressSize() throws DebugException {
		return 4;
	}

	public boolean supportBaseAddressModification() throws DebugException {
		return true;
	}

	public boolean supportsChangeManagement() {
		return true;
	}

	public MemoryByte[] getBytesFromOffset(BigInteger unitOffset, long addressableUnits) throws DebugException {
		return getBytesFromAddress(fBaseAddress.add(unitOffset), addressableUnits);
	}

	/** Reads the target's memory; bytes that changed since the block's previous read of them are marked. */
	public MemoryByte[] getBytesFromAddress(BigInteger address, long units) throws DebugException {
		byte[] raw = fTarget.readMemory(address.longValue(), (int) units);
		MemoryByte[] out = new MemoryByte[raw.length];
		boolean known = fLastRead != null;
		for (int i = 0; i < raw.length; i++) {
			byte flags = (byte) (MemoryByte.READABLE | MemoryByte.ENDIANESS_KNOWN | (isWritable() ? MemoryByte.WRITABLE : 0));
			if (known) {
				long at = address.longValue() + i - fLastReadAddress.longValue();
				if (at >= 0 && at < fLastRead.length) {
					flags |= MemoryByte.HISTORY_KNOWN;
					if (fLastRead[(int) at] != raw[i]) {
						flags |= MemoryByte.CHANGED;
					}
				}
			}
			out[i] = new MemoryByte(raw[i], (byte) (flags | MemoryByte.BIG_ENDIAN));
		}
		fLastRead = raw;
		fLastReadAddress = address;
		return out;
	}

	private boolean isWritable() {
		return fEnabled && !fTarget.isTerminated();
	}

	public void setValue(BigInteger offset, byte[] bytes) throws DebugException {
		fTarget.writeMemory(fBaseAddress.add(offset).longValue(), bytes);
		memoryChanged(true);
	}

	/** Tells the views that the block's memory changed (content) or only its state. */
	public void memoryChanged(boolean content) {
		fireChangeEvent(content ? DebugEvent.CONTENT : DebugEvent.STATE);
	}

	private void fireChangeEvent(int detail) {
		if (DebugPlugin.getDefault() != null) {
			DebugPlugin.getDefault().fireDebugEventSet(new DebugEvent[] { new DebugEvent(this, DebugEvent.CHANGE, detail) });
		}
	}

	public boolean isEnabled() {
		return fEnabled;
	}

	/** Stops the block from following the target's memory (its bytes are no longer writable). */
	public void disable() {
		fEnabled = false;
	}

	public void connect(Object client) {
		fConnections.add(client);
	}

	public void disconnect(Object client) {
		fConnections.remove(client);
	}

	public Object[] getConnections() {
		return fConnections.toArray();
	}

	public void dispose() throws DebugException {
		fConnections.clear();
		fEnabled = false;
	}

	public IMemoryBlockRetrieval getMemoryBlockRetrieval() {
		return fTarget;
	}

	public int getAddressableSize() throws DebugException {
		return 1;
	}

	public long getStartAddress() {
		return fBaseAddress.longValue();
	}

	public long getLength() {
		return fLength;
	}

	public byte[] getBytes() throws DebugException {
		return fTarget.readMemory(fBaseAddress.longValue(), (int) fLength);
	}

	public boolean supportsValueModification() {
		return isWritable();
	}

	public void setValue(long offset, byte[] bytes) throws DebugException {
		setValue(BigInteger.valueOf(offset), bytes);
	}

	public String getModelIdentifier() {
		return PDTDebugTarget.MODEL_ID;
	}

	public IDebugTarget getDebugTarget() {
		return fTarget;
	}

	public ILaunch getLaunch() {
		return fTarget.getLaunch();
	}

	public <T> T getAdapter(Class<T> adapter) {
		if (adapter == IMemoryBlockRetrieval.class) {
			return adapter.cast(fTarget);
		}
		return super.getAdapter(adapter);
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof PICLMemoryBlock)) {
			return false;
		}
		PICLMemoryBlock other = (PICLMemoryBlock) obj;
		return other.fTarget == fTarget && other.fExpression.equals(fExpression);
	}

	public int hashCode() {
		return fExpression.hashCode();
	}
}
