/*
 * Shows malloc information in four panes: changed, in-use and freed lists stacked in a vertical
 * SashForm, with a details pane beside them in a horizontal SashForm. All four renderings share
 * one TPFMallocInfoManager, which gets its host command provider in the constructor and is
 * initialized before each memory block setup and on refresh. createControls must run before
 * addDefaultRenderings, because the list renderings take the panes it stores in _viewPanes. A
 * one-time part listener adds the filter action to the toolbar on first activation, and dispose
 * releases the provider, the action and the listener.
 */
package com.ibm.tpf.memoryviews.internal.ui;

import com.ibm.tpf.memoryviews.internal.malloc.TPFMallocDetailsRendering;
import com.ibm.tpf.memoryviews.internal.malloc.TPFMallocInfoManager;
import com.ibm.tpf.memoryviews.internal.malloc.TPFMallocRendering;
import com.ibm.tpf.memoryviews.internal.malloc.filter.TPFMallocViewFilterAction;
import com.ibm.tpf.memoryviews.internal.malloc.filter.TPFMallocViewHostCommandProvider;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.ITerminate;
import org.eclipse.debug.internal.ui.contexts.DebugContextManager;
import org.eclipse.debug.internal.ui.views.memory.RenderingViewPane;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.contexts.DebugContextEvent;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;

/**
 * This code is for displaying a view to show TPF Malloc information
 */
public class TPFMallocView extends TPFMemoryAbstractView {

	private TPFMallocInfoManager _infoManager = new TPFMallocInfoManager();

	/**
	 * List panes indexed 0 changed, 1 in use, 2 freed; the same index is passed to each
	 * TPFMallocRendering.
	 */
	private RenderingViewPane[] _viewPanes =
		new RenderingViewPane[3];
	private SashForm _mallocListForm;
	
	private String persistentID_layout_weight1 = "com.ibm.tpf.memoryviews.malloc.layout.weight1";
	/**
	 * Default weights for the list column and the details pane, left to right.
	 */
	private int[] sashWeights1 = { 50, 50 };
	private SashFormSizeChangeListener sashSizeListener1;
	
	private String persistentID_layout_weight2 = "com.ibm.tpf.memoryviews.malloc.layout.weight2";
	/**
	 * Default weights for the changed, in-use and freed panes, top to bottom.
	 */
	private int[] sashWeights2 = { 30, 40, 30 };
	private SashFormSizeChangeListener sashSizeListener2;
	
	private TPFMallocViewHostCommandProvider _commandProvider;
	private TPFMallocViewFilterAction _filterAction;
	private IPartListener _partListener;
	
