package com.ibm.tpf.memoryviews.fileview.internal.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.IMemoryBlockListener;
import org.eclipse.debug.core.IMemoryBlockManager;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.core.model.IMemoryBlockRetrieval;

/**
 * A memory block manager to manage the memory blocks which are used in TPF File View.
 */
public class TPFFileMemoryBlockManager implements IMemoryBlockManager {
	
	// Copy on write, since the notifier job iterates it while views add or remove listeners.
	private CopyOnWriteArrayList<IMemoryBlockListener> _listeners = new CopyOnWriteArrayList<IMemoryBlockListener>();
	private ArrayList<IMemoryBlock> _memoryBlocks = new ArrayList<IMemoryBlock>();
	
	// each memory block can have several children memory blocks, whose 
	// base addresses are the offset from this base address. And the children
	// memory blocks are associated with series of views even though the base 
	// memory block might be used in other series of views.
	private HashMap<IMemoryBlock, ArrayList<IMemoryBlock>> _memoryBlockChildren 
							= new HashMap<IMemoryBlock, ArrayList<IMemoryBlock>>();
	
	/**
	 * This listener is registered only while at least one block is held. When a debug target
	 * terminates, it drops and disposes every block belonging to that target.
	 */
	private IDebugEventSetListener debugEventListener = new IDebugEventSetListener() {

		public void handleDebugEvents(DebugEvent[] events) {
			for( int i = 0; i < events.length; i++ ) {
				handleDebugEvent( events[i] );
			}
		}

		private void handleDebugEvent( DebugEvent event ) {
			// Only TERMINATE events whose source is a debug target lead to removal. All other
			// events are ignored.
			if (event.getKind() != DebugEvent.TERMINATE) {
				return ;
			}
			if( !( event.getSource() instanceof IDebugTarget ) ) {
				return;
			}
			
			IMemoryBlock[] deletedMemoryBlocks
				 = getMemoryBlocks((IDebugTarget)(event.getSource()));
			removeMemoryBlocks(deletedMemoryBlocks);

		}		
	};

	/**
	 * Add a memory block, which will be notified by 'memoryBlocksAdded' from the listener.
	 * Once the view is terminated, it must use 'removeMemoryBlocks' method to remove the  
	 * memory blocks it uses to avoid memory leaking issue.
	 * @param memBlocks
	 */
	public void addMemoryBlocks(IMemoryBlock[] memBlocks) {
		
		// A null or empty array does nothing and sends no notification.
		if (memBlocks == null || memBlocks.length == 0) {
			return;
		}
		
		ArrayList<IMemoryBlock> newMemoryBlocks = new ArrayList<IMemoryBlock>();
		for (IMemoryBlock mem : memBlocks) {
			
			// Blocks already held are skipped and not reported again. TPFFileOffsetMemoryBlock
			// overrides equals, so two offset blocks with the same expression, location and thread
			// count as duplicates.
			if (_memoryBlocks.contains(mem)) {
				continue;
			}
			
			newMemoryBlocks.add(mem);
			
			// Offset blocks are recorded under their parent so that getMemoryBlockChildren can
			// return them.
			if (mem instanceof TPFFileOffsetMemoryBlock) {
				addMemoryBlockWithParent(mem, ((TPFFileOffsetMemoryBlock) mem).getOriginalMemoryBlock());
			}
			
			_memoryBlocks.add(mem);
			
			// The first block held registers the debug listener. It is unregistered again in
			// removeMemoryBlocks once the list empties.
			if (_memoryBlocks.size() == 1) {
				DebugPlugin.getDefault().addDebugEventListener(debugEventListener);
			}
		}
		
		// When every block was a duplicate, no notification job is scheduled.
		if (newMemoryBlocks.isEmpty()) {
			return ;
		}
		// Listeners are called later on a job thread, not before this method returns.
		notifyMemoryBlocksAdded(newMemoryBlocks.toArray(new IMemoryBlock[0]), true);
	}

	/**
	 * TPF File View view must call this method when the the view is terminated
	 * Once the memory blocks are removed, it can't be put back unless the 
	 * view use the add method to get the block notified.
	 * @param memBlocks
	 */
	public void removeMemoryBlocks(IMemoryBlock[] memBlocks) {
		
		if (memBlocks == null || memBlocks.length == 0) {
			return;
		}
		
		// Every block in the array is disposed and reported as removed, even one this manager
		// never held.
		for (IMemoryBlock mem : memBlocks) {
			_memoryBlocks.remove(mem);
		
			if (mem instanceof TPFFileOffsetMemoryBlock) {
				removeMemoryBlockWithParent(mem, ((TPFFileOffsetMemoryBlock) mem).getOriginalMemoryBlock());
			}
			
			// When the last block is gone, the debug listener is dropped. The next add
			// re-registers it.
			if (_memoryBlocks.size() == 0) {
				DebugPlugin.getDefault().removeDebugEventListener(debugEventListener);
			}
			
			if( mem instanceof IMemoryBlockExtension ) {
				// A failed dispose is logged, and the rest of the array is still processed.
				try {
					((IMemoryBlockExtension)mem).dispose();
				}
				catch( DebugException e ) {
					DebugPlugin.log( e );
				}
			}			
		}	
		// Passing false makes the job send memoryBlocksRemoved instead.
		notifyMemoryBlocksAdded(memBlocks, false);
	}

