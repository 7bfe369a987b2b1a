package com.ibm.tpf.lpex.outline;

import com.ibm.cdz.remote.core.editor.RemoteCSourceViewerConfiguration;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.hlasm.HLAsmParser;
import com.ibm.tpf.lpex.outline.hlasm.HLAsmReconcilingStrategy;
import com.ibm.tpf.lpex.tpfcpp.TPFCPPParser;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.reconciler.DirtyRegion;
import org.eclipse.jface.text.reconciler.IReconcilingStrategy;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.rse.ui.SystemBasePlugin;

/**
 * Incremental Reconciling strategy used to generate realtime updates 
 * to the outline view.
 * 
 *
 */
public class TPFReconcilingStrategy implements IReconcilingStrategy {

	/**
	 * Delegate chosen on first use, based on the view's parser.
	 */
	private IReconcilingStrategy					_strategy;
	private RemoteCSourceViewerConfiguration 		_viewerConfiguration = null;
	private LpexTextEditor							_editor;
	private ISourceViewer							_sourceViewer;
	private IDocument								_document = null;

	/**
	 * Constructor for reconciling strategy
	 * 
	 * @param editor  The LPEX text editor
	 * @param viewerConfiguration The source viewer configuration
	 * @param sourceViewer The source viewer
	 */
	public TPFReconcilingStrategy(LpexTextEditor editor, RemoteCSourceViewerConfiguration viewerConfiguration, ISourceViewer sourceViewer){
		
		_editor             = editor;
		_strategy		    = null;
		_viewerConfiguration = viewerConfiguration;
		_sourceViewer=sourceViewer;
	}
	
	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.jface.text.reconciler.IReconcilingStrategy#setDocument(
	 * org.eclipse.jface.text.IDocument)
	 */
	public void setDocument(IDocument document)
	{
		// A document that arrives before the delegate exists is held, then handed over when the
		// delegate is created.
		if (_strategy != null)
		{
			_strategy.setDocument(document);
		}
		else
		{
			_document = document;
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.jface.text.reconciler.IReconcilingStrategy#reconcile(
	 * org.eclipse.jface.text.reconciler.DirtyRegion,
	 * org.eclipse.jface.text.IRegion)
	 */
	public void reconcile(DirtyRegion dirtyRegion, IRegion subRegion)
	{
		// While no delegate exists, each call retries creating one and does nothing otherwise.
		if (getStrategy() != null)
		{
			_strategy.reconcile(dirtyRegion, subRegion);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.jface.text.reconciler.IReconcilingStrategy#reconcile(
	 * org.eclipse.jface.text.IRegion)
	 */
	public void reconcile(IRegion partition){
		
		if (getStrategy() != null)
		{
			_strategy.reconcile(partition);
		}
	}
	
	/*
	 * Delays retrieval of actual reconciling strategy until needed.
	 */
	private IReconcilingStrategy getStrategy(){
		
		if (_strategy == null){
			try{
				LpexParser parser = _editor.getFirstLpexView().parser();
				// C/C++ parsers use the viewer configuration's strategy and HLAsm uses its own.
				// Any other parser leaves the strategy null.
				if (parser instanceof TPFCPPParser && _editor instanceof LpexTextEditor) {
					_strategy = _viewerConfiguration.getReconciler(_sourceViewer).getReconcilingStrategy(null);
				} else if (parser instanceof HLAsmParser) {
					_strategy = new HLAsmReconcilingStrategy(_editor);
				}
								
				// The held document is passed on once, then cleared.
				if (_document != null && _strategy != null)
				{
					_strategy.setDocument(_document);
					_document = null;
				}
			}
			catch(Exception e){
				// Errors while the editor or its view is disposed are ignored. The strategy stays
				// null, so a later call retries.
				if (_editor != null && 
					_editor instanceof LpexTextEditor &&
					(_editor.getActiveLpexWindow() == null || 
					_editor.getActiveLpexWindow().isDisposed() || 
					_editor.getFirstLpexView() == null || 
					_editor.getFirstLpexView().isDisposed())){
					
					//Ignore if the editor is in a disposed state that this could be called in
				}
				else{
					SystemBasePlugin.logError("Unexpected error determining strategy", e);
				}
			}
		}
		return _strategy;
	}
}
