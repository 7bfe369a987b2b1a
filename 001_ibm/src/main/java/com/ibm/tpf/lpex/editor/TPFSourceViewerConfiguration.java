/*
 * Gives an LPEX editor TPF text and annotation hovers, a reconciler and hyperlink detectors for
 * Java, CPP and HLASM content. initialize builds the hover objects from the file input and wraps a
 * RemoteCSourceViewerConfiguration, and getReconciler then creates a TPFReconciler for an editable
 * editor. Static maps tied to the editor and its source viewer let other code look up one from the
 * other, and listeners on the first LPEX view drop those entries when the view is disposed. For
 * C/C++ parsers the reconciler switches to the C configuration's strategy, and for TPF C++ it
 * brackets each pass with AST provider notifications.
 */
package com.ibm.tpf.lpex.editor;

import com.ibm.cdz.remote.core.CDZPlugin;
import com.ibm.cdz.remote.core.CDZUtility;
import com.ibm.cdz.remote.core.editor.RemoteCSourceViewerConfiguration;
import com.ibm.ftt.lpex.systemz.ISystemzLpexHyperLinkDetectorContributor;
import com.ibm.ftt.lpex.systemz.ISystemzLpexSourceViewerConfigurator;
import com.ibm.lpex.alef.LpexSourceViewer;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexViewAdapter;
import com.ibm.lpex.cpp.CppParser;
import com.ibm.tpf.lpex.outline.TPFReconcilingStrategy;
import com.ibm.tpf.lpex.outline.cpp.CReconcilingStrategy;
import com.ibm.tpf.lpex.outline.hlasm.TPFHLAsmHyperlinkDetector;
import com.ibm.tpf.lpex.tpfcpp.TPFCPPHyperlinkDetector;
import com.ibm.tpf.lpex.tpfcpp.TPFCPPParser;

import java.util.HashMap;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.IWorkingCopy;
import org.eclipse.cdt.internal.ui.text.CTextTools;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextHover;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.hyperlink.IHyperlinkDetector;
import org.eclipse.jface.text.reconciler.DirtyRegion;
import org.eclipse.jface.text.reconciler.IReconciler;
import org.eclipse.jface.text.reconciler.IReconcilingStrategy;
import org.eclipse.jface.text.reconciler.Reconciler;
import org.eclipse.jface.text.source.IAnnotationHover;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.part.FileEditorInput;

