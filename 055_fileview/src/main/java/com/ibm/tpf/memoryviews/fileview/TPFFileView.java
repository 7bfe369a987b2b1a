package com.ibm.tpf.memoryviews.fileview;

import com.ibm.tpf.memoryviews.common.IMemoryViewPaneContainer;
import com.ibm.tpf.memoryviews.common.TPFMemoryViewSelectionProvider;
import com.ibm.tpf.memoryviews.fileview.internal.core.TPFFileViewPreferencesStore;
import com.ibm.tpf.memoryviews.fileview.internal.ui.TPFFileViewDetailsViewPane;
import com.ibm.tpf.memoryviews.fileview.internal.ui.TPFFileViewTableTreePane;
import com.ibm.tpf.memoryviews.internal.core.TPFMemoryRenderingSiteListener;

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
import org.eclipse.jface.viewers.ISelection;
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
 * View that shows the TPF file monitors in a tree-table pane next to two
 * rendering view panes, laid out in a sash form. Whether the second
 * rendering view pane is visible is kept in the preferences.
 */
public class TPFFileView 
extends ViewPart
implements IMemoryRenderingSite,
IMemoryViewPaneContainer
{
	/**
	 * The children view panes.
	 */
	private Hashtable<String, IMemoryViewPane> childrenViewPanes = new Hashtable<String, IMemoryViewPane>();
	
	/**
	 * Registered as the site's selection provider; it follows the memory block tree pane, which is
	 * the default source of the view's selection.
	 */
	private TPFMemoryViewSelectionProvider paneSelectionProvider;
	
	/**
	 * The synchronization service of this rendering site.
	 */
	private MemoryViewSynchronizationService viewSyncService = new MemoryViewSynchronizationService();
	
	/**
	 * The memory block view pane.
	 */
	private TPFFileViewTableTreePane _memoryBlockTreeViewPane;

	/**
	 * Sash form to contain memory tree-table and rendering views
	 */
	private SashForm _layoutForm;
	
	/**
	 * The part listener registered on the workbench page
	 */
	private TPFMemoryRenderingSiteListener _visibilityListener = new TPFMemoryRenderingSiteListener(this);

	
	/**
	 * Constructor.
	 */
	public TPFFileView()
	{
		;
	}
	
	public void createPartControl(Composite parent) 
	{
		// The provider must exist before createControls, which adds it as a listener on the tree
		// pane's selection.
		paneSelectionProvider = new TPFMemoryViewSelectionProvider();
		getSite().setSelectionProvider(paneSelectionProvider);
		
		// Removed again in dispose, so the page never keeps a listener pointing at a closed view.
		getSite().getPage().addPartListener(_visibilityListener);
		
		createControls(parent);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.tpf.memoryviews.contextHelp_TPFFileView");
	}

	private void createControls(Composite parent) {
		// The sash children are created in this order: tree pane, first rendering pane, second
		// rendering pane. The weights set below follow the same order.
		_layoutForm = new SashForm(parent, SWT.HORIZONTAL);
		
		// memory blocks view pane always visible
		createMemoryBlocksTreeViewPane(_layoutForm);

		// create the first rendering view pane
		createTPFRenderingViewPane("com.ibm.tpf.memoryviews.fileview.renderingPane0", 
				DebugUIMessages.MemoryView_Memory_renderings, 
				_layoutForm);
		
		// the visibility of the second rendering view pane comes from the preferences
		RenderingViewPane viewPane = createTPFRenderingViewPane("com.ibm.tpf.memoryviews.fileview.renderingPane1", 
				DebugUIMessages.MemoryView_Memory_renderings, 
				_layoutForm);
		// The ViewForm parent is the sash's direct child, so it is hidden as well as the pane. Its
		// visibility decides whether the sash gives the pane any space.
		boolean isVisible = TPFFileViewPreferencesStore.getInstance().isSecondViewPaneVisible();
		viewPane.setVisible(isVisible);
		viewPane.getControl().getParent().setVisible(isVisible);
		                   
		// set selection provider on memory block table tree part which will
		// be the default provider on the view initially
		_memoryBlockTreeViewPane.getSelectionProvider().addSelectionChangedListener(paneSelectionProvider);

		// manually pass on the current selection of the table tree
		ISelection selection = _memoryBlockTreeViewPane.getSelectionProvider().getSelection();
		// Passes on the tree pane's current selection so the view has a selection before any
		// change event fires.
		if(selection != null) {
			paneSelectionProvider.setSelection(selection);
		}

		// there are 3 panes: the memory block table tree and the two rendering view panes
		int[] intWeights = { 40, 40, 20 };
		// SashForm needs one weight per child, hidden children included. That makes three weights
		// here: 40 for the tree, 40 for the first pane and 20 for the second.
		_layoutForm.setWeights(intWeights);
	}
	
	/**
	 * Create the TPF Rendering View Pane.
	 */
	private RenderingViewPane createTPFRenderingViewPane(String paneId, String paneName, Composite composite)
	{
		// Each rendering pane sits in its own ViewForm. Callers hide or show that ViewForm
		// together with the pane.
		ViewForm renderingViewForm = new ViewForm(composite, SWT.NONE);
		RenderingViewPane renderingPane = new TPFFileViewDetailsViewPane(this);
		Control renderingControl = renderingPane.createViewPane(renderingViewForm, paneId, paneName);
		renderingViewForm.setContent(renderingControl);
		
		// The pane is keyed by its id, which getContainer and toggleViewPane use to look it up.
		childrenViewPanes.put(paneId,  renderingPane);
		
		return renderingPane;
	}
	
	public void setFocus() {
	}
	
	/**
	 * Returns null for an unknown id. It also returns null for a pane that is not a rendering
	 * container, such as the memory block tree pane.
	 */
	public IMemoryRenderingContainer getContainer(String id)
	{
		Object viewPane = (Object) childrenViewPanes.get(id);
		if (viewPane instanceof IMemoryRenderingContainer)
		{
			return (IMemoryRenderingContainer) viewPane;
		}
		else
		{
			return null;
		}
	}

	public IMemoryRenderingContainer[] getMemoryRenderingContainers()
	{
		// Hashtable gives no defined order, so callers must not rely on the order of the returned
		// containers.
		Enumeration<IMemoryViewPane> enumeration = childrenViewPanes.elements();
		ArrayList containers = new ArrayList();

		while(enumeration.hasMoreElements())
		{
			Object obj = (Object) enumeration.nextElement();
			if (obj instanceof IMemoryRenderingContainer)
			{
				containers.add(obj);
			}
		}

		return (IMemoryRenderingContainer[]) containers.toArray(new IMemoryRenderingContainer[0]);
	}
	
	public IMemoryRenderingSynchronizationService getSynchronizationService()
	{
		return viewSyncService;
	}
	
	public void dispose()
	{
		// Undoes the listener registration made in createPartControl.
		getSite().getPage().removePartListener(_visibilityListener);
		viewSyncService.shutdown();
		destroyViewPanes();
		
		_memoryBlockTreeViewPane.getSelectionProvider().removeSelectionChangedListener(paneSelectionProvider);
		_memoryBlockTreeViewPane.dispose();
		
		super.dispose();
	}
	
	/**
	 * Toggle the view pane - set visibility to be toggled.
	 * 
	 * @param viewPaneId The view pane id to toggle.
	 */
	public void toggleViewPane(String viewPaneId)
	{
		// Any registered id can be toggled. The new state is always stored as the second view
		// pane's preference, whatever id was given.
		IMemoryViewPane viewPane = childrenViewPanes.get(viewPaneId);
		
		// no-op if view pane cannot be found
		if (viewPane == null)
		{
			return;
		}
		
		boolean makeVisible = !viewPane.isVisible();
		viewPane.setVisible(makeVisible);
		// Matches createControls by hiding the ViewForm parent along with the pane.
		viewPane.getControl().getParent().setVisible(makeVisible);
		
		// Forces the sash to share out the space again after a child's visibility changes.
		this._layoutForm.layout();
	
		TPFFileViewPreferencesStore.getInstance().setSecondViewPaneVisible(makeVisible);
	}

	/**
	 * Destroy all view panes so clean up can occur.
	 */
	private void destroyViewPanes()
	{
		@SuppressWarnings("unchecked") Enumeration<IMemoryViewPane> enumeration = childrenViewPanes.elements();

		while(enumeration.hasMoreElements())
		{
			Object obj = (Object) enumeration.nextElement();
			if (obj instanceof IMemoryViewPane)
			{
				((IMemoryViewPane) obj).dispose();
			}
		}
	}
	
	/**
	 * Create the memory blocks pane.
	 */
	private void createMemoryBlocksTreeViewPane(Composite parent)
	{
		ViewForm viewerViewForm = new ViewForm(parent, SWT.NONE);
		
		_memoryBlockTreeViewPane = new TPFFileViewTableTreePane(this, "com.ibm.tpf.memoryviews.fileview.tableTreePane");
		Control viewerControl = _memoryBlockTreeViewPane.createViewPane(viewerViewForm);
		viewerViewForm.setContent(viewerControl);
        
		// create a toolbar, which will hold ALL actions for this pane
		ToolBarManager viewerToolBarMgr = new ToolBarManager(SWT.FLAT);
				
		// add all actions into a tool bar which will be placed in the view form
		IAction actions[] = _memoryBlockTreeViewPane.getActions();
		// The toolbar is filled once from the actions the pane has now. Actions the pane adds
		// later will not appear in it.
		for(int i = 0; i < actions.length; i++) {
			viewerToolBarMgr.add(actions[i]);
		}
				
		ToolBar viewerToolbar = viewerToolBarMgr.createControl(viewerViewForm);
		viewerViewForm.setTopRight(viewerToolbar);
		
		Label viewerLabel = new Label(viewerViewForm, SWT.WRAP);
		viewerLabel.setText(DebugUIMessages.MemoryView_Memory_monitors);
		viewerViewForm.setTopLeft(viewerLabel);
		
		// add the child view pane to the collection
		childrenViewPanes.put("com.ibm.tpf.memoryviews.fileview.tableTreePane", _memoryBlockTreeViewPane);
	}
	
	public IMemoryViewPane[] getMemoryViewPanes()
	{
		// Includes the memory block tree pane as well as both rendering panes.
		Enumeration<IMemoryViewPane> enumeration = childrenViewPanes.elements();
		ArrayList containers = new ArrayList();

		while(enumeration.hasMoreElements())
		{
			Object obj = (Object) enumeration.nextElement();
			if (obj instanceof IMemoryViewPane)
			{
				containers.add(obj);
			}
		}

		return (IMemoryViewPane[]) containers.toArray(new IMemoryViewPane[0]);
	}
}
