/*
 * Hosts a tree viewer of system heap tokens inside a memory view, with a context menu of add,
 * remove and remove-all token actions whose enabled state follows the active debug target.
 * createViewPane builds the viewer, hooks the parent view's selection provider and the debug
 * context service, and records the memory block retrieval of the current context. Each debug
 * context activation goes through contextActivated, which either clears the viewer input or
 * reloads it from the shared token manager, then recomputes action enablement. The actions are
 * created lazily in getActions, and updateActionsEnablement does nothing until that has happened.
 */
package com.ibm.tpf.memoryviews.internal.ui;

import com.ibm.tpf.memoryviews.internal.actions.TPFSystemHeapAddTokenAction;
import com.ibm.tpf.memoryviews.internal.actions.TPFSystemHeapRemoveAllTokensAction;
import com.ibm.tpf.memoryviews.internal.actions.TPFSystemHeapRemoveTokenAction;
import com.ibm.tpf.memoryviews.internal.core.TPFSystemHeapTokenManager;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlockRetrieval;
import org.eclipse.debug.internal.ui.views.memory.IMemoryViewPane;
import org.eclipse.debug.internal.ui.views.memory.MemoryViewUtil;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.contexts.DebugContextEvent;
import org.eclipse.debug.ui.contexts.IDebugContextListener;
import org.eclipse.debug.ui.memory.IMemoryRenderingSite;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IViewPart;

/**
 * This class represents the Tree View Pane that can be added to the 
 * TPF System Heap Memory View
 */
public class TPFSystemHeapTreeViewPane implements IDebugContextListener, IMemoryViewPane {
	// parent TPFSystemHeapView
	private IViewPart _parentView;

	private String _paneID;
	/**
	 * Changed only by setVisible.
	 */
	private boolean _isVisible;
	/**
	 * Retrieval of the last activated context that supplied one; a non-null value is required
	 * before any action can be enabled.
	 */
	private IMemoryBlockRetrieval _memoryRetrieval;

	private TPFSystemHeapTreeViewer _systemHeapTreeViewer;
	private TPFSystemHeapTokenManager _systemHeapTokenManager;
	
	private TPFSystemHeapAddTokenAction _addTPFSystemHeapTokenAction;
	private TPFSystemHeapRemoveTokenAction _removeTPFSystemHeapTokenAction;
	private TPFSystemHeapRemoveAllTokensAction _removeAllTPFSystemHeapTokensAction;

	/**
	 * Last live target seen by updateActionsEnablement; comparing against it tells versionCheck
	 * whether the target changed, and resetting it to null makes the next live target count as
	 * changed.
	 */
	IDebugTarget _prevTarget = null; 
	
	/**
	 * Any selection change in the parent view re-evaluates enablement, so the remove actions track
	 * whether tokens exist.
	 */
	private ISelectionChangedListener _tokenSelectionListener =
	 new ISelectionChangedListener(){
		public void selectionChanged(SelectionChangedEvent event) {
			updateActionsEnablement();
		}
	};

	public TPFSystemHeapTreeViewPane(IViewPart parent, String id) {
		_parentView = parent;
		_paneID = id;
	}

	/**
	 * Creates the TPF System Heap Tree Viewer as the view pane for Tree View of TPF System Heap.
	 */
	public Control createViewPane(Composite parent) {
		int viewerStyle = SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL;		
		_systemHeapTokenManager = TPFSystemHeapView.getTokenManager();
		_systemHeapTreeViewer = new TPFSystemHeapTreeViewer(parent, viewerStyle);

		_parentView.getViewSite().getSelectionProvider().addSelectionChangedListener(_tokenSelectionListener);
		
		MenuManager mgr = createContextMenuManager();
		Menu menu = mgr.createContextMenu(_systemHeapTreeViewer.getControl());
		_systemHeapTreeViewer.getControl().setMenu(menu);

		// May be null when the current context offers no memory retrieval, which keeps every
		// action disabled until a context that does is activated.
		IAdaptable context = DebugUITools.getDebugContext();
		_memoryRetrieval = MemoryViewUtil.getMemoryBlockRetrieval(context);
		
		// Returns immediately here unless getActions has already run, because the actions are
		// still null.
		updateActionsEnablement();

		// Registers this pane so debugContextChanged receives activations in this workbench
		// window.
		DebugUITools.getDebugContextManager().getContextService(
				_parentView.getSite().getWorkbenchWindow()).addDebugContextListener(this);

		return _systemHeapTreeViewer.getControl();
	}

	public void dispose() {
		// Enablement is recomputed before the listeners are detached.
		updateActionsEnablement();
	   removeListeners();
	}

