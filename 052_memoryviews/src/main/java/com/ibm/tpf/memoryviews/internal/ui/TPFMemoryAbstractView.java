package com.ibm.tpf.memoryviews.internal.ui;

import com.ibm.debug.memorymap.AbstractMemoryMapRendering;
import com.ibm.debug.pdt.core.PDTDebugUtils;
import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.common.TPFMemoryViewSelectionProvider;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.debug.record.TPFMemoryViewsDebugRecordUtil;
import com.ibm.tpf.memoryviews.internal.renderings.TPFMemoryBaseRendering;
import com.ibm.tpf.memoryviews.internal.sw00sr.TPFMemorySW00SRCoreBlockRendering;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;
import com.ibm.tpf.memoryviews.mapfilelocators.TPFMapFileUtil;
import com.ibm.tpf.memoryviews.registers.DebugRegisterRendering;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.IMemoryBlockListener;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.core.model.IMemoryBlockRetrieval;
import org.eclipse.debug.core.model.IMemoryBlockRetrievalExtension;
import org.eclipse.debug.core.model.ITerminate;
import org.eclipse.debug.internal.ui.contexts.DebugContextManager;
import org.eclipse.debug.internal.ui.views.memory.IMemoryViewPane;
import org.eclipse.debug.internal.ui.views.memory.IMemoryViewTab;
import org.eclipse.debug.internal.ui.views.memory.MemoryViewSynchronizationService;
import org.eclipse.debug.internal.ui.views.memory.MemoryViewUtil;
import org.eclipse.debug.internal.ui.views.memory.RenderingViewPane;
import org.eclipse.debug.internal.ui.views.memory.renderings.CreateRendering;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.contexts.DebugContextEvent;
import org.eclipse.debug.ui.contexts.IDebugContextListener;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.debug.ui.memory.IMemoryRenderingContainer;
import org.eclipse.debug.ui.memory.IMemoryRenderingSite;
import org.eclipse.debug.ui.memory.IMemoryRenderingSynchronizationService;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ViewForm;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.progress.UIJob;

/**
 * This is the base class for all of TPF memory views.
 * It implements the overall processing of the view.
 */
