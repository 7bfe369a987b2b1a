package com.ibm.tpf.lpex.templates;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;

import java.util.StringTokenizer;

/**
 * Represents the variable which marks the end of the template. When parsing the template for variables and fixed text,
 * any text after this variable will be considered just fixed text.
 */
public class TPFTemplateEndVariable extends TPFTemplateCursorVariable
{
	
	/**
     * Constructs a new <code>TPFTemplateEndVariable</code> 
     * 
     * @param proposal - the associated <code>TPFTemplateCompletionProposal</code> 
     * @param element - the element this variable starts on
     * @param position - the position within the element
	 */
	public TPFTemplateEndVariable(TPFTemplateCompletionProposal proposal, int element, int position) 
	{
		// Call parent constructor. Add one to the position.
		super(proposal, element, (position +1));
		// Change the name from the parents "cursor" to "endTemplateVariable"
		_name = "endTemplateVariable";
	}
	/**
	 * Determines if the cursor is within the range of this variable's mark.
	 * @param view - the view the mark is in
	 * @return true if the cursor is within this variable, false otherwise
	 */
	public boolean isCursorIn(LpexView view)
    {
    	String documentString;
    	StringTokenizer docTok;
    	int startElementNumber;
    	int startPositionNumber;
    	int endElementNumber;
    	int endPositionNumber;
    	LpexDocumentLocation location;
    	
    	// Get the location of the cursor
		location = view.documentLocation();
		
		/******************
		 ****Get the location of the mark and tokenize the string to get the elementStart, positionStart,
		 **** elementEnd, and positionEnd for this variable.
		 ******************/
		
		documentString = view.query("mark."+_markName);
		
		// Without a mark, the cursor is never inside.
		if(documentString != null)
		{
    		/*****
    		 * Tokenize with respect to ' ' and save each variable in its    
    		 * respective name                                               
    		 ****/
    		docTok = new StringTokenizer(documentString);
    		// skip the first token
    	    docTok.nextToken(); 
    	    // startElementNumber
	    	startElementNumber = Integer.parseInt(docTok.nextToken());
	    	//startPositionNumber
	    	startPositionNumber = Integer.parseInt(docTok.nextToken()) - 1;
	    	//endElementNumber
	    	endElementNumber = Integer.parseInt(docTok.nextToken());
	    	//endPositionNumber
	    	endPositionNumber = Integer.parseInt(docTok.nextToken()) - 1;
	 
	    	// Mark positions are reduced by one when parsed, and the cursor may sit up to one past
	    	// the end. For example, a mark at 11 gives start = end = 10, so cursor positions 10
	    	// and 11 both count as inside.
	    	if (startElementNumber == location.element)
	    	{
	    		if (location.position < startPositionNumber || (endElementNumber == startElementNumber && location.position > endPositionNumber + 1))
    				return false;
				else
					return true;
	    	}
	    	else if (startElementNumber < location.element && endElementNumber > location.element) 
   				return true;
   			else if (endElementNumber == location.element) 
   			{
   				// On the last element of a multi-line mark, only the upper bound applies.
   				if (location.position > endPositionNumber + 1)
   					return false;
   				else
					return true;
   			}
		}
	    	// A cursor on an element outside the mark's element range is not inside.
	    	return false;
    }

}