	/**
	 * Removes the Listeners for TPF Heap Tree Viewer.
	 */
	private void removeListeners(){
		if (_addTPFSystemHeapTokenAction != null){
			DebugPlugin.getDefault().removeDebugEventListener(_addTPFSystemHeapTokenAction);
		}
		DebugUITools.getDebugContextManager().getContextService(
			_parentView.getSite().getWorkbenchWindow()).removeDebugContextListener(_addTPFSystemHeapTokenAction);
		DebugUITools.getDebugContextManager().getContextService(
		_parentView.getSite().getWorkbenchWindow()).removeDebugContextListener(this);
		
		_parentView.getViewSite().getSelectionProvider().removeSelectionChangedListener(_tokenSelectionListener);
	}

	/**
	 * Adds the Listeners for TPF Heap Tree Viewer.
	 */
	private void addListeners(){
		if (_addTPFSystemHeapTokenAction != null){
			DebugPlugin.getDefault().addDebugEventListener(_addTPFSystemHeapTokenAction);
		}
		DebugUITools.getDebugContextManager().getContextService(
			_parentView.getSite().getWorkbenchWindow()).addDebugContextListener(_addTPFSystemHeapTokenAction);
		DebugUITools.getDebugContextManager().getContextService(
			_parentView.getSite().getWorkbenchWindow()).addDebugContextListener(this);

		_parentView.getViewSite().getSelectionProvider().addSelectionChangedListener(_tokenSelectionListener);
	} 
	
	/**
	 * Each action is created once and reused on later calls; the add action requires the parent
	 * view to implement IMemoryRenderingSite or the cast throws.
	 */
	public IAction[] getActions() {
		if (_addTPFSystemHeapTokenAction == null)
			_addTPFSystemHeapTokenAction = new TPFSystemHeapAddTokenAction(
			                                   (IMemoryRenderingSite)_parentView, _systemHeapTreeViewer);
		if (_removeTPFSystemHeapTokenAction == null)
			_removeTPFSystemHeapTokenAction = new TPFSystemHeapRemoveTokenAction(_systemHeapTreeViewer);
		if(_removeAllTPFSystemHeapTokensAction == null)
			_removeAllTPFSystemHeapTokensAction = new TPFSystemHeapRemoveAllTokensAction();
		
		updateActionsEnablement();

		return new IAction[]{ _addTPFSystemHeapTokenAction , _removeTPFSystemHeapTokenAction ,
				                _removeAllTPFSystemHeapTokensAction };
	}

	/**
	 *Enables or disables the actions based on the changes in the context
	 */
	private void updateActionsEnablement() {
		// The add action is created before these two in getActions, so passing this check means
		// all three exist.
		if (_removeTPFSystemHeapTokenAction == null
			|| _removeAllTPFSystemHeapTokensAction == null) {
			return;
		}
		
		// The target comes from the context's debug element or launch; any other context leaves it
		// null and disables everything.
		IAdaptable context = DebugUITools.getDebugContext();
		IDebugTarget target = null;
		if (context != null) {
			if (context instanceof IDebugElement) {
				target = ((IDebugElement)context).getDebugTarget();
			} else if (context instanceof ILaunch) {
				target = ((ILaunch)context).getDebugTarget();
			}
		}
		if (_memoryRetrieval != null && target != null && !target.isTerminated()) {

			boolean targetChanged = false;
			// For example, switching from target A to target B sets targetChanged, while selecting
			// another thread on B afterwards leaves it false.
			if (_prevTarget == null || !(_prevTarget.equals(target))){
				_prevTarget = target;
				targetChanged = true;
			}
 			// A null version means the target is not supported: all actions are disabled and
 			// setVisible(false) detaches the listeners.
 			String version = _systemHeapTokenManager.versionCheck(targetChanged);
			if (version == null){
				_addTPFSystemHeapTokenAction.setEnabled(false);
				// Disable all other actions if the target version is not appropriate
				_removeTPFSystemHeapTokenAction.setEnabled(false);
				_removeAllTPFSystemHeapTokensAction.setEnabled(false);
				// Remove everything if any
				setVisible(false);
			}
			else{
				_addTPFSystemHeapTokenAction.setEnabled(true);
				// Remove and remove-all need at least one token; the add action only needs a
				// supported live target.
				if (TPFSystemHeapView.getTokenManager().getTokens().length > 0) {
					_removeTPFSystemHeapTokenAction.setEnabled(true);
					_removeAllTPFSystemHeapTokensAction.setEnabled(true);
				} else {
					_removeTPFSystemHeapTokenAction.setEnabled(false);
					_removeAllTPFSystemHeapTokensAction.setEnabled(false);
				}
			}
		} else {
			// Reached with no retrieval, no target, or a terminated target.
			_addTPFSystemHeapTokenAction.setEnabled(false);
			_removeTPFSystemHeapTokenAction.setEnabled(false);
			_removeAllTPFSystemHeapTokensAction.setEnabled(false);
			_prevTarget = null;
		}
	}

