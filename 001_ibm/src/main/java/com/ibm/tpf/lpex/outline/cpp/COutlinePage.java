package com.ibm.tpf.lpex.outline.cpp;

import com.ibm.cdz.remote.core.CDZUtility;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.tpf.lpex.editor.TPFEditor;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.cdt.core.model.IWorkingCopy;
import org.eclipse.cdt.internal.ui.viewsupport.StandardCElementLabelProvider;
import org.eclipse.cdt.ui.CElementContentProvider;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.part.Page;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

/*
 * Outline page for C sources in the Lpex editor.
 */

public class COutlinePage extends Page implements IContentOutlinePage, ISelectionChangedListener {

	/**
	 * The page's LpexTextEditor.
	 */
	private LpexTextEditor _editor;
	/**
	 * The TPF editor whose C/C++ source this page outlines.
	 */
	private TPFEditor _tpfEditor;

	/** Whether the outline selection follows the editor's cursor (the Link with Editor toggle). */
	private boolean _linkingEnabled = true;

	/** Tree viewer in this C outline. */
	private TreeViewer treeViewer;

	/** Selection changed listeners. */
	private ListenerList<ISelectionChangedListener> selectionChangedListeners = new ListenerList<ISelectionChangedListener>();
	/**
	 * The working copy shown in the tree. It is null when the input type is unsupported or a
	 * reconcile failed.
	 */
	private IWorkingCopy viewerInput_;

	/** Content provider for this C outline. */
	private CElementContentProvider contentProvider = null;

	/**
	 * Label provider for this C outline.
	 */
	private StandardCElementLabelProvider labelProvider = null;

	/**
	 * COutlinePage constructor.
	 * 
	 * @param editor
	 *            The page's LpexTextEditor.
	 */
	public COutlinePage(LpexTextEditor editor, TPFEditor tpfEditor) {
		_editor = editor;
		_tpfEditor = tpfEditor;
		// Created eagerly; the lazy getters rebuild a provider only if its field is null.
		contentProvider = new CElementContentProvider(true, true);
		labelProvider = new StandardCElementLabelProvider();
	}

	/**
	 * Give the Outline page focus.
	 *  
	 */
	public void setFocus() {
		// Requires createControl to have run first, because treeViewer is null before that.
		treeViewer.getTree().setFocus();
	}

	/**
	 * @see IPageBookViewPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		// MULTI allows several outline elements to be selected at once.
		treeViewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);

		treeViewer.setContentProvider(getContentProvider());
		treeViewer.setLabelProvider(labelProvider);

		treeViewer.setAutoExpandLevel(AbstractTreeViewer.ALL_LEVELS);
		// The page listens to its own tree and relays each event to the listeners registered on
		// the page.
		treeViewer.addSelectionChangedListener(this);

		// The tree must already exist here so that setInput hands the working copy to it.
		setInput();

		// The site's selection provider is the tree itself, not this page.
		getSite().setSelectionProvider(treeViewer);
		
	}

	/**
	 * @see IPageBookViewPage#getControl()
	 */
	public Control getControl() {
		return treeViewer.getControl();
	}

