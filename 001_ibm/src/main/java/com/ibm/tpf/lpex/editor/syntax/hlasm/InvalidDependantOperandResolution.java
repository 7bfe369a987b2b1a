/*
 * Builds quick fixes for an invalid dependent operand error. When the error supplies suggested
 * operands, each fix replaces the bad operand with one suggestion. When it supplies none, the fix
 * inserts or replaces the value named by the error's dependency relationship. The constructors
 * link several resolutions with setNextResolution: one per dependent operand, and one per
 * '|'-separated alternative of the first non-keyed operand. The insertion location, replacement
 * text and error length are computed on first use and cached. getAdditionalInfo, getErrorLength
 * and getQuickFixName all depend on those cached values.
 */
package com.ibm.tpf.lpex.editor.syntax.hlasm;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.HLAsmParser;
import com.ibm.lpex.hlasm.instructions.DependencyRelationship;
import com.ibm.lpex.hlasm.instructions.IParameter;
import com.ibm.lpex.hlasm.instructions.InstructionParameter;
import com.ibm.lpex.hlasm.syntaxerrors.InvalidDependantOperandSyntaxError;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;

import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.IDocument;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

public class InvalidDependantOperandResolution extends HLAsmSyntaxErrorResolution {

    /**
     * Suggested operand this resolution offers; it stays null when the relationship path is used
     * instead.
     */
    private IParameter _operand;
    private InvalidDependantOperandSyntaxError  _error;
    private String _replacementText = null;
    private boolean _useTemplate = false;
    private LpexDocumentLocation _location = null;
    /**
     * Set only when the error supplies no dependent operands, and it selects the
     * relationship-based branch in every method below.
     */
    private DependencyRelationship _rel;
    private boolean isBlankNeeded;
    private boolean _noOps;
    /**
     * A value of -1 means not yet computed; getErrorLength fills it on first call and never
     * recomputes it.
     */
    private int _errorLength = -1;
    /**
     * The single alternative this resolution inserts, taken from a '|'-separated operand text.
     */
    private String _opString;
    /**
     * Set by getLocationForInsertion when the location is moved back over a preceding comma, so
     * that getErrorLength covers that comma too.
     */
    private boolean _addForComma = false;
    /**
     * Last resolution of the alternatives chain built for the first operand, so the public
     * constructor appends the remaining operands after it rather than after this.
     */
    private InvalidDependantOperandResolution _chainEnd = this;
   

    /**
     * Delegates to the list constructor, which handles operand 0 and its alternatives. Each
     * operand from index 1 onward then gets its own resolution appended after _chainEnd. Those
     * later resolutions use the single-operand constructor, which does not split '|' alternatives.
     */
    public InvalidDependantOperandResolution(
            InvalidDependantOperandSyntaxError error, 
            LpexView                           view)  {
    	// one chained quick fix for each possible dependent operand
    	this(error, view, error.getDependentOperands());
    	if (error.getDependentOperands() != null) {
    		InvalidDependantOperandResolution current = _chainEnd;
    		for (int i=1; i < error.getDependentOperands().size(); i++) {
    			InvalidDependantOperandResolution next = 
    				new InvalidDependantOperandResolution(error, view, (IParameter) error.getDependentOperands().get(i));
    			current.setNextResolution(next);
    			current = next;
    		}
    	}
    }
    
    private InvalidDependantOperandResolution(
            InvalidDependantOperandSyntaxError error, 
            LpexView                           view,
            IParameter op)  {
    		super(view, error);
    		_error = error;
    		_operand = op;
    }

    /**
     * Uses the first suggested operand; if the list is null or empty, it falls back to the error's
     * dependency relationship.
     */
    private InvalidDependantOperandResolution(
            InvalidDependantOperandSyntaxError error, 
            LpexView                           view,
            List<InstructionParameter> ops)  {
    		super(view, error);
    		_error = error;
    		if (ops != null && ops.size() > 0) {
    		    _operand = (IParameter) ops.get(0);
    		} else {
    		    _rel = _error.getDepRel();
    		}
    		
    		// For a non-keyed operand whose text is "YES|NO|MAYBE", this resolution keeps "YES".
    		// Resolutions for "NO" and "MAYBE" are chained after it, and _chainEnd ends up on the
    		// "MAYBE" one. Keyed operands are not split, and _chainEnd stays this.
    		if (_operand != null && !((InstructionParameter) _operand).isKeyed()) {
    		    StringTokenizer tokenizer = new StringTokenizer(_operand.toString(), "|");
    		    if (tokenizer.hasMoreTokens()) _opString = tokenizer.nextToken();
    		    InvalidDependantOperandResolution current = this;
    		    while (tokenizer.hasMoreTokens()) {
        			InvalidDependantOperandResolution next = 
    				    new InvalidDependantOperandResolution(error, view, _operand, tokenizer.nextToken());
        			current.setNextResolution(next);
        			current = next;
    		    }
    		    _chainEnd = current;
    		}
    }
    
