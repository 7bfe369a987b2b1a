/*
 * Wraps an optional delegate reconciling strategy so that each reconcile pass, after the delegate
 * has run, also refreshes the C outline shown inside the editor's outline page. Partition passes
 * also hand the remote working copy's AST, when there is one, to the editor's inactive-code
 * highlighter, along with the monitor last given to setProgressMonitor. Errors from the refresh
 * and from the highlighting are logged and not rethrown.
 */
package com.ibm.tpf.lpex.outline.cpp;

import com.ibm.cdz.remote.core.CDZUtility;
import com.ibm.cdz.remote.core.editor.RemoteWorkingCopy;
import com.ibm.ftt.lpex.systemz.SystemzOutlinePage;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.tpf.lpex.tpfcpp.CPPinactiveCodeHighlighter;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.reconciler.DirtyRegion;
import org.eclipse.jface.text.reconciler.IReconcilingStrategy;
import org.eclipse.jface.text.reconciler.IReconcilingStrategyExtension;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

public class CReconcilingStrategy implements IReconcilingStrategy,  IReconcilingStrategyExtension {

	private LpexTextEditor       tpfEditor;
	private IProgressMonitor progressMonitor;
	
	private IReconcilingStrategy     _reconcilingStrategy;
	private CPPinactiveCodeHighlighter _inactivecodehCodeHighlighter;
	private ICElement _element;
	
	public CReconcilingStrategy(LpexTextEditor editor, IReconcilingStrategy reconcilingStrategy) {
		tpfEditor = editor;
		_reconcilingStrategy      = reconcilingStrategy;
		_inactivecodehCodeHighlighter = editor.getAdapter(CPPinactiveCodeHighlighter.class);
		// Looked up once at construction; highlighting runs later only if this working copy is a
		// RemoteWorkingCopy.
		_element = CDZUtility.getWorkingCopyManager().getWorkingCopy(editor.getEditorInput());
	}
	
	/**
	 * Dirty-region passes refresh the outline but do not run the inactive-code highlighter.
	 */
	public void reconcile(DirtyRegion dirtyRegion, IRegion subRegion) {
		if (_reconcilingStrategy != null) {
			_reconcilingStrategy.reconcile(dirtyRegion, subRegion);
		}
		reconcile();
	}

	public void reconcile(IRegion partition) {
		if (_reconcilingStrategy != null) {
			_reconcilingStrategy.reconcile(partition);
		}
		reconcile();
		try {
			if (_element instanceof RemoteWorkingCopy) {
				if (((RemoteWorkingCopy) _element).getAST()!=null) {
					_inactivecodehCodeHighlighter.reconciled(((RemoteWorkingCopy) _element).getAST(), progressMonitor, true);
				}	
			}
		} catch (Exception e) {
			SystemBasePlugin.logError("Unexpected error highlighting code", e);
		}

	}

	public void setDocument(IDocument document) {
		if (_reconcilingStrategy != null) {
			_reconcilingStrategy.setDocument(document);
		}
	}
	
	private void reconcile() {
		COutlinePage outlinePage = getOutlinePage();
		if (outlinePage != null) {
			try {
				outlinePage.refresh();
			} catch (Exception e) {
				SystemBasePlugin.logError("Unexpected error reconciling C outline view", e);
			}
		}
	}

	/**
	 * Stored only so it can be handed to the highlighter; it stays null until this is called.
	 */
	public void setProgressMonitor(IProgressMonitor monitor) {
		progressMonitor = monitor;		
	}

	/**
	 * Returns null unless the editor's outline adapter is a SystemzOutlinePage whose embedded page
	 * is a COutlinePage, so other outline pages are never refreshed.
	 */
	private COutlinePage getOutlinePage() {
		Object outlinePage = tpfEditor.getAdapter(IContentOutlinePage.class);
		if (outlinePage instanceof SystemzOutlinePage 
				&& ((SystemzOutlinePage)outlinePage).getEmbeddedOutlinePage() instanceof COutlinePage) {
			return (COutlinePage) ((SystemzOutlinePage)outlinePage).getEmbeddedOutlinePage();
		}
		else 
			return null;
	}
	
	
	
	/**
	 * Uses the delegate's own first pass when it supports the extension; otherwise runs a full
	 * partition pass with a null region, which also passes null to any delegate.
	 */
	public void initialReconcile() {
		if (_reconcilingStrategy instanceof IReconcilingStrategyExtension) {
			((IReconcilingStrategyExtension)_reconcilingStrategy).initialReconcile();
		}
		else {
			reconcile(null);
		}
		
	}

}
