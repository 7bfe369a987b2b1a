package com.ibm.tpf.lpex.tpfhlasm.actions;

import com.ibm.ftt.lpex.systemz.actions.AbstractFieldAction;
import com.ibm.ftt.lpex.systemz.actions.FieldSplitAction;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;

/**
 * Field split action for HLASM, with continuation handling.
 */
public class HlasmFieldSplitAction extends FieldSplitAction implements IHlasmFieldAction {
	
	//specific info of the high level assembler
	private boolean _addCont = false;//for split line.
	/**
	 * Set only by ALWAYS. It lets insertShift pad even when no text follows the split.
	 */
	private boolean _alwaysAddCont = false;
	private int _pad = 0;//to pad the splitted line
	/**
	 * Recomputed on every doAction from the lines above the cursor.
	 */
	private boolean _ignoreAddingContinuation;
		
		
	/**
	 * The base shift is 0, because HLASM padding comes from insertShift.
	 */
	public HlasmFieldSplitAction(String defaultAction)
	{
		super(defaultAction, 0);
	}
	
	/**
	 * Static function to set up the hooks in the static context
	 */
	public static void defineAction(AbstractFieldAction fieldAction, LpexView lpexView) {
        String defaultAction = fieldAction.getActionName();
        lpexView.defineAction(defaultAction, fieldAction);
        
        // The name is capitalised for the command name, so "abc" gives "setAbc". A one-character
        // name stays as it is.
        if (defaultAction.length() > 1) {
        	defaultAction = defaultAction.substring(0, 1).toUpperCase() + defaultAction.substring(1);
        }
        
        lpexView.defineCommand("set" + defaultAction, new HlasmSetFieldModeCommand(fieldAction)); //$NON-NLS-1$
	}
	
      
	  /**
	   * For HLASM, we have some additional mode here.
	   */
	  public void setContinuationMode(String mode)
	    {
	        // An unrecognised mode leaves both flags unchanged. When both are false, no
	        // continuation is added.
	        if (mode.equals(HlasmSetFieldModeCommand.NEVER))
	        {
	            _addCont = false;
	            _alwaysAddCont = false;
	        }
	        else if (mode.equals(HlasmSetFieldModeCommand.ALWAYS))
	        {
	            _addCont = false;
	            _alwaysAddCont = true;
	        }
	        else if (mode.equals(HlasmSetFieldModeCommand.CURSOR))
	        {
	            _addCont = true;
	            _alwaysAddCont = false;
	        }
	    }
	  
	   /**
	    * Pads the line to 72 characters and puts '*' in column 72. On a longer line, the character
	    * in column 72 is overwritten.
	    */
	   protected void insertContinuation(StringBuilder newLineBuffer) {
	        if ((!_ignoreAddingContinuation) && (_alwaysAddCont || _addCont))
	        {
	            while (newLineBuffer.length() < 72) {
	                newLineBuffer.append(' ');
	            }
	            
	            newLineBuffer.setCharAt(71, '*');   //$NON-NLS-1$
	        }
	   }
	  