    public InvalidDependantOperandResolution(
            InvalidDependantOperandSyntaxError error, 
            LpexView                           view,
            IParameter op, 
            String opString)  {
    		super(view, error);
    		_error = error;
    		_operand = op;
    		_opString = opString;
    }
    
    /**
     * Builds an HTML preview of the whole statement, from the error line through its continuation
     * lines, with the replacement shown in bold at the insertion location. Elements for which
     * _view.show is true are skipped.
     */
    @Override
    public String getAdditionalInfo() {
        StringBuilder result = new StringBuilder();
        TPFHLAsmParserExtended parser = (TPFHLAsmParserExtended)(_view.parser());
        int element = _view.elementOfLine(_error.getLineNum());
        int endElement = element;
        
        // Moves endElement past each continued element and any show elements after it, so the loop
        // ends on the statement's last line.
        while (parser.isContinuedElement(endElement)) {
            endElement ++;
            while (_view.show(endElement)) {
                endElement ++;
            }
        }


        result.append("<pre>...\n"); //$NON-NLS-1$
        LpexDocumentLocation location = getLocationForInsertion();
        String replace = getReplacementText();
        
        for (int i=element; i <= endElement; i++) {
            if (_view.show(i)) {
                continue;
            }

            if (location != null && i == location.element) {
                // show the replacement text in bold
                String text = _view.elementText(i);
                // Positions are 1-based, so position-1 is the 0-based column. For example, with
                // position 20 and error length 3, characters 0 to 18 are kept, the bold
                // replacement follows, and the text resumes at index 22.
                result.append(text.substring(0, location.position-1));
              
                // Closes and reopens the pre block around the bold replacement.
                result.append("</pre><b>"); //$NON-NLS-1$
                result.append(replace);
                result.append("</b><pre>"); //$NON-NLS-1$
                result.append(text.substring((location.position-1 + getErrorLength(null, null))));

            } else {
                result.append(_view.elementText(i));

            }
            result.append('\n');
        }
        
        result.append("...</pre>"); //$NON-NLS-1$

        return result.toString();   
        }
    
  
    @Override
    public Image getImage() {
    	// Shows the add icon when the relationship's dependent parameter is flagged not used,
    	// meaning something is inserted; otherwise it shows the convert icon.
    	if (_rel != null && ((InstructionParameter) _rel.getDependentParm()).isNotUsed()) {
    		return getImage(ADD_IMAGE_KEY);
    	}
        return getImage(CONVERT_KEY);
    }

    @Override
    public LpexDocumentLocation getLocationForInsertion() {
    	// Computed once. A simple relationship gets an insertion point from getRelLocation. Any
    	// other relationship locates the existing value text. Without a relationship, the bad
    	// operand is located.
    	if (_location == null) {
    		if (_rel != null) {
    		    if (isSimpleRelReplace()) {
                    _location = getRelLocation(); 
        		} else {
        		    String parm = _rel.getDependentParm().toString();
        		    // For a non-keyed dependent parameter the existing last value is searched. For
        		    // a keyed one the parameter text is searched and the position is then advanced
        		    // past it, so only what follows is replaced.
        		    if (!((InstructionParameter) _rel.getDependentParm()).isKeyed()) {
        		        parm = ((InstructionParameter) _rel.getDependentParm()).getLastValue();
        		    }
        			LpexDocumentLocation opLoc = findOperand(parm, _error.getLineNum());
        			if (((InstructionParameter) _rel.getDependentParm()).isKeyed()) {
        			    opLoc.position += parm.length();
        			}
        			_location = opLoc;
        		}
    		} else {	
    			// findOperand gives a starting point, and the token scan then moves to the exact
    			// position where the parser's token equals the bad operand string.
    			String op = _error.getBadOperandString();

    			LpexDocumentLocation opLoc = findOperand(op, _error.getLineNum());
    			if (opLoc != null) {
    				String lineText = _view.elementText(opLoc.element);

    				HLAsmParser parser = (HLAsmParser)_view.parser();
    				// The bound is length + 1 because positions are 1-based, so the last character
    				// sits at position length.
    				for (int i=opLoc.position; i < lineText.length() + 1; i++) {
    					String token = parser.getToken(new LpexDocumentLocation(opLoc.element, i));
    					if (token != null && token.equals(_error.getBadOperandString())) {
    						opLoc.position = i;
    						break;
    					}
    				}
    				
    				// getReplacementText does not consult the location on this path, so this call
    				// does not loop back here. When the replacement is empty (a removal) and a
    				// comma precedes the operand, the start moves onto the comma. For example,
    				// "A,B" with B at position 3 becomes position 2, and with the added length it
    				// covers ",B".
    				if (getReplacementText().length() == 0 && opLoc.position > 1
    						&& lineText.charAt(opLoc.position - 2) == ',') {
    					_addForComma = true; // also remove the preceding comma
    					opLoc.position--;
    				}
    			}
    			_location = opLoc; 
    		}
    	}
    	return _location;
    }
    