	/**
	 * Create the context menu for the View
	 */
	private MenuManager createContextMenuManager() {
		
		MenuManager menuMgr = new MenuManager("TPFSysHeapTreePopupMenu"); //$NON-NLS-1$
		// The menu is emptied before each showing, so the listener below refills it with the
		// current action instances.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				manager.add(new Separator("TokenActions")); //$NON-NLS-1$
					manager.add(_addTPFSystemHeapTokenAction);
				    manager.add(_removeTPFSystemHeapTokenAction);
				    manager.add(_removeAllTPFSystemHeapTokensAction);
			}
		});
		// Registering under this id lets other contributions extend the menu, using the tree
		// viewer as selection provider.
		_parentView.getSite().registerContextMenu(
			    "com.ibm.tpf.memoryviews.sysheap.treeviewer.pane", menuMgr, _systemHeapTreeViewer);	    //$NON-NLS-1$
		return menuMgr;
	}

	public void addSelectionListener(ISelectionChangedListener listener) {
		// unimplemented
	}

	/**
	 * Builds nothing; the single-argument createViewPane is the one that creates the control.
	 */
	public Control createViewPane(Composite parent, String paneId, String label) {
		return null;
	}

	public Control getControl() {
		// Valid only after createViewPane has created the viewer.
		return _systemHeapTreeViewer.getControl();
	}

	public String getId() {
		return _paneID;
	}

	public ISelectionProvider getSelectionProvider() {
		return _systemHeapTreeViewer;
	}

	public boolean isVisible() {
		return _isVisible;
	}

	public void removeSelctionListener(ISelectionChangedListener listener) {
		// unimplemented
	}

	public void restoreViewPane() {
		// Replays the current debug context as an activation so the viewer contents and actions
		// match it.
		Object context = (Object)DebugUITools.getDebugContext();
		if (context == null) {
			return;
		}
		contextActivated(new StructuredSelection(context));
	}

	public void setVisible(boolean visible) {
		// Listeners are added on every call, but contents are restored only on a hidden-to-visible
		// transition.
		if (visible) {
			addListeners();
			if (!_isVisible) {
				restoreViewPane();
			}
		} else {
			removeListeners();
		}
		_isVisible = visible;
	}

	public void debugContextChanged(DebugContextEvent event) {
		// Flags form a bit mask; only events carrying the ACTIVATED bit are handled.
		if ((event.getFlags() & DebugContextEvent.ACTIVATED) > 0) {
			contextActivated(event.getContext());
		}
	}

	private void contextActivated(ISelection selection) {
		if (!(selection instanceof IStructuredSelection)) {
			return;
		}
		// Activations arriving before the viewer and its content provider exist are ignored.
		if (_systemHeapTreeViewer == null
			|| _systemHeapTreeViewer.getContentProvider() == null) {
			return;
		}
		// An empty selection, or a first element that is not adaptable, clears the viewer only if
		// a retrieval had been recorded; an adaptable element with a new retrieval replaces the
		// recorded one, the same retrieval keeps it, and no retrieval clears the viewer only if
		// one was recorded.
		boolean isCleanUpNeeded = false;
		if (selection.isEmpty() && _memoryRetrieval != null)	{
			isCleanUpNeeded = true;
		} else if (!(((IStructuredSelection)selection).getFirstElement() 
				instanceof IAdaptable)) {
			isCleanUpNeeded = _memoryRetrieval != null;
		} else {
			IAdaptable adaptable = (IAdaptable)((IStructuredSelection)selection).getFirstElement();
			IMemoryBlockRetrieval retrieval 
							= MemoryViewUtil.getMemoryBlockRetrieval(adaptable);
			if (retrieval != null && retrieval != _memoryRetrieval) {
				_memoryRetrieval = retrieval;
			} else 	if ((retrieval == null) && (_memoryRetrieval != null)) {
				isCleanUpNeeded = true;
			}
		}
		if (isCleanUpNeeded) {			
			// The recorded retrieval is kept, so updateActionsEnablement may still enable actions
			// for a live target.
			_systemHeapTreeViewer.setInput(null);
		} else {
			// Reload from the token manager, then expand every node so each token's memory blocks
			// are visible.
			_systemHeapTreeViewer.setInput(_systemHeapTokenManager.getTokens());
			_systemHeapTreeViewer.refresh();
			_systemHeapTreeViewer.expandAll();
		}
		updateActionsEnablement();
	}
}
