package com.ibm.tpf.memoryviews.custom.internal.ui;

import com.ibm.tpf.memoryviews.common.IMemoryViewPaneContainer;
import com.ibm.tpf.memoryviews.common.TPFMemoryViewSelectionProvider;
import com.ibm.tpf.memoryviews.custom.internal.core.TPFCustomViewPreferencesStore;
import com.ibm.tpf.memoryviews.custom.internal.core.TPFMemoryViewPartListener;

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
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ViewForm;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * View with a configuration tree and two rendering panes side by side, serving as the rendering
 * site for those panes.
 */
public class TPFCustomECBSummaryView extends ViewPart implements IMemoryRenderingSite, IMemoryViewPaneContainer {

	// the container for the child view panes keyed by their respective ids
	private Hashtable<String,IMemoryViewPane> childrenViewPanes = new Hashtable<String,IMemoryViewPane>();
	
	private TPFMemoryViewSelectionProvider paneSelectionProvider;

	/**
	 * Synchronization service shared by the renderings of this view.
	 */
	private MemoryViewSynchronizationService viewSyncService = new MemoryViewSynchronizationService();
	
	/**
	 * <code>_visibilityListener</code> listens for view visibility
	 */
	private TPFMemoryViewPartListener _visibilityListener =
		new TPFMemoryViewPartListener(this);
	
	private TPFCustomViewMonitorTreePane _configTreeViewPane;

	private SashForm _layoutForm;

	public void createPartControl(Composite parent) {
		// The provider must exist before createControls, which registers it as a listener on the
		// tree.
		paneSelectionProvider = new TPFMemoryViewSelectionProvider();
		getSite().setSelectionProvider(paneSelectionProvider);
		// Removed again in dispose.
		getSite().getPage().addPartListener(_visibilityListener);
		createControls(parent);
		
		// register help
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.tpf.memoryviews.contextHelp_CustomSummaryView");
	}

	/**
	 * Create child controls of renderings view
	 * @param parent parent composite
	 */
	private void createControls( Composite parent )
	{
		_layoutForm = new SashForm(parent, SWT.HORIZONTAL);
		/*
		 * Configured Memory Blocks view pane
		 */
		createMemoryBlocksTreeViewPane(_layoutForm);
		
		/*
		 * Details for the memory block selected in the Configured Memory Blocks view pane
		 */
		createTPFRenderingViewPane( "com.ibm.tpf.memoryviews.custom.renderingPane0", DebugUIMessages.MemoryView_Memory_renderings, 
			_layoutForm);

		RenderingViewPane viewPane = createTPFRenderingViewPane( "com.ibm.tpf.memoryviews.custom.renderingPane1", DebugUIMessages.MemoryView_Memory_renderings, 
			_layoutForm);
		boolean isVisible = TPFCustomViewPreferencesStore.getInstance().isSecondViewPaneVisible();
		viewPane.setVisible(isVisible);
		// The ViewForm holding the pane is hidden too. Hiding only the pane would leave its empty
		// frame taking space in the sash.
		viewPane.getControl().getParent().setVisible(isVisible);

		// forward selection changes of the configuration tree to the view's selection provider
		_configTreeViewPane.getSelectionProvider().addSelectionChangedListener(paneSelectionProvider);
		// Seed the view's provider with the tree's current selection, since the listener only
		// passes on later changes.
		ISelection selection = _configTreeViewPane.getSelectionProvider().getSelection();
		if (selection != null) {
			paneSelectionProvider.setSelection(selection);
		}

		// Weights follow the sash children in creation order: tree pane, first rendering pane,
		// second rendering pane. With 40/40/20 out of 100, the second pane gets a fifth of the
		// width.
		int[] intWeights = new int[] {40, 40, 20};
		_layoutForm.setWeights(intWeights);
	}

	
	/**
	 * Create a rendering view pane, and add it to the set of child view panes
	 * @param paneId id of the view pane
	 * @param paneName name of the view pane
	 * @param composite parent composite
	 */
	private RenderingViewPane createTPFRenderingViewPane( String paneId, String paneName, 
		Composite composite )
	{
		ViewForm renderingViewForm = new ViewForm( composite, SWT.NONE);

		RenderingViewPane renderingPane = new TPFCustomDetailsRenderingViewPane( this);
		Control renderingControl = renderingPane.createViewPane( renderingViewForm, paneId, paneName);
		renderingViewForm.setContent( renderingControl);
		// Keyed by id, so a second pane with the same id would replace the first in the map.
		childrenViewPanes.put(paneId, renderingPane);
		return renderingPane;
	}
	
	/**
	 * Left empty, so focus is not moved to any pane.
	 */
	public void setFocus() {
	}

