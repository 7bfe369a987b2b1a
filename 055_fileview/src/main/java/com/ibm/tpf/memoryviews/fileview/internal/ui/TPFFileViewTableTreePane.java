/*
 * Builds and runs the tree pane of a memory view. It creates a tree viewer with a context menu and
 * double-click editing, lazily builds the monitor actions, and keeps the viewer's input in step
 * with the memory block retrieval of the active debug context. Debug context events and setVisible
 * both lead to contextActivated, which swaps or clears the retrieval, resets the viewer input,
 * selects a first block when none is selected, and then refreshes the enablement of the remove
 * actions. createViewPane must run before getActions, getControl or getSelectionProvider, since
 * the actions and those getters use the tree viewer it creates.
 */
package com.ibm.tpf.memoryviews.fileview.internal.ui;

import com.ibm.tpf.memoryviews.ITPFOptionChangeHandler;
import com.ibm.tpf.memoryviews.common.TPFTableColumnFilterAction;
import com.ibm.tpf.memoryviews.fileview.TPFFileView;
import com.ibm.tpf.memoryviews.fileview.TPFFileViewActivator;
import com.ibm.tpf.memoryviews.fileview.internal.actions.TPFFileAddMemoryMonitorAction;
import com.ibm.tpf.memoryviews.fileview.internal.actions.TPFFileMemoryBlockCompareAction;
import com.ibm.tpf.memoryviews.fileview.internal.actions.TPFFileMemoryBlockEditAction;
import com.ibm.tpf.memoryviews.fileview.internal.actions.TPFFileRemoveAllMonitorsAction;
import com.ibm.tpf.memoryviews.fileview.internal.actions.TPFFileRemoveMonitorAction;
import com.ibm.tpf.memoryviews.fileview.internal.actions.TPFFileShowMemoryOffsetAction;
import com.ibm.tpf.memoryviews.fileview.internal.actions.TPFFileSwitchContextAction;
import com.ibm.tpf.memoryviews.fileview.internal.actions.TPFFileUndoChangeAction;
import com.ibm.tpf.memoryviews.fileview.internal.actions.TPFFileViewActionOverrides;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IMemoryBlockRetrieval;
import org.eclipse.debug.internal.ui.views.memory.AddMemoryBlockAction;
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
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IViewPart;

/**
 * Pane for the TPF File View
 */
public class TPFFileViewTableTreePane implements IDebugContextListener, IMemoryViewPane {
	/**
	 * Host view whose site supplies the selection provider, the workbench window and context menu
	 * registration; the edit, undo and compare actions are only built when it is a TPFFileView.
	 */
	private IViewPart _parentView;
	private String _paneID;
	/**
	 * Last value passed to setVisible; it starts false, so the first setVisible(true) also
	 * restores the pane from the current debug context.
	 */
	private boolean _isVisible;
	/**
	 * Retrieval of the current debug context, or null when the context has none; it is both the
	 * viewer input and the key used to look up memory blocks.
	 */
	private IMemoryBlockRetrieval _memoryRetrieval;

	private TreeViewer _memoryBlocksTreeViewer;

	/**
	 * Every action below stays null until getActions runs, and each is created at most once there.
	 */
	private AddMemoryBlockAction _addMemoryBlockAction;
	private TPFFileRemoveMonitorAction _removeTPFMemoryBlockAction;
	private TPFFileRemoveAllMonitorsAction _removeAllTPFMemoryBlocksAction;
	private TPFTableColumnFilterAction _organizeColumnsAction;
	private TPFFileShowMemoryOffsetAction _showOffsetAction;
	private TPFFileMemoryBlockEditAction _editFileAction;
	private TPFFileSwitchContextAction _switchContexAction;
	private TPFFileUndoChangeAction _undoAction;
	private TPFFileMemoryBlockCompareAction _compareAction;

	/**
	 * Attached to the parent view's selection provider, not to the tree viewer, so any selection
	 * change in the view re-evaluates the remove actions.
	 */
	private ISelectionChangedListener _memoryBlockSelectionListener = new ISelectionChangedListener() {
		public void selectionChanged(SelectionChangedEvent event) {
			updateActionsEnablement();
		}
	};

	/**
	 * Constructor
	 */
	public TPFFileViewTableTreePane(IViewPart parent, String id) {
		_parentView = parent;
		_paneID = id;
	}

