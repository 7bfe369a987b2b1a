package com.ibm.tpf.memoryviews.internal.ui;

import com.ibm.tpf.memoryviews.common.IMemoryViewPaneContainer;
import com.ibm.tpf.memoryviews.common.TPFMemoryViewSelectionProvider;
import com.ibm.tpf.memoryviews.internal.core.TPFMemoryRenderingSiteListener;
import com.ibm.tpf.memoryviews.internal.core.TPFSystemHeapTokenManager;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.debug.internal.ui.DebugUIMessages;
import org.eclipse.debug.internal.ui.views.memory.IMemoryViewPane;
import org.eclipse.debug.internal.ui.views.memory.MemoryViewSynchronizationService;
import org.eclipse.debug.internal.ui.views.memory.RenderingViewPane;
import org.eclipse.debug.ui.memory.IMemoryRenderingContainer;
import org.eclipse.debug.ui.memory.IMemoryRenderingSite;
import org.eclipse.debug.ui.memory.IMemoryRenderingSynchronizationService;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ViewForm;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * MemoryView displays the TPF System Heap memory usage.
 */
public class TPFSystemHeapView extends ViewPart implements IMemoryRenderingSite, IMemoryViewPaneContainer {
	
	/**
	 * The view panes that have been added to this container.
	 */
	private Hashtable<String, IMemoryViewPane> _childrenViewPanes = new Hashtable<String, IMemoryViewPane>();
	
	private TPFMemoryViewSelectionProvider _paneSelectionProvider;
	
	private MemoryViewSynchronizationService _viewSyncService = new MemoryViewSynchronizationService();
	
	private TPFSystemHeapTreeViewPane _treeViewPane;
	
	private SashForm _layoutForm;
	
	private TPFMemoryRenderingSiteListener _visibilityListener = new TPFMemoryRenderingSiteListener(this);
	
	/**
	 * Static, so every instance of this view shares one token manager. Disposing any instance
	 * calls cleanUpDebugListener on that shared manager.
	 */
	public static TPFSystemHeapTokenManager _systemHeapTokenManager = new TPFSystemHeapTokenManager();
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.part.ViewPart#createPartControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createPartControl(Composite parent)
	{
		// The selection provider must exist before createControls, because createControls
		// registers it as a listener on the tree pane's selection provider.
		_paneSelectionProvider = new TPFMemoryViewSelectionProvider();
		getSite().setSelectionProvider(_paneSelectionProvider);
		     
		// Removed first thing in dispose, so the part listener never outlives the view.
		getSite().getPage().addPartListener(_visibilityListener);

		createControls(parent);
		
		// Context help
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.tpf.memoryviews.cshelpid_pane_sysheap");
	}
	
	/**
	 * Create all the controls and attach them to the parent.
	 * 
	 * @param parent Composite will be the parent of the controls in this page.
     *  
	 */
	private void createControls(Composite parent) {
		// Sash children are laid out in creation order: the tree pane first, then the details
		// pane.
		_layoutForm = new SashForm(parent, SWT.HORIZONTAL);
		
		//create System Heap tree viewer
		createSystemHeapTreeViewPane(_layoutForm);
			
		//create System Heap monitor viewer
		createSystemHeapDetailsViewPane("com.ibm.tpf.memoryviews.sysheap.rendering.pane0", DebugUIMessages.MemoryView_Memory_renderings, _layoutForm);

        //add the System Heap view as a listener to the selection provider.
		//so the view can update the pane with the latest selection in the tree viewer.
		_treeViewPane.getSelectionProvider().addSelectionChangedListener(_paneSelectionProvider);
		
		//tree view pane should be 30% and monitor details should be 70%.
		int weights[] = { 30, 70 };
		// One weight per sash child in creation order: 30 for the tree, 70 for the details. Adding
		// a pane means adding a weight here.
		_layoutForm.setWeights(weights);
	}
		
