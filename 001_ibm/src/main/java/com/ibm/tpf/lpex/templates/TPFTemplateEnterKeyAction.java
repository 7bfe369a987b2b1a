package com.ibm.tpf.lpex.templates;

import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexView;

/**
 * <code>LpexAction</code> that either executes <code>LpexAction</code> for the "Enter" key, or if the 
 * cursor is on a <code>TPFTemplateVariable</code>, moves to the cursor variable in the template, if it exists,
 * or the end variable in the template, if is exists.
 */
public class TPFTemplateEnterKeyAction implements LpexAction
{
	String _oldEnterAction;
    TPFTemplateCompletionProposal _proposal;
	
	public TPFTemplateEnterKeyAction(TPFTemplateCompletionProposal proposal, LpexView initialView, String oldEnterAction)
	{
		_oldEnterAction = oldEnterAction;
		_proposal=proposal;
	}
	
	public void doAction(LpexView view)
	{
		boolean inVariable;

		// This is read before the template is cleared, so the choice reflects the cursor's place
		// while the template was active.
		inVariable = _proposal.getInVariable(view);
		_proposal.clearTemplate(view);
		if(inVariable) {
			// The cursor variable takes precedence, then the end variable, and otherwise the Enter
			// action that was bound before.
			if(_proposal.getCursorVariable()!=null) {
				_proposal.getCursorVariable().jump(view);
			}
			else if(_proposal.getEndTemplateVariable()!=null) {
				_proposal.getEndTemplateVariable().jump(view);
			}
			else {
				int actionId = view.actionId(_oldEnterAction);
				view.doDefaultAction(actionId);
			}
		}
		else {
			int actionId = view.actionId(_oldEnterAction);
			view.doDefaultAction(actionId);
		}					
		// The view is reset on every path, including the fallback Enter action.
		_proposal.resetLpexView(view);
	}
		
	public boolean available(LpexView view)
	{
    	// The action is always available, so it fully replaces the Enter key while installed.
    	return true;
	}
	
	/**
	 * Set whether content assist should be used
	 * @param value Should content assist be used 
	 * @param view - the view to set the content in
	 * @return true if the content assist was started, 
	 * if the value was false it will be false
	 */
	public boolean setContentAssistActive(boolean value, LpexView view)
	{
		if(_proposal!= null)
			return _proposal.setContentAssistActive(value, view);
		else
			return false;
	}
	
	/**
	 * Check if only the cursor variable is in the variables list
	 * @param view - the view the template is in
	 * @return true if the only variable is the cursor variable or false otherwise
	 */
    public boolean isOnlyCursorVar(LpexView view)
    {
    	if(_proposal!= null)
    		return _proposal.isOnlyCursorVar(view);
    	else
    		return true;
    }
}
