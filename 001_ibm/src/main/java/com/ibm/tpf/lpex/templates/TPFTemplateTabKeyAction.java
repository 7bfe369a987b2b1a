package com.ibm.tpf.lpex.templates;

import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexView;

import java.util.Iterator;

/**
 * <code>LpexAction</code> that moves to the <code>TPFTemplateVariable</code> that is in the current view after the cursor.
 */
public class TPFTemplateTabKeyAction implements LpexAction
{
	TPFTemplateCompletionProposal _proposal;
	
	/**
	 * This is kept in step with the scan in getCurrentVariable, so afterwards it points just past
	 * the current variable.
	 */
	Iterator <TPFTemplateVariable> _iterator;
	String _oldTabAction;
	
	/**
     * Constructs a new <code>TPFTemplateTabKeyAction</code> for the given 
     * <code>TPFTemplateCompletionProposal</code>
     * 
	 * @param proposal - the <code>TPFTemplateCompletionProposal</code> that this action is working on
	 * @param oldTabAction - the current action associated with the TAB key, if the cursor is not
	 * currently in a template
	 */
	public TPFTemplateTabKeyAction(TPFTemplateCompletionProposal proposal, String oldTabAction)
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
	 * If the cursor is in a template variable, move to the next variable, or if the current variable is the 
	 *   last one, wrap around to the first variable in the template.
	 * Else, clear current template and execute the old TAB action.
	 * 
	 * @param view - the current view
	 */
	public void doAction(LpexView view)
	{		
		// This call also repositions _iterator, and the next() call below depends on that.
		TPFTemplateVariable currentVariable = getCurrentVariable(view);				
		
		// The cursor is not in one of the variables, so run the old TAB action
		if(currentVariable == null)
		{
			_proposal.clearTemplate(view);
			view.doCommand("action "+_oldTabAction);
			_proposal.resetLpexView(view);	
		}
		else
		{
			// The cursor is in one of the variables, so jump to the next one
			if(_iterator.hasNext())
			{
				(_iterator.next()).jump(view);
			}
			else
			{
				// the cursor is at the last template variable, so go to the first one
				_iterator = _proposal.getVariablesIterator();
				(_iterator.next()).jump(view);
			}
		}

		
	}
	
	/**
	 * Find the current template variable that the cursor is within
	 * @param view - the current view
	 * @return the current template variable that the cursor is within
	 */
	private TPFTemplateVariable getCurrentVariable(LpexView view)
	{
		TPFTemplateVariable variable, result=null;
		_iterator = _proposal.getVariablesIterator();
		// A separate iterator does the scanning, while _iterator advances only past variables up
		// to and including the last matching one in a consecutive run.
		Iterator <TPFTemplateVariable> iterator2 = _proposal.getVariablesIterator();
		while (iterator2.hasNext())
		{

			variable = iterator2.next();
			if (variable.isCursorIn(view))
			{	
				// A cursor variable with a selected block returns the earlier match, possibly
				// null, which sends Tab to the old action.
				if(variable instanceof TPFTemplateCursorVariable && view.query("block.elementText") != null) {
					return result;	
				}
				result=variable;
			}
			else if (result!=null)
				return result;
			_iterator.next();
		}
		return result;
	}
}
