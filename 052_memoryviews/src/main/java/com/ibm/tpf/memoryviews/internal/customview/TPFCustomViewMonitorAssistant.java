package com.ibm.tpf.memoryviews.internal.customview;

import com.ibm.debug.pdt.internal.core.model.StackFrame;
import com.ibm.debug.pdt.internal.ui.memory.PICLMemoryBlock;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

public class TPFCustomViewMonitorAssistant {

	/*
	 * TPFCustomViewMonitorAssistant has following resources
	 * 
	 * _configModel: TreeViewer Model associated to this monitor assistant. 
	 * 
	 * _ruleFileParser: Configuration file parser providing an external configuration file.
	 * If this parser is NOT null, its configuration provides the TPFMemoryCustomMonitor(s). 
	 * In order to make changes take effect, clients need to call  
	 * handleCustomMonitorChange(TPFMemoryCustomMonitor monitor).
	 * 
	 * _currentValidMonitors: A list of cached monitors corresponding to current 
	 * configuration file parser. Regardless monitors are visible or not in the _configModel, 
	 * they will always be in sync with the current configuration file parser through 
	 * _currentValidMonitors.
	 * 
	 * _monitorToMemBlk: A map of relation between current monitors and memory blocks. 
	 * Regardless monitors are visible or not in the _configModel, they will always be in sync 
	 * with the current configuration file parser, with their associated memory blocks.
	 * 
	 * _memoryBlocks: A list of cached memory blocks corresponding to current configuration 
	 * file parser. Regardless monitors are visible or not in the _configModel, they will 
	 * always be in sync with the current configuration file parser through _memoryBlocks.
	 * 
	 * _isInitialized: A flag indicating whether this assistant has been initialized. 
	 * Initialization of this assistant includes retrieving configuration file parser and 
	 * therefore building monitors. Debug context from where all stack information is 
	 * retrieved is only known after monitor assistant is instantiated, therefore initialization 
	 * will wait until it is needed. All clients should test the result of 
	 * initialize(IDebugElement dbgElement) to ensure a valid monitor.  
	 * 
	 * 
	 * Building is done in two parts: building monitors (buildMemoryMonitors) and 
	 * building memory blocks (buildMemoryBlocks).
	 *  Step 1. retrieve current configuration (getCurrentValidConfiguration ()): 
	 *   keep only the configurations whose module name, object name and macro name 
	 *   masks match the calling stack frame of the current memory block.
	 *  Step 2. create, reuse or dispose memory blocks for the addresses of each valid monitor.
	 */

	// Memory block treeviewer model
	private TPFCustomViewConfigTreeModel _configModel;
	
	// a list of current valid custom monitors
	private ArrayList<TPFMemoryCustomMonitor> _currentValidMonitors = new ArrayList<TPFMemoryCustomMonitor>();

	// Configuration file parser 
	private TPFCustomViewConfigFileParser _ruleFileParser;

	// key: monitor, value: its memory blocks
	private HashMap<TPFMemoryCustomMonitor, ArrayList<TPFCustomViewMemoryBlock>> _monitorToMemBlk = new HashMap<TPFMemoryCustomMonitor, ArrayList<TPFCustomViewMemoryBlock>>();

	// a list of valid memory blocks
	private ArrayList<TPFCustomViewMemoryBlock> _memoryBlocks = new ArrayList<TPFCustomViewMemoryBlock>();

	// current debug target, UI should be on the foreground and current
	// debug target must be known to proceed.
	// if this assistant is initialized properly, do NOT change this value 
	// any more
	private IDebugTarget _currentDebugTarget;
	
	// a boolean flag indicating whether this monitor assistant has been initialized properly. 
	private boolean _isInitialized = false;

