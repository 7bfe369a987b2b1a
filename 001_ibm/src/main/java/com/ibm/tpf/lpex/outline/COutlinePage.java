package com.ibm.tpf.lpex.outline;

import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.tpf.lpex.editor.TPFEditor;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.breakpointprovider.annotation.DebuggerDocumentProvider;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.IWorkingCopy;
import org.eclipse.cdt.internal.core.model.TranslationUnit;
import org.eclipse.cdt.internal.core.model.WorkingCopy;
import org.eclipse.cdt.internal.ui.CFileElementWorkingCopy;
import org.eclipse.cdt.internal.ui.editor.WorkingCopyManager;
import org.eclipse.cdt.internal.ui.viewsupport.StandardCElementLabelProvider;
import org.eclipse.cdt.ui.CElementContentProvider;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.util.ListenerList;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IStorageEditorInput;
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
	 * Supplies the debugger document provider whose working copy feeds this outline.
	 */
	private TPFEditor _tpfEditor;

	/** Tree viewer in this C outline. */
	private TreeViewer treeViewer;

	/** Selection changed listeners. */
	private ListenerList selectionChangedListeners = new ListenerList();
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
	 * Sets the viewer input.
	 * 
	 * @param unit
	 *            The IEditorInput from the editor
	 */
	public void setInput(IEditorInput unit) throws CoreException {
		// Only file editor inputs are accepted; any other input throws ClassCastException.
		IFile file = ((IFileEditorInput) unit).getFile();
		TranslationUnit parent = new TranslationUnit(null, file, CoreModel.getRegistedContentTypeId(file.getProject(), file.getName()));
		viewerInput_ = new CFileElementWorkingCopy(parent);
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
		IEditorInput editorInput = null;

		if (_editor != null) {
			editorInput = _editor.getEditorInput();
			// A null editor input leaves viewerInput_ unchanged, but the tree is still reset to it
			// and reconciled.
			if (editorInput != null) {
				if (editorInput instanceof IFileEditorInput) {
					WorkingCopy workingCopy = getViewerInput((IFileEditorInput)editorInput);
					viewerInput_ = workingCopy;
				} else if (editorInput instanceof IStorageEditorInput) {
					WorkingCopy workingCopy = getViewerInput((IStorageEditorInput)editorInput);
					viewerInput_ = workingCopy;
				} else {
					viewerInput_ = null;
				}
			}
			if (treeViewer != null) {
				treeViewer.setInput(viewerInput_);
			}
			reconcile();
		}
	}

	protected WorkingCopy getViewerInput(IFileEditorInput editorInput) {
		WorkingCopy input = null;
		// The provider's existing working copy is preferred; a new one is built from the file only
		// when none exists. The result is null when the working copy manager is absent.
		DebuggerDocumentProvider debuggerDocumentProvider = _tpfEditor.getDebuggerDocumentProvider();
		WorkingCopyManager workingCopyManager = (WorkingCopyManager)TPFEditorPlugin.getDefault().getWorkingCopyManager();
		if (workingCopyManager != null) {
			input = (WorkingCopy)debuggerDocumentProvider.getWorkingCopy(editorInput);

			if (input == null) {
				if (debuggerDocumentProvider != null) {
					try {
						IFile file = editorInput.getFile();
						TranslationUnit parent = new TranslationUnit(null, file, CoreModel.getRegistedContentTypeId(file.getProject(), file
							.getName()));
						input = new CFileElementWorkingCopy(parent);

					} catch (CoreException ex) {
						input = null;
					}
				}
			}
		}
		return input;
	}

	protected WorkingCopy getViewerInput(IStorageEditorInput editorInput) {
		WorkingCopy input = null;
		try {
			IFile file = ((IFileEditorInput)editorInput).getFile();
			TranslationUnit parent = new TranslationUnit(null, file, CoreModel.getRegistedContentTypeId(file.getProject(), file
				.getName()));
			input = new CFileElementWorkingCopy(parent);
		} catch (CoreException ex) {
			input = null;
		}
		return input;
	}

	/**
	 * Refreshes the viewer that is displayed.
	 */
	protected void refresh() {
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

	/**
	 * Copies the editor's current text into the debugger provider's document before reconciling,
	 * so the working copy matches what is on screen.
	 */
	public void reconcileWorkingCopy(IProgressMonitor progressMonitor) {
		// get the working copy of the document

		IEditorInput eInput = _editor.getEditorInput();

		DebuggerDocumentProvider ddp = _tpfEditor.getDebuggerDocumentProvider();
		// now sync up working copy with the document
		ddp.getDocument(eInput).set(_editor.getDocumentProvider().getDocument(eInput).get());
		ddp.changed(eInput);
		
		IWorkingCopy unit = ddp.getWorkingCopy(eInput);
		if (unit != null) {
			if (unit.isWorkingCopy()) {
				WorkingCopy workingCopy = (WorkingCopy)unit;
				// Locking the working copy keeps two reconciles of the same copy from overlapping.
				synchronized (workingCopy) {
					try {
						workingCopy.reconcile(true, progressMonitor);
					} catch (CModelException ex) {

						ex.printStackTrace();
					}
				}
				// Set even when reconcile threw, since the exception is only printed.
				viewerInput_ = workingCopy;
			}
		}

	}
}