	public TPFMallocView() {
		super();
		this.setExpression("ecbptr"); //$NON-NLS-1$
		_commandProvider = new TPFMallocViewHostCommandProvider(this);
		// The info manager sends host commands through this provider, which dispose later
		// releases.
		_infoManager.setHostCommandProvider(_commandProvider);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.tpf.memoryviews.internal.ui.TPFMemoryAbstractView#setVisible(java.lang.String, boolean)
	 */
	public boolean setVisible(String viewPaneID, boolean isVisible)
	{
		// After a pane is shown or hidden, the nested list form is laid out again so the remaining
		// panes take up its space; the null check covers calls made before createControls builds
		// the form.
		boolean status = super.setVisible(viewPaneID, isVisible);
		if(_mallocListForm != null)
			_mallocListForm.layout();
		return status;
	}

	protected void createControls(Composite parent) {
		DebugContextManager.getDefault().addDebugContextListener(this);
		// The listener runs once: on the first activation of a TPFMallocView part, it creates the
		// filter action over the layout form, inserts it after the get-all-malloc toolbar item and
		// then removes itself.
		getSite().getPage().addPartListener(_partListener = new IPartListener() {

			public void partActivated(IWorkbenchPart part) {
				if ( !(part instanceof TPFMallocView)) return;
				IToolBarManager toolbarMgr = getViewSite().getActionBars().getToolBarManager();
				_filterAction = new TPFMallocViewFilterAction(getLayoutForm());
				toolbarMgr.insertAfter("com.ibm.tpf.memoryviews.ui.getAllMallocAction", 
								                             _filterAction);
				getViewSite().getActionBars().updateActionBars();
				getSite().getPage().removePartListener(this);
			}

			public void partBroughtToTop(IWorkbenchPart part) {
			}

			public void partClosed(IWorkbenchPart part) {
			}

			public void partDeactivated(IWorkbenchPart part) {
			}

			public void partOpened(IWorkbenchPart part) {	
			}
		});
		
		SashForm layoutForm = new SashForm(parent, SWT.HORIZONTAL);
		setLayoutForm(layoutForm);

		// The list form is the first child of the horizontal form and the details pane the second,
		// matching the two entries of sashWeights1.
		_mallocListForm = new SashForm(layoutForm, SWT.VERTICAL);
		// Each listener gets the controls of the panes in its own form: listener 2 for the three
		// lists, listener 1 for the details pane.
		sashSizeListener1 = new SashFormSizeChangeListener(layoutForm, persistentID_layout_weight1, sashWeights1);
		sashSizeListener2 = new SashFormSizeChangeListener(_mallocListForm, persistentID_layout_weight2, sashWeights2);

		//Panes for showing changed information
		_viewPanes[0] = createTPFRenderingViewPane(
				"com.ibm.tpf.memoryviews.viewpane.Malloc.changed", "",
				"com.ibm.tpf.memoryviews.cshelpid_pane_tpfmalloc", _mallocListForm);
		_viewPanes[0].getControl().addControlListener(sashSizeListener2);
		showViewPane("com.ibm.tpf.memoryviews.status.changed", 
				"com.ibm.tpf.memoryviews.viewpane.Malloc.changed", true);

		//Panes for showing in use information
		_viewPanes[1] = createTPFRenderingViewPane(
				"com.ibm.tpf.memoryviews.viewpane.Malloc.inuse", "",
				"com.ibm.tpf.memoryviews.cshelpid_pane_tpfmalloc", _mallocListForm);
		_viewPanes[1].getControl().addControlListener(sashSizeListener2);
		showViewPane("com.ibm.tpf.memoryviews.status.inuse", "com.ibm.tpf.memoryviews.viewpane.Malloc.inuse", true);

		//Panes for showing freed information
		_viewPanes[2] = createTPFRenderingViewPane(
				"com.ibm.tpf.memoryviews.viewpane.Malloc.freed", "",
				"com.ibm.tpf.memoryviews.cshelpid_pane_tpfmalloc", _mallocListForm);
		_viewPanes[2].getControl().addControlListener(sashSizeListener2);
		showViewPane("com.ibm.tpf.memoryviews.status.freed", "com.ibm.tpf.memoryviews.viewpane.Malloc.freed", true);
		
		// Weights are set only after all three list panes exist, since SWT's setWeights needs
		// exactly one weight per child.
		_mallocListForm.setWeights(sashSizeListener2.getWeights());

		//Pane for showing details information
		RenderingViewPane viewpane = createTPFRenderingViewPane(
				"com.ibm.tpf.memoryviews.viewpane.Malloc.details", "",
				"com.ibm.tpf.memoryviews.cshelpid_pane_tpfmalloc", layoutForm);
		viewpane.getControl().addControlListener(sashSizeListener1);
		showViewPane("com.ibm.tpf.memoryviews.status.details", "com.ibm.tpf.memoryviews.viewpane.Malloc.details", true);

		layoutForm.setWeights(sashSizeListener1.getWeights());
		
	}

	protected void addDefaultRenderings(IMemoryBlock memoryBlock) {
		// The index arguments 0, 1 and 2 pair each list rendering with its pane in _viewPanes, and
		// all four renderings read the shared manager.
		initializeRenderingInContainer(memoryBlock, "com.ibm.tpf.memoryviews.viewpane.Malloc.changed", 
				new TPFMallocRendering(_viewPanes[0], 
								_infoManager, 0));
		initializeRenderingInContainer(memoryBlock, "com.ibm.tpf.memoryviews.viewpane.Malloc.inuse", 
				new TPFMallocRendering(_viewPanes[1], 
								                   _infoManager, 1));
		initializeRenderingInContainer(memoryBlock, "com.ibm.tpf.memoryviews.viewpane.Malloc.freed", 
				new TPFMallocRendering(_viewPanes[2], 
								                    _infoManager, 2));
		initializeRenderingInContainer(memoryBlock, "com.ibm.tpf.memoryviews.viewpane.Malloc.details", 
				new TPFMallocDetailsRendering(_infoManager));
	}

	protected int[] createViewPanes() {
		// A single full weight; the real layout and its weights are built in createControls.
		return new int[] { 100 };
	}

    public int[] getConfigFileTypeList(boolean isZTPF) {
        // Returns null: this view lists no configuration file types.
        return null;
    }

	protected boolean initMemoryBlocks(IDebugElement context) {
		// If the manager cannot initialize for the context, the base setup is skipped and false is
		// returned.
		if (!_infoManager.init(context))
		    return false;

		return super.initMemoryBlocks(context);
	}

	protected TPFRenderingViewPane createViewPane() {
		return new TPFRenderingViewPaneReduced(this);
	}

	public void debugContextChanged(DebugContextEvent event) {
		// The base view handles the context change first, and only then is the manager told of the
		// same event.
		super.debugContextChanged(event);
		_infoManager.handleDebugContextChanged(event);
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.debug.internal.ui.views.memory.MemoryViewPart#dispose()
	 */
	public void dispose() {
		// Each member is released only if it was created, before the base view disposes itself.
		if(_commandProvider != null)
			_commandProvider.dispose();
		if(_filterAction != null)
			_filterAction.dispose();
		if(_partListener != null)
			getSite().getPage().removePartListener(_partListener);
		super.dispose();
	}

	public void refresh() {
    	// Each check below clears the renderings and stops: no debug element is selected, the view
    	// is hidden, the target has terminated, or the manager fails to initialize.
    	IAdaptable theContext = DebugUITools.getDebugContext(); 
    	if ((theContext == null) || !(theContext instanceof IDebugElement)) {
     		cleanupRenderings();
     		return; 
    	}

     	if (!viewIsVisible) {
     		cleanupRenderings();
    		return;
    	}
		
    	if (theContext instanceof ITerminate && ((ITerminate) theContext).isTerminated()) {
 			cleanupRenderings();
 			return;
 		}
 	
    	// Uses the two-argument init, unlike initMemoryBlocks; a false result clears the
    	// renderings.
    	if (!_infoManager.init((IDebugElement) theContext, true)) {
    		cleanupRenderings();
    	}
	}
	
    public TPFMallocInfoManager getTPFMallocInfoMgr() {
    	return _infoManager;
    }
    
	private void showViewPane(String persistentID, String viewPaneID, boolean defaultStatus)
	{
		boolean status = TPFMemoryViewsUtil.getViewPaneVisibility(persistentID, defaultStatus);
		setVisible(viewPaneID, status);
	}
}