	// Current custom file selections provider. All clients cann add themselves to
	// its selection listeners to receive real-time update, as soon as getSelection() 
	// returns a valid value.
	private ISelectionProvider _customerRuleFileProvider = new ISelectionProvider() {

		
		private ArrayList<ISelectionChangedListener> _ruleFileChangeListeners 
			= new ArrayList<ISelectionChangedListener> ();		
		
		// Each listener gets its own event carrying the given selection. The selection is not
		// stored, so getSelection always reflects the current _ruleFileParser instead.
		public void setSelection(ISelection selection)
		{
			for (ISelectionChangedListener listener: _ruleFileChangeListeners)
				listener.selectionChanged(new SelectionChangedEvent(this, selection));
		}
		
		public void removeSelectionChangedListener(
				ISelectionChangedListener listener) {
			_ruleFileChangeListeners.remove(listener);
		}

		// Wraps the current parser; the selection is empty until a configuration file has been found.
		public ISelection getSelection() {
			if (_ruleFileParser == null)
				return StructuredSelection.EMPTY;
			return new StructuredSelection (_ruleFileParser);
		}

		public void addSelectionChangedListener(
				ISelectionChangedListener listener) {
			// A listener that is already registered is not added again, so it is notified once per
			// change.
			if (!_ruleFileChangeListeners.contains(listener))
				_ruleFileChangeListeners.add(listener);
		}
		
	};

	protected TPFCustomViewMonitorAssistant (TPFCustomViewConfigTreeModel model)
	{
		_configModel = model;
	}
	
	/**
	 * initialize this monitor assistant with proper configuration files and cached
	 * monitors and memory blocks.
	 * @param context
	 * @return
	 */
	protected boolean initialize (IDebugElement context)
	{
		// A null context leaves all state untouched and only reports whether an earlier call
		// succeeded.
		if (context == null)
			return _isInitialized;
		initDebugContext(context);
		return _isInitialized;	
	}
	
	/**
	 * build cached configuration context from current debug context
	 * @param context debug context
	 */
	private void initDebugContext (IDebugElement context)
	{
		boolean isSameDbgSession = false;
		if (_currentDebugTarget != null)
			isSameDbgSession = TPFCustomViewUtil.areFromSameDebugSession(_currentDebugTarget, context.getDebugTarget());
		
		// Only an initialized assistant in the same debug session keeps its caches and just
		// rebuilds them. Any other case disables every cached block before the target is replaced.
		if (_isInitialized && isSameDbgSession)
		{
			buildMonitorsAndMemoryBlocks ();
			return;
		}
		else
			cleanup ();
	
		_currentDebugTarget = context.getDebugTarget();
		_ruleFileParser = TPFCustomViewUtil.getCustomConfigFile(_currentDebugTarget);		

		// no configuration file exists
		if (_ruleFileParser == null)
			return;
		
		_customerRuleFileProvider.setSelection(new StructuredSelection (_ruleFileParser));
		// An empty configuration still records the parser and notifies listeners, but the flag
		// stays false. The next call therefore runs cleanup and looks up the file again.
		_isInitialized = !_ruleFileParser.getConfiguration().isEmpty();
				
		// Every monitor gets the tree model before building, including monitors that will be
		// filtered out for this context.
		for (TPFMemoryCustomMonitor monitor : _ruleFileParser.getConfiguration())
			monitor.setConfigurationTreeModel(_configModel);
		
		buildMonitorsAndMemoryBlocks();
	}

	protected void cleanup ()
	{
		// The cast requires every cached block to be a PICLMemoryBlock. Blocks are disabled before
		// the lists that reference them are cleared.
		Iterator itr = _memoryBlocks.iterator();
		while (itr.hasNext())
			((PICLMemoryBlock)itr.next()).disable();		

		_monitorToMemBlk.clear();
		_memoryBlocks.clear();
		_currentValidMonitors.clear();
		
		_isInitialized = false;
	}
	
	/**
	 * Clean up given monitor, meaning this given monitor does not present to tree viewer
	 * any more for any debug context or debug session.
	 * @param monitor
	 */
	private void cleanupMonitor (TPFMemoryCustomMonitor monitor)
	{
		// Also safe for a monitor with no entry; in that case only the map removal happens.
		ArrayList<TPFCustomViewMemoryBlock> memBlks = _monitorToMemBlk.get(monitor);
		if (memBlks != null &&  !memBlks.isEmpty()) {
			Iterator itr = memBlks.iterator();
			while (itr.hasNext())
				((PICLMemoryBlock)itr.next()).disable();
			_memoryBlocks.removeAll(memBlks);
			memBlks.clear();
		}
		_monitorToMemBlk.remove(monitor);
	}
	
