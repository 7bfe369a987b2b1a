package com.ibm.tpf.memoryviews.internal.customview;

import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.internal.proxy.ITPFMemoryViewEventListener;
import com.ibm.tpf.memoryviews.internal.proxy.TPFMemoryViewContextActivationEventProxy;
import com.ibm.tpf.memoryviews.internal.proxy.TPFMemoryViewDebugEventProxy;
import com.ibm.tpf.memoryviews.internal.proxy.TPFMemoryViewEvent;
import com.ibm.tpf.memoryviews.internal.proxy.TPFMemoryViewEventDispatchJob;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.internal.ui.views.memory.IMemoryViewPane;
import org.eclipse.debug.ui.contexts.DebugContextEvent;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.progress.UIJob;

/**
 * This class defines the Custom view model.
 * 
 * This model will be used by the content provider and table memory rendering view.
 * 
 * The model listen as a debug event listener to pick up and filter debug events
 * relevant to its usage.
 * 
 */
public class TPFCustomViewConfigTreeModel implements ITPFMemoryViewEventListener, ISelectionProvider {

	private ArrayList<ISelectionChangedListener> _memoryMonitorChangeListeners = new ArrayList<ISelectionChangedListener>();
	private IThread _currentDebugThread;
	private TPFMemoryViewEventDispatchJob _eventDispatcher;
	private TPFMemoryCustomerECBFieldAssistant _fieldNameConverter = new TPFMemoryCustomerECBFieldAssistant();
	private TPFCustomViewMonitorAssistant _monitorAssistant = new TPFCustomViewMonitorAssistant(this);
	private IMemoryViewPane           _viewPane; 

	/**
	 * Reacts only to the persist property fired by the config parser. A null new value is passed
	 * on; values of any other type are ignored.
	 */
	private IPropertyChangeListener _configFileParserChangeListener = new IPropertyChangeListener() {

		public void propertyChange(PropertyChangeEvent event) {

			String propertyId = ITPFMemoryCustomViewConstants.CUSTOM_VIEW_ID + ITPFMemoryCustomViewConstants.ID_PERSIST_CONFIGFILE_PREPERENCE;
			
			Object obj = event.getNewValue();
			
			if (!(propertyId.equals(event.getProperty()))) {
				// Invalid property
				return;
			}
			
			if (obj != null && !(obj instanceof TPFMemoryCustomMonitor)) {
				// Invalid type
				return;
				
			}
			
			handleCustomMonitorChange((TPFMemoryCustomMonitor)obj);
		}
	};


	/**
	 * Construct the customer view tree model.
	 */
	public TPFCustomViewConfigTreeModel(IMemoryViewPane viewPane)
	{
		
		super();

		// Set the view pane back pointer
		_viewPane = viewPane;

		// The pane receives rule-file selection changes only if it implements
		// ISelectionChangedListener.
		if(viewPane instanceof ISelectionChangedListener)
		{
			_monitorAssistant.getCustomerRuleFileProvider().addSelectionChangedListener((ISelectionChangedListener)viewPane);
		}
		
		// Starts the dispatcher job and the preference listener. dispose() must be called to stop
		// both.
		setupDebugEventListener();
	}

	private void setupDebugEventListener()
	{

		// The dispatcher is created once. Only SUSPEND, TERMINATE and CHANGE debug events plus
		// context activations are forwarded to this model.
		if (_eventDispatcher == null) {
			_eventDispatcher = new TPFMemoryViewEventDispatchJob(this);

			Set<Integer> eventTypes = new HashSet<Integer>(); 
			eventTypes.add(DebugEvent.SUSPEND);
			eventTypes.add(DebugEvent.TERMINATE);
			eventTypes.add(DebugEvent.CHANGE);
			// create debug event proxy
			TPFMemoryViewDebugEventProxy debugProxy =
			new TPFMemoryViewDebugEventProxy(eventTypes);
			_eventDispatcher.addEventProxy(debugProxy);
			_eventDispatcher.addEventProxy(new TPFMemoryViewContextActivationEventProxy());
			
			_eventDispatcher.schedule();
		}

		// Add listener to the preference store
		TPFMemoryViewsPlugin.getDefault().getPreferenceStore().addPropertyChangeListener(_configFileParserChangeListener);
	}