	public void addListener(final IMemoryBlockListener listener) {
		// Null and duplicate listeners are ignored, so each listener is notified at most once per
		// change.
		if (listener == null) {
			return;
		}
		_listeners.addIfAbsent(listener);
	}

	public void removeListener(IMemoryBlockListener listener) {
		if (listener == null) {
			return;
		}

		_listeners.remove(listener);
	}

	public IMemoryBlock[] getMemoryBlocks() {
		return _memoryBlocks.toArray(new IMemoryBlock[0]);
	}

	public IMemoryBlock[] getMemoryBlocks(IDebugTarget debugTarget) {
		ArrayList<IMemoryBlock>selectedMemoryBlocksList =  new ArrayList<IMemoryBlock>();
		for (int i = 0; i < _memoryBlocks.size(); i++) {
			// Targets are matched by identity, not by equals.
			if (_memoryBlocks.get(i).getDebugTarget() == debugTarget) {
				selectedMemoryBlocksList.add(_memoryBlocks.get(i));
			}
		}
		return selectedMemoryBlocksList
			.toArray(new IMemoryBlock[0]);
	}

	public IMemoryBlock[] getMemoryBlocks(IMemoryBlockRetrieval retrieval) {
		ArrayList<IMemoryBlock> memoryBlocksList = new ArrayList<IMemoryBlock>();
		for( int i = 0; i < _memoryBlocks.size(); i++ ) {
			IMemoryBlock memory = _memoryBlocks.get( i );
			// Blocks that are not IMemoryBlockExtension have no retrieval and never match.
			if( memory instanceof IMemoryBlockExtension ) {
				if( ( (IMemoryBlockExtension)memory ).getMemoryBlockRetrieval() == retrieval ) {
					memoryBlocksList.add( memory );
				}
			}
		}
		return memoryBlocksList.toArray( new IMemoryBlock[0] );
	}
	
	/**
	 * isAdded selects between memoryBlocksAdded and memoryBlocksRemoved for the whole array.
	 */
	private void notifyMemoryBlocksAdded(final IMemoryBlock[] memBlocks, final boolean isAdded) {
		Job notifyingJob = (new Job("memory block notifier") { //$NON-NLS-1$
			@Override
			protected IStatus run(IProgressMonitor arg0) {
				for (IMemoryBlockListener listener : _listeners) {
					if (isAdded) {
						listener.memoryBlocksAdded(memBlocks);
					} else {
						listener.memoryBlocksRemoved(memBlocks);
					}
				}
				return Status.OK_STATUS;
			}
		});
		notifyingJob.setSystem(false); // Will show in progress tray
		notifyingJob.schedule();
	}
	
	private void addMemoryBlockWithParent(IMemoryBlock memBlock, IMemoryBlock parentMemBlock) {

		if (parentMemBlock == null) {
			return;
		}

		ArrayList<IMemoryBlock> children = _memoryBlockChildren.get(parentMemBlock);
		
		// The child list is created on first use. The put below stores the new list.
		if (children == null) {
			children = new ArrayList<IMemoryBlock>();
		}
		
		if (children.contains(memBlock)) {
			return ;
		}

		children.add(memBlock);
		_memoryBlockChildren.put(parentMemBlock, children);
	}
	
	public IMemoryBlock[] getMemoryBlockChildren(IMemoryBlock parentMemBlock) {
		ArrayList<IMemoryBlock> children = _memoryBlockChildren.get(parentMemBlock);
		if (children == null) {
			// A parent with no children gets an empty array, never null.
			return new IMemoryBlock[0];
		}
		
		return children.toArray(new IMemoryBlock[0]);
	}
		
	private void removeMemoryBlockWithParent(IMemoryBlock memBlock, IMemoryBlock parentMemBlock) {

		if (parentMemBlock == null) {
			return;
		}

		ArrayList<IMemoryBlock> children = _memoryBlockChildren.get(parentMemBlock);
		
		if (children == null) {
			return ;
		}
		
		children.remove(memBlock);
		// Empty child lists are dropped so the parent key does not stay in the map.
		if (children.isEmpty()) {
			_memoryBlockChildren.remove(parentMemBlock);
		}
	}

}