	/**
	 * Build (re-build) memory monitors for current debug context.
	 */
	private void buildMemoryMonitors ()
	{
		// valid configurations for this particular debug context
		ArrayList<TPFMemoryCustomMonitor> currentValidConfigs = getCurrentValidConfiguration (_configModel.getCurrentMemoryBlock());

		// if there is stale monitor in current valid list
		Iterator monitors = _currentValidMonitors.iterator();
		// contains() uses TPFMemoryCustomMonitor.equals, which compares attribute maps. A monitor
		// whose attributes are unchanged therefore stays valid even if it is a different object.
		while (monitors.hasNext())
		{
			TPFMemoryCustomMonitor monitor = (TPFMemoryCustomMonitor) monitors.next();
			if (!currentValidConfigs.contains(monitor))
				cleanupMonitor (monitor);
		}
		_currentValidMonitors = currentValidConfigs;
	}

	/**
	 * Retrieve a list of valid Monitors for given debug context. Filter out 
	 * unnecessary monitors.
	 * @param dbgContext
	 * @return
	 */
	private ArrayList<TPFMemoryCustomMonitor> getCurrentValidConfiguration (IDebugElement dbgContext)
	{
		// An empty list here makes the callers drop every cached monitor and its blocks.
		if (dbgContext == null || dbgContext.getDebugTarget().isTerminated())
			return new ArrayList<TPFMemoryCustomMonitor> ();

		IStackFrame[] stackFrames = null;
		try {
			stackFrames = TPFMemoryViewsUtil.getStackFrame(dbgContext).getThread().getStackFrames();
		} catch (DebugException e) {
			e.printStackTrace();
		}
		// Frame 1, the caller of the top frame, is used. Its label must have at least three
		// ":"-separated parts: macro, object and module. Fewer parts throws
		// ArrayIndexOutOfBoundsException.
		if (stackFrames != null && stackFrames.length >= 2 && stackFrames[1] != null && stackFrames[1] instanceof StackFrame)
		{	
			String name = ((StackFrame)stackFrames[1]).getLabel();
			String [] segments = name.split(":");
			String objectName = segments[1].trim();
			// The object name is cut at whichever of the first space or first dot comes first. For
			// example, "obj.c (12)" becomes "obj". A dot at index 0 is never cut.
			int index1 = objectName.indexOf(" ");
			int index2 = objectName.indexOf(".");
			if (index1 < 0 && index2 > 0)
				objectName = objectName.substring(0, index2);
			else if (index1 > 0 && index2 < 0)
				objectName = objectName.substring(0, index1);
			else if (index1 > 0 && index2 > 0)
				objectName = index1 > index2 ? objectName.substring(0, index2): objectName.substring(0, index1);
			// Argument order follows the label layout: segment 2 is the module, segment 1 the
			// object and segment 0 the macro.
			return getCurrentValidConfigurationFromProgramName(segments[2].trim(), objectName.trim(), segments[0].trim());
		}
		else
			return new ArrayList<TPFMemoryCustomMonitor> ();
	}
		
	private ArrayList<TPFMemoryCustomMonitor> getCurrentValidConfigurationFromProgramName (String moduleName, String objectName, String macroName)
	{		
		ArrayList<TPFMemoryCustomMonitor> validConfigs = new ArrayList<TPFMemoryCustomMonitor> ();
		// Requires _ruleFileParser to be set. A monitor is kept only when all three masks match.
		Iterator itr = _ruleFileParser.getConfiguration().iterator();
		while (itr.hasNext())
		{
			TPFMemoryCustomMonitor config = (TPFMemoryCustomMonitor) itr.next();
			if (isItemIncluded(moduleName, "ModuleName", config) && isItemIncluded(objectName, "ObjectName", config) && isItemIncluded(macroName, "MacroName", config))
				validConfigs.add(config);
		}
		return validConfigs;
	}

