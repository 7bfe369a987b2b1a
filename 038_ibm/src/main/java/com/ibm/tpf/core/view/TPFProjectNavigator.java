package com.ibm.tpf.core.view;

import com.ibm.tpf.core.MenuCreator;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.ui.actions.TPFOpenAction;
import com.ibm.tpf.core.ui.actions.TPFProjectNavigatorSorter;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchSite;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ISetSelectionTarget;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.views.framelist.FrameList;
import org.eclipse.ui.views.navigator.ResourceComparator;

// 
// This is a view that is similar to the default navigator view provided on
// Eclipse workbenches, but modified to handle IResources and TPFResources.
// It appears as a single view showing a single tree.
// 
public class TPFProjectNavigator extends ViewPart implements ISetSelectionTarget, ISelectionProvider,
		ITreeViewerListener
		{

	public static final String Copyright = "(C) Copyright Sample Vendor 2002, 2005.  All Rights Reserved."; //$NON-NLS-1$

	// tree viewer that we build in our createPartControl
	private TPFProjectNavigatorViewer treeViewer; 

	// frame list of this navigator
	private FrameList frameList = null;

	// The following are for the TPF supplied actions
	// This is the action group 
	private TPFProjectNavigatorActionGroup actionGroup = null;

	// status line manager
	private IStatusLineManager statusLineManager = null;

	// context menu manager
	private MenuManager menuMgr = null;

	// list of selection changed listeners
	private ListenerList selectionChangedListeners = new ListenerList();

	// details about what has been selected
	private TPFSelectionAnalyzer selection_details = null;
	
	// we store these filters/sorters on the instance so they can be accessed in the common base code
	// actions can be linked to the filtering or sorting changes that they make.
	private LocalFilesOnlyFilter onlyLocalFilesFilter;
	private RemoteFilesOnlyFilter onlyRemoteFilesFilter; 
	private TPFProjectNavigatorSorter aTPFProjectNavigatorSorter;


	// Keep around a MenuCreator, which enables customization of our menus
	// from some other package.
	protected MenuCreator customMenu;
	
	
	/**
	 * Constructor for TPFProjectNavigator.
	 */
	public TPFProjectNavigator() 
			{
		super();
		// The plug-in gets this instance at construction, before createPartControl has built the
		// viewer. Until then treeViewer is null, and every method that delegates to it would fail.
		TPFCorePlugin.getDefault().setTPFProjectNavigator(this);
			}

	/**
	 * Initializes this view with the given view site.  A memento is passed to
	 * the view which contains a snapshot of the views state from a previous
	 * session.
	 *
	 * @param site the view site
	 * @param memento a memento containing the workbench state or <code>null</code>
	 *   if there is no previous saved state
	 */
	public void init(IViewSite site, IMemento memento) throws PartInitException 
			{
		super.init(site, memento);
			}


	/*
	 * Removes the specified selection event listener.
	 */
	public void removeSelectionChangedListener(ISelectionChangedListener listener) 
			{
		treeViewer.removeSelectionChangedListener(listener); 
			}

	/*
	 * Adds the specified selection event listener.
	 */
	public void addSelectionChangedListener(ISelectionChangedListener listener) 
			{
		treeViewer.addSelectionChangedListener(listener);
			}

	/*
	 * (non-Javadoc)
	 * Method declared on ISelectionProvider.
	 */
	public ISelection getSelection() 
			{
		return ((StructuredViewer)treeViewer).getSelection();
			}

	/*
	 * (non-Javadoc)
	 * Method declared on ISelectionProvider.
	 */
	public void setSelection(ISelection selection) 
			{
		((Viewer)treeViewer).setSelection(selection);
			}

	/**
	 * Returns the IResource based selection of the tree viewer.
	 */
	public IStructuredSelection getIResourceSelection() 
			{
		return treeViewer.getIResourceSelection();
			}

	/**
	 * Returns the TPF based selection of the tree viewer.
	 */
	public IStructuredSelection getTPFSelection() 
			{
		return treeViewer.getTPFSelection();
			}
	
	/**
	 * Access to the tree viewer widget
	 */
	public TPFProjectNavigatorViewer getTreeViewer() 
			{
		return treeViewer;
			}

	/**
	 * Gives the focus to the tree.
	 */
	public void setFocus() 
			{
		((TreeViewer)treeViewer).getTree().setFocus();
			}

	/*
	 * Returns the action group.
	 */
	public TPFProjectNavigatorActionGroup getActionGroup() 
			{
		return actionGroup;
			}

	/* (non-Javadoc)
	 * Method declared on IWorkbenchPart.
	 */
	public void createPartControl(Composite parent) 
	{
		// The viewer must exist before anything below runs. The filter and sorter setup, the
		// listeners, the action group and the menu all reach it through treeViewer or
		// getTreeViewer().
		treeViewer = new TPFProjectNavigatorViewer(parent);
		
		// initialize the TPF viewer filters/sorter
		initViewerFiltersAndSorter();
		
		// from here on, include filtering and sorting
		((StructuredViewer)treeViewer).setInput(getInput());

		// add the keyboard, selection, and mouse listeners
		addTreeViewerListeners();				
		
		// The frame list must be created before updateTitle, which reads frameList whenever the
		// viewer has an input.
		frameList = createFrameList();
		updateTitle();

		// Action for context menu
		menuMgr = new MenuManager();
		// The menu is emptied each time before the show listeners run, so fillContextMenu rebuilds
		// it from scratch for the current selection on every popup.
		menuMgr.setRemoveAllWhenShown(true);

		//	Create context menu for the chosen viewer.
		Menu menu= menuMgr.createContextMenu(
				( 
						(TreeViewer)treeViewer).getTree());

		((Control) 
				(((TreeViewer)treeViewer).getTree())).setMenu(menu);

		// When creating the menu, listen to the before show event for actions
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager menuMgr) {
				fillContextMenu(menuMgr);

			}
		});

		// Menu listeners run in the order they are added. Registering here puts the workbench
		// contributions after fillContextMenu, which adds the "additions" group they go into.
		getSite().registerContextMenu(menuMgr, treeViewer);

		// remove unwanted contributions from the menu before it is shown
		menuMgr.addMenuListener(new IMenuListener() {
			// This listener is added after registerContextMenu, so it runs last and sees the items
			// other plug-ins have contributed.
			public void menuAboutToShow(IMenuManager menuMgr) {
				scrubBadContributions(menuMgr);

			}
		});

		// The action group is built after the viewer because its context menu group is given
		// navigator.getTreeViewer().
		actionGroup = new TPFProjectNavigatorActionGroup(getTreeViewer());
		actionGroup.fillActionBars(getViewSite().getActionBars());

		updateActionBars(getTPFSelection());
		
		((IWorkbenchSite)getSite()).setSelectionProvider(
		treeViewer);
		

		// The status line manager must be set before the first updateStatusLine call, which
		// dereferences it.
		statusLineManager = getViewSite().getActionBars().getStatusLineManager();
		updateStatusLine(getTPFSelection());

		customMenu = new MenuCreator(this, getTreeViewer(), menuMgr);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, Resources.getHelpResourceString("TPFNavigatorView"));//$NON-NLS-1$
	}
	
	protected void addTreeViewerListeners()
	{
			
		/**
		 * Handles mouse events in the tree viewer.
		 */
		((StructuredViewer)treeViewer)
		.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) 
					{
				handleDoubleClick(event);
					}
				});

		((TreeViewer)treeViewer)
		.getControl().addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) 
					{
				TPFProjectNavigator.this.handleKeyPressed(e);
					}
				});

		treeViewer.addSelectionChangedListener(new ISelectionChangedListener()
		{
			public void selectionChanged(SelectionChangedEvent event)
			{
				TPFProjectNavigator.this.handleSelectionChanged(event);
			}
		
		});
		
		//open listener for when selection is pressed with enter
		((StructuredViewer)treeViewer).addOpenListener(
				new IOpenListener()
				{
					 public void open(OpenEvent event)
					 {
						 handleOpen(event);
					 }
				}
				);
			
	}


	private void initViewerFiltersAndSorter()
	{
		// needed for filtering common actions; they link to this object
		onlyLocalFilesFilter = new LocalFilesOnlyFilter();
		onlyRemoteFilesFilter = new RemoteFilesOnlyFilter();
		
		aTPFProjectNavigatorSorter = new TPFProjectNavigatorSorter();
		// The sorter is installed before setInput in createPartControl, so the first population of
		// the tree is already sorted.
		getTreeViewer().setSorter(aTPFProjectNavigatorSorter);
	}

	/**
	 * Creates the frame source for this navigator.
	 */
	protected FrameList createFrameList() {
		TPFProjectNavigatorFrameSource frameSource = new TPFProjectNavigatorFrameSource(
				this);
		FrameList frameList = new FrameList(frameSource);
		frameSource.connectTo(frameList);
		return frameList;
				}

	/**
	 * Update the actions in the tool bar.
	 * 
	 * @param selection The new selection
	 */
	protected void updateActionBars(IStructuredSelection selection) {
		// set the current context
		actionGroup.setContext(new ActionContext(selection));
		// hook the actions
		actionGroup.updateActionBars();
				}

	public LocalFilesOnlyFilter getLocalFilesOnlyFilter()
	{
		return onlyLocalFilesFilter;
	}

	public RemoteFilesOnlyFilter getRemoteFilesOnlyFilter()
	{
		return onlyRemoteFilesFilter;
	}

	public void addObjectViewerFilter(ViewerFilter filter)
	{
		TreeViewer viewer = getTreeViewer();
		// Redraw is turned off while the filter change refreshes the tree, so the user does not
		// see the tree flicker.
		viewer.getControl().setRedraw(false);
		viewer.addFilter(filter);
		viewer.getControl().setRedraw(true);
	}

	public void removeObjectViewerFilter(ViewerFilter filter)
	{
		TreeViewer viewer = getTreeViewer();
		viewer.getControl().setRedraw(false);
		viewer.removeFilter(filter);
		viewer.getControl().setRedraw(true);
	}

	public TPFProjectNavigatorSorter getObjectViewerSorter()
	{
		return aTPFProjectNavigatorSorter;
	}

	public void setObjectViewerSorter(TPFProjectNavigatorSorter sorter)
	{
		TreeViewer viewer = getTreeViewer();

		viewer.getControl().setRedraw(false);

		// Each setSorter call refreshes the viewer. Redraw is off around both calls, so the
		// unsorted state in between is never painted.
		viewer.setSorter(null);//set it to null first, then install the new sorter
		viewer.setSorter(sorter);
		aTPFProjectNavigatorSorter = sorter;

		viewer.getControl().setRedraw(true);

		// The toolbar sort actions are refreshed so their state matches the sorter just installed.
		updateSortActions();
	}

	void updateSortActions() 
	{
		TPFProjectNavigatorToolbarActionGroup toolbarGroup = actionGroup.getToolbarActionGroup();
		toolbarGroup.updateActionBars();
	}

	/* (non-Javadoc)
	 * Method declared on IWorkbenchPart.
	 */
	public Shell getShell() 
	{
		return getViewSite().getShell();
	}


	/*
	 * Handles a double-click event from the viewer. Runs the open action on the
	 * current selection, refreshes the double-clicked element and toggles its
	 * expand/collapse state if it is expandable.
	 */		
	private void handleDoubleClick(DoubleClickEvent event) 
	{
		// Only the first element is refreshed and toggled. The open action itself runs on the
		// viewer's current selection, not the event's.
		IStructuredSelection tpfSSel = (IStructuredSelection) event.getSelection();
		Object tpfObject = tpfSSel.getFirstElement();
		
		TPFOpenAction open_file_action = 
			new TPFOpenAction();
		open_file_action.selectionChanged(getTPFSelection());
		open_file_action.run();
		
		((StructuredViewer)treeViewer).refresh(tpfObject);
		
		// toggle the expand state
		if (((AbstractTreeViewer)treeViewer).isExpandable(tpfObject)) 
		{
			((AbstractTreeViewer)treeViewer).setExpandedState(tpfObject, 
					!((AbstractTreeViewer)treeViewer).getExpandedState(tpfObject));
		}

			}

	/**
	 *Handles a open event from the viewer. Runs the default action on the IResource selection.
	 */
	protected void handleOpen(OpenEvent event) 
	{
		// The default action uses the viewer's IResource selection rather than the selection
		// carried by the event.
		IStructuredSelection iresourceSSel = getIResourceSelection();
		actionGroup.runDefaultAction(iresourceSSel);
		((StructuredViewer)treeViewer).refresh(((IStructuredSelection) event.getSelection()).getFirstElement());
	}

	final void handleKeyPressed(KeyEvent event) 
			{
		// Ctrl+F12 is not passed on to the actions
		if (event.keyCode == SWT.F12 && (event.stateMask & SWT.CTRL) > 0) 
		{
			return;
		}
		actionGroup.handleKeyPressed(event);
			}

	/**
	 * Updates the status line and the action bars for the new selection.
	 */
	private void handleSelectionChanged(
			SelectionChangedEvent event) {
		// The viewer's TPF selection is read again instead of using the event's selection.
		updateStatusLine(treeViewer.getTPFSelection());
		updateActionBars(treeViewer.getTPFSelection());
			}

	public TPFSelectionAnalyzer getCurrentTPFSelectionDetails()
	{
		return treeViewer.getCurrentTPFSelectionDetails();
	}
	
	public void selectReveal(ISelection selection)
			{
                treeViewer.selectReveal(selection);
			}

	/**
	 * Fills the context menu. The items that are appended to the menu include
	 * <ul>
	 * <li><code>additions</code> - additional menu contributions will be added after this group
	 * </ul>
	 */
	private void fillContextMenu(IMenuManager menu)
			{
		IStructuredSelection tpfSSel = getTPFSelection();

		// set the context on all of our actions per our selection
		actionGroup.setContext(new ActionContext(tpfSSel));
		actionGroup.fillContextMenu(menu);

		// Contributions registered through registerContextMenu are placed in the "additions"
		// group, after the items added by the action group.
		menu.add(new Separator("additions")); //$NON-NLS-1$
		menu .add(new Separator("additions-end")); //$NON-NLS-1$
			}

	protected void scrubBadContributions(IMenuManager menuMgr)
			{

		// The loop walks the array fetched here, so removing items from the manager does not
		// disturb the iteration.
		IContributionItem[] items = menuMgr.getItems();

		if (items != null) {
			for (int idx = 0; idx < items.length; idx++) {
				IContributionItem item = items[idx];

				// items without an id are kept
				if (item.getId() == null) {
					continue;
				} else if (item.getId().equals("ValidationAction")) //$NON-NLS-1$
				{
					menuMgr.remove(item); // remove "Validate"
				} else if (item.getId().equals("addJETNature")) //$NON-NLS-1$
				{
					menuMgr.remove(item); // remove "Add JET Nature"
				} else if (item.getId().startsWith("com_ibm_etools_links")) //$NON-NLS-1$
				{
					menuMgr.remove(item);
				}
				// remove the com.ibm.etools menu items except the iseries and systems ones
				else if (item.getId().startsWith("com.ibm.etools")
						&& !item.getId().startsWith("com.ibm.etools.iseries")
						&& !item.getId().startsWith("com.ibm.etools.systems")) 
				{
					menuMgr.remove(item);
				}
				
			}
		}
			}
	

	/**
	 * Shows the message for the given selection in the status line.
	 */
	private void updateStatusLine(IStructuredSelection selection) {
			String msg = getStatusLineMessage(selection);
			
			statusLineManager.setMessage(msg);

				}

	/**
	 * Returns the status line message for the given selection.
	 */
	private String getStatusLineMessage(IStructuredSelection selection) 
	{

		// Only a single selection gets a message. Empty and multiple selections both give "",
		// which clears the status line.
		if (selection.size() == 1) {

			Object o = selection.getFirstElement();
			if (o instanceof AbstractTPFRootResource) {
				return ((AbstractTPFRootResource) o).toString();
			} else
				return "Unknown Object"; //$NON-NLS-1$
		}

	  return ""; //$NON-NLS-1$

	}

	public void setLabelDecorator(ILabelDecorator decorator)  
			{
		treeViewer.setLabelDecorator(decorator);
			}
	
	public ILabelDecorator getLabelDecorator () 
			{
		return treeViewer.getLabelDecorator();
			}

	/* (non-Javadoc)
	 * Method declared on IWorkbenchPart.
	 */
	public void dispose()
			{
		// actionGroup is still null if createPartControl never ran.
		if (actionGroup != null)
			actionGroup.dispose();
		super.dispose();

			}



	public FrameList getFrameList() {
		return frameList;
	}

	public ViewerFilter getPatternFilter() {
		return null;
	}

	public ResourceComparator getSorter() {
		return null;
	}

	public TreeViewer getViewer() {
		return treeViewer;
	}

	public IWorkingSet getWorkingSet() {
		return null;
	}

	public void setFiltersPreference(String[] patterns) {
		
	}

	public void setSorter(ResourceComparator sorter) {
		
	}

	public void setWorkingSet(IWorkingSet workingSet) {
		
	}

	/**
     * Updates the title text and title tool tip.
     */
    public void updateTitle() {
        Object input =
            ((ContentViewer) getViewer()).getInput();
        // Get the title from plugin.xml
        String viewName = getConfigurationElement().getAttribute("name");//$NON-NLS-1$

        // Without an input the current title is kept and only the tooltip is cleared.
        if (input == null) {
            setTitle(getTitle());
            setTitleToolTip("");//$NON-NLS-1$
        } else {
        	TPFProjectNavigatorFrameSource frameSource = (TPFProjectNavigatorFrameSource) frameList.getSource();
        	
            String inputToolTip = frameSource.getFrameToolTipText(input);

            // The view name from plugin.xml is passed to the frame source, which builds the title
            // from it and the input.
            viewName = frameSource.getFrameName(viewName, input);
        	
        	setTitle(viewName);
            setTitleToolTip(inputToolTip);

        }
    }
    
    protected IAdaptable getInput() 
    {
    	IAdaptable input = getSite().getPage().getInput();
    	
    	if (input != null) {
    	    	IResource root = null; 
    	    	// Inputs that are not resources are adapted. An input that does not adapt leaves
    	    	// root null and falls through to the project root.
    	    	if (input instanceof IResource) {
    	    		root = (IResource) input;
    	    	} else {
    	    		// this can be null
    	    		root = input.getAdapter(IResource.class);
    	    	}
    	    	
    	    	if (root != null) {
    		        switch (root.getType()) {
    		          case IResource.PROJECT:
    		          case IResource.FOLDER:
    		        	  
    		            	return TPFModelUtil.findTPFResource(root); 		             
    		             
    		          // For a file, the tree shows its parent folder, because a file cannot serve
    		          // as the root of the tree.
    		          case IResource.FILE:
    		            	return TPFModelUtil.findTPFResource(root.getParent());
    		          
    		        }
    	    	}
    	    }
    	    // This is reached for a null page input, an input that does not adapt to a resource,
    	    // and any resource type not handled above, such as the workspace root.
    	    return TPFModelUtil.getTPFProjectRoot();
    }

	public boolean isLinkingEnabled() {
		return false;
	}

	public void setLinkingEnabled(boolean enable) {
		
	}

	public void treeCollapsed(TreeExpansionEvent event) 
	{
		treeViewer.treeCollapsed(event);
	}

	public void treeExpanded(TreeExpansionEvent event) 
	{
		treeViewer.treeExpanded(event);
	}

	public MenuManager getMenuMgr() {
		return menuMgr;
	}

	public String getId() {
		return getViewSite().getId();
	}

}