	/**
	 * @see ISelectionProvider#addSelectionChangedListener(ISelectionChangedListener)
	 */
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		selectionChangedListeners.add(listener);
	}

	/**
	 * @see IContentOutlinePage#getSelection()
	 */
	public ISelection getSelection() {
		return treeViewer.getSelection();
	}

	/**
	 * @see ISelectionProvider#removeSelectionChangedListener(ISelectionChangedListener)
	 */
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		selectionChangedListeners.remove(listener);
	}

	/**
	 * @see ISelectionProvider#setSelection(ISelection)
	 */
	public void setSelection(ISelection selection) {
		treeViewer.setSelection(selection);
	}

	/**
	 * @see ISelectionChangedListener#selectionChanged(SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		// getListeners returns an array snapshot, so a listener may add or remove listeners during
		// dispatch.
		Object[] listeners = selectionChangedListeners.getListeners();
		for (int i = 0; i < listeners.length; ++i) {
			((ISelectionChangedListener)listeners[i]).selectionChanged(event);
		}

	}

	/**
	 * Reconciles the outline page.
	 */
	public void reconcile() {
		if (viewerInput_ != null) {
			try {
				// After a CoreException the input is dropped and no refresh happens; later calls
				// do nothing until an input is set again.
				viewerInput_.reconcile();
			} catch (CoreException e) {
				viewerInput_ = null;
				return;
			}
			refresh();
		}
	}

	/**
	 * Returns the outline tree viewer.
	 * 
	 * @return The outline tree viewer.
	 */
	protected TreeViewer getTreeViewer() {
		return treeViewer;
	}

	/**
	 * Returns the content provider for the tree viewer.
	 * 
	 * @return The content provider for the tree viewer.
	 */
	protected CElementContentProvider getContentProvider() {
		if (contentProvider == null) {
			contentProvider = new CElementContentProvider(true, true);
		}
		return contentProvider;
	}

	/**
	 * Returns the label provider for the tree viewer.
	 * 
	 * @return The label provider for the tree viewer.
	 */
	protected StandardCElementLabelProvider getLabelProvider() {
		if (labelProvider == null) {
			labelProvider = new StandardCElementLabelProvider();
		}
		return labelProvider;
	}

	/**
	 * Sets the viewer input: the working copy of the editor input, from the remote C/C++ working
	 * copy manager.
	 * 
	 * @param unit
	 *            The IEditorInput from the editor
	 */
	public void setInput(IEditorInput unit) throws CoreException {
		viewerInput_ = unit == null ? null : CDZUtility.getWorkingCopyManager().getWorkingCopy(unit);
		if (treeViewer != null) {
			treeViewer.setInput(viewerInput_);
		}
		// Reconciling straight away gives the tree content without waiting for the reconciler.
		reconcile();
	}

	/**
	 * Gets a working copy for the editor's input and sets it as the input for the viewer.
	 */
	protected void setInput() {
		if (_editor != null) {
			try {
				setInput(_editor.getEditorInput());
			} catch (CoreException e) {
				viewerInput_ = null;
			}
		}
	}

	/**
	 * Adds the Link with Editor toggle to the page's tool bar.
	 */
	public void init(IPageSite pageSite) {
		super.init(pageSite);
		IAction link = new Action("Link with Editor", IAction.AS_CHECK_BOX) { //$NON-NLS-1$
			public void run() {
				_linkingEnabled = isChecked();
				if (_linkingEnabled)
					synchronizeSelectionWithEditor();
			}
		};
		link.setChecked(_linkingEnabled);
		pageSite.getActionBars().getToolBarManager().add(link);
	}

	/**
	 * @return true while the outline selection follows the editor's cursor
	 */
	public boolean isLinkingEnabled() {
		return _linkingEnabled;
	}

	/**
	 * Selects the outline element that holds the editor's cursor.
	 */
	public void synchronizeSelectionWithEditor() {
		if (treeViewer == null || treeViewer.getControl().isDisposed() || !(viewerInput_ instanceof ITranslationUnit) || _editor == null)
			return;
		ISelection editorSelection = _editor.getSelectionProvider() == null ? null : _editor.getSelectionProvider().getSelection();
		if (!(editorSelection instanceof ITextSelection))
			return;
		try {
			ICElement element = ((ITranslationUnit)viewerInput_).getElementAtOffset(((ITextSelection)editorSelection).getOffset());
			ISelection selection = element == null ? StructuredSelection.EMPTY : new StructuredSelection(element);
			if (!selection.equals(treeViewer.getSelection()))
				treeViewer.setSelection(selection, true);
		} catch (CoreException e) {
			// no element at the offset: the selection stays
		}
	}

	/**
	 * Refreshes the viewer that is displayed.
	 */
	public void refresh() {
		final TreeViewer treeViewer = getTreeViewer();
		if (treeViewer != null) {
			if (!treeViewer.getControl().isDisposed()) {
				
				// The refresh runs later on the UI thread, so this may be called from other
				// threads. Disposal is checked again inside because the control can be disposed in
				// between.
				treeViewer.getControl().getDisplay().asyncExec(new Runnable() {
					public void run() {
						if (!treeViewer.getControl().isDisposed()) {
							ISelection sel = treeViewer.getSelection();
							// Redraw is switched off during the refresh, and the earlier selection
							// is put back afterwards.
							treeViewer.getControl().setRedraw(false);
							treeViewer.refresh();
							treeViewer.setSelection(sel);
							treeViewer.getControl().setRedraw(true);
						}
					}
				});
				
			}
		}
	}
}
