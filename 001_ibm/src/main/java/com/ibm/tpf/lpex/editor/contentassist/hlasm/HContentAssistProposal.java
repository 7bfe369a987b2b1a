package com.ibm.tpf.lpex.editor.contentassist.hlasm;

import com.ibm.lpex.alef.LpexTextViewer;
import com.ibm.lpex.alef.contentassist.CompletionProposal;
import com.ibm.lpex.alef.contentassist.ICompletionProposal;
import com.ibm.lpex.alef.contentassist.IContextInformation;
import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.hlasm.macroFiles.ui.MacroFileResources;
import com.ibm.tpf.lpex.templates.TPFTemplateEnterKeyAction;

import org.eclipse.swt.graphics.Image;

/**
 * This class wraps a CompletionProposal.
 * 
 */
public class HContentAssistProposal implements ICompletionProposal, Comparable<HContentAssistProposal> {
	/**
	 * Wraps a CompletionProposal and can reopen content assist after it is applied, unless
	 * overrideInvokeAgain has been called.
	 */
	private CompletionProposal _proposal;
	private boolean _invokeAgain;
	private boolean _overrideInvokeAgain = false;
	private boolean _repeat;
	String _name;
	
	public HContentAssistProposal(String title, CompletionProposal completionProposal, boolean invokeAgain, boolean repeatingGroup) {
		_proposal = completionProposal;
		_name = title;
		_invokeAgain = invokeAgain;
		_repeat = repeatingGroup;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.lpex.alef.contentassist.ICompletionProposal#apply(com.ibm.lpex.alef.LpexTextViewer)
	 */
	@Override
	public void apply(LpexTextViewer viewer) {
		//now that we have a template selected, apply it
		String enterKeyString = viewer.getActiveLpexView().query("keyAction" + "." + "enter");
		// The enter key action is looked up so it can be told that content assist is active while
		// the proposal text is inserted.
		LpexAction currentEnterKey = viewer.getActiveLpexView().action(enterKeyString);
		
		if (currentEnterKey instanceof TPFTemplateEnterKeyAction){
			 //tell the enter key that its normal operation needs to revert
			((TPFTemplateEnterKeyAction) currentEnterKey).setContentAssistActive(true,viewer.getActiveLpexView());
		}
		
		//clear the markings if there were any
		//otherwise there will be invisible characters at the beginning of the block
		viewer.getActiveLpexView().doDefaultCommand("block clear");		
		// The block must be cleared before applying, or the inserted block starts with invisible
		// characters.
		_proposal.apply(viewer);

		//parse the document
		viewer.getActiveLpexView().doDefaultCommand("parse");
		
		viewer.getActiveLpexView().doDefaultCommand("screenShow view");
		
		//have to make sure to set it inactive again or else will end up inserting
		//enters when it shouldn't
		if (currentEnterKey instanceof TPFTemplateEnterKeyAction){
			// The enter key is reset only after the insert, parse and screen refresh. Otherwise
			// enter keeps its content-assist behaviour and inserts extra line breaks.
			boolean ret = ((TPFTemplateEnterKeyAction) currentEnterKey).setContentAssistActive(false,viewer.getActiveLpexView());
			// A true return starts another content assist round, even if invokeAgain was false at
			// construction.
			if (ret) _invokeAgain = true;
		}
		
		//13 is the content assist proposals operation
		if (!_overrideInvokeAgain && _invokeAgain)
			viewer.doOperation(13);
	}

	/* (non-Javadoc)
	 * @see com.ibm.lpex.alef.contentassist.ICompletionProposal#getAdditionalProposalInfo()
	 */
	@Override
	public String getAdditionalProposalInfo() {
		return _proposal.getAdditionalProposalInfo();
	}

	/* (non-Javadoc)
	 * @see com.ibm.lpex.alef.contentassist.ICompletionProposal#getContextInformation()
	 */
	@Override
	public IContextInformation getContextInformation() {
		return _proposal.getContextInformation();
	}

	/* (non-Javadoc)
	 * @see com.ibm.lpex.alef.contentassist.ICompletionProposal#getDisplayString()
	 */
	@Override
	public String getDisplayString() {
		return _proposal.getDisplayString();
	}

	/* (non-Javadoc)
	 * @see com.ibm.lpex.alef.contentassist.ICompletionProposal#getImage()
	 */
	@Override
	public Image getImage() {
		return _proposal.getImage();
	}

	@Override
	public int compareTo(HContentAssistProposal arg0) 
	{	
		// In a repeating group, required entries sort first. Among two required entries, one
		// containing '=' comes first. Example: "X= (REQUIRED)" precedes "Y (REQUIRED)", which
		// precedes "A".
		if (_repeat || arg0._repeat)
		{
			boolean req1 = getDisplayString().indexOf(" ("+ MacroFileResources.REQUIRED + ")") > -1;
			boolean req2 = arg0.getDisplayString().indexOf(" ("+ MacroFileResources.REQUIRED + ")") > -1;
			
			boolean eq1 = getDisplayString().indexOf("=") > -1;
			boolean eq2 = arg0.getDisplayString().indexOf("=") > -1;	
			
			if (req1 && !req2) return -1;
			else if (!req1 && req2) return 1;
			else if (req1 && req2) { //if both are required
				if (eq1 && !eq2) return -1;
				else if (!eq1 && eq2) return 1;
			}
		}
		
		// All other pairs, and ties, are ordered by display string.
		return getDisplayString().compareTo(arg0.getDisplayString());
	}

	public String getName() {
		return _name;
	}
	
	/**
	 * This only turns the override on; nothing turns it off again.
	 */
	public void overrideInvokeAgain(){
		_overrideInvokeAgain = true;
	}
	
	/**
	 * This can become true after apply runs.
	 */
	public boolean isInvokeAgain() {
		return _invokeAgain;
	}
}
