package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.alef.LpexTextViewer;
import com.ibm.lpex.alef.contentassist.ContentAssistant;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.tpfhlasm.TPFHLAsmParser;

import org.eclipse.jface.text.ITextViewer;

/**
 * This is a subclass of ContentAssistant that does some additional initialization needed
 *  in order to show available completions and sets the lpextextViewer for 
 * future use.
 */
public class TPFContentAssistant extends ContentAssistant {
	
	/**
	 * Saves the LpexTextViewer.
	 */
	private LpexTextViewer lpexTextViewer = null;	
	
	/**
	 * Saves the LpexTextViewer and installs it using the 
	 * superclass' install() method.
	 */
	public void install( ITextViewer textViewer ) {
	 	// The cast means only an LpexTextViewer can be installed; any other viewer throws
	 	// ClassCastException before the superclass install runs.
	 	lpexTextViewer = (LpexTextViewer) textViewer;
	 	super.install(textViewer);
	}
	
	/**
	 *  Initializes some needed instance variables, calls the superclass' 
	 *  showPossibleCompletions() method, and cleans up.
	 */
	public String showPossibleCompletions() {
        // Stays null when no viewer is installed, the view is missing, or its parser is not a TPF
        // HLAsm parser; the superclass then runs without the flag.
        TPFHLAsmParser tpfParser = null;
        
        // Find the TPF HLAsm parser of the view, if there is one.
        if (lpexTextViewer != null) {
	        LpexView lpexView = lpexTextViewer.getLpexView();
	        if (lpexView != null) {
		        LpexParser lpexParser = lpexView.parser();
		        if (lpexParser instanceof TPFHLAsmParser) {
		        	tpfParser = (TPFHLAsmParser)lpexParser;
		        }
	        }
        }
	        
        // Tell the parser that proposals are being shown.
        if (tpfParser != null) {
        	// The flag is set only around the superclass call and cleared right after, so the
        	// parser sees it only while proposals are computed.
        	tpfParser.setShowingProposals(true);
        }
        
        // Call the superclass method to actually show 
        //  the possible completions.
        String errorMessage = super.showPossibleCompletions();
        
        // Cleanup.
        if (tpfParser != null) {
        	tpfParser.setShowingProposals(false);
        }
        
        return errorMessage;
    }
}
