/*
 * Tracks the debug thread selected in the Eclipse debug context and keeps a list of
 * PICLMemoryBlock instances taken from the platform memory block manager. The constructor
 * registers two listeners: memory block events add blocks to the list or remove them, and debug
 * context events update the tracked thread. When the selection moves to a different thread, each
 * listed block whose debug target is the same object as that thread's target is told
 * memoryChanged(true). Selections that yield no thread leave the tracked thread unchanged.
 */
package com.ibm.tpf.memoryviews.internal.core;

import com.ibm.debug.pdt.internal.ui.memory.PICLMemoryBlock;

import java.util.ArrayList;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IMemoryBlockListener;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.internal.ui.contexts.DebugContextManager;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.contexts.DebugContextEvent;
import org.eclipse.debug.ui.contexts.IDebugContextListener;
import org.eclipse.jface.viewers.StructuredSelection;

public class TPFMemoryThreadChangeMonitor implements IDebugContextListener {
    /**
     * Last thread seen, or null until a thread or stack frame has been the active context.
     */
    private IThread _debugThread;
    /**
     * Holds only PICLMemoryBlock instances, with no duplicates, because addMemoryBlocks filters by
     * type and checks contains first.
     */
    private ArrayList<PICLMemoryBlock> _memoryBlocks = new ArrayList<PICLMemoryBlock>();
    /**
     * Forwards memory block manager events to the public add and remove methods, so blocks added
     * before this monitor is created are not listed.
     */
    private IMemoryBlockListener _memoryBlockListener = new IMemoryBlockListener() {
        @Override
        public void memoryBlocksAdded(IMemoryBlock[] memoryBlks) {
            addMemoryBlocks(memoryBlks);
        }

        @Override
        public void memoryBlocksRemoved(IMemoryBlock[] memoryBlks) {
            removeMemoryBlocks(memoryBlks);
        }

    };

    public TPFMemoryThreadChangeMonitor() {
        // The thread is read from the current context before the listeners are registered, so a
        // context that is already active counts as the starting thread.
        IAdaptable context = DebugUITools.getDebugContext();
        _debugThread = getDebugThread(context);

        DebugPlugin.getDefault().getMemoryBlockManager().addListener(_memoryBlockListener);
        DebugContextManager.getDefault().addDebugContextListener(this);
    }

    public void addMemoryBlocks(IMemoryBlock[] memoryBlks) {
        if (memoryBlks == null || memoryBlks.length < 1) {
            return;
        }

        for (IMemoryBlock memBlck : memoryBlks) {
            if (memBlck instanceof PICLMemoryBlock) {
                // contains relies on equals, so a block reported twice is listed, and notified,
                // only once.
                if (!_memoryBlocks.contains(memBlck)) {
                    _memoryBlocks.add((PICLMemoryBlock) memBlck);
                }
            }
        }
    }

    public void removeMemoryBlocks(IMemoryBlock[] memoryBlks) {
        if (memoryBlks == null || memoryBlks.length < 1) {
            return;
        }

        for (IMemoryBlock memBlck : memoryBlks) {
            // Blocks that are not in the list, including every block that is not a
            // PICLMemoryBlock, are ignored by remove.
            _memoryBlocks.remove(memBlck);
        }
    }

    @Override
    public void debugContextChanged(DebugContextEvent event) {
        // With no tracked thread, the first thread found is only recorded and no block is
        // notified, even when blocks are listed.
        if (_debugThread == null) {
            _debugThread = getDebugThread(getValidDebugContext(event));
            return;
        }

        IThread thread = getDebugThread(getValidDebugContext(event));
        // A null result, for example from a deactivation event or from a selected debug target,
        // and a repeat of the same thread both return early here.
        if (_debugThread == null || thread == null || _debugThread == thread) {
            return;
        }

        _debugThread = thread;

        if (_memoryBlocks.isEmpty()) {
            return;
        }

        // notify the memory blocks of the new thread's debug target
        for (IMemoryBlock memBlck : _memoryBlocks) {
            if (memBlck instanceof PICLMemoryBlock) {
                // Targets are compared by identity. If block A is on target T1 and block B on T2,
                // switching to a thread of T1 refreshes A only.
                if (_debugThread.getDebugTarget() == memBlck.getDebugTarget()) {
                    ((PICLMemoryBlock) memBlck).memoryChanged(true);
                }
            }
        }
    }

    private IDebugElement getValidDebugContext(DebugContextEvent event) {
        // Only events that carry the ACTIVATED flag bit give a context; every other event maps to
        // null.
        if ((event.getFlags() & DebugContextEvent.ACTIVATED) <= 0) {
            return null;
        }

        if (!(event.getContext() instanceof StructuredSelection)) {
            return null;
        }

        // Only the first element of a multi-selection is used.
        Object sel = ((StructuredSelection) event.getContext()).getFirstElement();
        if (!(sel instanceof IDebugElement)) {
            return null;
        }

        return (IDebugElement) sel;
    }

    /**
     * A thread is returned as is, a stack frame maps to its owning thread, and any other debug
     * element, such as a target, gives null.
     */
    private IThread getDebugThread(Object context) {
        if (context == null || !(context instanceof IDebugElement)) {
            return null;
        }
        if (context instanceof IThread) {
            return (IThread) context;
        } else if (context instanceof IStackFrame) {
            return ((IStackFrame) context).getThread();
        } else {
            return null;
        }
    }
}