	/**
	 * Create the tree view pane for TPF System Heap.
	 * @param parent
	 */
	private void createSystemHeapTreeViewPane(Composite parent) {
		ViewForm viewForm = new ViewForm(parent, SWT.NONE);
		// This id is also the key the pane is stored under, so lookups by id must use the same
		// string.
		_treeViewPane = new TPFSystemHeapTreeViewPane(this, "com.ibm.tpf.memoryviews.viewpane.sysheap.index");
		Control treeControl = _treeViewPane.createViewPane(viewForm);
		viewForm.setContent(treeControl);
		
		ToolBarManager treeComplexToolbarManager = new ToolBarManager(SWT.FLAT);	
		
		IAction[] actions = _treeViewPane.getActions();
		for (int i = 0; i < actions.length; i++)
			treeComplexToolbarManager.add(actions[i]);
		
		ToolBar toolbar = treeComplexToolbarManager.createControl(viewForm);
		viewForm.setTopRight(toolbar);
		
		Label treeLabel = new Label(viewForm, SWT.WRAP);
		treeLabel.setText(DebugUIMessages.MemoryView_Memory_monitors); 
		// The tree pane is stored in the pane table, so destroyViewPanes and getMemoryViewPanes
		// include it.
		viewForm.setTopLeft(treeLabel);
		
		//remember this pane...
		_childrenViewPanes.put("com.ibm.tpf.memoryviews.viewpane.sysheap.index", _treeViewPane);
	}
	
	
	/**
	 * Create the details view pane for TPF System Heap.
	 * @param parent
	 */
	private RenderingViewPane createSystemHeapDetailsViewPane(
			String id, String name, Composite parent) {
		ViewForm viewForm = new ViewForm(parent, SWT.NONE);
		
		RenderingViewPane detailViewPane = new TPFSystemHeapDetailsViewPane(this);
		Control contentControl = detailViewPane.createViewPane(viewForm, id, name);
		viewForm.setContent(contentControl);

		//remember this pane...
		_childrenViewPanes.put(id, detailViewPane);
		
		// The pane is stored under the caller's id, which is the key getContainer looks up.
		return detailViewPane;
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
	 */
	public void setFocus() {
	}

	/**
	 * Returns the rendering container with the given id or <code>null</code> if not found.
	 */	
	public IMemoryRenderingContainer getContainer(String id) {	
		// Returns null both for an unknown id and for a stored pane that is not an
		// IMemoryRenderingContainer.
		Object container = _childrenViewPanes.get(id);
		if (container instanceof IMemoryRenderingContainer)
			return (IMemoryRenderingContainer)container;
		
		return null;
	}
	

	/**
	 * Returns a list of all current containers
	 */	
	public IMemoryRenderingContainer[] getMemoryRenderingContainers() {
		// Order follows the Hashtable's enumeration, not creation order. The result is an empty
		// array, never null, when no pane qualifies.
		Enumeration<IMemoryViewPane> containers = _childrenViewPanes.elements();
		ArrayList panes = new ArrayList();

		while (containers.hasMoreElements())
		{
			Object element = containers.nextElement();
			if (element instanceof IMemoryRenderingContainer)
				panes.add(element);
		}
		
		return (IMemoryRenderingContainer[])panes.toArray(new IMemoryRenderingContainer[0]);
	}
	
	
	/* (non-Javadoc)
	 * @see org.eclipse.debug.ui.memory.IMemoryRenderingSite#getSynchronizationService()
	 */
	public IMemoryRenderingSynchronizationService getSynchronizationService() {
		return  _viewSyncService;
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.part.WorkbenchPart#dispose()
	 */
	public void dispose() {		
		// Undoes the part-listener registration made in createPartControl.
		getSite().getPage().removePartListener(_visibilityListener);
		_viewSyncService.shutdown();
				
		destroyViewPanes();	
		
		// remove this view from the selection listener list.
		_treeViewPane.getSelectionProvider().removeSelectionChangedListener(_paneSelectionProvider);
		_treeViewPane.dispose();
		
		// remove global token manager debug listener when view is disposed
		_systemHeapTokenManager.cleanUpDebugListener();
		// super.dispose runs last, after every pane and listener has been released.
		super.dispose();
	}
	
	
	/**
	 * Release any allocated resources when no longer used.
	 */
	private void destroyViewPanes() {
		// Disposes every stored pane, the tree pane included. The table itself is left unchanged.
		Enumeration elements = _childrenViewPanes.elements();
		while (elements.hasMoreElements())
		{
			Object element = elements.nextElement();
			if (element instanceof IMemoryViewPane) {
				IMemoryViewPane viewPane = (IMemoryViewPane) element;
				viewPane.dispose();
			}
		}			
	}
	

	/*
	 * (non-Javadoc)
	 * @see com.ibm.tpf.memoryviews.common.IMemoryViewPaneContainer#getMemoryViewPanes()
	 */
	public IMemoryViewPane[] getMemoryViewPanes() {
		// Same enumeration as getMemoryRenderingContainers, but keeps every IMemoryViewPane, so
		// the tree pane is included.
		Enumeration<IMemoryViewPane> containers = _childrenViewPanes.elements();
		ArrayList panes = new ArrayList();

		while (containers.hasMoreElements())
		{
			Object element = containers.nextElement();
			if (element instanceof IMemoryViewPane)
				panes.add(element);
		}
		
		return (IMemoryViewPane[])panes.toArray(new IMemoryViewPane[0]);
	}
	
	/**
	 * Static, so callers reach the shared manager without holding a view instance.
	 */
	public static TPFSystemHeapTokenManager getTokenManager()
	{
		return _systemHeapTokenManager;
	}
	
}