	/**
	 * creates the content pane that will display the tree of memory blocks
	 */
	public Control createViewPane(Composite parent) {
		// MULTI lets several memory blocks be selected together.
		int style = SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI;

		_memoryBlocksTreeViewer = new TPFFileMemoryTreeViewer(parent, style);
		_parentView.getViewSite().getSelectionProvider().addSelectionChangedListener(_memoryBlockSelectionListener);

		// create context menu manager for the memory blocks tree view
		MenuManager mgr = createContextMenuManager();
		// The menu is filled each time it is shown, so actions created later by getActions still
		// appear in it.
		Menu menu = mgr.createContextMenu(_memoryBlocksTreeViewer.getControl());
		_memoryBlocksTreeViewer.getControl().setMenu(menu);

		// Double-clicking runs the edit action, which exists only after getActions has run with a
		// TPFFileView parent.
		_memoryBlocksTreeViewer.getControl().addListener(SWT.MouseDoubleClick, new Listener() {
			public void handleEvent(Event e) {
				if (_editFileAction != null) {
					_editFileAction.run();
				}
			}
		});
		// Seeds the retrieval from the current debug context; the viewer input is not set here,
		// only in contextActivated.
		Object context = DebugUITools.getDebugContext();
		_memoryRetrieval = MemoryViewUtil.getMemoryBlockRetrieval(context);
		// Has no effect until getActions has created the remove actions.
		updateActionsEnablement();

		// listen for the debug context changes
		DebugUITools.getDebugContextManager().getContextService(_parentView.getSite().getWorkbenchWindow()).addDebugContextListener(this);

		return _memoryBlocksTreeViewer.getControl();
	}

	/**
	 * disposes the UI
	 */
	public void dispose() {
		// Disposal only detaches the listeners registered by createViewPane or addListeners.
		removeListeners();
	}

	private void removeListeners() {
		// stop listening for debug events
		if (_addMemoryBlockAction != null) {
			// The add and undo actions follow debug events, so they must be unregistered together
			// with the pane.
			DebugPlugin.getDefault().removeDebugEventListener(_addMemoryBlockAction);
		}
		if (_undoAction != null) {
			DebugPlugin.getDefault().removeDebugEventListener(_undoAction);
		}

		// remove the context listener
		DebugUITools.getDebugContextManager().getContextService(_parentView.getSite().getWorkbenchWindow()).removeDebugContextListener(_addMemoryBlockAction);
		DebugUITools.getDebugContextManager().getContextService(_parentView.getSite().getWorkbenchWindow()).removeDebugContextListener(this);

		// Mirrors the registration in addListeners so that a hidden pane stops reacting to
		// selection changes.
		_parentView.getViewSite().getSelectionProvider().removeSelectionChangedListener(_memoryBlockSelectionListener);
	}

	private void addListeners() {
		// start listening for debug events
		if (_addMemoryBlockAction != null) {
			DebugPlugin.getDefault().addDebugEventListener(_addMemoryBlockAction);
		}
		if (_undoAction != null) {
			DebugPlugin.getDefault().addDebugEventListener(_undoAction);
		}

		// add the context listener
		DebugUITools.getDebugContextManager().getContextService(_parentView.getSite().getWorkbenchWindow()).addDebugContextListener(_addMemoryBlockAction);
		DebugUITools.getDebugContextManager().getContextService(_parentView.getSite().getWorkbenchWindow()).addDebugContextListener(this);

		_parentView.getViewSite().getSelectionProvider().addSelectionChangedListener(_memoryBlockSelectionListener);
	}

