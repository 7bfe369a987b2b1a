package com.ibm.tpf.lpex.editor.syntax;

import com.ibm.lpex.alef.LpexTextViewer;
import com.ibm.lpex.alef.contentassist.CompletionProposal;
import com.ibm.lpex.alef.contentassist.ICompletionProposal;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.HLAsmParser;
import com.ibm.tpf.lpex.editor.HLAsmCompletionProposal;
import com.ibm.tpf.lpex.editor.HLAsmCompletionProposalUtils;
import com.ibm.tpf.lpex.editor.IInlineQuickFixMarkerMultiLineResolution;
import com.ibm.tpf.lpex.editor.MultiLineCompletionProposal;
import com.ibm.tpf.lpex.editor.syntax.hlasm.TooManyOperandsResolution;
import com.ibm.tpf.lpex.templates.TPFTemplateCompletionProposal;

import java.util.Vector;

import org.eclipse.jface.text.templates.Template;

/**
 * Fixes several errors in one proposal. The first proposal fixes the error at the resolution's
 * insertion location. The rest are built from lists held by each instance.
 */
public class SyntaxErrorMultiLineCompletionProposal extends
		MultiLineCompletionProposal {
	
	private LpexView _view;
	
	private LpexTextViewer _viewer;
	
	/**
	 * These lists belong to this instance. The constructor fills them from the resolution and
	 * updateProposals consumes them.
	 */
	private Vector <Integer> lengths;
	
	private Vector<String>  replacementText;
	
	private Vector<Boolean>  useTemplates;
	
	private Vector<LpexDocumentLocation>  locations;
	
	/**
	 * @param resolution
	 * @param view
	 * @param viewer
	 */
	public SyntaxErrorMultiLineCompletionProposal(
			SyntaxErrorResolution resolution, LpexView view, LpexTextViewer viewer) {
		
		// Index 0 of the locations is the resolution's own insertion location. The resolution's
		// location list follows it.
		super(getProprosals(resolution, view, viewer), getLocations(resolution));
		
		_view = view;
		_viewer = viewer;
		
		// store the lengths, replacementText, useTemplates and locations since we need to get more proposals later
		ISyntaxErrorMultiLineResolution multiLineResolution = (ISyntaxErrorMultiLineResolution)resolution;
		lengths = multiLineResolution.getErrorLengthList(null, null);
		replacementText = multiLineResolution.getReplacementTextList(null, null);
		useTemplates = multiLineResolution.getUseTemplates();
		locations = multiLineResolution.getLocationsList(null, null);
	
	}
	
	private static Vector <LpexDocumentLocation> getLocations(SyntaxErrorResolution resolution) {
		assert (resolution instanceof ISyntaxErrorMultiLineResolution);
		IInlineQuickFixMarkerMultiLineResolution multiLineResolution = (IInlineQuickFixMarkerMultiLineResolution)resolution;
		
		Vector <LpexDocumentLocation> result = new Vector <LpexDocumentLocation> ();
		
		// add the first location
		result.add(0,resolution.getLocationForInsertion());
		// A null list leaves only the first location.
		if(multiLineResolution.getLocationsList(null, null) != null)
		{
			// add all rest of locations
			result.addAll(multiLineResolution.getLocationsList(null, null));
		}
		
		return result;
	}
	
	private static Vector <ICompletionProposal> getProprosals(SyntaxErrorResolution resolution, LpexView view, LpexTextViewer viewer) {
		assert (resolution instanceof ISyntaxErrorMultiLineResolution);
		Vector <ICompletionProposal> proposals = new Vector <ICompletionProposal> ();
		// first proposal is what the super class does to correct the first error
		proposals.add( new SyntaxErrorCompletionProposal(resolution, view, viewer));
		// get the next type of quick fix to apply
		ISyntaxErrorMultiLineResolution multiLineResolution = (ISyntaxErrorMultiLineResolution)resolution;
		
		// read the lengths, replacementText and useTemplates to build the proposals
		Vector <Integer> lengths = multiLineResolution.getErrorLengthList(null, null);
		
		Vector<String> replacementText = multiLineResolution.getReplacementTextList(null, null);		
		
		Vector<Boolean> useTemplates = multiLineResolution.getUseTemplates();
		
		
		// If any list is null, or for TooManyOperandsResolution, only the first proposal is
		// returned. The instance lists still keep the values from the resolution.
		if (lengths == null ||  replacementText == null      || useTemplates == null 
				|| resolution  instanceof TooManyOperandsResolution) {
			
			
			// nothing to update, return what we have
			return proposals;
		}
		// Lengths, replacement texts and template flags must be parallel, with one entry per
		// remaining error.
		assert(lengths.size()==replacementText.size());
		assert(lengths.size()==useTemplates.size());
		
		// create a proposal for each remaining error
		for (int i = 0; i < lengths.size(); i++) {
			
			proposals.add(getProposal(replacementText.elementAt(i), useTemplates.elementAt(i), lengths.elementAt(i) ,
					view, viewer));
		}
	
		return proposals;
	
	}
	
	
	private static ICompletionProposal getProposal(String replacement, boolean useTemplates, int replacementLength, 
		 LpexView view, LpexTextViewer viewer) {
		// The offset is always 0. updateProposals jumps to the error location before adding a
		// proposal.
		int rangeOffset = 0;
		String label = ""; //$NON-NLS-1$
		String replacementString = replacement;
		String description = ""; //$NON-NLS-1$          		
		
		
		if (useTemplates){
			// use templateCompletionProposal
			return new TPFTemplateCompletionProposal(new Template (label, description,
					"", replacementString, true), rangeOffset, view, null, null, replacementLength, null, false); //$NON-NLS-1$ //$NON-NLS-1$ 
		}
		
		TPFTemplateCompletionProposal.clearOldTemplate();			
		if (view.parser() instanceof HLAsmParser) {
			ICompletionProposal proposal = HLAsmCompletionProposalUtils.getProposal(viewer, replacementString,
					rangeOffset, replacementLength, 0, null, null, null, 
					null, null, false);
			// Follow-on HLAsm proposals do not handle undo themselves.
			if (proposal instanceof HLAsmCompletionProposal) {
				((HLAsmCompletionProposal)proposal).setHandleUndo(false);
			}
			return proposal;
		}
		
		return new CompletionProposal(replacementString, rangeOffset, replacementLength,
				0, null, null, null, 
				null);
	}
	

	
	/**
	 * Adds the next pending proposal at the first stored location. Then it drops entry 0 from all
	 * four lists so they stay aligned. It does nothing once lengths is null or empty.
	 */
	protected void updateProposals() {
		
		if (lengths == null || lengths.size() == 0)
		{
			// don't do anything if all errors are corrected 
			return;
		}
		
		//go to the first value in Locations
		_view.jump(locations.get(0));
				
		//add to _proposals
		_proposals.add(getProposal(replacementText.elementAt(0), 
				useTemplates.elementAt(0) ,lengths.elementAt(0) ,
				_view, _viewer));
		
		//remove added values from lengths, replacementText, locations, and useTemplates 
		lengths.remove(0);
		replacementText.remove(0);
		useTemplates.remove(0);
		locations.remove(0);
		
	}

}
