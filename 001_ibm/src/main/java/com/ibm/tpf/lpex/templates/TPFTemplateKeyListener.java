package com.ibm.tpf.lpex.templates;

import com.ibm.lpex.core.LpexKeyListener;
import com.ibm.lpex.core.LpexView;

import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;

/**
 * Used when moving in the {@link TPFTemplateCompletionProposal} context. Determines whether keyboard actions 
 * should be allow in the context, or whether they should clear the template.
 */
public class TPFTemplateKeyListener implements LpexKeyListener
{

	private TPFTemplateCompletionProposal _proposal;
	private LpexView _view;

	/**
	 * Constructs a new <code>TPFTemplateKeyListener</code> for the given 
	 * <code>TPFTemplateCompletionProposal</code> in the given view. 
	 * 
	 * @param proposal - the <code>TPFTemplateCompletionProposal</code> to observe
	 * @param view - the view to listen for events in
	 */
	TPFTemplateKeyListener(TPFTemplateCompletionProposal proposal, LpexView view)
	{
		_proposal = proposal;
		_view = view;
	}
	
	/**
	 * Clear the template when a keystroke is detected and call the resetLpexView method
	 */
	private void clearTemplate()
	{
		_proposal.clearTemplate(_view);
		_proposal.resetLpexView(_view);
	}
	
	/**
	 * Determines if the keystroke is allowed in the context of a template.
	 * 
	 * @param keyCode - the key code
	 * @return <code>true</code> if the key is allowed, <code>false</code> otherwise
	 */
    private boolean isKeyAllowedInTemplate(int keyCode)
    {
       	// allow: arrow keys, tab, keypad enter, line feed
		if(   (keyCode == SWT.ARROW_RIGHT)
		    || (keyCode == SWT.ARROW_LEFT)
		    || (keyCode == SWT.ARROW_UP)
		    || (keyCode == SWT.ARROW_DOWN)
		    || (keyCode == SWT.TAB)
		    || (keyCode == SWT.KEYPAD_CR)
		    || (keyCode == SWT.LF)
		    ) 
		{
			// These keys only move the cursor or run the template's own key actions, so they do
			// not clear the template.
			return true;
		}
		return false;
    }
    
    /**
     * Checks if the cursor is currently not inside any of the template's variables.
     * 
     * @return - <code>true</code> if the cursor is not in a template variable; <code>false</code> otherwise.
     */
    private boolean isNotInAnyVariable()
    {
        // The scan stops at the first variable that contains the cursor.
        boolean result = false;
        boolean inVariable = false;
        Iterator<TPFTemplateVariable> iterator = _proposal.getVariablesIterator();
        
	    while (!result && iterator.hasNext())
	    {
	      	// Checks if the cursor is currently in a variable
	       	inVariable = (iterator.next()).isCursorIn(_view);
	       	
	       	result |= inVariable;
	    }
	    
		return !result;
    }

    public void keyPressed(Event event) 
    {
        // With no variables, nothing is cleared here. Otherwise the same check repeats once per
        // variable, regardless of which variable it is.
        Iterator<TPFTemplateVariable> iterator = _proposal.getVariablesIterator();
       
		while (iterator.hasNext())
		{
			TPFTemplateVariable variable = iterator.next();
			// if the cursor is not in any variable range
			if(isNotInAnyVariable())
			{
				// and the key is not one of the allowed keys 
				if(!isKeyAllowedInTemplate(event.keyCode))
				{
					// then clear template
					clearTemplate();
					// This stops after the first clear so the template is cleared and reset only
					// once.
					break;
				}
			}
		}

	}

}