	/**
	 * A missing or blank mask, or one starting with "*", matches everything. Otherwise the text
	 * before the first "*" is a case-insensitive prefix: "AB*CD" behaves like "AB*" and matches
	 * "abx". A mask without "*" must equal the name, ignoring case.
	 */
	private boolean isItemIncluded (String name, String attributeID, TPFMemoryCustomMonitor monitor)
	{
		String prgramMask = monitor.getAttributes().get(attributeID);
		if (prgramMask == null || prgramMask.trim().length() == 0 || prgramMask.startsWith("*"))
			return true;

		boolean isWildCardIncluded = false;
		if (prgramMask.indexOf("*") > -1) {
			prgramMask = prgramMask.substring(0, prgramMask.indexOf("*"));
			isWildCardIncluded = true;
		}
		if (isWildCardIncluded)
			return name.toUpperCase().startsWith((prgramMask.toUpperCase()));
		else
			return name.toUpperCase().equals(prgramMask.toUpperCase());
	}
	
	/**
	 * Build memory blocks for current debug context. Only changing
	 * memory blocks, which are cached memory blocks whose corresponding 
	 * memory offsets address () are NOT currently valid.
	 */
	private void buildMemoryBlocks ()
	{
		// The keys are copied and stale monitors are collected first, because cleanupMonitor
		// removes entries from _monitorToMemBlk. Removing while iterating the live key set would
		// throw ConcurrentModificationException.
		TPFMemoryCustomMonitor[] cachedMonitors = _monitorToMemBlk.keySet().toArray(new TPFMemoryCustomMonitor[0]);
		ArrayList<TPFMemoryCustomMonitor> cachedMonitorsStale = new ArrayList<TPFMemoryCustomMonitor>();

		// if monitor already exists in cached monitors, it is already validated for
		// given debug context
		for (TPFMemoryCustomMonitor monitor : cachedMonitors)
		{
			if (!_currentValidMonitors.contains(monitor))
				cachedMonitorsStale.add(monitor);
		}

		// clean up stale monitors
		for (TPFMemoryCustomMonitor monitor : cachedMonitorsStale)
			cleanupMonitor(monitor);

		// stale memory blocks again are stale memory blocks for its offsets!
		ArrayList<TPFCustomViewMemoryBlock> existingMemBlksStale = new ArrayList<TPFCustomViewMemoryBlock>();
		// Per monitor, an existing block whose address is no longer current becomes stale. Stale
		// blocks are rebased onto new addresses, and only the leftovers are disabled. The stale
		// list is cleared per monitor, so reuse never crosses monitors.
		for (TPFMemoryCustomMonitor monitor : _currentValidMonitors)
		{
			TPFCustomViewAddress [] currentAddresses = _configModel.getMonitorAddress(monitor);
			ArrayList<TPFCustomViewMemoryBlock> existingMemBlks = _monitorToMemBlk.get(monitor);
			if (existingMemBlks != null)				
			{
				// does addresses already exists?
				ArrayList<TPFCustomViewAddress> currentAddressValid = new ArrayList<TPFCustomViewAddress> ();
				for (TPFCustomViewMemoryBlock existingMem : existingMemBlks)
				{
					TPFCustomViewAddress knownAddr = existingMem.getCustomAddr();
					// does current address already exisit?
					boolean isStale = true;
					for (TPFCustomViewAddress address : currentAddresses)
					{
						if (address.equals(knownAddr))
						{
							isStale = false;
							currentAddressValid.add(address);
							break;
						}
					}
					if (isStale)
						existingMemBlksStale.add(existingMem);
				}

				// create or reuse current stale memory blocks
				for (TPFCustomViewAddress addr : currentAddresses)
				{
					// An address of -1 marks an error, so it gets no block.
					if (addr.equals(new TPFCustomViewAddress (-1L)))
						continue;
										
					if (!currentAddressValid.contains(addr))
					{
						// A new block is created only when no stale block of this monitor is left
						// to reuse.
						if (existingMemBlksStale.isEmpty())
							createMemoryBlock (monitor, addr);
						else
						{  
							TPFCustomViewMemoryBlock mem = existingMemBlksStale.get(0);
							try
							{
								mem.setBaseAddress(BigInteger.valueOf(addr._address));
								mem.setCustomAddr(addr);
								// The block leaves the stale list only if rebasing succeeded.
								// After a DebugException it stays stale and is disabled below, and
								// this address gets no block.
								existingMemBlksStale.remove(mem);
								mem.fireChangedEvent();
							}
							catch (DebugException e)
							{
								e.printStackTrace();
							}
						}
					}
				}
			}
			else
			{
				for (TPFCustomViewAddress addr : currentAddresses)
				{
					// an address of -1 marks an error, skip it
					if (addr._address != -1L)
						createMemoryBlock (monitor, addr);
				}
			}
			// Stale blocks always come from this monitor's existing list, so the map lookup below
			// is non-null. An emptied list is removed from the map, so handleCustomMonitorChange
			// then returns null for this monitor.
			for (TPFCustomViewMemoryBlock memStale : existingMemBlksStale)
			{
				memStale.disable();						
				_memoryBlocks.remove(memStale);
				ArrayList<TPFCustomViewMemoryBlock> memBlocks = _monitorToMemBlk.get(monitor);
				memBlocks.remove(memStale);
				if (memBlocks.isEmpty())
					_monitorToMemBlk.remove(monitor);
			}
			existingMemBlksStale.clear();
		}
	}