	  /**
	   * Override the doAction method for HLASM.
	   */
	  public void doAction(LpexView lpexView) {
		  // Lines that are shown but not part of the document get the default split.
		  if (lpexView.show(lpexView.currentElement())) {
	            lpexView.doCommand("action " + _defaultAction); //$NON-NLS-1$
	        } 
		  else {
	            // Built before parsing, so the log entry records the position and text even if
	            // parsing fails.
	            String errorMsg = lpexView.currentPosition() + " " +   //$NON-NLS-1$
                    lpexView.elementText(lpexView.currentElement());

	            try {
	                lpexView.parser().parse(lpexView.currentElement());
	                String style = lpexView.elementStyle(lpexView.currentElement());
	                // currentPosition is 1-based, so subtracting 1 gives the style index under the
	                // cursor.
	                int pos = lpexView.currentPosition() - 1;

	                // A line whose first style character is 'c' gets no padding.
	                if ((style.length() > 0) && (style.charAt(0) == 'c')) { //$NON-NLS-1$
	                	_pad = 0;
	                }
	                else {
	                    // A cursor past the styled text uses the last style character. An empty
	                    // style gives -1 and ends up with 16.
	                    if (pos >= style.length()) {
	                        pos = style.length() - 1;
	                    }

	                    if ((pos >= 0) && (pos < style.length()) &&    //
	                            (style.charAt(pos) != 'r')) //$NON-NLS-1$
	                    {
	                    	_pad = 15;
	                    } else //cursor on an 'r' styled character, pad one more
	                    { 
	                    	_pad = 16;
	                    }
	                }
	                
	                _ignoreAddingContinuation = getIgnoreContinuation(lpexView);
	                super.doAction(lpexView);

	            } catch (Throwable t) {
	                TPFEditorPlugin.logError(errorMsg, t);
	                lpexView.doCommand("action " + _defaultAction);    //$NON-NLS-1$
	            }

	        }
	    }
	  
	  
	    /**
	     * Check if the line is continued by the previous line.
	     * If it is not continued and the text before the cursor is empty,
	     * this function returns true. (Nothing will be added)
	     */
	   private boolean getIgnoreContinuation(LpexView lpexView) {
	    	// Returns true when no continued line comes before and the text left of the cursor is
	    	// blank. Lines that are shown but not part of the document are skipped when looking
	    	// upward.
	    	boolean isContinued = false;
	    	boolean isEmpty = false;
	    	int i = lpexView.currentElement() - 1;
	    	
	    	//skip the show elements above the current one
	    	while (lpexView.show(i)) {
	    		if (i <= 0) {
	    			break;
	    		}
	    		
	    		i--;
	    	}
	    	
	    	String curElementText = lpexView.elementText(lpexView.currentElement());
	    	
	    	// Keeps only the characters left of the cursor; position 5 keeps 4. A line shorter
	    	// than the position is used whole.
	    	if (curElementText.length() >= lpexView.currentPosition())
	    	{
	    		curElementText = curElementText.substring(0, lpexView.currentPosition() - 1);
	    	}
	    	
	    	if (i == 0) 
	    	{	
	    		if (curElementText.trim().length() == 0) {
	    			isEmpty = true;
	    		}
	    		else {
	    			isEmpty = false;
	    		}
	    	}
	    	else {
	    		// With another parser, the line above is never treated as continued.
	    		if (lpexView.parser() instanceof TPFHLAsmParserExtended) {
		    		isContinued = ((TPFHLAsmParserExtended)lpexView.parser()).isContinuedElement(i);
		    	}
		        
				if (!isContinued && (curElementText.trim().length() == 0)) {
				   	isEmpty = true;
				}
				else {
					isEmpty = false;
				}
	    	}
	    	
	    	return isEmpty;
	    }
	    
	    /**
	     * Insert the continuation if we are continuing.
	     */
	    protected int insertShift(StringBuilder newLineBuffer,
	    		                  int fieldStart,
	    		                  boolean remainingText) {
	    	// Pads only a field that starts in column 1, and only when text follows or ALWAYS mode
	    	// is set. The number of spaces added is returned as the shift.
	    	if (!_ignoreAddingContinuation && (fieldStart == 1) && (remainingText || isAlwaysInsertContinutation())) {
	    		for (int i = 0; i < _pad; ++i) {
	    			newLineBuffer.append(' ');
	    		}

	    		return _pad;
	    	}

	    	return super.insertShift(newLineBuffer, fieldStart, remainingText);
	    }
	    
	    protected boolean isAlwaysInsertContinutation() {
	    	return _alwaysAddCont;
	    }
	    
	    @Override
	    public String getCommandSyntax()
	    {
	        StringBuilder cmdSyntax = new StringBuilder();
	        
	        cmdSyntax.append(super.getCommandSyntax());
	        
	        String actionName = AbstractFieldAction.getCommandName(this);
	        
	        // The base arguments get a '[' only when the syntax starts with the command name. The
	        // '[' goes one character past the name.
	        int insertPosition = cmdSyntax.indexOf(actionName);
	        
	        if (insertPosition == 0)
	        {
	        	insertPosition += actionName.length() + 1;
	            cmdSyntax.insert(insertPosition, '[');
	        }

	        // Appends the CONTINUATION choices as an alternative to the base arguments.
	        cmdSyntax.append(" |");
	        cmdSyntax.append(" CONTINUATION [");
	        cmdSyntax.append(HlasmSetFieldModeCommand.NEVER);
	        cmdSyntax.append(" | ");
	        cmdSyntax.append(HlasmSetFieldModeCommand.ALWAYS);
	        cmdSyntax.append(" | ");
	        cmdSyntax.append(HlasmSetFieldModeCommand.CURSOR);   
	        cmdSyntax.append("]");
	         
	        cmdSyntax.append(']');
	        
            return cmdSyntax.toString();
	    }
}
