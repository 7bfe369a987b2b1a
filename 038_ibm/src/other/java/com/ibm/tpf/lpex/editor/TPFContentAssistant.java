package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.alef.LpexTextViewer;
import com.ibm.lpex.alef.contentassist.ContentAssistant;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParser;

import org.eclipse.jface.text.ITextViewer;

/**
 * A ContentAssistant is responsible for requesting a proposal processor
 * to compute the completion proposals associated with various partitions
 * of a document. This specialization adds special handling needed for the
 * TPF syntax parser, more particularly for using symbol tables.
 */
public class TPFContentAssistant extends ContentAssistant {

	// The TPF Lpex editor
	private LpexTextViewer lpexTextViewer = null;

	public void install(ITextViewer textViewer) {
	    // Only an LpexTextViewer is accepted. Any other viewer fails this cast before
	    // super.install runs.
	    lpexTextViewer = (LpexTextViewer)textViewer;
		super.install(textViewer);
	}

	public String showPossibleCompletions() {
	    TPFHLAsmParser tpfParser = null;

	    if (lpexTextViewer != null) {
	        LpexView lpexView = lpexTextViewer.getLpexView();
	    	if (lpexView != null) {
	    	    LpexParser lpexParser = lpexView.parser();
	    	    if (lpexParser instanceof TPFHLAsmParser) {
	    	        tpfParser = (TPFHLAsmParser) lpexParser;
	    	    }
	    	}
		}
	    // Only the TPF HLAsm parser gets the flag. With any other parser, or no view, completions
	    // run unchanged.
	    if (tpfParser != null) {
	        // Signal that this is a proposals situation, so that any
	        // symbols created will be stored in the content assist
	        // symbol table and not in the LPEX-based symbol table.
	    	tpfParser.setShowingProposals(true);
	    }
		String errorMessage = super.showPossibleCompletions();
	    // Cleared once the proposals are computed, so symbols created later go to the LPEX-based
	    // symbol table again.
	    if (tpfParser != null) {
	    	tpfParser.setShowingProposals(false);
		}
		return errorMessage;
	}
}