	/**
	 * @return the list of actions associated with this pane
	 */
	public IAction[] getActions() {
		// Creates the actions lazily; the pane's menu and double-click handler depend on these
		// fields being filled here.
		if (_addMemoryBlockAction == null) {
			_addMemoryBlockAction = new TPFFileAddMemoryMonitorAction((IMemoryRenderingSite) _parentView, "", true); //$NON-NLS-1$
		}

		if (_removeTPFMemoryBlockAction == null) {
			_removeTPFMemoryBlockAction = new TPFFileRemoveMonitorAction(_memoryBlocksTreeViewer);
		}

		if (_removeAllTPFMemoryBlocksAction == null) {
			_removeAllTPFMemoryBlocksAction = new TPFFileRemoveAllMonitorsAction();
		}

		// The column filter is created only when the viewer implements ITPFOptionChangeHandler,
		// since it drives the viewer through that interface.
		if (_organizeColumnsAction == null && _memoryBlocksTreeViewer instanceof ITPFOptionChangeHandler) {
			_organizeColumnsAction = new TPFTableColumnFilterAction((ITPFOptionChangeHandler) _memoryBlocksTreeViewer, 0);
		}

		if (_showOffsetAction == null) {
			_showOffsetAction = new TPFFileShowMemoryOffsetAction(_memoryBlocksTreeViewer);
		}

		if (_editFileAction == null && _parentView instanceof TPFFileView) {
			_editFileAction = new TPFFileMemoryBlockEditAction(_memoryBlocksTreeViewer, (TPFFileView) _parentView);
		}
		if (_switchContexAction == null) {
			_switchContexAction = new TPFFileSwitchContextAction(_memoryBlocksTreeViewer);
		}

		if (_undoAction == null && _parentView instanceof TPFFileView) {
			_undoAction = new TPFFileUndoChangeAction(_memoryBlocksTreeViewer);
		}

		if (_compareAction == null && _parentView instanceof TPFFileView) {
			_compareAction = new TPFFileMemoryBlockCompareAction(_memoryBlocksTreeViewer, (TPFFileView) _parentView);
		}

		// The remove actions now exist, so their enablement can be computed for the current
		// retrieval.
		updateActionsEnablement();

		// Only add, remove and remove-all are returned to the caller; the other actions are
		// reached through the context menu or double-click.
		return new IAction[] { _addMemoryBlockAction, _removeTPFMemoryBlockAction, _removeAllTPFMemoryBlocksAction };
	}

	public ISelectionProvider getSelectionProvider() {
		return _memoryBlocksTreeViewer;
	}

	private void updateActionsEnablement() {
		// Returns early when getActions has not run yet.
		if (_removeTPFMemoryBlockAction == null || _removeAllTPFMemoryBlocksAction == null) {
			return;
		}

		// Both remove actions are enabled only when a retrieval is held and the block manager has
		// at least one block for it; for example, a retrieval with zero blocks disables both.
		if (_memoryRetrieval == null) {
			_removeTPFMemoryBlockAction.setEnabled(false);
			_removeAllTPFMemoryBlocksAction.setEnabled(false);
		} else {
			IMemoryBlock[] memBlocks = TPFFileViewActivator.getDefault().getTPFMemoryBlockManager().getMemoryBlocks(_memoryRetrieval);
			if (memBlocks.length > 0) {
				_removeTPFMemoryBlockAction.setEnabled(true);
				_removeAllTPFMemoryBlocksAction.setEnabled(true);
			} else {
				_removeTPFMemoryBlockAction.setEnabled(false);
				_removeAllTPFMemoryBlocksAction.setEnabled(false);
			}
		}
	}

	public void debugContextChanged(DebugContextEvent event) {
		// Only the ACTIVATED bit is acted on; other context event flags are ignored.
		if ((event.getFlags() & DebugContextEvent.ACTIVATED) > 0) {
			contextActivated(event.getContext());
		}
	}

	/**
	 * Updates the pane when the context has been activated.
	 * 
	 * @param selection
	 *            the source selection
	 */
	private void contextActivated(ISelection selection) {
		// Ignores non-structured selections and returns while the viewer is not built or has no
		// content provider yet.
		if (!(selection instanceof IStructuredSelection)) {
			return;
		}

		if (_memoryBlocksTreeViewer == null) {
			return;
		}
		if (_memoryBlocksTreeViewer != null && _memoryBlocksTreeViewer.getContentProvider() == null)
			return;

		boolean isCleanUpNeeded = false;
		boolean isUpdateNeeded = false;
		// Empty selection with a held retrieval means clean up; a non-adaptable first element
		// cleans up only if a retrieval is held; an adaptable element with a different non-null
		// retrieval switches to it; one with no retrieval cleans up; the same retrieval changes
		// nothing.
		if (selection.isEmpty() && _memoryRetrieval != null) {
			isCleanUpNeeded = true;
		} else if (!(((IStructuredSelection) selection).getFirstElement() instanceof IAdaptable)) {
			isCleanUpNeeded = _memoryRetrieval != null;
		} else {
			IAdaptable adaptable = (IAdaptable) ((IStructuredSelection) selection).getFirstElement();
			IMemoryBlockRetrieval retrieval = MemoryViewUtil.getMemoryBlockRetrieval(adaptable);

			if (retrieval != null && retrieval != _memoryRetrieval) {
				isUpdateNeeded = true;
				_memoryRetrieval = retrieval;
			} else if (retrieval == null && _memoryRetrieval != null) {
				isCleanUpNeeded = true;
			}
		}

		if (isCleanUpNeeded) {
			_memoryRetrieval = null;
		}

		if (isCleanUpNeeded || isUpdateNeeded) {
			// With a null retrieval after clean-up, this clears the tree.
			_memoryBlocksTreeViewer.setInput(_memoryRetrieval);
		}

		ISelection memorySelection = _memoryBlocksTreeViewer.getSelection();
		// When nothing is selected, the first block of the retrieval is selected so the actions
		// have a target.
		if (memorySelection.isEmpty()) {
			IMemoryBlock[] memoryBlocks = TPFFileViewActivator.getDefault().getTPFMemoryBlockManager().getMemoryBlocks(_memoryRetrieval);
			if (memoryBlocks.length > 0) {
				_memoryBlocksTreeViewer.setSelection(new StructuredSelection(memoryBlocks[0]));
			}
		}

		updateActionsEnablement();
	}

