/*
 * Marks the TPF HLASM parser as showing proposals for the span of one completion request. install
 * keeps the viewer so that showPossibleCompletions can later reach its view's parser. When that
 * parser is a TPFHLAsmParser, the flag is set before the inherited call and cleared after it, and
 * the inherited result is returned unchanged.
 */
package com.ibm.tpf.lpex.editor.contentassist.hlasm;

import com.ibm.lpex.alef.LpexTextViewer;
import com.ibm.lpex.alef.contentassist.ContentAssistant;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.tpfhlasm.TPFHLAsmParser;

import org.eclipse.jface.text.ITextViewer;

/**
 * This class tells the TPF HLASM parser when content assist
 * proposals are being shown.
 * 
 */
public class TPFContentAssistant extends ContentAssistant
{
    /** The viewer this content assistant is installed on */
    private LpexTextViewer lpexTextViewer;
    
    /**
     * @see com.ibm.lpex.alef.contentassist.ContentAssistant#install(org.eclipse.jface.text.ITextViewer)
     */
    @Override
    public void install (ITextViewer textViewer)
    {
    	// The cast needs an LpexTextViewer.
    	lpexTextViewer = (LpexTextViewer) textViewer;
        super.install(textViewer);
    }
    
    /**
     * @see com.ibm.lpex.alef.contentassist.ContentAssistant#showPossibleCompletions()
     */
    @Override
	public String showPossibleCompletions ()
    {   
    	TPFHLAsmParser parser = null;
    	
    	// With no installed viewer, no view, or another kind of parser, completions are shown and
    	// no flag is changed.
    	if (lpexTextViewer != null){
    		LpexView lpexView = lpexTextViewer.getLpexView();
    		if(lpexView != null){
    			LpexParser lpexParser = lpexView.parser();
    			if(lpexParser instanceof TPFHLAsmParser){
    				parser = (TPFHLAsmParser) lpexParser;
    			}
    		}
    	}
    	
        if(parser != null){
        	parser.setShowingProposals(true); 
        }
    	
    	String result = super.showPossibleCompletions();
    	if(parser != null){
        	parser.setShowingProposals(false); 
        }
    	return result;
    }
   
}
