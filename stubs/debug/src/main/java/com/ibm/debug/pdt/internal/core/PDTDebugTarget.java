/*
 * Stand-in for com.ibm.debug.pdt.internal.core.PDTDebugTarget (IBM debugger PDT), written from
 * its callers in this project. No debug engine runs here: the target is a process image on this
 * machine, a sparse memory of bytes (zero until written) that its memory blocks read and write,
 * with one process and one suspended thread. Expressions are hexadecimal addresses, and ecbptr,
 * the address of the suspended thread's ECB: where the memory image was loaded. Its memory can be
 * searched for a pattern of bytes (the host's memory search), and its host console answers from the
 * z/TPF state written beside the memory image (ZTPFHostConsole).
 */
package com.ibm.debug.pdt.internal.core;

import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.ui.memory.PICLMemoryBlock;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.DebugElement;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.core.model.IMemoryBlockRetrievalExtension;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IThread;

public class PDTDebugTarget extends DebugElement implements IPDTDebugTarget, IMemoryBlockRetrievalExtension {

	public static final String MODEL_ID = "com.ibm.debug.pdt"; //$NON-NLS-1$
	private static final int PAGE = 4096;
	private static int nextKey = 1;

	private final ILaunch fLaunch;
	private final String fName;
	private final int fKey;
	private final IDebugSessionStartupInfo fStartupInfo;
	private final TreeMap<Long, byte[]> fPages = new TreeMap<Long, byte[]>();
	private final DebuggeeProcess fProcess;
	private final DebuggeeThread fThread;
	private final List<IMemoryBlock> fBlocks = new ArrayList<IMemoryBlock>();
	private boolean fTerminated;
	private BigInteger fEcbAddress = BigInteger.ZERO;
	private String fTraceLogLocation;
	private ZTPFHostConsole fConsole = new ZTPFHostConsole(this, null);

	public PDTDebugTarget(ILaunch launch, String name, IDebugSessionStartupInfo startupInfo) {
		super(null);
		fLaunch = launch;
		fName = name;
		fStartupInfo = startupInfo;
		synchronized (PDTDebugTarget.class) {
			fKey = nextKey++;
		}
		fProcess = new DebuggeeProcess(this, launch, name);
		fThread = new DebuggeeThread(this, name);
		// the engine runs on this machine
		com.ibm.debug.daemon.CoreDaemon.storeOldDaemonInput(fKey, new com.ibm.debug.daemon.CoreDaemon.OldDaemonInput(
				new String[] { java.net.InetAddress.getLoopbackAddress().getHostName() }));
	}

	public IDebugTarget getDebugTarget() {
		return this;
	}

	public String getModelIdentifier() {
		return MODEL_ID;
	}

	public ILaunch getLaunch() {
		return fLaunch;
	}

	/** The key the debug daemon knows the session by. */
	public int getKey() {
		return fKey;
	}

	public IDebugSessionStartupInfo getStartupInfo() {
		return fStartupInfo;
	}

	public DebuggeeThread getMainThread() {
		return fThread;
	}

	/* memory image */

	/** Reads bytes of the image; bytes never written are zero. */
	public synchronized byte[] readMemory(long address, int length) {
		byte[] out = new byte[length];
		for (int i = 0; i < length; i++) {
			byte[] page = fPages.get(Long.valueOf((address + i) / PAGE));
			out[i] = page == null ? 0 : page[(int) ((address + i) % PAGE)];
		}
		return out;
	}

	/** Writes bytes into the image. */
	public synchronized void writeMemory(long address, byte[] bytes) {
		for (int i = 0; i < bytes.length; i++) {
			Long key = Long.valueOf((address + i) / PAGE);
			byte[] page = fPages.get(key);
			if (page == null) {
				page = new byte[PAGE];
				fPages.put(key, page);
			}
			page[(int) ((address + i) % PAGE)] = bytes[i];
		}
	}

	/**
	 * The first address from which the bytes equal the pattern, searching [address, address +
	 * length) forward, or the last such address when backward; -1 when there is none. Pages never
	 * written hold zeros, so a pattern with a byte other than zero is looked for only across the
	 * written pages.
	 */
	public synchronized long searchMemory(byte[] pattern, long address, long length, boolean backward) {
		long last = address + length - pattern.length;
		boolean zeros = true;
		for (byte b : pattern) {
			zeros &= b == 0;
		}
		long p = backward ? last : address;
		while (pattern.length > 0 && p >= address && p <= last) {
			Long page = Long.valueOf(p / PAGE);
			if (!zeros && !fPages.containsKey(page) && !fPages.containsKey(Long.valueOf((p + pattern.length - 1) / PAGE))) {
				// skip to the next (previous) written page
				Long next = backward ? fPages.lowerKey(page) : fPages.higherKey(page);
				if (next == null) {
					return -1;
				}
				p = backward ? Math.min(p - 1, (next.longValue() + 1) * PAGE - 1) : Math.max(p + 1, next.longValue() * PAGE - pattern.length + 1);
				continue;
			}
			if (java.util.Arrays.equals(readMemory(p, pattern.length), pattern)) {
				return p;
			}
			p += backward ? -1 : 1;
		}
		return -1;
	}

