/*
 * Lets a reconciler refresh the outline of an LpexTextEditor. A whole-partition reconcile request
 * looks up the editor's IContentOutlinePage adapter; when that is a COutlinePage, it reconciles
 * the page's working copy with the last monitor passed to setProgressMonitor, then reconciles the
 * page itself. Dirty-region requests and setDocument do nothing.
 */
package com.ibm.tpf.lpex.outline;

import com.ibm.lpex.alef.LpexTextEditor;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.reconciler.DirtyRegion;
import org.eclipse.jface.text.reconciler.IReconcilingStrategy;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

public class CReconcilingStrategy implements IReconcilingStrategy {

		/** The  editor. */
		private LpexTextEditor tpfEditor;
		/**
		 * The progress monitor.
		 */
		private IProgressMonitor progressMonitor;
		
		
		/** 
		 * Creates a new C reconciling strategy. 
		 * 
		 * @param editor the tpf editor
		 */
		public CReconcilingStrategy(LpexTextEditor editor) {
				super();
				tpfEditor = editor;
		}

/* (non-Javadoc)
		 * @see org.eclipse.jface.text.reconciler.IReconcilingStrategy#reconcile(org.eclipse.jface.text.reconciler.DirtyRegion,
		 *      org.eclipse.jface.text.IRegion)
		 */
		public void reconcile(DirtyRegion dirtyRegion, IRegion subRegion) {
		}

		/*
		 * @see org.eclipse.jface.text.reconciler.IReconcilingStrategy#reconcile(org.eclipse.jface.text.IRegion)
		 */
		public void reconcile(IRegion partition) {
				reconcile();
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.text.reconciler.IReconcilingStrategy#setDocument(org.eclipse.jface.text.IDocument)
		 */
		public void setDocument(IDocument document) {
				
		}
		

	private void reconcile() {
		COutlinePage outlinePage = getOutlinePage();
		if (outlinePage != null) {
			try {
				// The working copy is reconciled before the page. Any exception is printed to
				// standard output and swallowed, so the reconciler keeps running.
				outlinePage.reconcileWorkingCopy(progressMonitor);
				outlinePage.reconcile();	
			} catch (Exception e) {
				System.out.println (e);
			}
			
		}
	}

		public void setProgressMonitor(final IProgressMonitor monitor) {
				// This stays null until the reconciler sets it, and whatever value it holds is
				// passed as is to reconcileWorkingCopy.
				this.progressMonitor= monitor;
		}
		
		private COutlinePage getOutlinePage() {
		// Any other adapter type, or null, makes reconcile skip the outline entirely.
		Object outlinePage= tpfEditor.getAdapter(IContentOutlinePage.class);
		if (outlinePage instanceof COutlinePage)
			return (COutlinePage) outlinePage;
		return null;
	}

}