	private void removeListeners() {
		if (_eventDispatcher != null) {
			// dispose the event dispatcher
			_eventDispatcher.dispose();
			_eventDispatcher = null;
		}

		// Removed property listener
		TPFMemoryViewsPlugin.getDefault().getPreferenceStore().removePropertyChangeListener(_configFileParserChangeListener);	
	}

	/**
	 * Clean up this model and remove its listeners.
	 */
	public void dispose() {

		// clean up external resources held by this model
		cleanup();

		// cleanup() runs first so listeners get an empty selection before the listeners are
		// removed.
		removeListeners();
	}
	
	/**
	 * Initialize this model using the specified debug element.
	 * Fire a viewer refresh event to have UI updated. 
	 * 
	 * @param context
	 */
	public void initialize(IDebugElement context) {

		
		// Verify context validity
		if ((context == null) || context.getDebugTarget().isTerminated()) {
			// invalid context, nothing to do
			return;
		}
		
		// setup the memory map for the process
		_fieldNameConverter.setupMemoryMap(context);
		
		// Initialize the monitor assistant
		_monitorAssistant.initialize(context);
		// save current debug thread
		IThread thread = TPFMemoryViewsUtil.getDebugThread(context);
	
		// remember the thread if it differs from the current one
		if ((thread != null) && !thread.equals(_currentDebugThread)) {
			_currentDebugThread = thread;
		}
		
		// Always pushes the current valid memory blocks to listeners, even when the thread did not
		// change. Null means no block is selected in the pane.
		fireMonitorChange(null);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.tpf.memoryviews.internal.proxy.ITPFMemoryViewEventListener#handleTPFMemoryViewEvent(com.ibm.tpf.memoryviews.internal.proxy.TPFMemoryViewEvent)
	 */
	public void handleTPFMemoryViewEvent(TPFMemoryViewEvent event) {

		// Events that arrive while the pane is hidden are dropped, not queued.
		if(!_viewPane.isVisible()) {
			return;
		}
		
		boolean isCompleted = false;
		DebugEvent selectedEvent = chooseDebugEvent(event.getLastDebugEventSet());

		DebugContextEvent contextEvent = event.getLastActivatedDebugContextEvent();
		
		// With no usable debug event only the context event is handled, and isCompleted stays
		// true, so the null event is never dereferenced below.
		if (selectedEvent == null) {
			// no live debug event received, check context event
			debugContextChanged(contextEvent);
			isCompleted = true;
		} else {
			// check if this debug event is from a debug element being terminated 
			if (selectedEvent.getKind() == DebugEvent.TERMINATE) {
				// Clears the rule-file selection before the model's own blocks are cleaned up.
				this._monitorAssistant.getCustomerRuleFileProvider().setSelection(new StructuredSelection());
				cleanup();
			} else {
				isCompleted = debugContextChanged(contextEvent);
			}
		}
		
		//  if we are switching debug sessionsm, it would be cleand.  So initialize with a new
		// debug session element from the selected debug event.
		if (!isCompleted) {
			// After TERMINATE, isCompleted is still false, so this runs on the event source.
			// initialize returns at once if its target is terminated.
			initialize((IDebugElement)selectedEvent.getSource());
		}
	}

	/**
	 * Skips events from other debug sessions unless no thread is current yet. A TERMINATE is
	 * returned at once; otherwise the last matching event wins. Returns null for an empty array or
	 * when nothing matches.
	 */
	private DebugEvent chooseDebugEvent(DebugEvent[] events)
	{
		DebugEvent selectedEvent = null;

		for (DebugEvent event : events) {
			Object source = event.getSource();
			if (!(source instanceof IDebugElement)) {
				// not a debug element, skip
				continue;
			}

			IDebugElement element = (IDebugElement)source;
			// check if the event is from the same debug session as current one.
			// otherwise we will skip this event and let the context event determine
			// the debug element to be used
			if ((_currentDebugThread == null) || TPFCustomViewUtil.areFromSameDebugSession(element.getDebugTarget(), _currentDebugThread.getDebugTarget())) {
				if (event.getKind() == DebugEvent.TERMINATE) {
					// if a target terminated, the event will have top precedence
					return event;
				}

				// Any other debug event will work.  Use the event in the order one from the beginning
				// is in the array, thus the last one is returned.
				selectedEvent = event;
			}
		}

		return selectedEvent;

	}

	// handle debug context event
	private boolean debugContextChanged(DebugContextEvent event) {

		// Extract the active context from the event 
		if (event == null) {
			return false;
		}

		// The result is true only when the context moved to a different thread and the model was
		// reinitialized for it. A null event, a non-structured selection, a non-debug element, no
		// thread, or the same thread all give false.
		ISelection selection = event.getContext();
		if (!(selection instanceof StructuredSelection)) {
			return false;
		}

		Object obj = ((StructuredSelection)selection).getFirstElement();
		if (!(obj instanceof IDebugElement)) {
			return false;
		}

		// get the thread the context changed to
		IThread thread = TPFMemoryViewsUtil.getDebugThread((IDebugElement)obj);
		if (thread == null) {
			// context does not change to a thread selection, or the thread has been terminated
			return false;
		}

		// if thread is actually the current thread, then we assume it is also
		// handled by respective debug event.  If we are doing anything related
		// to that event, we may do it twice.
		if (thread != _currentDebugThread) {
			// change context, reset debug session to this thread
			initialize((IDebugElement)obj);
			return true;
		} else {
			// context not changed within a debug session
			return false;
		}
	}

	/**
	 * Listeners run synchronously on the calling thread, in registration order.
	 */
	private void fireSelectionChangeEvent(final SelectionChangedEvent event)
	{
		for (ISelectionChangedListener listener : _memoryMonitorChangeListeners) {
			listener.selectionChanged(event);
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ISelectionProvider#addSelectionChangedListener(org.eclipse.jface.viewers.ISelectionChangedListener)
	 */
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		// A listener that is already registered is not added twice.
		if (_memoryMonitorChangeListeners.contains(listener))
			return;
		_memoryMonitorChangeListeners.add(listener);

	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ISelectionProvider#getSelection()
	 */
	public ISelection getSelection() {
		// Builds a new selection from the assistant's current valid blocks on every call.
		return new StructuredSelection( this._monitorAssistant.getValidMemoryBlocks() );
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ISelectionProvider#removeSelectionChangedListener(org.eclipse.jface.viewers.ISelectionChangedListener)
	 */
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		_memoryMonitorChangeListeners.remove(listener);

	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ISelectionProvider#setSelection(org.eclipse.jface.viewers.ISelection)
	 */
	public void setSelection(ISelection selection) {
	}

	/**
	 * Always fires the full list of valid blocks. A non-null block is also selected in the pane.
	 */
	private void fireMonitorChange(TPFCustomViewMemoryBlock mem) {
		fireSelectionChangeEvent(
				new SelectionChangedEvent(
						this, 
						new StructuredSelection( 
								this._monitorAssistant.getValidMemoryBlocks()
								)
						)
				);

		if (mem != null) {
			// Update the selection
			setMemoryMonitorSelection(mem);
		}
	}

	/**
	 * @param monitor
	 */
	private void handleCustomMonitorChange(TPFMemoryCustomMonitor monitor) {

		// The result is null when the block could not be set up; then only the list refresh is
		// fired.
		TPFCustomViewMemoryBlock mem = _monitorAssistant.handleCustomMonitorChange(monitor);

		fireMonitorChange(mem);
	}

	/**
	 * @param mem
	 */
	private void setMemoryMonitorSelection(final TPFCustomViewMemoryBlock mem) {

		if (mem == null) {
			// Nothing to do, memory block could not be initialized
			return;
		}
		
		// The pane's selection must be set on the UI thread, so it runs later in a UIJob, not
		// before this method returns.
		UIJob job = new UIJob(""){ //$NON-NLS-1$
			public IStatus runInUIThread(IProgressMonitor monitor) {
				_viewPane.getSelectionProvider().setSelection(new StructuredSelection(mem));
				return Status.OK_STATUS;
			}
		};

		job.schedule();

	}

	protected TPFCustomViewAddress[] getMonitorAddress(TPFMemoryCustomMonitor monitor) {
		return _fieldNameConverter.getMonitorAddress(monitor);
	}
	
	protected IMemoryBlockExtension getCurrentMemoryBlock() {
		return _fieldNameConverter.getCurrentMemoryBlock();
	}

	/**
	 * Fires an empty selection so listeners drop the blocks that were just cleaned up.
	 */
	public void cleanup() {
		_fieldNameConverter.cleanUp();
		_monitorAssistant.cleanup();
		fireSelectionChangeEvent(new SelectionChangedEvent(this, new StructuredSelection()));
	}
}
