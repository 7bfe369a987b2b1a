/*
 * Wraps a syntax error resolution as a completion proposal. The public constructor builds an inner
 * proposal from the resolution. The instance takes info and context from that inner proposal, and
 * takes its display name and image from the resolution. Which inner proposal is built depends on
 * whether the resolution asks for a template and whether the view's parser is an HLAsmParser.
 * Applying either passes the work to a resolution that implements
 * ISyntaxErrorOverrideCompletionProposal, or jumps to the insertion location, applies the inner
 * proposal, tidies the edited element and reparses.
 */
package com.ibm.tpf.lpex.editor.syntax;

import com.ibm.lpex.alef.LpexTextViewer;
import com.ibm.lpex.alef.contentassist.CompletionProposal;
import com.ibm.lpex.alef.contentassist.ICompletionProposal;
import com.ibm.lpex.alef.contentassist.IContextInformation;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.HLAsmParser;
import com.ibm.tpf.lpex.editor.HLAsmCompletionProposal;
import com.ibm.tpf.lpex.editor.HLAsmCompletionProposalUtils;
import com.ibm.tpf.lpex.templates.TPFTemplateCompletionProposal;

import org.eclipse.swt.graphics.Image;

public class SyntaxErrorCompletionProposal implements ICompletionProposal {

	ICompletionProposal _proposal;
	
	SyntaxErrorResolution _resolution;

	private static ICompletionProposal getProposal(SyntaxErrorResolution resolution, 
			LpexView view, LpexTextViewer viewer ) {
		
		// The error start offset is used only by the plain CompletionProposal branch; both HLAsm
		// branches replace it with the document offset of the insertion location.
		int offset = resolution.getErrorStartChar(null);
		String replacementText = resolution.getReplacementText();
		// Both HLAsm branches pass the resolution along and differ only in the last argument,
		// which is true only on this template path.
		if (resolution.useTemplateProposal()) {
			offset = viewer.getDocOffset(resolution.getLocationForInsertion());
			return HLAsmCompletionProposalUtils.getProposal(viewer, replacementText,
					offset, resolution.getErrorLength(null, null), 0, null, null, null, 
					resolution.getAdditionalInfo(), resolution, true);
		}
		else {
			TPFTemplateCompletionProposal.clearOldTemplate();			
			if (view.parser() instanceof HLAsmParser) {
				offset = viewer.getDocOffset(resolution.getLocationForInsertion());
				
				
				return HLAsmCompletionProposalUtils.getProposal(viewer, replacementText,
						offset, resolution.getErrorLength(null, null), 0, null, null, null, 
						resolution.getAdditionalInfo(), resolution, false);
			}
			else {
				return new CompletionProposal(replacementText, offset, 
						resolution.getErrorLength(null, null), 0, null, null, null,
						resolution.getAdditionalInfo());
			}
		}
	}
	
	public SyntaxErrorCompletionProposal(SyntaxErrorResolution resolution, 
			LpexView view, LpexTextViewer viewer) {
		
		// The inner proposal has to be built inside the this(...) call, because that call must be
		// the constructor's first statement.
		this (getProposal(resolution, view, viewer), resolution);
	}
	
	private SyntaxErrorCompletionProposal(ICompletionProposal proposal, SyntaxErrorResolution resolution) {
		assert proposal != null;
		assert resolution != null;
		_proposal = proposal;
		_resolution = resolution;
	}

	public void apply(LpexTextViewer textViewer) {
		if (_resolution instanceof ISyntaxErrorOverrideCompletionProposal) {
			((ISyntaxErrorOverrideCompletionProposal)_resolution).apply(textViewer);
		}
		else {
			// The element number is read before applying, so cleanup targets the element where the
			// text was inserted whatever apply does to the cursor.
			int element = _resolution.getLocationForInsertion().element;
			textViewer.getActiveLpexView().jump(_resolution.getLocationForInsertion());
			_proposal.apply(textViewer);
			// cleanup the element that we just entered (not done for
			// template proposals)
			if (!(_proposal instanceof TPFTemplateCompletionProposal)) {
				HLAsmCompletionProposalUtils.cleanupElement(textViewer.getActiveLpexView(), element);
			}
			
			// Reparse after the edit and refresh the screen so the view shows the changed text.
			textViewer.getActiveLpexView().doDefaultCommand("parse");
			textViewer.getActiveLpexView().doDefaultCommand("screenShow view");
		}
	}

	public String getAdditionalProposalInfo() {
		return _proposal.getAdditionalProposalInfo();
	}

	public IContextInformation getContextInformation() {
		return _proposal.getContextInformation();
	}

	public String getDisplayString() {
		return _resolution.getQuickFixName(null, null);
	}

	public Image getImage() {
		return _resolution.getImage();
	}
	
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 * Proposals are equal when their display strings are equal.
	 */
	public boolean equals (Object object) {
		// Equality rests only on the quick fix name, so proposals built from different resolutions
		// that share a name are equal.
		if ( (object instanceof SyntaxErrorCompletionProposal)
				&& (((SyntaxErrorCompletionProposal)object).getDisplayString().equals (getDisplayString()))) {
			return true;
		}
		return false;
	}
	
	public SyntaxErrorResolution getResolution() {
		return _resolution;
	}
	
	public void setHandleUndo(boolean value) {
		// Only an HLAsmCompletionProposal inner proposal takes the undo setting; for any other
		// kind the call does nothing.
		if (_proposal instanceof HLAsmCompletionProposal) {
			((HLAsmCompletionProposal)_proposal).setHandleUndo(value);
		}
	}

}