	/** The z/TPF state the host console answers from: the file beside the memory image. */
	public void setStateFile(java.nio.file.Path state) {
		fConsole = new ZTPFHostConsole(this, state);
	}

	/** The host console of the target's z/TPF system. */
	public ZTPFHostConsole getHostConsole() {
		return fConsole;
	}

	/** Sets the address of the thread's ECB (ecbptr). */
	public void setEcbAddress(BigInteger address) {
		fEcbAddress = address;
	}

	/**
	 * The address of an expression: ecbptr, or a hexadecimal number, with or without 0x; an empty
	 * one (the memory views that name no expression, such as LISTC) stands for ecbptr.
	 */
	public BigInteger evaluateAddress(String expression) throws DebugException {
		String e = expression == null ? "" : expression.trim(); //$NON-NLS-1$
		if (e.isEmpty() || e.equalsIgnoreCase("ecbptr")) { //$NON-NLS-1$
			return fEcbAddress;
		}
		if (e.startsWith("0x") || e.startsWith("0X")) { //$NON-NLS-1$ //$NON-NLS-2$
			e = e.substring(2);
		}
		try {
			return new BigInteger(e, 16);
		} catch (NumberFormatException ex) {
			throw new DebugException(new Status(IStatus.ERROR, MODEL_ID, DebugException.REQUEST_FAILED,
					"The expression " + expression + " cannot be evaluated: it is not a hexadecimal address.", ex)); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/* IMemoryBlockRetrievalExtension */

	public boolean supportsStorageRetrieval() {
		return true;
	}

	public IMemoryBlock getMemoryBlock(long startAddress, long length) throws DebugException {
		return getExtendedMemoryBlock(Long.toHexString(startAddress), this);
	}

	public IMemoryBlockExtension getExtendedMemoryBlock(String expression, Object context) throws DebugException {
		DebuggeeThread thread = context instanceof DebuggeeThread ? (DebuggeeThread) context : fThread;
		PICLMemoryBlock block = new PICLMemoryBlock(expression, thread, new Location(this, expression));
		synchronized (fBlocks) {
			fBlocks.add(block);
		}
		return block;
	}

	/* IDebugTarget */

	public IProcess getProcess() {
		return fProcess;
	}

	public IThread[] getThreads() {
		return fTerminated ? new IThread[0] : new IThread[] { fThread };
	}

	public boolean hasThreads() {
		return !fTerminated;
	}

	/**
	 * The engine's trace log command: PROC-location starts the collection of the trace log to the
	 * location, OFF stops it. Returns the command and the engine's reply (DBUG8215I: started).
	 */
	public synchronized String[] traceLog(String operand) {
		String command = "TRLOG " + operand; //$NON-NLS-1$
		if (operand.startsWith("PROC-") && operand.length() > 5) { //$NON-NLS-1$
			fTraceLogLocation = operand.substring(5);
			return new String[] { command, "DBUG8215I Trace log collection started to " + fTraceLogLocation }; //$NON-NLS-1$
		}
		if (operand.equals("OFF")) { //$NON-NLS-1$
			String location = fTraceLogLocation;
			fTraceLogLocation = null;
			return new String[] { command, location == null ? "Trace log collection is not active" : "Trace log collection to " + location + " stopped" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return new String[] { command, "TRLOG does not take the operand " + operand }; //$NON-NLS-1$
	}

	public String getName() {
		return fName;
	}

	public boolean supportsBreakpoint(IBreakpoint breakpoint) {
		return false;
	}

	public boolean canTerminate() {
		return !fTerminated;
	}

	public boolean isTerminated() {
		return fTerminated;
	}

	public void terminate() {
		if (fTerminated) {
			return;
		}
		fTerminated = true;
		fProcess.terminated();
		fireTerminateEvent();
	}

	public boolean canResume() {
		return false;
	}

	public boolean canSuspend() {
		return false;
	}

	public boolean isSuspended() {
		return !fTerminated;
	}

	public void resume() {
	}

	public void suspend() {
	}

	/** Tells the views that the memory changed (after a write from outside the blocks). */
	public void memoryChanged() {
		fireEvent(new DebugEvent(this, DebugEvent.CHANGE, DebugEvent.CONTENT));
	}

	public void breakpointAdded(IBreakpoint breakpoint) {
	}

	public void breakpointRemoved(IBreakpoint breakpoint, IMarkerDelta delta) {
	}

	public void breakpointChanged(IBreakpoint breakpoint, IMarkerDelta delta) {
	}

	public boolean canDisconnect() {
		return false;
	}

	public void disconnect() {
	}

	public boolean isDisconnected() {
		return false;
	}

	public <T> T getAdapter(Class<T> adapter) {
		if (adapter == IDebugElement.class || adapter.isInstance(this)) {
			return adapter.cast(this);
		}
		return super.getAdapter(adapter);
	}
}
