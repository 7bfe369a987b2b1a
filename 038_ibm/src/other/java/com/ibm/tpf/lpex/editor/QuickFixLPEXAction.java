/*
 * Ruler action for the quick fix command. On run it picks a marker on the ruler line, preferring
 * one whose LPEX mark exists in the view. If the workbench registry offers exactly one resolution
 * and it is inline, it moves to the mark and makes sure a quick fix processor is registered for
 * the parser's language. It then hands that processor the resolution and marker and runs the
 * editor's content assist action. In every other case it falls back to the inherited
 * SelectMarkerRulerAction behavior.
 */
package com.ibm.tpf.lpex.editor;

import com.ibm.etools.systems.core.SystemBasePlugin;
import com.ibm.lpex.alef.LpexAbstractTextEditor;
import com.ibm.lpex.alef.contentassist.ContentAssistant;
import com.ibm.lpex.alef.contentassist.IContentAssistProcessor;
import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.errorlist.EditorViewPartStatusListener;
import com.ibm.tpf.util.ExtendedString;

import java.util.List;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.texteditor.SelectMarkerRulerAction;

public class QuickFixLPEXAction extends SelectMarkerRulerAction {
	TPFEditor editor=null;
	public	QuickFixLPEXAction(ResourceBundle bundle, TPFEditor editor) {
		// The editor must also be an LpexAbstractTextEditor, both for this cast and for the later
		// casts in run.
		super(bundle,null,editor,((LpexAbstractTextEditor)editor).getVerticalRuler());
		this.editor = editor;
	}

	public void run() {
		boolean handled = false;
		List allMarkers= super.getMarkers();
		IMarker lineMarker = getCorrectMarkerForLine(allMarkers,((LpexAbstractTextEditor)editor).getLpexView());
		if (lineMarker!=null)
		{
			IWorkbench workbench=((SystemBasePlugin)TPFEditorPlugin.getDefault()).getWorkbench();
			IMarkerResolution resolutions[] = workbench.getMarkerHelpRegistry().getResolutions(lineMarker);
			// Zero or several resolutions skip the inline path and end in super.run.
			if ((resolutions!=null) && (resolutions.length==1) )
			{
				if (resolutions[0] instanceof IInlineQuickFixMarkerResolution)
				{
					IInlineQuickFixMarkerResolution inlineResolution = (IInlineQuickFixMarkerResolution)resolutions[0];
					//it's a inline resolution.
					
					//Move to the marker's mark, since the caret could have moved away from
					//where we want to do the quick fix.
					((LpexAbstractTextEditor)editor).getLpexView().doCommand("locate mark "+EditorViewPartStatusListener.getMarkNameForMarker(lineMarker));
					ContentAssistant assistant = editor.getContentAssistant();
					if (assistant!=null)
					{
						LpexParser parser = ((LpexAbstractTextEditor)editor).getLpexView().parser();
						if (parser instanceof LpexCommonParser)
						{
							LpexCommonParser commonParser =(LpexCommonParser)parser;
							String language = commonParser.getLanguage();
							IContentAssistProcessor processor = assistant.getContentAssistProcessor(language);
							// If the language has no processor yet, a QuickFixCompletionProcessor
							// is created and registered for it.
							if (processor==null)
							{
								//create the content assist processor and add it.
								processor = new QuickFixCompletionProcessor();
								assistant.setContentAssistProcessor(processor,language);
							}
							// An existing processor of another type is not replaced; the request
							// is traced and the default action runs instead.
							if (processor instanceof IQuickFixCompletionProcessor)
							{
								IQuickFixCompletionProcessor quickFixProcessor = (IQuickFixCompletionProcessor)processor;
								quickFixProcessor.setQuickFixCompletion(inlineResolution,lineMarker);
								//launch content assist!
								IAction contentAssistAction= ((LpexAbstractTextEditor)editor).getAction("ContentAssistProposal");
								// Content assist then calls the processor's
								// computeCompletionProposals, which uses up the resolution stored
								// just above.
								contentAssistAction.run();
								// Stops the inherited action from also running.
								handled=true;
							}
							else
							{
								TPFEditorPlugin.writeTrace(this.getClass().getName(),ExtendedString.substituteOneVariableInError("Can't show quick fix completions for language {0}",language),225,Thread.currentThread());
							}
						}
					}
				}
				else
				{
					TPFEditorPlugin.writeTrace(this.getClass().getName(),"Multiple resolutions for marker.",20,Thread.currentThread());

					
				}
			}
		}
		
		System.out.println(this.getClass().getName()+": Run method called.");
		if (!handled)
		{
			// Reached whenever the inline quick fix path was not completed.
			super.run();
		}
		
	}
	
	/**
	 * Returns the first IMarker in the list whose mark is known to the view (the query result is
	 * non-null). Entries that are not IMarker are skipped. If the list is null or no mark matches,
	 * the choice is left to the superclass's chooseMarker.
	 */
	private IMarker getCorrectMarkerForLine(List allLineMarkers,LpexView view)
	{
		IMarker result=null;
		if (allLineMarkers!=null)
		{
			for (int i=0;i<allLineMarkers.size();i++)
			{
				Object oNext = allLineMarkers.get(i);
				if (oNext instanceof IMarker)
				{
					IMarker next = (IMarker)oNext;
					String markName = EditorViewPartStatusListener.getMarkNameForMarker(next);
					String markFound = view.query("mark."+markName);
					if (markFound!=null)
					{
						
						result= next;
						//break out of loop
						break;
					}
				}
			}
		}
		if(result ==null)
		{
			//No mark found, fall back to the default marker choice.
			result=super.chooseMarker(allLineMarkers);
		}
		return result;
	}
}
