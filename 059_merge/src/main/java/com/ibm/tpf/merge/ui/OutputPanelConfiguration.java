/*
 * Sets up the output panel's source viewer with a reconciler that uses this same object as its
 * strategy. After the document changes, the reconciler calls the whole-region reconcile, which
 * asks the panel's edit listener to run its pending repaints. The dirty-region reconcile and the
 * document hook do nothing.
 */
package com.ibm.tpf.merge.ui;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.reconciler.DirtyRegion;
import org.eclipse.jface.text.reconciler.IReconciler;
import org.eclipse.jface.text.reconciler.IReconcilingStrategy;
import org.eclipse.jface.text.reconciler.MonoReconciler;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;

public class OutputPanelConfiguration extends SourceViewerConfiguration implements IReconcilingStrategy  {
	
	/** Reconciler that uses this configuration as its strategy */ 
	private MonoReconciler reconciler;
	/** Pointer to the output panel */
	private OutputPanel panel;
	/**
	 * Constructor
	 */
	public OutputPanelConfiguration(OutputPanel panel) {
		super();
		// The false flag makes the reconciler non-incremental, so JFace calls reconcile(IRegion)
		// rather than the dirty-region variant.
		reconciler = new MonoReconciler(this,false);
		this.panel = panel;
	}
	
	/**
	 * @see org.eclipse.jface.text.source.SourceViewerConfiguration#getReconciler(org.eclipse.jface.text.source.ISourceViewer)
	 */
	public IReconciler getReconciler(ISourceViewer sourceViewer) {
		// The viewer receives the same reconciler on every call.
		return reconciler;
	}
	
	/**
	 * @see org.eclipse.jface.text.reconciler.IReconcilingStrategy#reconcile(org.eclipse.jface.text.IRegion)
	 */
	public void reconcile(IRegion throwaway) {
		// The region argument is ignored, because repaint work is held by the panel's edit
		// listener.
		panel.getEditListener().runRepaints();
	}

	/**
	 * @see org.eclipse.jface.text.reconciler.IReconcilingStrategy#reconcile(org.eclipse.jface.text.reconciler.DirtyRegion, org.eclipse.jface.text.IRegion)
	 */
	public void reconcile(DirtyRegion dirtyRegion, IRegion subRegion) {
		/* unused */
	}

	/**
	 * @see org.eclipse.jface.text.reconciler.IReconcilingStrategy#setDocument(org.eclipse.jface.text.IDocument)
	 */
	public void setDocument(IDocument document) {
		/*unused*/
	}

}
