package com.ibm.tpf.memoryviews.internal.renderings;

import com.ibm.debug.memorymap.AbstractMemoryMapRendering;
import com.ibm.debug.memorymap.MemoryMapParent;
import com.ibm.debug.memorymap.MemoryMapPlugin;
import com.ibm.debug.memorymap.utils.MemoryMapException;
import com.ibm.tpf.memoryviews.internal.actions.GoToMemoryAddressAction;
import com.ibm.tpf.memoryviews.internal.actions.GoToMemoryAddressDirectAction;
import com.ibm.tpf.memoryviews.internal.proxy.ITPFMemoryViewEventListener;
import com.ibm.tpf.memoryviews.internal.proxy.TPFMemoryViewDebugEventProxy;
import com.ibm.tpf.memoryviews.internal.proxy.TPFMemoryViewEventDispatchJob;
import com.ibm.tpf.memoryviews.internal.ui.GoToMemoryAddressComposite;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewKeyBinder;
import com.ibm.tpf.memoryviews.mapfilelocators.TPFMapFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.part.PageBook;
import org.eclipse.ui.progress.UIJob;

/**
 * Base class for TPF memory views.
 * 
 * Handles showing rendering in a pagebook, handling updating of the config files and so on.
 */
public abstract class TPFMemoryBaseRendering extends AbstractMemoryMapRendering implements
		IAddMemoryRenderingActionSupport {
	
	protected StructuredViewer viewer;
	private MemoryViewBaseContentProvider contentProvider;

	/**
	 * Both IDs stay -1 until initConfigFiles assigns them.
	 */
	int displayFileID = -1;
	int mappingFileID = -1;

	// this is the layout form that sits in the pageBook
	private SashForm layoutForm;

	// 'Go to' address viewer
	private GoToMemoryAddressComposite goToAddressComp;

	// 'Go to' address direct action
	private GoToMemoryAddressDirectAction goToAddressDirectAction;

	// 'Go to' address action
	private GoToMemoryAddressAction goToAddressAction;

	// key binder for 'Go to' address commands
	private TPFMemoryViewKeyBinder keyBinder;

	PageBook pageBook;
	boolean errorHappened = false;
	
	private ITableLabelProvider labelProvider;
	
	// this job is responsible for listening to debugger events and letting the
	// content provider know
	private TPFMemoryViewEventDispatchJob _eventDispatcher;
	
	/**
	 * Only context menu item kept by fillContextMenu.
	 */
	private final String _fileMonitorActionID = "com.ibm.tpf.memoryviews.fileview.addMonitor.mem"; //$NON-NLS-1$
	
	public TPFMemoryBaseRendering(String renderingId, File mappingFile) {
		super(renderingId, mappingFile);
	}

	public Control createControl(Composite parent) {
		pageBook = new PageBook(parent, SWT.NONE);
		
		// This form holds the normal rendering; the page book swaps it for an error page on map
		// errors.
		layoutForm = new SashForm(pageBook, SWT.VERTICAL);
		
		setUpMap();
		
		labelProvider = setupLabelProvider();
		contentProvider = setupContentProvider();
		
		// The viewer is created before the 'Go to' composite, so a vertical sash stacks it above
		// that composite.
		createViewer(layoutForm);
		
		// Both actions must exist before the 'Go to' composite is built, because
		// createGoToAddressComposite hands goToAddressAction to the composite and registers the
		// composite back on it.
		goToAddressDirectAction = new GoToMemoryAddressDirectAction(this);
		goToAddressAction = new GoToMemoryAddressAction(this);
		
		// create 'Go to' address composite
		createGoToAddressComposite(getGoToAddressCompositeContainer());
		
		viewer.setLabelProvider(labelProvider);
		setupSynchronization();
		
		// Without a content provider no page is explicitly shown and no dispatcher is started.
		if (contentProvider == null) {
			return pageBook;
		}
		
		// hook up the content provider
		viewer.setContentProvider(contentProvider);
		
		// set the viewer's input
		viewer.setInput(fMapParent);
		
		// show the rendering unless an error page is being displayed
		if (!errorHappened) {
			// If handleMapError already showed an error page, this would hide it, so the rendering
			// page is shown only when no error occurred.
			pageBook.showPage(layoutForm);
		}
		
		addListeners();
		return pageBook;
	}
	
	public void addListeners() {
		// only content providers that react to memory view events need a dispatcher
		if  ( !(contentProvider instanceof ITPFMemoryViewEventListener) ) {
			return;
		}
		
		// the job dispatches debug events to the content provider, which then
		// can react to them; it is disposed when the listeners are removed
		if (_eventDispatcher == null) {
			// At most one dispatcher exists; repeated calls from becomesVisible or
			// refreshRenderingView reuse it.
			_eventDispatcher = new TPFMemoryViewEventDispatchJob(contentProvider);
			// initialize job with event types to which we want to react
			Set<Integer> eventSet = new HashSet<Integer>();
			eventSet.add(DebugEvent.CHANGE);
			eventSet.add(DebugEvent.SUSPEND);
			_eventDispatcher.addEventProxy(new TPFMemoryViewDebugEventProxy(eventSet));
			_eventDispatcher.schedule();
		}
	}
	
	public void removeListeners() {
		// if we got nothing to dispose of then return
		if  (_eventDispatcher == null) {
			return;
		}
		
		_eventDispatcher.dispose();
		// Clearing the field lets the next addListeners create a fresh dispatcher.
		_eventDispatcher = null;
	}

	public void handleDebugError(DebugException dex) {
		// Debug errors are only logged, and not even that once an error page is showing.
		if (errorHappened)
			return;
		// TODO fix the errors, make the error apparent to the user
		MemoryMapPlugin.logException(dex);
	}

	public void handleMapError(MemoryMapException mmex) {
		// Only the first map error is shown; later ones are dropped until handleConfigFileChanged
		// clears the flag.
		if (errorHappened)
			return;
		Control errorControl = this.createMapErrorPage(mmex, pageBook);
		if (contentProvider != null)
			contentProvider.dispose();
		pageBook.showPage(errorControl);
		errorHappened = true;
	}

	public void rebuildMap() {
		this.mappingFileChanged();
	}

	/**
	 * Refresh viewer contents.
	 */
	public void refresh() {
		UIJob job = new UIJob("Refresh viewer") { //$NON-NLS-1$
			public IStatus runInUIThread(IProgressMonitor monitor) {
				// if the viewer control is disposed => do nothing
				if (viewer.getControl().isDisposed()) {
					return Status.OK_STATUS;
				} else {
					viewer.refresh();
					additionalRefresh();
				}
				return Status.OK_STATUS;
			}
		};
		// A system job is not shown in the progress UI.
		job.setSystem(true);
		job.schedule();
	}
	
	/**
	 * Hook for subclasses to refresh additional content after the viewer
	 * has been refreshed.
	 */
	protected void additionalRefresh() {
		
	}

	/**
	 * Subclasses may override this to retrieve grouping information.
	 */
	public void retrieveGroupingInfo(boolean isGrouping) {
		// do nothing
	}

	public void setMappingFile(String mapFile) {
		fMappingFile = mapFile;
		this.mappingFileChanged();
	}

	// caching is not supported
	public boolean supportsCaching() {
		return false;
	}

	/**
	 * Grouping is not supported.
	 */
	public boolean supportsGrouping() {
		return false;
	}

	/**
	 * Groups are never retrieved.
	 */
	public boolean shouldRetrieveGroups() {
		return false;
	}

	/**
	 * Notification that the mapping file changed. Refresh the map and
	 * viewer as needed.
	 */
	public void mappingFileChanged() {
		// A single-element list, so only the mapping ID matches; while both IDs are still -1 the
		// display branch matches too.
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(mappingFileID);
		handleConfigFileChanged(idList);
		
	}

	private void setUpMap() {
		fDebugException = null;

		IMemoryBlock block = this.getMemoryBlock();
		// Only extended memory blocks get a map root here.
		if (block instanceof IMemoryBlockExtension) {
			IMemoryBlockExtension extension = (IMemoryBlockExtension) block;
			this.createMapRoot(extension);
		}
	}
	
	// implement this method to set up the label provider for the viewer
	protected abstract ITableLabelProvider setupLabelProvider();
	
	// implement this method to set up the content provider for the viewer
	protected abstract MemoryViewBaseContentProvider setupContentProvider();
	// implement this method to create the viewer in the parent
	protected abstract Control createViewer(Composite parent);
	
	public void dispose() {
		super.dispose();
		
		removeListeners();
		
		if ((viewer != null) && (viewer.getControl() != null) && 
				(!viewer.getControl().isDisposed())) {
			viewer.getControl().dispose();
		}
		
		if(contentProvider != null && contentProvider instanceof IDebugEventSetListener)
			DebugPlugin.getDefault().removeDebugEventListener((IDebugEventSetListener) contentProvider);
	}
	
	public MemoryMapParent getMemoryMapRoot() {
		return fMapParent;
	}
	
	/**
	 * This method is called once the memory rendering becomes visible. Update if 
	 * necessary.
	 */
	public void becomesVisible() {
		// no viewer, do nothing
		if ((viewer == null) || (viewer.getControl() == null) || 
				viewer.getControl().isDisposed())
			return;
		
		// update only if the debug target has not terminated
		IDebugTarget dt = this.getMemoryBlock().getDebugTarget();
		// For a terminated target even super.becomesVisible is skipped.
		if ((dt != null) && (!dt.isTerminated())) {
			// check to see if we are already visible
			boolean wasVisible = isVisible();
			
			// must do this first!
			super.becomesVisible();
			
			// we are already visible, don't do anything
			if (wasVisible)
				return;
			
			// do nothing if we have not been initialized
			if (contentProvider == null)
				return;
			
			contentProvider.refreshModel();
			refresh();
			addListeners();
		}
	}
	
	public void becomesHidden() {
		// Hidden renderings stop reacting to debug events; becomesVisible adds the listeners back.
		removeListeners();
		super.becomesHidden();
	}
	
	/**
	 * Return the control for this viewer.
	 * 
	 * @return rendering's control
	 */
	public Control getControl() {
		// Valid only after createControl has created the viewer.
		return viewer.getControl();
	}
	
	/**
	 * Initialize the configuration files to their default values.
	 * 
	 * @param isztpf
	 */
	public void initConfigFiles(boolean isztpf) {
		// The display ID is always set, but the mapping ID changes only when its config file is
		// found, otherwise it keeps its previous value (-1 at first).
		displayFileID = this.getInitDisplayFileID(isztpf);
		int initMappingFileID = this.getInitMappingFileID(isztpf);
		File xm = this.getConfigXMLFile(initMappingFileID);
		if (xm != null) {
			mappingFileID = initMappingFileID;
			
			// make sure we set the file map file per the id
			String mapFileName = xm.getPath();
			// Setting the file triggers a full rebuild, so it is skipped when the path is
			// unchanged.
			if (!mapFileName.equals(fMappingFile))
				this.setMappingFile(mapFileName);
		}
	}
	
	/**
	 * Return the display config file ID.
	 * 
	 * @return display file ID
	 */
	public int getDisplayFileID() {
		return displayFileID;
	}
	
	/**
	 * Return the mapping file ID.
	 * 
	 * @return mapping file ID
	 */
	public int getMappingFileID() {
		return mappingFileID;
	}
	
	/**
	 * This method returns the file object associated with the appropriate id
	 * 
	 * @param id the ID of the configuration file
	 * @return the <code>File</code> object if found, otherwise <code>
	 * null</code> if not found
	 */
	protected File getConfigXMLFile(int id) {
		return TPFMapFileUtil.getMapFileForDBGSession(id, this);
	}

	/**
	 * Handle the configuration file changing.
	 * 
	 * @param changedIDs list of changed IDs
	 */
	public void handleConfigFileChanged(ArrayList changedIDs) {
		// Config changes that arrive while the rendering is hidden are ignored here.
		if (!this.isVisible())
			return;

		// make no assumptions, clear out the error if it exists and rebuild
		// it fresh
		this.errorHappened = false;

		// the mapping file has changed, create everything anew based on the new map file
		if (changedIDs.contains(mappingFileID)) {
			File xmlFile = this.getConfigXMLFile(mappingFileID);
			if (xmlFile != null)
				fMappingFile = xmlFile.getAbsolutePath();

			IMemoryBlock block = this.getMemoryBlock();

			// Falls back to the block of the existing root layout; with neither available nothing
			// is rebuilt.
			if (block == null) {
				if ((fRootLayout == null) || (fRootLayout.getMemoryBlock() == null))
					return;
				block = fRootLayout.getMemoryBlock();
			}

			// Old layouts are disposed before the new map root is created from the same block.
			this.disposeOfLayouts();
			this.createMapRoot(block);
		}

		// A display-only change refreshes the view without rebuilding the map; a mapping change
		// does both.
		if (changedIDs.contains(mappingFileID)
				|| changedIDs.contains(displayFileID)) {
			this.refreshRenderingView();
		}
	}
	
	/**
	 * Create 'Go to' address composite.
	 */
	private void createGoToAddressComposite(SashForm parent) {
		goToAddressComp = new GoToMemoryAddressComposite(parent, goToAddressAction);
		goToAddressAction.setComposite(goToAddressComp);
	}
	
	protected abstract void recreateLayout();
	
	/**
	 * Pack the tables as necessary. This method is implementation specific
	 */
	protected abstract void pack();
	
	/**
	 * Return the initial mapping file ID.
	 * 
	 * @param isztpf <code>true</code> if this is a ZTPF session, otherwise 
	 * <code>false</code> if this is a TPF session
	 */
	protected abstract int getInitMappingFileID(boolean isztpf);

	/**
	 * Return the initial display config file ID.
	 * 
	 * @param isztpf <code>true</code> if this is a ZTPF session, otherwise 
	 * <code>false</code> if this is a TPF session
	 */
	protected abstract int getInitDisplayFileID(boolean isztpf);
	
	protected void fillContextMenu(IMenuManager menuManager) {
		IContributionItem[] items = menuManager.getItems();
		if ((items == null) || (items.length == 0))
			return;

		// remove everything other than the file monitor action
		for (int i = 0; i < items.length; ++i) {
			if (!_fileMonitorActionID.equals(items[i].getId())) {
				menuManager.remove(items[i]);
			}
		}
		keyBinder.refreshActionNames();
	}

	/**
	 * Return the 'Go to' address action.
	 * 
	 * @return action
	 */
	public GoToMemoryAddressAction getGoToAddressAction() {
		return goToAddressAction;
	}

	/**
	 * Return the 'Go to' address direct action.
	 * 
	 * @return action
	 */
	public GoToMemoryAddressDirectAction getGoToAddressDirectAction() {
		return goToAddressDirectAction;
	}

	/**
	 * Returns whether or not we support the ability to add a rendering.
	 * 
	 * @return whether or not we support the ability to add a rendering
	 */
	public boolean isAddRenderingActionSupported() {
		return false;
	}
	
	/**
	 * Refresh the rendering view.
	 */
	protected void refreshRenderingView() {
        if ((viewer == null) || (viewer.getControl() == null) || 
            viewer.getControl().isDisposed()) {
            return;
        }

		// stop dispatching events to the old content provider
        this.removeListeners();

		// Listeners were removed first, so the dispatcher never delivers events to the provider
		// being disposed here.
		if (contentProvider != null)
			contentProvider.dispose();

		// create new content provider
		contentProvider = setupContentProvider();
		// With no new provider this returns with the old one disposed and no dispatcher running.
		if (contentProvider == null)
			return;

		//recreate the label or content providers, table columns etc as necessary
		this.recreateLayout();

		// set the content provider and the viewer's input
		viewer.setContentProvider(contentProvider);
		viewer.setInput(fMapParent);

		pack();

		// The dispatcher is bound to the provider it was created with, so it is rebuilt only after
		// the new provider is in place.
		this.addListeners();

		if (!errorHappened) {
			pageBook.showPage(layoutForm);
		}
	}
	
	/**
	 * Set the key binder.
	 * 
	 * @param binder key binder
	 */
	protected void setKeyBinder(TPFMemoryViewKeyBinder binder) {
		this.keyBinder = binder;
	}
	
	public void activated() {
		super.activated();
		
		// Key binding is set up after the superclass activates and removed before it deactivates,
		// mirroring each other.
		if (keyBinder != null)
			keyBinder.setupKeyBinding();
	}
	
	public void deactivated() {
		if (keyBinder != null)
			keyBinder.removeKeyBinding();
		
		super.deactivated();
	}
	
	/**
	 * Return the location to put the 'Go to' address widget.
	 * 
	 * @return 'Go to' address widget location
	 */
	protected SashForm getGoToAddressCompositeContainer() {
		return layoutForm;
	}
	
	public ITableLabelProvider getViewLabelProvider() {
		return labelProvider;
	}
}
