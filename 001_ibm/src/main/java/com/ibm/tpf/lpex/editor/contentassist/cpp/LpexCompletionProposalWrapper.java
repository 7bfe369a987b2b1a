/*
 * Adapts an Eclipse JFace completion proposal, normally produced by the CDT-based remote
 * processor, to the LPEX content-assist proposal interface so it can be listed and applied in an
 * LPEX view. Display string, image and additional info are forwarded to the wrapped proposal, and
 * context information is wrapped for LPEX. Applying a CDT proposal rebuilds it as an LPEX
 * CompletionProposal whose offset is relative to the cursor. After any apply the cursor is moved
 * to the proposal's selection and the view is reparsed and redrawn. The owning processor is told
 * which proposal is current before its additional info is read.
 */
package com.ibm.tpf.lpex.editor.contentassist.cpp;

import com.ibm.lpex.alef.LpexTextViewer;
import com.ibm.lpex.alef.contentassist.CompletionProposal;
import com.ibm.lpex.alef.contentassist.ICompletionProposal;
import com.ibm.lpex.alef.contentassist.IContextInformation;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;

import org.eclipse.cdt.internal.ui.text.contentassist.CCompletionProposal;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

public class LpexCompletionProposalWrapper implements ICompletionProposal {

	/**
	 * Every method reads from this proposal, so it must be non-null from construction on.
	 */
	org.eclipse.jface.text.contentassist.ICompletionProposal _completionProposal = null;

    private TPFCppCompletionProcessor _processor;
    
	public LpexCompletionProposalWrapper(
			org.eclipse.jface.text.contentassist.ICompletionProposal completionProposal, TPFCppCompletionProcessor tpfCppCompletionProcessor) {
		
		_completionProposal = completionProposal;
		_processor = tpfCppCompletionProcessor;
	}

	/**
	 * @see ICompletionProposal#apply(LpexTextViewer)
	 */
	public void apply(LpexTextViewer textViewer) {

    	if(_completionProposal instanceof CCompletionProposal)
    	{
    		 CompletionProposal lpexProposal = null;
    		// Note: LPEX offset is computed from document location offset. It will not work in case selection is done from eclipse editor itself. 
             lpexProposal = new CompletionProposal(
                    (((CCompletionProposal)_completionProposal).getReplacementString()),    //content
                    ((CCompletionProposal)_completionProposal).getReplacementOffset() - textViewer.getCurrentOffset(),                //offset
                    ((CCompletionProposal)_completionProposal).getReplacementLength(),                //length
                    0);                       //info
             lpexProposal.apply(textViewer);
    	}    	
    	else
    	{
            // trace the class name and the text of the current element.
            TPFEditorPlugin.logWarning("Unexpected proposal type: "+ _completionProposal.getClass() + " " + textViewer.getActiveLpexView().elementFullText(textViewer.getActiveLpexView().documentLocation().element));
    		
    		// Other proposal types are applied straight to the viewer's document, bypassing the
    		// LPEX offset conversion.
    		_completionProposal.apply(textViewer.getDocument());
    	}
    	
    	// resets cursor position.
    	Point point = _completionProposal.getSelection(textViewer.getDocument());        
        textViewer.getActiveLpexView().jump(textViewer.getLpexDocumentLocation(point.x));

        // parsing and rebuild of tree is needed after any content update/editing.
		textViewer.getActiveLpexView().doCommand("parse");
		textViewer.getActiveLpexView().doCommand("screenShow view");
	}


	/**
	 * @see ICompletionProposal#getAdditionalProposalInfo
	 */
	public String getAdditionalProposalInfo() {
		// Records this proposal in the processor first, so that its createInformationControl uses
		// the control creator matching the proposal whose info is about to be shown.
		_processor.updateProposal(_completionProposal);
		return _completionProposal.getAdditionalProposalInfo();
	}

	/**
	 * @see ICompletionProposal#getContextInformation
	 */
	public IContextInformation getContextInformation() {
	
		// When there is no context information, null is returned rather than an empty wrapper.
		if (_completionProposal.getContextInformation()!=null)
			return new LpexContextInformationWrapper(_completionProposal.getContextInformation());
		else
			return null;
	}

	/**
	 * @see ICompletionProposal#getDisplayString
	 */
	public String getDisplayString() {
		return _completionProposal.getDisplayString();
	}

	/**
	 * @see ICompletionProposal#getImage
	 */
	public Image getImage() {
		return _completionProposal.getImage();
	}

}