	// ========= IMemoryRenderingSite methods ===================
	public IMemoryRenderingContainer getContainer(String id) {
        // Returns null for an unknown id or for a pane that is not a rendering container.
        Object viewPane = childrenViewPanes.get(id);
        if (viewPane instanceof IMemoryRenderingContainer) {
        	return (IMemoryRenderingContainer)viewPane;
        }
        return null;
	}

	public IMemoryRenderingContainer[] getMemoryRenderingContainers() {
        Enumeration<IMemoryViewPane> enumeration = childrenViewPanes.elements();
        ArrayList<IMemoryRenderingContainer> containers = new ArrayList<IMemoryRenderingContainer>();
        while (enumeration.hasMoreElements()) {
        	Object obj = enumeration.nextElement();
            if (obj instanceof IMemoryRenderingContainer) {
            	containers.add((IMemoryRenderingContainer)obj);
            }
        	
        }
        // Yields an empty array when no pane is a rendering container.
        return containers.toArray(new IMemoryRenderingContainer[0]);
	}
	
	public IMemoryRenderingSynchronizationService getSynchronizationService() {
		return viewSyncService;
	}
		
	public void dispose() {
		// The shared sync service is shut down before the panes are disposed.
		viewSyncService.shutdown();

		getSite().getPage().removePartListener(_visibilityListener);
		// Guard against a tree pane with no selection provider.
		if(_configTreeViewPane.getSelectionProvider() != null){
			_configTreeViewPane.getSelectionProvider().removeSelectionChangedListener(paneSelectionProvider);
		}
		
		destroyViewPanes();
		// The superclass is disposed last, after the panes.
		super.dispose();
	}
	
	/**
	 * Toggle the visibility state for the specified view pane. The specified 
	 * view pane should be one of the view panes managed by this view.
	 * 
	 * @param viewPaneId The id of the view pane to be toggled
	 */
	public void toggleViewPane(String viewPaneId) {
        IMemoryViewPane viewPane = childrenViewPanes.get(viewPaneId);
        if (viewPane == null) {
        	return;
        }

        boolean isVisible = !viewPane.isVisible();
        viewPane.setVisible(isVisible);
        viewPane.getControl().getParent().setVisible(isVisible);
        // Re-layout so the sash gives the space of a hidden pane to the visible ones, or takes it
        // back.
        _layoutForm.layout();
		// Whichever pane id was toggled, the new state is saved as the second-pane preference that
		// createControls reads when the view is created.
		TPFCustomViewPreferencesStore.getInstance().setSecondViewPaneVisible(isVisible);
	}
	
	/**
	 * Hashtable order is unspecified, so panes are disposed in no set order.
	 */
	private void destroyViewPanes(){
		Enumeration enumeration = childrenViewPanes.elements();
		while(enumeration.hasMoreElements()){
			Object element = enumeration.nextElement();
			if(element instanceof IMemoryViewPane){
				((IMemoryViewPane)element).dispose();
			}
		}
	}
	
	private void createMemoryBlocksTreeViewPane( Composite parent )
	{
		ViewForm viewerViewForm = new ViewForm(parent, SWT.NONE);
		_configTreeViewPane = new TPFCustomViewMonitorTreePane();
		Control viewerControl = _configTreeViewPane.createViewPane(viewerViewForm, 
			"com.ibm.tpf.memoryviews.custom.tableTreePane", TPFCustomViewResource.label_TPFCustomViewPane_CustomConfig);
		viewerViewForm.setContent(viewerControl);
		childrenViewPanes.put(_configTreeViewPane.getId(), _configTreeViewPane);
	}

	/* 
	 * @see com.ibm.tpf.memoryviews.common.IMemoryViewPaneContainer#getMemoryViewPanes()
	 */
	public IMemoryViewPane[] getMemoryViewPanes() {
		final Enumeration<IMemoryViewPane> enumeration = childrenViewPanes.elements();
		final ArrayList<IMemoryViewPane> containers = new ArrayList<IMemoryViewPane>();
		
		while (enumeration.hasMoreElements()) {
			containers.add(enumeration.nextElement());
		}
		
		return containers.toArray(new IMemoryViewPane[0]);
	}

	/**
	 * Clear and restore default states for view panes and corresponding renderings
	 */
	public void reset() {
		// Only detail rendering panes are cleaned here. The tree is cleaned and then restored
		// afterwards.
		Enumeration<IMemoryViewPane> enumeration = childrenViewPanes.elements();
		while(enumeration.hasMoreElements()){
			Object obj = enumeration.nextElement();
			if (obj instanceof TPFCustomDetailsRenderingViewPane) {
				((TPFCustomDetailsRenderingViewPane)obj).cleanup();
			}
		}
		
		_configTreeViewPane.cleanup();

		_configTreeViewPane.restoreViewPane();
	}
}