public class TPFSourceViewerConfiguration implements
		ISystemzLpexSourceViewerConfigurator,
		ISystemzLpexHyperLinkDetectorContributor {
	
	/**
	 * Stays null when the input is not a FileEditorInput, and the hovers are still built around
	 * that null.
	 */
	TPFHoverInfo hoverInfoList;	
	LpexTextEditor fEditor;	
	TPFTextHover textHover;
	TPFAnnotationHover annotationHover;
	
	private RemoteCSourceViewerConfiguration _viewerConfiguration = null;
	/**
	 * Static and shared by every instance with no synchronization; an entry lives until the
	 * disposal listener added for its editor removes it.
	 */
	private static HashMap<LpexTextEditor,TPFReconciler> _reconcilerMap = new HashMap<LpexTextEditor,TPFReconciler>();
	private  static HashMap<LpexTextEditor,ISourceViewer> _sourceViewerMap = new HashMap<LpexTextEditor,ISourceViewer>();
	private  static HashMap<ISourceViewer,LpexTextEditor> _editorMap = new HashMap<ISourceViewer,LpexTextEditor>();
	

	public void initialize(LpexTextEditor editor, IEditorInput input) {
		if (input instanceof FileEditorInput) {			
			IFile file = ((FileEditorInput) input).getFile();
			hoverInfoList = new TPFHoverInfo(file);			
		}
		fEditor = editor;
		// initialize must run before the hover getters, getConfiguredContentTypes or setInputFile,
		// since those use these hover objects.
		textHover = new TPFTextHover(editor, hoverInfoList);
		annotationHover = new TPFAnnotationHover(hoverInfoList);		
		
		//set up C source viewer configuration
		CTextTools textTools = CUIPlugin.getDefault().getTextTools();	
		// This C configuration is shared by the reconciler and its strategies, which fall back to
		// its reconciler for C/C++ parsers.
		_viewerConfiguration = new  RemoteCSourceViewerConfiguration(textTools.getColorManager(),
				 CUIPlugin.getDefault().getCombinedPreferenceStore(), fEditor, textTools.getDocumentPartitioning());
	}

	public String[] getConfiguredContentTypes(ISourceViewer sourceViewer) {
		// Passing the viewer to the text hover here is a side effect of this getter, so the hover
		// only gets its viewer once the viewer asks for content types.
		textHover.setSourceViewer(sourceViewer);
		return new String[] { "Java", "CPP", "HLASM" };
	}

	public ITextHover getTextHover(ISourceViewer sourceViewer, String contentType) {
		// Matching is case-sensitive here, while isTextHoverContentTypeValid ignores case.
		return  (contentType.equals("Java") || contentType.equals("CPP") || contentType.equals("HLASM")) ? textHover : null;
	}
	
	public IAnnotationHover getAnnotationHover(ISourceViewer sourceViewer) {
		return annotationHover;		
	}			

	
	public IReconciler getReconciler(ISourceViewer sourceViewer) {
		
		// don't give a reconciler if there is no editable editor
		if (fEditor == null || !fEditor.isEditable())
			return null;
		// Registration only happens for editable editors because of the early return above.
		registerSourceViewer(sourceViewer);
        // use the non-incremental reconciler
		TPFReconciler reconciler = new TPFReconciler(_viewerConfiguration, sourceViewer,fEditor);
		reconciler.setDelay(1000);
		// Non-incremental, so each pass works on the whole document rather than just the changed
		// region.
		reconciler.setIsIncrementalReconciler(false);
		// Registered only for the default content type; getReconcilingStrategy below may return a
		// C strategy instead.
		reconciler.setReconcilingStrategy(new TPFReconcilingStrategy(fEditor,_viewerConfiguration,sourceViewer),IDocument.DEFAULT_CONTENT_TYPE);
		
	
		// A later call for the same editor replaces the stored reconciler, and each call adds
		// another disposal listener.
		_reconcilerMap.put(fEditor, reconciler);
		fEditor.getFirstLpexView().addLpexViewListener(new LpexViewAdapter() {
			public void disposed(LpexView lpexView) {
				_reconcilerMap.remove(fEditor);
			}			

		});
	
		return reconciler;
	}	

	
	
	private void registerSourceViewer(final ISourceViewer sourceViewer)  {
		// Only the first viewer seen for an editor is recorded, and only that first registration
		// adds a disposal listener.
		if (!_sourceViewerMap.containsKey(fEditor)) {		
			_sourceViewerMap.put(fEditor, sourceViewer);
			_editorMap.put(sourceViewer, fEditor);
			fEditor.getFirstLpexView().addLpexViewListener(new LpexViewAdapter() {
				public void disposed(LpexView lpexView) {
					_sourceViewerMap.remove(fEditor);
					_editorMap.remove(sourceViewer);
				}			

			});
		}
	}

	

	/**
	 * Rebuilds the hover info and gives the new object to both hovers so they keep showing the
	 * same data.
	 */
	public void setInputFile(IFile inputFile) {
		hoverInfoList = new TPFHoverInfo(inputFile);
		textHover.setHoverInfo(hoverInfoList);
		annotationHover.setHoverInfo(hoverInfoList);	
	}

	
	public void setInput(IEditorInput input) {
		// Inputs that are not FileEditorInput leave the current hover info unchanged.
		if (input instanceof FileEditorInput) {	
			setInputFile(((FileEditorInput)input).getFile());
		}
	}

	public boolean isTextHoverContentTypeValid(String contentType) {
		if (contentType.equalsIgnoreCase("Java") || contentType.equalsIgnoreCase("CPP") || contentType.equalsIgnoreCase("HLASM"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Reconciler that picks a C strategy when the view uses a C++ parser and that guards
	 * processing against a closed view.
	 */
	public class TPFReconciler extends Reconciler {
		private RemoteCSourceViewerConfiguration _configuration;
		private ISourceViewer _sourceViewer;
		private ITextViewer _textViewer;
		private IReconciler _cReconciler;
		private LpexTextEditor _editor;
		private Thread _reconcilerThread;

		public TPFReconciler(RemoteCSourceViewerConfiguration configuration,
							 ISourceViewer sourceViewer,LpexTextEditor editor) {
			_configuration = configuration;
			_sourceViewer = sourceViewer;
			_editor = editor;
		}
		
		/*
		 * @see org.eclipse.jface.text.reconciler.AbstractReconciler#process(org.eclipse.jface.text.reconciler.DirtyRegion)
		 */
		protected void process(DirtyRegion dirtyRegion) {
			try {
				// This check is for TPFCPPParser, while getReconcilingStrategy checks for
				// CppParser.
				boolean isCPP = _editor.getActiveLpexView().parser() instanceof TPFCPPParser;			
				ICElement element = null; 
                if (isCPP) {
                	
                	element = CDZUtility.getWorkingCopyManager().getWorkingCopy(_editor.getEditorInput());
                	// The AST provider is told before processing so that the reconciled call in
                	// the finally block always follows, even if processing throws.
                	CDZPlugin.getDefault().getASTProvider().aboutToBeReconciled(element);
                }
				try {
					// Processing is skipped when the reconciler no longer has a document.
					if (getDocument() != null)
						super.process(dirtyRegion);
				} finally {
	                if (isCPP && element instanceof IWorkingCopy) {
	                	
	                	// Only an IWorkingCopy has an AST to report; any other element gets no
	                	// reconciled call.
	                	CDZPlugin.getDefault().getASTProvider().reconciled(((IWorkingCopy)element).getAST(), element, new NullProgressMonitor());
	                }
				}
			} catch (Exception e) {
				// errors during reconciling are logged only while the view is still open
				if (getDocument() != null && _sourceViewer != null && ((LpexSourceViewer)_sourceViewer).getActiveLpexView() != null && 
						!(((LpexSourceViewer)_sourceViewer).getActiveLpexView().isDisposed())) {
					SystemBasePlugin.logError("Unexpected error process", e); //$NON-NLS-1$
				}
			}
		}

		/*
		 * @see IReconciler#install(ITextViewer)
		 */
		public void install(ITextViewer textViewer) {
			super.install(textViewer);
			_textViewer = textViewer;
			// Disposing the active view interrupts the background thread recorded in
			// initialProcess, if one was recorded.
			_editor.getActiveLpexView().addLpexViewListener(new LpexViewAdapter() {
				public void disposed(LpexView lpexView) {
					super.disposed(lpexView);
					if (_reconcilerThread != null)
						_reconcilerThread.interrupt();
				}
			});
		}

		/*
		 * @see IReconciler#uninstall()
		 */
		public void uninstall() {
			super.uninstall();
		}
		
		/*
		 * @see org.eclipse.jface.text.reconciler.AbstractReconciler#initialProcess()
		 */
		protected void initialProcess() {		
			try {
				super.initialProcess();
				// The background thread is remembered only when the initial pass runs on it, so
				// disposal can interrupt it.
				if (isRunningInReconcilerThread()) {
					_reconcilerThread = Thread.currentThread();
				}
			} catch (Exception e) {
				if (getDocument() != null && _sourceViewer != null && ((LpexSourceViewer)_sourceViewer).getActiveLpexView() != null && 
						!(((LpexSourceViewer)_sourceViewer).getActiveLpexView().isDisposed())) {
					SystemBasePlugin.logError("Unexpected error initialProcess", e); //$NON-NLS-1$
				}
			}
		}									
		
		
		public IReconcilingStrategy getReconcilingStrategy(String contentType) {		
			try {
				// For a C++ parser the C configuration's reconciler supplies the real strategy;
				// otherwise this falls through to the registered strategy.
				if (((LpexSourceViewer)_sourceViewer).getActiveLpexView().parser() instanceof CppParser) {
			
					// Created once on demand; syncExec blocks until the display thread has run it,
					// and after a failure the field stays null so the next call tries again.
					if (_cReconciler == null) {
						Display.getDefault().syncExec(new Runnable() {
							public void run() {
								try{
									_cReconciler = _configuration.getReconciler(_sourceViewer);
								} catch (Throwable e) {
									if (_textViewer != null &&  ((LpexSourceViewer)_textViewer).getActiveLpexView() != null && 
											!(((LpexSourceViewer)_textViewer).getActiveLpexView().isDisposed())) {
										SystemBasePlugin.logError("Unexpected error determining reconciling strategy", e); //$NON-NLS-1$
									}
								}
							}
						});
					}
					// The C strategy is wrapped so it also has the editor; if no C reconciler
					// could be made, this falls through to super.
					if (_cReconciler != null)
						return new CReconcilingStrategy(_editor, _cReconciler.getReconcilingStrategy(contentType));
							
				}
			} catch (Exception e) {
				if (_sourceViewer != null && ((LpexSourceViewer)_sourceViewer).getActiveLpexView() != null && 
						!(((LpexSourceViewer)_sourceViewer).getActiveLpexView().isDisposed())) {
					SystemBasePlugin.logError("Unexpected error determining reconciling strategy", e); //$NON-NLS-1$
				}
			}
			// Super returns the strategy set for this content type, and only the default content
			// type has one.
			return super.getReconcilingStrategy(contentType);
		}
		
		public String getDocumentPartitioning()	{
			return super.getDocumentPartitioning();
		}
	}
	
	/**
	 * Returns null for an editor never registered or whose view has been disposed.
	 */
	public static ISourceViewer getSourceViewer(LpexTextEditor editor) {
		return _sourceViewerMap.get(editor);
	}
	
	/**
	 * Returns null for a viewer that was never registered or whose editor view has been disposed.
	 */
	public static LpexTextEditor getEditor(ISourceViewer viewer) {
		return _editorMap.get(viewer);
	}

	public IHyperlinkDetector[] getHyperlinkDetectors(
			ISourceViewer theViewer) {
		// Both detectors are returned every time, whatever the viewer or language.
		IHyperlinkDetector[] retValue = new IHyperlinkDetector[2];
		retValue[0] = new TPFCPPHyperlinkDetector();
		retValue[1] = new TPFHLAsmHyperlinkDetector();
		return retValue;
	}
}
