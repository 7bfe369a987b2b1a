package com.ibm.tpf.lpex.templates;

import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexView;

import java.util.Vector;

/**
 * <code>LpexAction</code> that moves to the <code>TPFTemplateVariable</code> that is before the cursor. 
 */
public class TPFTemplateSTabKeyAction implements LpexAction
{
	TPFTemplateCompletionProposal _proposal;
	String _oldTabAction;
	/**
	 * This is set by getCurrentVariable and is meaningful only after it returns a variable.
	 */
	int index = -1;
	Vector<TPFTemplateVariable> _variables=null ;
		
	/**
     * Constructs a new <code>TPFTemplateSTabKeyAction</code> for the given 
     * <code>TPFTemplateCompletionProposal</code>
     * 
	 * @param proposal - the <code>TPFTemplateCompletionProposal</code> that this action is working on
	 * @param oldTabAction - the current action associated with the SHIFT + TAB key, if the cursor is not
	 * currently in a template
	 */
	public TPFTemplateSTabKeyAction(TPFTemplateCompletionProposal proposal, String oldTabAction)
	{
		_proposal = proposal;
		_oldTabAction = oldTabAction;
	}
	
	/**
	 * @param view - the current view
	 * @return <code>true</code>
	 */
	public boolean available(LpexView view)
	{
    	return true;
	}

	/**  
	 * If the cursor is in a template variable, move to the previous variable, 
	 *   or if the current variable is the first one, wrap around to the last variable in the template.
	 * Else, clear current template and execute the old SHIFT + TAB action.
	 *   
	 * @param view - the current view
	 */
	public void doAction(LpexView view)
	{
		// The list is fetched again on each action so that it matches the proposal's current
		// variables.
		_variables=_proposal.getVariables();
		TPFTemplateVariable currentVariable = getCurrentVariable(view);
		// If the cursor is outside every variable, the template is cleared before the old action
		// runs and the view is reset afterwards. An index of 0 wraps around to the last variable.
		if(currentVariable==null)
		{
			_proposal.clearTemplate(view);
			view.doCommand("action "+_oldTabAction);
			_proposal.resetLpexView(view);	
		}
		else {
			// The cursor is in one of the variables, so jump to the previous one
			if(index!=0)
				_variables.elementAt(index-1).jump(view);
			else
				_variables.elementAt(_variables.size()-1).jump(view);
		}

		
	}

	/**
	 * Find the current template variable that the cursor is within
	 * @param view - the current view
	 * @return the current template variable that the cursor is within
	 */
	private TPFTemplateVariable getCurrentVariable(LpexView view)
	{
		TPFTemplateVariable variable;
		// The first variable in list order that contains the cursor wins.
		for(int i=0;i<_variables.size();i++){
			variable=_variables.elementAt(i);
			if(variable.isCursorIn(view)){
				index=i;
				return variable;
			}
		}
		return null;
	}
}