	private void createMemoryBlock (TPFMemoryCustomMonitor monitor, TPFCustomViewAddress addr)
	{
		try
		{
			// The block is derived from the current memory block at the monitor address. On
			// DebugException nothing is cached.
			TPFCustomViewMemoryBlock memBlock  = 
				new TPFCustomViewMemoryBlock((PICLMemoryBlock) _configModel.getCurrentMemoryBlock(), BigInteger.valueOf(addr._address), monitor);
			memBlock.setCustomAddr(addr);
			
			ArrayList<TPFCustomViewMemoryBlock> memBlocks = _monitorToMemBlk.get(monitor);
			if (memBlocks == null)
				memBlocks = new ArrayList<TPFCustomViewMemoryBlock>();
			memBlocks.add(memBlock);
			// Putting an already-mapped list back is harmless and covers the new-list case.
			_monitorToMemBlk.put(monitor, memBlocks);
			
			_memoryBlocks.add(memBlock);
		}
		catch (DebugException e)
		{
			e.printStackTrace();
		}
	}

	private void buildMonitorsAndMemoryBlocks ()
	{
		// Monitors must be rebuilt first, because buildMemoryBlocks reads _currentValidMonitors.
		buildMemoryMonitors();
		buildMemoryBlocks ();
	}

	/**
	 * Clients must call this method to receive monitor changes, 
	 * especially customers need to call this method to reflect custom 
	 * configuration file changes in the memory views - memory browser.
	 * @param monitor
	 * @return
	 */
	protected TPFCustomViewMemoryBlock handleCustomMonitorChange (TPFMemoryCustomMonitor monitor)
	{
		// The rebuild runs even for a null monitor. The result is the monitor's first block, or
		// null if it has none in this context.
		buildMonitorsAndMemoryBlocks ();
		
		if (monitor == null)
			return null;

		ArrayList<TPFCustomViewMemoryBlock> mems = _monitorToMemBlk.get(monitor);
		if (mems != null && !mems.isEmpty())
		{
			return mems.get(0);
		}
		else
			return null;
	}
	
	protected ArrayList<TPFCustomViewMemoryBlock> getValidMemoryBlocks ()
	{
		// This is the live cache list; later rebuilds and cleanup change it in place.
		return _memoryBlocks;
	}
	
	protected ISelectionProvider getCustomerRuleFileProvider ()
	{
		return _customerRuleFileProvider;
	}	
}