public abstract class TPFMemoryAbstractView extends ViewPart implements
		IMemoryRenderingSite, IDebugEventSetListener, IDebugContextListener {

	// The view panes of this view, keyed by pane id.
	private Hashtable<String, TPFRenderingViewPane> childrenViewPanes = new Hashtable<String, TPFRenderingViewPane>();

	// The UI control associated with the view pane, that will hold the
	// rendering.
	private Hashtable<String, Control> childrenViewControls = new Hashtable<String, Control>();

	// Flag to indicate the if the view is visible or not.
	protected boolean viewIsVisible;

	// The base form to hold the layout for the view pane and different views.
	private SashForm layoutForm;

	// Selection provider for this view.
	private TPFMemoryViewSelectionProvider paneSelectionProvider;

	// Listener for parts selection events.
	private TPFMemoryViewPartListener memoryViewPartListener;

	/**
	 * Returned by getSynchronizationService and shut down in dispose.
	 */
	private MemoryViewSynchronizationService viewSyncService = new MemoryViewSynchronizationService();

	// The disposed flag of this view.
	private boolean isDisposed;

	// The current retrieval session.
	private IMemoryBlockRetrievalExtension currentRetrieval;

	// The expression used to create the memory block.
	private String expression = "";

	// Whether the debug target is a z/TPF engine.
	private boolean iszTPF = true;

	// A list of invalid expressions, where memory blocks cannot be created
	// successfully.
	private ArrayList<String> invalidExpressions = new ArrayList<String>();

	// The memory block for this view.
	private IMemoryBlockExtension memBlock;

	// The session ID of TPF
	private String debugSessionId;

	// The memory blocks that have been created, keyed by their debug target.
	private Hashtable<IDebugElement, IMemoryBlockExtension> knownDebugContext = new Hashtable<IDebugElement, IMemoryBlockExtension>();

	/**
	 * Panes meant to be shown. setViewVisible(true) re-shows only panes in this list, so a pane
	 * hidden through setVisible(id, false) stays hidden when the whole view comes back.
	 */
	private ArrayList<TPFRenderingViewPane> visibleViewPanes = new ArrayList<TPFRenderingViewPane>();
	
	/**
	 * Memory manager listener.
	 */
	private IMemoryBlockListener memoryBlockListener = new IMemoryBlockListener() {
		public void memoryBlocksAdded(IMemoryBlock[] memory) {
			// do nothing here...
		}

		// Acts only when the removed blocks include this view's current block. Removal of other
		// blocks is ignored.
		public void memoryBlocksRemoved(IMemoryBlock[] memories) {
			if (!isCleanUpNeeded(memories))
				return;

			for (int i = 0; i < memories.length; i++) {
				cleanupRenderings(memories[i]);
			}
			// cleanupRenderings has cleared currentRetrieval, so this rebuilds a block for the
			// selected debug context unless the view is disposed.
			if (!isDisposed)
				if (currentRetrieval == null) {
					// get current debug context selection
					IAdaptable context = DebugUITools.getDebugContext();
					if (context == null || !(context instanceof IDebugElement))
						return;

					if (context instanceof ITerminate) {
						if (((ITerminate) context).isTerminated())
							return;
					}

					if (!initMemoryBlocks((IDebugElement) context))
						return;
					
					// memBlock is read when this job runs, 500 ms later, not now. That gives the
					// block creation job scheduled by initMemoryBlocks a chance to set it first.
					UIJob job = new UIJob("set MB selection"){

						public IStatus runInUIThread(IProgressMonitor monitor) {

							Enumeration<TPFRenderingViewPane> panes = childrenViewPanes.elements();
							while (panes.hasMoreElements()) {
								TPFRenderingViewPane currentPane = panes.nextElement();
								IMemoryRendering rendering = currentPane.getActiveRendering();
								if(rendering != null && (rendering == null || rendering.getMemoryBlock() == null || rendering.getMemoryBlock() == memBlock))
									continue;
								// Reached for panes with no active rendering, or whose rendering
								// is bound to a block other than memBlock.
								currentPane.handleMemoryBlockSelection(null, memBlock);
							}

							return Status.OK_STATUS;
						}
						
					};
					job.setSystem(true);
					job.schedule(500);
				}
		}

		// Null or empty input, or no active retrieval, gives false. Otherwise true only if one of
		// the removed blocks equals memBlock.
		private boolean isCleanUpNeeded(IMemoryBlock[] memories) {
			if (memories == null || memories.length == 0)
				return false;
			if (currentRetrieval == null)
				return false;

			boolean isCurrentMemoryBlock = false;
			for (int i = 0; i < memories.length; i++) {
				if (memories[i].equals(memBlock)) {
					isCurrentMemoryBlock = true;
					break;
				}
			}
			
			return isCurrentMemoryBlock;
		}
	};



	/**
	 * This will create the content of the view.
	 * 
	 * @param parent - Composite
	 */
	public void createPartControl(Composite parent) {
		// The selection provider must exist before controls and activate listeners that write to
		// it are created.
		paneSelectionProvider = new TPFMemoryViewSelectionProvider();
		getSite().setSelectionProvider(paneSelectionProvider);
		// Register debug context view.
		DebugContextManager.getDefault().addDebugContextListener(this);
		// Create UI controls.
		createControls(parent);
		// Register listeners.
		memoryViewPartListener = new TPFMemoryViewPartListener(this);
		getSite().getPage().addPartListener(memoryViewPartListener);

		DebugPlugin.getDefault().addDebugEventListener(this);
		// Panes are registered by createControls, so they can be restored only after it.
		loadViewPanes();

		DebugPlugin.getDefault().getMemoryBlockManager().addListener(
				memoryBlockListener);

	}

	/**
	 * Create all UI controls.
	 * 
	 * @param parent
	 */
	protected void createControls(Composite parent) {
		// layoutForm must exist before createViewPanes, because the three-argument
		// createTPFRenderingViewPane parents panes on it. SashForm.setWeights needs exactly one
		// weight per child. For example, a subclass creating two panes returns something like {60,
		// 40}.
		layoutForm = new SashForm(parent, SWT.VERTICAL);

		// Create panes for this view, to hold renderings.
		int[] intWeights = createViewPanes();
		layoutForm.setWeights(intWeights);
	}

	/**
	 * This method will be called by child class to create the rendering view
	 * pane.
	 * 
	 * @param paneId - java.lang.String
	 * @param paneName- java.lang.String
	 * @param cshelpID - java.lang.String
	 */
	public RenderingViewPane createTPFRenderingViewPane(String paneId,
			String paneName, String cshelpID) {
		return createTPFRenderingViewPane(paneId, paneName, cshelpID,
				layoutForm);
	}

	/**
	 * This method will be called by child class to create the rendering view
	 * pane.
	 * 
	 * @param paneId - java.lang.String
	 * @param paneName - java.lang.String
	 * @param cshelpID - java.lang.String
	 * @param composite - Composite
	 */
	public RenderingViewPane createTPFRenderingViewPane(String paneId,
			String paneName, String cshelpID, Composite composite) {
		TPFRenderingViewPane renderingPane = createViewPane();

		ViewForm renderingViewForm = new ViewForm(composite, SWT.NONE);
		Control renderingControl = renderingPane.createViewPane(
				renderingViewForm, paneId, paneName, cshelpID);

		// When the pane's control is activated, the view's selection provider takes over that
		// pane's selection.
		Listener renderingActivateListener = createActivateListener(renderingPane);

		// Add activate listener to disposable client control
		renderingControl.addListener(SWT.Activate, renderingActivateListener);
		// A repeated paneId replaces the earlier pane and control in both tables.
		childrenViewPanes.put(paneId, renderingPane);
		childrenViewControls.put(paneId, renderingViewForm);
		visibleViewPanes.add(renderingPane);

		return renderingPane;
	}
	

	/**
	 * This method will be called by child class to create the rendering view
	 * pane.

	 * @param paneId - java.lang.String
	 * @param paneName - java.lang.String
	 * @param cshelpID - java.lang.String
	 * @param composite - Composite
	 * @param canAdd - boolean
	 * @param canRemove - boolean 
	 */
	public RenderingViewPane createTPFRenderingViewPaneWithAddRemoveRendering(String paneId,
			String paneName, String cshelpID, Composite composite, boolean canAdd, boolean canRemove) {
		
		LRECRenderingViewPane renderingPane = createLRECViewPane();

		ViewForm renderingViewForm = new ViewForm(composite, SWT.NONE);
		Control renderingControl = renderingPane.createViewPaneWithAddRemoveRenderingSupport(
				renderingViewForm, paneId, paneName, cshelpID, canAdd, canRemove);

		Listener renderingActivateListener = createActivateListener(renderingPane);

		// Add activate listener to disposable client control
		renderingControl.addListener(SWT.Activate, renderingActivateListener);
		childrenViewPanes.put(paneId, renderingPane);
		childrenViewControls.put(paneId, renderingViewForm);
		
		visibleViewPanes.add(renderingPane);

		return renderingPane;
	}

	/**
	 * Create the rendering view pane for this view.
	 * 
	 * @return TPFRenderingViewPane.
	 */
	protected TPFRenderingViewPane createViewPane() {
		return new TPFRenderingViewPane(this);
	}


	/**
	 * Create the LREC rendering view pane for this view.
	 * 
	 * @return LRECRenderingViewPane.
	 */
	protected LRECRenderingViewPane createLRECViewPane() {
		return new LRECRenderingViewPane(this);
	}
	
	/**
	 * Sets the current state of the view.
	 * 
	 * @param visible - boolean
	 */
	private void setViewVisible(boolean visible) {
		if (visible == viewIsVisible)
			return;

		IMemoryViewPane viewPanes[] = getViewPanes();
		for (int i = 0; i < viewPanes.length; i++) {
			// Hiding applies to every pane. Showing applies only to panes still listed in
			// visibleViewPanes.
			if (visible == false || visibleViewPanes.contains(viewPanes[i]))
				viewPanes[i].setVisible(visible);
		}
		viewIsVisible = visible;
	}

	/**
	 * Recalculate rendering data when the view is become visible.
	 * 
	 * @param currentStatus - boolean
	 */
	protected void viewVisibilityChanged(boolean currentStatus) {
	}

	/**
	 * Set the focus.
	 */
	public void setFocus() {
		// Focus goes to the first visible pane in Hashtable order.
		IMemoryViewPane viewPanes[] = getViewPanes();
		for (int i = 0; i < viewPanes.length; i++) {
			if (viewPanes[i].isVisible()) {
				viewPanes[i].getControl().setFocus();
				break;
			}
		}
	}

	/**
	 * Return the list of children view panes.
	 * 
	 * @return- IMemoryViewPane[] - An array of memory view panes for this view. 
	 */
	private IMemoryViewPane[] getViewPanes() {
		// The array follows Hashtable enumeration order, not creation order.
		IMemoryViewPane viewPanes[] = new IMemoryViewPane[childrenViewPanes
				.size()];
		int i = 0;
		for (Enumeration e = childrenViewPanes.elements(); e.hasMoreElements();) {
			viewPanes[i] = (IMemoryViewPane) e.nextElement();
			i++;
		}

		return viewPanes;
	}

	/**
	 * Restore all view panes of this view.
	 */
	private void loadViewPanes() {
		IMemoryViewPane viewPanes[] = getViewPanes();
		for (int i = 0; i < viewPanes.length; i++)
			viewPanes[i].restoreViewPane();
	}

	/**
	 * Return the container from its id.
	 * 
	 * @param id - java.lang.String
	 * @return - IMemoryRenderingContainer
	 */
	public IMemoryRenderingContainer getContainer(String id) {
		// Returns null for an unknown id, or for a pane that is not a container.
		Object viewPane = childrenViewPanes.get(id);
		if (viewPane instanceof IMemoryRenderingContainer) {
			return (IMemoryRenderingContainer) viewPane;
		}

		return null;
	}

	/**
	 * Return the list of children containers.
	 * 
	 * @return - IMemoryRenderingContainer[]
	 */
	public IMemoryRenderingContainer[] getMemoryRenderingContainers() {
		Enumeration enumeration = childrenViewPanes.elements();
		ArrayList containers = new ArrayList();
		while (enumeration.hasMoreElements()) {
			Object obj = enumeration.nextElement();
			if (obj instanceof IMemoryRenderingContainer)
				containers.add(obj);
		}

		IMemoryRenderingContainer rc[] = new IMemoryRenderingContainer[containers
				.size()];
		return (IMemoryRenderingContainer[]) containers.toArray(rc);
	}

	/**
	 * Return the synchronize service for this view.
	 * 
	 * @return - IMemoryRenderingSynchronizationService.
	 */
	public IMemoryRenderingSynchronizationService getSynchronizationService() {
		return viewSyncService;
	}

	/**
	 * Dispose method.
	 */
	public void dispose() {
		// Listeners are removed first so no debug or memory events arrive during teardown.
		// super.dispose runs last.
		DebugPlugin.getDefault().removeDebugEventListener(this);
		DebugPlugin.getDefault().getMemoryBlockManager().removeListener(
				memoryBlockListener);
		// Remove debug context listener.
		DebugContextManager.getDefault().removeDebugContextListener(this);
		// Set disposed flat to true.
		isDisposed = true;

		viewSyncService.shutdown();

		childrenViewControls.clear();
		if (memoryViewPartListener != null)
			getSite().getPage().removePartListener(memoryViewPartListener);
		destroyViewPanes();
		super.dispose();
	}

	private void destroyViewPanes() {
		Enumeration enumeration = childrenViewPanes.elements();
		while (enumeration.hasMoreElements()) {
			Object element = enumeration.nextElement();
			if (element instanceof IMemoryViewPane)
				((IMemoryViewPane) element).dispose();
		}
	}

	/**
	 * Clean up and dispose renderings in this view
	 */
	protected void cleanupRenderings() {
		cleanupRenderings(memBlock);
	}

	/**
	 * Clearing currentRetrieval and the target's entry in knownDebugContext makes the next
	 * initMemoryBlocks for that target create a fresh block. Pane updates go through a UI job
	 * because this can be reached from debug event and job threads, and SWT widgets may only be
	 * touched on the UI thread.
	 */
	private void cleanupRenderings(final IMemoryBlock removedMemoryBlock) {
		if (removedMemoryBlock == null)
			return;

		currentRetrieval = null;
		knownDebugContext.remove(removedMemoryBlock.getDebugTarget());

		paneSelectionProvider.setInitialSelection(new StructuredSelection());
		TPFMemoryViewsPlugin.getDefault().getMemoryThreadChangeMonitor().removeMemoryBlocks(new IMemoryBlock[] {memBlock});
		memBlock = null;


		UIJob job = new UIJob("clean up renderings"){
			public IStatus runInUIThread(IProgressMonitor monitor) {
				Enumeration enumeration = childrenViewPanes.elements();
				while (enumeration.hasMoreElements()) {
					Object element = enumeration.nextElement();
					if (element instanceof IMemoryRenderingContainer
							&& element instanceof RenderingViewPane)
						((RenderingViewPane) element)
								.memoryBlocksRemoved(new IMemoryBlock[] { removedMemoryBlock });
				}
				return Status.OK_STATUS;
			}

		};
		job.setSystem(true);
		job.schedule();
	}

	/**
	 * partHidden detaches pane and context listeners. partVisible reattaches them and resyncs with
	 * the current debug context.
	 */
	class TPFMemoryViewPartListener implements IPartListener2 {
		TPFMemoryAbstractView tpfMemoryView = null;

		/**
		 * Constructor which sets the TPFMemoryView instance.
		 * 
		 * @param view - TPFMemoryView
		 */
		public TPFMemoryViewPartListener(TPFMemoryAbstractView view) {
			tpfMemoryView = view;
		}

		/**
		 * This is the partActivated event.
		 * 
		 * @param ref - IWorkbenchPartReference
		 */
		public void partActivated(IWorkbenchPartReference ref) {
		}

		/**
		 * This is the partBroughtToTop event.
		 * 
		 * @param ref - IWorkbenchPartReference
		 */
		public void partBroughtToTop(IWorkbenchPartReference ref) {
		}

		/**
		 * This is the partClosed event.
		 * 
		 * @param ref - IWorkbenchPartReference
		 */
		public void partClosed(IWorkbenchPartReference ref) {
		}

		/**
		 * This is the partDeactivated event.
		 * 
		 * @param ref - IWorkbenchPartReference
		 */
		public void partDeactivated(IWorkbenchPartReference ref) {
		}

		/**
		 * This is the partHidden event.
		 * 
		 * @param ref - IWorkbenchPartReference
		 */
		public void partHidden(IWorkbenchPartReference ref) {
			IWorkbenchPart part = ref.getPart(false);

			if (part == tpfMemoryView) {
				TPFMemoryViewsDebugRecordUtil
						.writeMessageUserAction(NLS.bind(
								MemoryViewsResource.message_view_hidden,
								tpfMemoryView.getTitle()), null,
								getCurrentDebugTarget());
				
				// Panes are hidden first, then context and pane listeners are dropped so the
				// hidden view ignores debug changes, and then the subclass is notified.
				setViewVisible(false);
				removeAllListeners();
				viewVisibilityChanged(false);
			}
		}

		private void removeAllListeners() {
			IMemoryViewPane viewPanes[] = getViewPanes();
			for (int i = 0; i < viewPanes.length; i++) {
				if (viewPanes[i] instanceof TPFRenderingViewPane)
					((TPFRenderingViewPane) viewPanes[i]).removeAllListeners();
			}

			DebugContextManager.getDefault().removeDebugContextListener(
					tpfMemoryView);
		}

		private void attachAllListeners() {
			IMemoryViewPane viewPanes[] = getViewPanes();
			for (int i = 0; i < viewPanes.length; i++) {
				if (viewPanes[i] instanceof TPFRenderingViewPane)
					((TPFRenderingViewPane) viewPanes[i]).addAllListeners();
			}
			DebugContextManager.getDefault().addDebugContextListener(
					tpfMemoryView);
		}

		/**
		 * This is the partVisible event.
		 * 
		 * @param ref - IWorkbenchPartReference
		 */
		public void partVisible(IWorkbenchPartReference ref) {
			IWorkbenchPart part = ref.getPart(false);

			if (part != tpfMemoryView) {
				return;
			}

			// The visible message is logged only on a real transition, because viewIsVisible is
			// still false at this point.
			IAdaptable context = DebugUITools.getDebugContext();
			if (context != null && context instanceof IDebugElement) {
				if (!isVisible()) {
					TPFMemoryViewsDebugRecordUtil.writeMessageUserAction(
							NLS.bind(
									MemoryViewsResource.message_view_visible,
									tpfMemoryView.getTitle()), null,
							((IDebugElement) context).getDebugTarget());
				}
			}

			setViewVisible(true);
			viewVisibilityChanged(true);
			attachAllListeners();

			// The debug context listener was removed while the view was hidden, so the current
			// context is re-read here to catch changes that were missed.
			if (context != null && context instanceof IDebugElement) {
				setCurrentMemoryBlock((IDebugElement) context);
				initDebugContext((IDebugElement) context);
			} else {
				cleanUp();
			}
		}

		/**
		 * This is the partInputChanged event.
		 * 
		 * @param ref - IWorkbenchPartReference
		 */
		public void partInputChanged(IWorkbenchPartReference ref) {
		}

		/**
		 * This is the partOpened event.
		 * 
		 * @param ref - IWorkbenchPartReference
		 */
		public void partOpened(IWorkbenchPartReference ref) {
		}
	}

	/**
	 * @param event - DebugContextEvent
	 */
	public void debugContextChanged(DebugContextEvent event) {
		IDebugElement debugContext = getValidDebugContext(event);
		if (debugContext == null)
			return;

		// An activation within the same debug target keeps the existing block.
		if (memBlock != null && memBlock.getDebugTarget() != null
				&& memBlock.getDebugTarget().equals(debugContext.getDebugTarget()))
			return; // still the same debug target, nothing to do

		setCurrentMemoryBlock(debugContext);

		// While the view is hidden, only the block is switched. Full initialization waits for
		// partVisible.
		if (viewIsVisible && !isDisposed)
			initDebugContext(debugContext);
	}

	/**
	 * A terminated context, or one for which no block can be initialized, leads to cleanup and a
	 * false return.
	 */
	private boolean initDebugContext(IDebugElement context) {
		if (context instanceof ITerminate) {
			if (((ITerminate) context).isTerminated()) {
				cleanUp();
				return false;
			}
		}

		debugContextIsChanged();
		if (!initMemoryBlocks(context)) {
			cleanUp();
			return false;
		}

		if (currentRetrieval != null)
			loadViewPanes();
		
		isDisposed = false;
		return true;
	}

	private void cleanUp() {
		viewIsVisible = true;
		// Clean up the current renderings.
		if (currentRetrieval != null)
			cleanupRenderings();
	}

	protected void doHandleDebugEvent(DebugEvent event) {
		if (!(event.getSource() instanceof IDebugElement))
			return;

		if (isDisposed)
			return;

		// Every suspend (step, breakpoint) re-initializes blocks, but only while the view is
		// visible. Renderings are dropped when initialization fails.
		if (event.getKind() == DebugEvent.SUSPEND) {
			// The suspend event may be caused by step over, breakpoint, etc.
			// Re-initialize memory blocks.
			if (viewIsVisible
					&& !initMemoryBlocks((IDebugElement) event.getSource())) {
				if (currentRetrieval != null) {
					cleanupRenderings();
				}
			}
		} else if (event.getKind() == DebugEvent.TERMINATE) {
			// clean up and resize the panel before dispose.
			if (((IDebugElement) event.getSource()).getDebugTarget()
					.isTerminated()) {
				Object source = event.getSource();
				if (!(source instanceof IAdaptable))
					return;

				IAdaptable context = (IAdaptable) source;
				if (context == null)
					return;

				IMemoryBlockRetrieval retrieval = context
						.getAdapter(IMemoryBlockRetrieval.class);
				// clean up the renderings only if debug target is terminated
				if (currentRetrieval == retrieval) {
					cleanupRenderings();
				}

				// A new session may succeed with expressions that failed before, so the failure
				// list is reset.
				invalidExpressions.clear();
			}
		}
	}

	public void handleDebugEvents(DebugEvent[] events) {
		for (int i = 0; i < events.length; i++) {
			doHandleDebugEvent(events[i]);
		}
	}

	/**
	 * Creates and returns a listener that will be notified when a pane is
	 * activated
	 */
	private Listener createActivateListener(final IMemoryViewPane viewPane) {
		return new Listener() {
			public void handleEvent(Event event) {
				ISelectionProvider provider = viewPane.getSelectionProvider();
				paneSelectionProvider.setSelection(provider.getSelection());
			}
		};
	}

	/**
	 * Try to create the memory block using current debug context and insert
	 * into the view panes using the default renderings.
	 */
	private void createMemoryBlocks(final IMemoryBlockRetrievalExtension memRetrieval, String expression,
			IDebugElement context) {

		try {
			memBlock = memRetrieval.getExtendedMemoryBlock(expression, context);
			if (memBlock != null) {
				addDefaultRenderings(memBlock);
				currentRetrieval = memRetrieval;
				StructuredSelection selection = setDefaultSelection(context);
				paneSelectionProvider.setInitialSelection(selection);

				knownDebugContext.put(context.getDebugTarget(), memBlock);
				TPFMemoryViewsPlugin.getDefault().getMemoryThreadChangeMonitor().addMemoryBlocks(new IMemoryBlock[] {memBlock});
			} else {
				String msg = NLS.bind(
						MemoryViewsResource.errorMsg_FailedGettingMemory_msg,
						expression);
				MemoryViewUtil
						.openError(
								MemoryViewsResource.errorMsg_FailedGettingMemory_title,
								msg, null);
			}
		} catch (DebugException e1) {
			currentRetrieval = null;
			// A failed expression is recorded so initMemoryBlocks stops retrying it. The list is
			// cleared only when a debug target terminates.
			invalidExpressions.add(expression);

			String msg = NLS.bind(
					MemoryViewsResource.errorMsg_FailedGettingMemory_msg,
					expression);
			MemoryViewUtil
					.openError(
							MemoryViewsResource.errorMsg_FailedGettingMemory_title,
							msg, e1);
			e1.printStackTrace();
		}
	}

	/**
	 * When view is open, default selection will be current stack and frame Use
	 * the default selection to show the memory that we want to show
	 */
	private StructuredSelection setDefaultSelection(Object context) {
		// A non-debug-element context gives an empty selection. Otherwise the result is the first
		// pane's selection, taken after every pane has been context-activated.
		if (!(context instanceof IDebugElement)) {
			return new StructuredSelection();
		}

		StructuredSelection selection = new StructuredSelection(context);

		// set each pane to be contexted activated. This call will go through to
		// renderings and activate any existing in each pane. This needs to get
		// called because context changes that happen while the view is not
		// visible are queued in the pane so we need to manually kick it off.
		IMemoryViewPane viewpanes[] = getViewPanes();
		for (int i = 0; i < viewpanes.length; i++) {
			if (viewpanes[i] instanceof RenderingViewPane) {
				((RenderingViewPane) viewpanes[i]).contextActivated(selection);
				// call selection provider to contribute actions for renderings
				IMemoryRendering[] renderings = ((RenderingViewPane) viewpanes[i])
						.getRenderings();
				if (renderings.length != 0)
					((RenderingViewPane) viewpanes[i])
							.getSelectionProvider().setSelection(
									new StructuredSelection(renderings[0]));
			}
		}

		// need to set the pane selection provider to hold the initial selection
		// to avoid menu contributions problem (the renderings tab toggle
		// buttons)
		return (StructuredSelection) viewpanes[0].getSelectionProvider()
				.getSelection();
	}

	public void initializeRenderingInContainer(IMemoryBlock memoryBlock,
			String paneId, IMemoryRendering rendering) {
		IMemoryRendering r = rendering;
		IMemoryRenderingContainer container = getContainer(paneId);

		// A missing rendering is replaced by a CreateRendering placeholder. init must run before
		// the rendering is added to the container.
		if (r == null) {
			r = new CreateRendering(container);
		}

		r.init(container, memoryBlock);
		
		// TPF renderings load config files for the engine kind detected in initMemoryBlocks.
		if (r != null && r instanceof TPFMemoryBaseRendering) {
			((TPFMemoryBaseRendering)r).initConfigFiles(iszTPF);	
		}
			
		container.addMemoryRendering(r);
	}

	/**
	 * This method is used to show or hide the given view pane.
	 * 
	 * @param viewPaneID - java.lang.String
	 * @param isVisible - boolean
	 * @return returns true or false to indicate the visibility success.
	 */
	public boolean setVisible(String viewPaneID, boolean isVisible) {
		// Returns false for an unknown id or a disposed control.
		TPFRenderingViewPane viewPane = childrenViewPanes.get(viewPaneID);
		if (viewPane == null)
			return false;

		Control viewPaneControl = childrenViewControls.get(viewPaneID);
		if (viewPaneControl == null || viewPaneControl.isDisposed())
			return false;

		viewPaneControl.setVisible(isVisible);
		// Re-layout so the sash redistributes space around the shown or hidden pane.
		layoutForm.layout();

		if (isVisible && !visibleViewPanes.contains(viewPane))
			visibleViewPanes.add(viewPane);
		else if (!isVisible)
			visibleViewPanes.remove(viewPane);
		
		viewPane.setVisible(isVisible);

		return true;
	}

	/**
	 * Subclasses create their panes here and return one sash weight per pane created on
	 * layoutForm.
	 */
	protected abstract int[] createViewPanes();

	/**
	 * Add default renderings for this view.
	 * 
	 * @param memoryBlock - IMemoryBlock
	 */
	protected abstract void addDefaultRenderings(IMemoryBlock memoryBlock);

	/**
	 * Return the configuration file types needed in this view.
	 * 
	 * @param iszTPF - boolean
	 */
	public abstract int[] getConfigFileTypeList(boolean iszTPF);

	/**
	 * Try the init the memory blocks for the given context.
	 * 
	 * @param context - IDebugElement.
	 * @return - boolean which initialized memory blocks for the given context.
	 * 
	 */
	protected boolean initMemoryBlocks(IDebugElement context) {

		// Returning true means only that nothing failed, not that a block exists yet: a new block
		// is created by a job on the UI thread and memBlock is set later. Contexts whose target differs
		// from the one TPFMemoryViewsUtil reports as current are accepted but left untouched.
		IDebugTarget target = context.getDebugTarget();
		if (target == null) {
			return false;
		}

		if (TPFMemoryViewsUtil.getCurrentDebugContext() != null
				&& !target.equals(TPFMemoryViewsUtil.getCurrentDebugContext()
						.getDebugTarget())) {
			return true;
		}

		if (memBlock != null && memBlock.equals(knownDebugContext.get(target))) {
			return true;
		}

		// if there is already a memory block for that frame, set it and return
		// true.
		if (knownDebugContext.get(target) != null) {
			setCurrentMemoryBlock(context);
			return true;
		}
		setSessionId(target);

		final IMemoryBlockRetrieval retrieval = context
				.getAdapter(IMemoryBlockRetrieval.class);

		IMemoryBlockRetrieval finalRetrieval = retrieval;
		// IDebugTarget extends IMemoryBlockRetrieval, so this fallback cast always holds. It
		// covers contexts that do not adapt to a retrieval.
		if (finalRetrieval == null)
			finalRetrieval = (IMemoryBlockRetrieval) target;

		if (finalRetrieval != null
				&& finalRetrieval instanceof IMemoryBlockRetrievalExtension) {
			final IMemoryBlockRetrievalExtension retExt = ((IMemoryBlockRetrievalExtension) finalRetrieval);

			if (!retExt.supportsStorageRetrieval())
				return false;

			// A block is requested only when the retrieval has changed and the expression has not
			// failed before. currentRetrieval is set before the job is scheduled, so a second call
			// made before the job runs does not schedule another block for the same retrieval.
			if (currentRetrieval != retExt
					&& !invalidExpressions.contains(expression)) {

				currentRetrieval = retExt;
				// check whether the target is a z/TPF engine.
				iszTPF = PDTDebugUtils.iszTPFEngine(target);

				final IDebugElement finalContext = context;
				UIJob job = new UIJob("Add Memory Block"){

					public IStatus runInUIThread(IProgressMonitor monitor) {
						createMemoryBlocks(retExt, expression,
								finalContext);
						return Status.OK_STATUS;
					}
					
				};
				job.setSystem(true);
				job.schedule();
				return true;
			} else {
				return true;
			}

		}

		return false;
	}

	/**
	 * Set the current session Id.
	 * 
	 * @param target - IDebugTarget
	 */
	private void setSessionId(IDebugTarget target) {
		// The session id is the launch configuration name. It is left unchanged when the launch,
		// configuration or name is missing. getConfigurationFile uses it to find map files.
		if (target.getLaunch() == null)
			return;
		ILaunchConfiguration launchConfig = target.getLaunch()
				.getLaunchConfiguration();
		if (launchConfig == null || launchConfig.getName() == null)
			return;
		this.debugSessionId = launchConfig.getName();
	}

	/**
	 * Set the current expression for this view.
	 * 
	 * @param expression - java.lang.String
	 */
	public void setExpression(String expression) {
		this.expression = expression;
	}

	/**
	 * Return whether the debug target is a z/TPF engine.
	 * 
	 * @return boolean
	 */
	public boolean iszTPF() {
		return this.iszTPF;
	}

	public void handleConfigFileChanged(ArrayList<Integer> changedFileIDs) {
		IMemoryRenderingContainer viewPanes[] = getMemoryRenderingContainers();
		for (int j = 0; j < viewPanes.length; j++) {
			IMemoryRendering renderings[] = viewPanes[j].getRenderings();
			for (int i = 0; i < renderings.length; i++) {
				// The first matching type wins, so the order of these instanceof checks decides
				// which update a rendering receives.
				if (renderings[i] instanceof TPFMemoryBaseRendering) {
					((TPFMemoryBaseRendering) renderings[i])
							.handleConfigFileChanged(changedFileIDs);
				} else if (renderings[i] instanceof AbstractMemoryMapRendering && changedFileIDs.size() == 1) {
					// Map renderings take a new mapping file only when exactly one file type
					// changed. If setMappingFile throws, the map is rebuilt instead. A null file
					// leaves the rendering untouched.
					File configFile = getConfigurationFile(changedFileIDs.get(0));
					if (configFile!=null) {
						try {
							((AbstractMemoryMapRendering)renderings[i]).setMappingFile(configFile.getAbsolutePath());
						}catch(Exception e) {
							((AbstractMemoryMapRendering)renderings[i]).rebuildMap();
						}
					}
				} else if (renderings[i] instanceof ITPFRefreshable) {
					((ITPFRefreshable)renderings[i]).refresh();
				} else if (renderings[i] instanceof TPFMemorySW00SRCoreBlockRendering) {
					((TPFMemorySW00SRCoreBlockRendering)renderings[i]).forcedRefresh();
				} else if (renderings[i] instanceof DebugRegisterRendering) {
					((DebugRegisterRendering)renderings[i]).refresh();
				} 
			}
		}
	}

	public void refresh() {
		// Every config file type for the current engine kind is treated as changed. For example,
		// if the list returned is {3, 5}, changedFileIDs becomes [3, 5]. Map renderings are then
		// skipped, because more than one ID is present. A null or empty list does nothing.
		int[] currentFileIDs = getConfigFileTypeList(iszTPF);
		if (currentFileIDs == null || currentFileIDs.length == 0) {
			return;
		}

		ArrayList<Integer> changedFileIDs = new ArrayList<Integer>();
		for (int i = 0; i < currentFileIDs.length; i++) {
			changedFileIDs.add(currentFileIDs[i]);
		}
		
		handleConfigFileChanged(changedFileIDs);
		
	}

	protected ArrayList<String> getInvalidExpressions() {
		return invalidExpressions;
	}

	protected void setLayoutForm(SashForm layoutForm) {
		this.layoutForm = layoutForm;
	}

	protected void hideRenderingTabs(RenderingViewPane viewPane) {
		if(isDisposed)
			return;
		final RenderingViewPane finalViewPane = viewPane;
		
		// Runs on the UI thread. With no top tab or fewer than two tabs nothing changes. Otherwise
		// every tab but the top one is disabled.
		UIJob job = new UIJob("hide tabs"){

			public IStatus runInUIThread(IProgressMonitor monitor) {
				IMemoryViewTab topTab = finalViewPane.getTopMemoryTab();
				if(topTab == null)
					return Status.OK_STATUS;
				IMemoryViewTab[] tabs = finalViewPane.getAllViewTabs();
				if (tabs == null || tabs.length < 2)
					return Status.OK_STATUS;
				
				for (int i = 0; i < tabs.length; i++) {
					if (tabs[i] != topTab)
						tabs[i].setEnabled(false);
				}
				
				return Status.OK_STATUS;
			}
			
		};
		job.setSystem(true);
		job.schedule();
	}


	public String getDebugSessionId() {
		return debugSessionId;
	}

	protected File getConfigurationFile(int mapFileID) {
		return TPFMapFileUtil.getMapFileForDBGSession(mapFileID,
				debugSessionId);
	}

	protected SashForm getLayoutForm() {
		return layoutForm;
	}

	/**
	 * The block and retrieval switch only for a target that already has a block. Otherwise both
	 * stay as they are.
	 */
	protected void setCurrentMemoryBlock(IDebugElement context) {
		// Use context's debug target as key to determine
		// whether current memory block is already opened,
		// if yes, use it, otherwise use current memory block
		// and leave the other memory block rendings as they are,
		// those memory block renderings may already got removed
		// in cleanUp() called by partVisible(..) listener method
		if (knownDebugContext.containsKey(context.getDebugTarget())) {
			memBlock = knownDebugContext
					.get(context.getDebugTarget());
			currentRetrieval = (IMemoryBlockRetrievalExtension) memBlock
					.getMemoryBlockRetrieval();
		}
	}

	protected IDebugElement getValidDebugContext(DebugContextEvent event) {
		// Only events carrying the ACTIVATED bit are considered. Other flags alone give null.
		if ((event.getFlags() & DebugContextEvent.ACTIVATED) <= 0) {
			return null;
		}

		if (!(event.getContext() instanceof StructuredSelection))
			return null;

		Object sel = ((StructuredSelection) event.getContext()).getFirstElement();
		if (!(sel instanceof IDebugElement)) {
			return null;
		}

		((IDebugElement) sel).getDebugTarget();

		return (IDebugElement) sel;
	}
	
	public boolean isVisible() {
		return viewIsVisible;
	}
		

	/**
	 * Get the current target.
	 * 
	 * @return IDebugTarget
	 */
	public IDebugTarget getCurrentDebugTarget() {
		// With no block yet, the target of the selected debug element is used, or null.
		if(memBlock==null) {			
			IAdaptable context = DebugUITools.getDebugContext();
			if (context != null && context instanceof IDebugElement) {
				return ((IDebugElement) context).getDebugTarget();
			}
			
			return null;
		}
		
		return memBlock.getDebugTarget();
	}

	protected void debugContextIsChanged() {
	}

	public void removePane(String paneId) {
		// An unknown id is ignored. Removing the pane from visibleViewPanes keeps setViewVisible
		// from showing it again.
		if (this.childrenViewPanes.containsKey(paneId))
		{
			this.childrenViewControls.remove(paneId);
			this.visibleViewPanes.remove(this.childrenViewPanes.get(paneId));
			this.childrenViewPanes.remove(paneId);
		}
	}
}
