package com.ibm.tpf.lpex.editor;

import com.ibm.ftt.lpex.systemz.SystemzLPEXContentAssistant;
import com.ibm.ftt.lpex.systemz.SystemzLpex;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.alef.contentassist.ContentAssistant;
import com.ibm.lpex.alef.contentassist.IContentAssistProcessor;
import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.errorlist.EditorViewPartStatusListener;
import com.ibm.tpf.lpex.editor.syntax.SyntaxErrorUtilities;
import com.ibm.tpf.util.ExtendedString;

import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.IInformationControl;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.texteditor.MarkerUtilities;
import org.eclipse.ui.texteditor.SelectMarkerRulerAction;

/**
 * An action to be invoked via a keystroke or a context menu.  Invokes a QuickFix for a compiler error.
 * @see QuickFixCompletionProcessor
 * @see QuickFixInformationControl
 *
 */

public class QuickFixLPEXAction extends SelectMarkerRulerAction {
	
	/**
	 * The editor whose LPEX view, content assistant and actions run() uses; it is set once, in the
	 * constructor.
	 */
	LpexTextEditor editor;
	/**
	 * Create an action to invoke a QuickFix for a compiler error when using the editor "Fix Compiler Error" menu item
	 * @param bundle
	 * @param editor
	 */
	 public QuickFixLPEXAction(ResourceBundle bundle, LpexTextEditor editor) {
	     // The editor's vertical ruler is the ruler whose clicked line super.getMarkers() reads.
	     super(bundle, null, editor, editor.getAdapter(org.eclipse.jface.text.source.IVerticalRulerInfo.class));
	     this.editor = editor;
	 }
	 