    /**
     * True when the dependent parameter is not used and has no last value. In that case nothing
     * exists to replace, and the fix is a pure insertion of the parameter with its value.
     */
    private boolean isSimpleRelReplace() {
        if (((InstructionParameter) _rel.getDependentParm()).isNotUsed()
                && ((InstructionParameter) _rel.getDependentParm()).getLastValue() == null) {
            return true;
        } 
        return false;
    }

    /**
     * Finds where to insert the dependent parameter. It uses the last line of the statement that
     * has a non-blank character at index 15. If no such line exists, it uses the first line, where
     * the insertion point follows the first operand token.
     */
    private LpexDocumentLocation getRelLocation() {
        int element = _view.elementOfLine(_error.getLineNum());
        TPFHLAsmParserExtended parser = (TPFHLAsmParserExtended)(_view.parser());
        int savedElement = element;
        boolean firstLine = true;
        
        
        while (parser.isContinuedElement(element)) {
            element ++;
            while (_view.show(element)) {
                element ++;
            }
            String lineText = _view.elementText(element);
            if (lineText.length() > 15
                    && !Character.isWhitespace(lineText.charAt(15))) {
                savedElement = element;   
                firstLine = false;
            }
        }
        String lineText = _view.elementText(savedElement);
        int position=1;
        if (firstLine) {
            int i=0;
            // skip label
            while (i < lineText.length() && !Character.isWhitespace(lineText.charAt(i++))) {
            }
            // skip whitespace
            while (i < lineText.length() && Character.isWhitespace(lineText.charAt(i++))) {
            }
            // skip op
            while (i < lineText.length() && !Character.isWhitespace(lineText.charAt(i++))) {
            }
            int oldLocation = i;
            
            // Steps back onto the blank so the following loop scans the whole run of blanks before
            // the operands.
            i--;
            // go to next token
            while (i < lineText.length() && Character.isWhitespace(lineText.charAt(i++))) {
                isBlankNeeded = false;    
            }
            // If the blanks run past index 72, or the line ends, or the style character at i is
            // 'r', the statement is treated as having no operand. Insertion then falls back to
            // oldLocation. Otherwise the operand token is skipped to its end.
            if (i > 72) {
                i = oldLocation;
                _noOps = true;
            } else {
                String style = _view.elementStyle(savedElement);
                if (i < lineText.length() && style.charAt(i) != 'r') {
                    // go skip token if there is one.
                    while (i < lineText.length() && !Character.isWhitespace(lineText.charAt(i))) {
                        i++;
                    }
                } else {
                    i = oldLocation;
                    _noOps = true;
                }
            }
            position = (i + 1); // positions count from 1
             
        } else {
            isBlankNeeded = false;
            // On a continuation line the scan starts at index 16 and stops at the first blank, the
            // end of that line's operands.
            int i=16;
            // go to first white space
            while (i < lineText.length() && !Character.isWhitespace(lineText.charAt(i))) {
                i++;
            }
            position = i + 1; // positions count from 1
        }
        // If the character just left of the insertion point is a comma, insertion moves one
        // position left, before that comma.
        if (position - 2  > 0 && lineText.charAt((position-2)) == ',') {
            position--;
        }
       return new LpexDocumentLocation(savedElement, position);
    }
   
    
    
    
    @Override
    public String getReplacementText() {
    	// Computed once. A simple relationship yields an optional comma plus the parameter with
    	// its value. Any other relationship yields only the new value. A suggested operand without
    	// an alternative string becomes its name as a template, and otherwise the alternative
    	// string itself is used.
    	if (_replacementText == null) {
    		if (_rel != null) {
    		    if (isSimpleRelReplace()) {
                    _replacementText = getCommaIfNeeded() + _rel.getDependentParmWithValue();
    		    } else {
                    _replacementText = _rel.getDependentParmValue();
                }
    		} else {
    		    if (_opString == null) {
    		        StringBuilder result = new StringBuilder();


    		        String op = ""; // $NON-NLS-1$
    		        if (_operand != null) {
    		            op = _operand.getName();
    		        }

    		        boolean varFound = false;
    		        // Each run of lowercase characters is wrapped as a template variable, which
    		        // also turns on _useTemplate. For example, "LEN=nn" builds "LEN=${nn}": the
    		        // first 'n' opens "${", and the trailing varFound check closes it. A null
    		        // _operand leaves op empty and gives an empty replacement.
    		        for (int i=0; i < op.length(); i++) {
    		            char c = op.charAt(i); 
    		            if (!varFound && Character.isLowerCase(c)) {
    		                varFound = true;
    		                result.append("${"); //$NON-NLS-1$
    		                _useTemplate = true; // turn on template option
    		            } else if (varFound && !Character.isLowerCase(c)) {
    		                varFound = false;
    		                result.append('}');
    		            } 
    		            result.append(c);
    		        }

    		        if (varFound) {
    		            result.append('}');
    		        }
    		        _replacementText = result.toString();
    		    } else {
    		        _replacementText = _opString;
    		    }
    		}
    	} 
        return _replacementText;
    }

    
    
    
    /**
     * Returns a comma when the character just left of the insertion point is non-blank, so the
     * inserted parameter is separated from the preceding operand. The bounds test keeps index
     * position-2 inside the line.
     */
    private String getCommaIfNeeded() {
        LpexDocumentLocation location = getLocationForInsertion();
        String lineText = _view.elementText(location.element);
        if (  location.position - 2 < lineText.length() &&  location.position > 1) {
            if (!Character.isWhitespace(lineText.charAt(location.position - 2))) {
                return ","; // add a comma for suggested change.
            }
        }
        return "";
    }
    /**
     * Use template proposal if there is a change that is partially editable.
	 */
    @Override
    public boolean useTemplateProposal() {
        getReplacementText(); // this sets the _useTemplate flag
        return _useTemplate;
    }
    @Override
    public int getErrorEndChar(IMarker marker) {
        return 0;
    }
    /**
     * Cached on the first call. It is 0 for a pure insertion, the old value's length for other
     * relationships, or the bad operand's length, plus one when _addForComma is set. Because
     * _addForComma is set by getLocationForInsertion, the location must be computed before the
     * first call, or the comma is left out of the cached value.
     */
    @Override
    public int getErrorLength(IMarker marker, IDocument document) {
    	if (_errorLength < 0) {
    		if (_rel != null) {
    			if (isSimpleRelReplace()) {
                    _errorLength = 0;
    			} else {
    				_errorLength = ((InstructionParameter) _rel.getDependentParm()).getLastValue().length();
    			}
    		} else {
    			_errorLength = _error.getBadOperandString().length();
    		}
    		if (_addForComma) {
    			_errorLength++;
    		}
    	}
    	return _errorLength;
    }

    @Override
    public int getErrorStartChar(IMarker marker) {
        return 0;
    }

    @Override
    public String getQuickFixName(IMarker marker, IDocument document) {
    	if (_rel != null) {
            if (isSimpleRelReplace()) {
    			return NLS.bind(HLAsmSyntaxResources.HLASM_ADD, _rel.getDependentParmWithValue(), getReplacementText());

    		} else {
    			return NLS.bind(HLAsmSyntaxResources.HLASM_REPLACE,
    			        ((InstructionParameter) _rel.getDependentParm()).getLastValue(), getReplacementText());
    		}
    	} else {
    		return NLS.bind(HLAsmSyntaxResources.HLASM_REPLACE, _error.getBadOperandString(), getReplacementText());
    	}
    }
   
}