	/**
	 * @return the context menu for the Memory Blocks view
	 */
	private MenuManager createContextMenuManager() {
		MenuManager menuMgr = new MenuManager("TPFFileTreePopupMenu"); //$NON-NLS-1$
		// The menu is emptied before each showing and rebuilt by the listener, so conditional
		// items such as undo reflect current state.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				manager.add(new Separator("TreeViewActions"));//$NON-NLS-1$              
				manager.add(_organizeColumnsAction);
				manager.add(new Separator("MemoryBlockActions")); //$NON-NLS-1$
				manager.add(_addMemoryBlockAction);
				manager.add(_removeTPFMemoryBlockAction);
				manager.add(_removeAllTPFMemoryBlocksAction);
				manager.add(_showOffsetAction);
				if (_editFileAction != null) {
					manager.add(_editFileAction);
				}
				// Undo is listed only if it is enabled at the moment the menu opens.
				if (_undoAction != null && _undoAction.isEnabled()) {
					manager.add(_undoAction);
				}
				if (_switchContexAction != null) {
					manager.add(_switchContexAction);
				}
				if (_compareAction != null) {
					manager.add(_compareAction);
				}
				// The "additions" group is where items contributed through the registration below
				// are placed.
				manager.add(new Separator("additions")); //$NON-NLS-1$
				if (manager instanceof MenuManager) {
					((MenuManager) manager).setOverrides(new TPFFileViewActionOverrides(manager.getOverrides()));
				}
			}
		});
		// Registering with the viewer as selection provider lets contributed menu items see the
		// selected memory blocks.
		_parentView.getSite().registerContextMenu("com.ibm.tpf.memoryviews.fileview.tableTreePane", menuMgr, _memoryBlocksTreeViewer); //$NON-NLS-1$
		return menuMgr;
	}

	/*
	 * The next group of functions is from IMemoryViewPane.
	 */
	public Control createViewPane(Composite parent, String paneId, String label) {
		// The pane is built by the one-argument createViewPane; this variant builds nothing.
		return null;
	}

	/**
	 * Replays the current debug context as a selection through contextActivated; with no context,
	 * nothing changes.
	 */
	public void restoreViewPane() {
		Object context = DebugUITools.getDebugContext();
		if (context == null) {
			return;
		}
		contextActivated(new StructuredSelection(context));
	}

	public String getId() {
		return _paneID;
	}

	/**
	 * Selection listeners are not tracked here; callers reach the selection through
	 * getSelectionProvider.
	 */
	public void addSelectionListener(ISelectionChangedListener listener) {
	}

	public void removeSelctionListener(ISelectionChangedListener listener) {
	}

	/**
	 * Requires createViewPane to have run first.
	 */
	public Control getControl() {
		return _memoryBlocksTreeViewer.getControl();
	}

	public void setVisible(boolean visible) {
		// Listeners are added on every show, but the pane is restored only when it changes from
		// hidden to visible.
		if (visible) {
			addListeners();
			if (!_isVisible) {
				restoreViewPane();
			}
		}

		else {
			removeListeners();
		}
		_isVisible = visible;
	}

	public boolean isVisible() {
		return _isVisible;
	}
}