	 /**
	  * Run the QuickFix action.
	  * 1. A marker with a single inline resolution shows a content assist window for that resolution
	  * 2. Otherwise the syntax error resolutions of the line markers are chained and shown in a content assist window
	  * 3. If neither applies, the default ruler action is run
	  */
	public void run() {
		// Set only when a content assist window was opened; otherwise the default ruler action
		// runs at the end.
		boolean handledOneFixOnly = false;
		List<?> allMarkers = super.getMarkers();
		// Prefers a marker whose LPEX mark exists in the view, so that the "locate mark" command
		// below can find it.
		IMarker lineMarker = getCorrectMarkerForLine(allMarkers, editor.getLpexView());
		
		if (lineMarker != null){
			IMarkerResolution resolutions[] = IDE.getMarkerHelpRegistry().getResolutions(lineMarker);
			//if there is a single resolution, then quick fix is invoked 
			if (resolutions != null && resolutions.length == 1) {
				// Only an inline resolution can be shown through the QuickFix processor; any other
				// single resolution is traced and left to the default ruler action.
				if (resolutions[0] instanceof IInlineQuickFixMarkerResolution) {
					IInlineQuickFixMarkerResolution resolution = (IInlineQuickFixMarkerResolution) resolutions[0];
					// The cursor is placed on the marker's LPEX mark before the content assist
					// window is opened.
					editor.getLpexView().doCommand("locate mark " + EditorViewPartStatusListener.getMarkNameForMarker(lineMarker));
					ContentAssistant contentAssist = getContentAssistant();
					if (contentAssist != null) {
							LpexParser parser = editor.getLpexView().parser();
							if (parser instanceof LpexCommonParser) {
								LpexCommonParser commonParser = (LpexCommonParser) parser;
								String language = commonParser.getLanguage();
								// Processors are registered per parser language; when none exists,
								// a QuickFix processor is created and stays registered for that
								// language.
								IContentAssistProcessor p = contentAssist.getContentAssistProcessor(language);
								if (p == null) {
									p = new QuickFixCompletionProcessor();
									contentAssist.setContentAssistProcessor(p, language);
								}
								// A processor already registered for the language that is not a
								// QuickFix processor is left in place, and the case is only
								// traced.
								if (p instanceof IQuickFixCompletionProcessor) {
									IQuickFixCompletionProcessor qfProcessor = (IQuickFixCompletionProcessor) p;
									// set the QuickFix info to be used by the processor
									qfProcessor.setQuickFixCompletion(resolution, lineMarker, getAnnotationModel());
									
									// The Object cast keeps this check compiling however the two
									// types relate. Any open window is hidden before the proposal
									// action below runs.
									if ((Object) contentAssist instanceof SystemzLPEXContentAssistant)
										((SystemzLPEXContentAssistant) (Object) contentAssist).hide();		
									// The window is opened through the editor's content assist
									// action, which queries the processor set up above.
									IAction action = editor.getAction("ContentAssistProposal"); //$NON-NLS-1$
									action.run();
									
									handledOneFixOnly = true;
								} else {
									TPFEditorPlugin.writeTrace(this.getClass().getName(), ExtendedString.substituteOneVariableInError("Can't show quick fix completions for language {0}", language), 225, Thread.currentThread());
								}										
							}
						}
				}
				else
						TPFEditorPlugin.writeTrace(this.getClass().getName(), "Multiple resolutions for marker.", 20, Thread.currentThread());
			}
			else {
					// show the syntax error quick fixes
					ContentAssistant contentAssist  = getContentAssistant();
					if (contentAssist != null) {
							LpexParser parser = editor.getLpexView().parser();
							 if (parser instanceof LpexCommonParser) {
									 LpexCommonParser commonParser = (LpexCommonParser) parser;
									 String language = commonParser.getLanguage();
									 IContentAssistProcessor p = contentAssist.getContentAssistProcessor(language);
									 if (p == null) {
										 p = new QuickFixCompletionProcessor();
										 contentAssist.setContentAssistProcessor(p, language);
									 }
									 if (p instanceof IQuickFixCompletionProcessor) {
										 IQuickFixCompletionProcessor qfProcessor = (IQuickFixCompletionProcessor) p;
										 // collect the syntax error resolutions among the markers
										 IInlineQuickFixMarkerResolution resolution = null;
										 // Reached when the marker has zero or several
										 // resolutions. All markers on the ruler line are scanned,
										 // but only syntax error markers contribute.
										 for (Iterator<?> i = allMarkers.iterator(); i.hasNext();) {
											 IMarker marker = (IMarker) i.next();
											 String type = MarkerUtilities.getMarkerType(marker);
											 if (type.equals("com.ibm.tpf.lpex.editor.syntax.error")) {
												 // A null candidate skips that marker.
												 IInlineQuickFixMarkerResolution candidateResolution = SyntaxErrorUtilities.getResolutionForMarker(marker, editor.getActiveLpexView());
												 if (candidateResolution != null) {
													 // if we have multiple candidates, chain them together
													 if (resolution instanceof IInlineQuickFixMarkerMultipleResolution && candidateResolution instanceof IInlineQuickFixMarkerMultipleResolution)
														 ((IInlineQuickFixMarkerMultipleResolution)candidateResolution).setNextResolution(resolution);
													 // The last syntax error marker with a resolution
													 // becomes the head of the chain.
													 resolution = candidateResolution;
												 }
											 }
										 }
										 
										 // Without any syntax error resolution, nothing is shown
										 // here and the default ruler action runs.
										 if (resolution != null) {
											 // set the QuickFix info to be used by the processor
											 qfProcessor.setQuickFixCompletion(resolution, lineMarker, getAnnotationModel());
											 if (resolution instanceof IInlineQuickFixMarkerMultipleResolution)
												 ((IInlineQuickFixMarkerMultipleResolution)resolution).jump(lineMarker);
											 // In this path, proposal details are shown with a
											 // QuickFixInformationControl.
											 contentAssist.setInformationControlCreator(new IInformationControlCreator() {
												 public IInformationControl createInformationControl(Shell parent) {
													 return new QuickFixInformationControl(parent, null);
												 }
											});
											
											 if ((Object) contentAssist instanceof SystemzLPEXContentAssistant)
												   ((SystemzLPEXContentAssistant) (Object) contentAssist).hide();
									
											 // After the changes above, the assistant is
											 // reinstalled on the editor's source viewer; this
											 // step is skipped when no viewer is found.
											 ISourceViewer viewer = TPFSourceViewerConfiguration.getSourceViewer(editor);
											 if (viewer != null){
												 contentAssist.uninstall(); 
												 contentAssist.install(viewer); 
											 }
											 IAction action = editor.getAction("ContentAssistProposal"); //$NON-NLS-1$
											 action.run();
								
											 handledOneFixOnly = true;
										}
									}
								}
							}
				}
			}
		
		// Only run super class implementation if we have not handled things above.
		if (!handledOneFixOnly)
			super.run();
	}
	
	
private ContentAssistant getContentAssistant() {	
    ContentAssistant content_assist = null;
    if (editor instanceof SystemzLpex) {
        content_assist =  ((SystemzLpex)editor).getContentAssistant();
    }
    return content_assist;
}
	
	
/**
 * Finds the marker whose LPEX mark exists in the view, falling back to the default marker choice.
 * @param allLineMarkers - list of markers on the ruler line
 * @param lpexView - current view
*/
private IMarker getCorrectMarkerForLine(List allLineMarkers, LpexView lpexView){
	IMarker correctMarker = null;
	if (allLineMarkers != null){
		for (int i=0; i<allLineMarkers.size(); i++){
			Object oNext = allLineMarkers.get(i);
			if (oNext instanceof IMarker){
				IMarker next = (IMarker) oNext;
				String aName = EditorViewPartStatusListener.getMarkNameForMarker(next);
				// The query returns null when no mark of that name is defined in the view. The
				// first marker with a defined mark wins.
				String aLineId = lpexView.query("mark." + aName);
				if (aLineId != null){
					correctMarker = next;
					break;
				}
			}
		}
	}
	// With a null list, or no marker whose mark is defined, the ruler's default choice is used.
	if (correctMarker == null)
		correctMarker = super.chooseMarker(allLineMarkers);
	
	return correctMarker;
}
}
