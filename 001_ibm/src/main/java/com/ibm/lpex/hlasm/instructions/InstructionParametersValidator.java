/*
 * Checks the operand text of one assembler instruction statement against that instruction's
 * parameter definitions and relationships, and leaves a return code and the first syntax error
 * found. validate sorts the parameters into keyed, positional and required lists. It then takes
 * matching keyword operands out of a working operand string, matches what remains to positional
 * parameters in order, and finally reports missing required operands and relationship conflicts. A
 * bracketed operand list is checked by a second validator bound to the bracket parameter, and its
 * error and result are copied back. Parameter used counts are shared mutable state: matching
 * raises them and later checks read them, so the steps must run in this order.
 */
package com.ibm.lpex.hlasm.instructions;

import com.ibm.lpex.hlasm.AsmUtil;
import com.ibm.lpex.hlasm.HLAsmParser;
import com.ibm.lpex.hlasm.syntaxerrors.BadKeywordSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.BadParameterValueSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.BadPositionalSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.DuplicateKeyOperandSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.HLAsmSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.InvalidDependantOperandSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.MismatchedBracketSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.MissingOperandSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.RequiredBracketsSytaxError;
import com.ibm.lpex.hlasm.syntaxerrors.TooManyOperandsSyntaxError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Each instance is bound to one AssemblerInstruction and builds its parameter lists only once, so
 * one instance serves repeated validate calls for that instruction or for one bracket list of it.
 */
public class InstructionParametersValidator 
{
    /**
     * Working copy of the operand text; accepted keyword and positional operands are taken out of
     * it, so the positional pass only sees what the keyword pass left.
     */
    private String user_provided_operands;
    /**
     * Result of the last validate: 0 on success, -110 for a bad operand or relationship conflict,
     * -120 when a required operand is missing.
     */
    private int return_value;
    /**
     * First error found in the current validate call; a later step either keeps it or clears it on
     * a better match, and a nested bracket validator's error is copied in here.
     */
    private HLAsmSyntaxError _syntaxError;
    /**
     * Built by initParms and kept until bracketInit sets it to null, which is the signal that the
     * three lists must be rebuilt.
     */
    private List<InstructionParameter> _keyedParmsList;
    /**
     * Ordered by each parameter's getPosition value, with gaps removed, so index i here is the
     * i-th positional slot and not a position in the instruction's parameter list.
     */
    private List<InstructionParameter> _positionalParmsList;
    private List<InstructionParameter> _requiredParmsList;
    private AssemblerInstruction _instruction;
    /**
     * Case flags set by setCaseLevels; all are false until it is called.
     * keyword_after_equal_are_cs also controls label lookups for positional operands in
     * checkLabel.
     */
    private boolean keyword_before_equal_are_cs;
    private boolean keyword_after_equal_are_cs;
    private boolean positional_are_cs;
    /**
     * When true, positional operands go through validateDFPositional instead of
     * validatePositional; isBracketValueMatch always turns it on for keyword bracket lists.
     */
    private boolean _useTPFDFValidation = false;
    /**
     * Null for a top-level validator. Otherwise it is the bracket parameter whose dependents are
     * being checked, which turns off unspecified parameters, the resetting of used flags and the
     * top-level error types.
     */
    private IParameter _bracketList = null;
    private boolean _ignoreBracketError = false;
    private boolean _ignoreTrailingComma = false;
    
    /**
     * Slot index recorded by validatePositional while validate retries matching with findRequired
     * set; -1 means no optional match has been skipped yet.
     */
    private int skippedPositional;

    /**
     * Only stores the instruction; the parameter lists are built on the first validate or getter
     * call.
     */
    public InstructionParametersValidator(AssemblerInstruction instruction)
    {
        _instruction = instruction;
    }
    
    /**
     * Same as the five-argument form with runDeferred true, so a required positional that is
     * passed over is reported missing once a later slot matches.
     */
    public void validate(String operands, HashMap<String, List<Object>> markMap, List<IParameter> parmList, List<IParameterRelationship> relationships)
    {
    		validate(operands, markMap, parmList, relationships, true);  
    }
    
    /**
     * Runs the keyword pass, then the positional pass with two retry strategies, then the
     * missing-operand check, then the relationship check. Each later step runs only while no
     * earlier step has failed or set an error.
     */
    public void validate(String operands, HashMap<String, List<Object>> markMap, List<IParameter> parmList, List<IParameterRelationship> relationships, boolean runDeferred)
    {
        // initParms returns at once when the lists already exist, so on repeated calls parmList
        // and relationships do not change the lists.
        initParms(parmList, relationships);   
        // Only a top-level validator resets the instruction's used counts; a nested bracket
        // validator works on counts already raised by the outer pass.
        if (_bracketList == null)
        {
	        _instruction.resetAllUsedFlags();
        }
        // The error is cleared here so that only problems found in this call are reported.
        user_provided_operands = operands; 
        _syntaxError = null;
        // A lone comma turns into an empty operand string when no required positional would accept
        // an empty value. So "," with only optional positionals validates as no operands, unless
        // setIgnoreTrailingComma-style flag _ignoreTrailingComma is set.
        if (!_ignoreTrailingComma && 
        	 user_provided_operands.equals(",") && 
			 isNoPositionalParametersRequired())
        	user_provided_operands = user_provided_operands.substring(0, user_provided_operands.length()-1);
        
        // Keyword operands are matched first so that the positional pass never mistakes a
        // KEY=value operand for a positional one.
        return_value = validateAllKeywords(markMap, relationships);
        if (return_value == 0)
        {
            // Kept so that each positional retry can start again from the text the keyword pass
            // left.
            String last_user_provided_operands = user_provided_operands;           
            // First attempt lets a positional operand match as a known label from markMap when its
            // value does not match.
            return_value = validateAllPositional(markMap, relationships, runDeferred, true);                
            // On failure, positional used counts are reset and matching is repeated without label
            // matching, so a label guess that took the wrong slot cannot block the right one.
            // Keyword counts are left as they are.
            if (return_value != 0)
            {
                _syntaxError = null;
                for (Iterator iter = _positionalParmsList.iterator(); iter.hasNext();)
                {
                    IParameter parm = (IParameter) iter.next();
                    ((InstructionParameter)parm).resetUsed();
                }
                user_provided_operands = last_user_provided_operands;
                // The result of this second attempt is final, even if it also fails.
                return_value = validateAllPositional(markMap, relationships, runDeferred, false);
            }
            else if (isRequiredPositionalParameterMissing(relationships))
            {
                // Success with a required positional still unused leads to retries in which
                // validatePositional passes optional slots over, so operands can reach the
                // required slot. Example with slots [A optional, B required] and operand X that
                // fits both: first pass A takes X; the retry skips A, records 1, and B takes X.
                skippedPositional = -1;
                int lastSkipped;
                // Each pass starts from reset positional counts and the saved operand text. The
                // loop stops when the skip point stops moving, leaves the range 0 to size-2,
                // nothing required is missing any more, or a pass fails.
                do
                {
                    lastSkipped = skippedPositional;
                        
                    _syntaxError = null;
                    for (Iterator iter = _positionalParmsList.iterator(); iter.hasNext();)
                    {
                        IParameter parm = (IParameter) iter.next();
                        ((InstructionParameter)parm).resetUsed();
                    }
                    user_provided_operands = last_user_provided_operands;
                		// findRequired set to true is what makes validatePositional skip optional
                		// matches and update skippedPositional.
                		return_value = validateAllPositional(markMap, relationships, runDeferred, false, true);
                } while (skippedPositional != lastSkipped && skippedPositional > -1 && skippedPositional < _positionalParmsList.size() - 1 && isRequiredPositionalParameterMissing(relationships) && return_value == 0);
            }
        }
        // Checked even after a failed positional pass, but only when no error is set yet, so a
        // more specific error is never replaced by a missing-operand one.
        if (_syntaxError == null && isRequiredParameterMissing(relationships))
        {
            // -120 separates a missing required operand from the -110 of a bad operand.
            return_value = -120;
            _syntaxError = new MissingOperandSyntaxError(getMissingParameters(relationships), _instruction, _bracketList);
        }
        // Relationship rules are checked only on an otherwise clean result, because they read used
        // counts that a failed pass may have left incomplete.
        if (return_value == 0 && _syntaxError == null)
        {
        		if(validateRelationsips(relationships))
        	  return_value = -110; 
        }
    }
    
    /**
     * Returns false as soon as a required positional accepts an empty value; such a parameter
     * could be satisfied by the empty operand before a trailing comma. The used state of each
     * probed parameter is reset after the check.
     */
    private boolean isNoPositionalParametersRequired() 
    {
    		for (InstructionParameter parm: _positionalParmsList)
		{
    			if (parm.isRequired() && parm.isPositionalValueMatch("", positional_are_cs))
    			{
    				parm.resetUsed();
    				return false;
    			}
    			parm.resetUsed();
		}
    		return true;
	}

	/**
	 * Like isRequiredParameterMissing but limited to non-keyed parameters; it drives the
	 * findRequired retry loop in validate.
	 */
	private boolean isRequiredPositionalParameterMissing(List<IParameterRelationship> relationships)
    {
		for (Iterator iter = _requiredParmsList.iterator(); iter.hasNext();)
		{
			InstructionParameter parm = (InstructionParameter) iter.next();
			// A required parameter counts as present when another member of one of its exclusive
			// groups has been used.
			if (!parm.isKeyed() && parm.isRequired() && !parm.isUsedAtLeastOnce() && !isExclusiveParmUsed(parm, relationships))
			{
				return true;
			}			
		}
		return false;
	}	

    public HLAsmSyntaxError getSyntaxError()
    {
    	return _syntaxError;
    }

    public int getReturnValue()
    {
        return return_value;
    }
    
    /**
     * Sorts parameters into the three lists, drops those owned by other bracket lists, and orders
     * the positionals by slot. Only InstructionParameter instances are taken; other IParameter
     * types are ignored.
     */
    private void initParms(List<IParameter> parmList, List<IParameterRelationship> relationships)
    {
        // The lists are built once; bracketInit sets _keyedParmsList to null to force a rebuild.
        if (_keyedParmsList != null)  
            return;
        _keyedParmsList = new ArrayList<InstructionParameter>();
        _positionalParmsList = new ArrayList<InstructionParameter>();
        _requiredParmsList = new ArrayList<InstructionParameter>();

        for (Iterator iter = parmList.iterator(); iter.hasNext();)
        {
            IParameter parm = (IParameter) iter.next();
            if (parm instanceof InstructionParameter)
            {
                InstructionParameter iparm = (InstructionParameter) parm;
                if (iparm.isKeyed()) 
                    _keyedParmsList.add(iparm);
                else _positionalParmsList.add(iparm);   
                if (iparm.isRequired())
                    _requiredParmsList.add(iparm);
            }
        }  
        // Dependents of any bracket relationship other than this validator's own are removed,
        // because a nested validator checks them inside that bracket operand and not at this
        // level.
        if (relationships != null)
        {
            for (Iterator iter = relationships.iterator(); iter.hasNext();)
            {
                IParameterRelationship rel = (IParameterRelationship) iter.next();
                if (rel instanceof BracketListRelationship && ((BracketListRelationship)rel).getBracketParameter() != _bracketList)
                {
                    List<IParameter> depParms = ((BracketListRelationship)rel).getDependentParameters();
                    for (Iterator pIter = depParms.iterator(); pIter.hasNext();)
                    {
						IParameter parm = (IParameter) pIter.next();
						if (_keyedParmsList.contains(parm))
						{
						    _keyedParmsList.remove(parm);
						}
						else if (_positionalParmsList.contains(parm))
						{
						    _positionalParmsList.remove(parm);
						}
						if (_requiredParmsList.contains(parm))
						{
						    _requiredParmsList.remove(parm);
						}
                    }
                }
            }
        }
        // Places each positional at the index given by getPosition, padding with nulls. The first
        // parameter seen for a slot keeps it, and parameters with a negative position are left
        // out. Example: positions 2, 0, 2 give [p0, null, first p2], which compacts to [p0, p2].
        List<InstructionParameter> positionals = new ArrayList<InstructionParameter>();
        for (int i = 0; i < _positionalParmsList.size(); i++)
		{
			InstructionParameter parm = _positionalParmsList.get(i);
			int position = parm.getPosition();
			if (position > -1)
			{
				if (positionals.size() <= position)
				{
					while (positionals.size() < position)
					{
						positionals.add(null);
					}
					positionals.add(parm);
				}
				else
				{
					if (positionals.get(position) == null)
					{
						positionals.set(position, parm);
					}
				}
			}
		}
        // The i-- makes the loop look at the same index again after a removal, so runs of nulls
        // are all removed.
        for (int i = 0; i < positionals.size(); i++)
		{
			if (positionals.get(i) == null)
			{
				positionals.remove(i--);
			}
		}
        _positionalParmsList = positionals;
    }
    
    /**
     * Tokenizes the working operands and tries each token as a keyword. It stops at the first bad
     * value or unknown keyword and returns 0 or -110.
     */
    private int validateAllKeywords(HashMap<String, List<Object>> markMap, List<IParameterRelationship> relationships)
    {
        boolean all_keywords_valid = true;
        int rc = 0;
        // The third argument tells the tokenizer whether this is a top-level validator.
        Vector<String> all_operands = com.ibm.lpex.hlasm.AssemblerInstruction.getAllTokens(user_provided_operands, false, _bracketList == null);

        for (int i = 0; i < all_operands.size() && all_keywords_valid; i++)
        {
            String next_user_op = all_operands.elementAt(i);
            rc = validateKeyword(next_user_op, markMap, relationships);
            // -1: not a keyword operand, -4: bad keyword value, -2: unknown keyword
            switch (rc)
            {
                case -1 :
                    break;
                case -4 :
                    all_keywords_valid = false;
                    break;
                case -2 :
                    all_keywords_valid = false;
                		if (_syntaxError == null)
                			_syntaxError = new BadKeywordSyntaxError(next_user_op, _instruction);
                    break;
                default :
                    // A matched keyword operand is passed to removeOperandFromString and the
                    // result replaces the working string, which validateAllPositional later
                    // tokenizes again.
                    user_provided_operands = com.ibm.lpex.hlasm.AssemblerInstruction.removeOperandFromString(next_user_op, user_provided_operands);
                   break; 
            }   
        }          
        // Only -4 and -2 fail the pass; -1 tokens are left for the positional pass.
        return all_keywords_valid ? 0 : -110;    
    }

    /**
     * Returns the index of the keyed parameter that takes the operand, -1 when the operand is not
     * in KEY=value form, -2 for an unknown or repeated keyword, or -4 for a known keyword with a
     * bad value. It also sets _syntaxError and raises used counts.
     */
    private int validateKeyword(String operand, HashMap<String, List<Object>> markMap, List<IParameterRelationship> relationships)
    {
		// An equal sign at index 0 or not found gives -1, so "=X" or "ABC" falls to the positional
		// pass.
		int index = com.ibm.lpex.hlasm.AssemblerInstruction.findEqualSignIndex(operand);
		int match_index = -2;
		boolean searchForEllipse = false;
		List<IParameter> deferredParm = new ArrayList<IParameter>();
		// Beyond this point the operand has a keyword before '='.
		if (index > 0)
		{
		    String before_equal = com.ibm.lpex.hlasm.AssemblerInstruction.extractBeforeEqual(operand);
		    String after_equal = com.ibm.lpex.hlasm.AssemblerInstruction.extractAfterEqual(operand);
		    // A text before '=' that starts with a bracket is treated as a positional operand, for
		    // example a bracket list holding an equal sign.
		    if (before_equal.startsWith("(")) 
		        return -1;
		    boolean match = false;
		    
			// Index of a keyword that matched but whose exclusive group already has a used member;
			// it is kept as a fallback in case no other keyed parameter takes the operand.
			int exclusiveMatch = -1;
		    // check for match to keyword in list
		    for (int i = 0; i < _keyedParmsList.size(); i++)
            {
                InstructionParameter next = _keyedParmsList.get(i);
                // A keyword that has already been used is not matched again. It is only noted in
                // deferredParm so that a repeat can be reported as a duplicate when no other
                // unused parameter takes it.
                if (next.isUsed() || searchForEllipse)
                {
    					if (searchForEllipse && isAllowUnspecifiedParameters())
    					{
    						match_index = i;
    						break;
    					}
    					else if (next.isUsed()  && !searchForEllipse)
    					{
                		match = next.isKeywordMatch(before_equal, keyword_before_equal_are_cs);
                if (match)
                		{
                			deferredParm.add(next);                			
                }
                }
                }
                else
                {
                		// For an unused parameter the keyword must match, and then the value after
                		// '=' must be valid.
                		boolean badParmValue = false;
                		boolean keywordMatch = next.isKeywordMatch(before_equal, keyword_before_equal_are_cs);
                		if (keywordMatch)
                		{
                			// A bracket-list keyword sends its value to a nested validator through
                			// isBracketValueMatch, which may set _syntaxError itself.
                			if (next.isBracketList())
                			{
								badParmValue = !isBracketValueMatch(after_equal, keyword_after_equal_are_cs, getBracketRelationship(next, relationships), markMap, relationships);
                    }
                			else
                			{ 
                				badParmValue = !next.isValueMatch(after_equal, keyword_after_equal_are_cs);
                				if (badParmValue)
                				{
                					// A value that fails the parameter's own check is still
                					// accepted when it is a known label in markMap.
                					badParmValue = !checkLabel(after_equal, markMap);
                				}
                				// Any value containing '&' is accepted, since a variable symbol's
                				// value cannot be checked here.
                				if (badParmValue && after_equal.indexOf('&') > -1)
                				{
                					badParmValue = false;
                				}
                			}    
                		} 
                		// A bad value records the error and -4 but does not break the loop; a
                		// later keyed parameter with the same keyword can still take the operand,
                		// and the match step then clears the error.
                		if (keywordMatch && badParmValue)
                		{
                			if (_syntaxError == null)
                				_syntaxError = new BadParameterValueSyntaxError(before_equal, after_equal, next, _instruction);
                			match_index = -4;
                		}
                		match = keywordMatch && !badParmValue;    
    					if (match)
    					{
    						// Looks for a used member, other than this one, in any exclusive group
    						// holding this parameter. If one is found, this match is put off so
    						// that the search can go on to other keyed parameters.
    						int exMatch = -1;    				
    						if (relationships != null)
    						{
    							for (Iterator pos = relationships.iterator(); pos.hasNext();)
    							{
									IParameterRelationship rel = (IParameterRelationship) pos.next();
									if (rel instanceof ExclusiveParameterRelationship)
									{
										List<IParameter> parms = ((ExclusiveParameterRelationship)rel).getExclusiveParameters();
										if (parms.contains(next))
										{
											for (Iterator iter = parms.iterator(); iter.hasNext();)
											{
												IParameter p = (IParameter) iter.next();
												if (p != next &&
														((InstructionParameter)p).isUsed())
												{
													exMatch = i;
													break;
												}
											}
											if (exMatch > -1) break;
										}
									}
								}
    						}
    						if (exMatch > -1)
    						{
    							exclusiveMatch = exMatch;
    							match = false;
    						}
    					}
                    // A clean match clears any error, duplicate or exclusive fallback recorded for
                    // earlier parameters with the same keyword, and ends the search.
                    if (match)
                    {
                    	_syntaxError = null;
                    	exclusiveMatch = -1;
                    	next.increaseUsed();
                    	match_index = i;
                    	deferredParm.clear();
                    	break;
					}
            }
            }
	  		// When the instruction allows unspecified parameters at top level, an unmatched
	  		// keyword operand is accepted. The list size is returned as a non-negative value, so
	  		// the caller takes the token out like a match.
	  		if (match_index < 0 && isAllowUnspecifiedParameters())
	  		{
	  			return _positionalParmsList.size();
	  		}   
	  		// A repeated keyword becomes -2, even over a -4 found earlier. The duplicate error is
	  		// built only when the first such parameter allows one occurrence; otherwise the -2
	  		// case in validateAllKeywords builds a BadKeywordSyntaxError.
	  		if (deferredParm.size() > 0)
	  		{
	  			if (((InstructionParameter)deferredParm.get(0)).getNumOccurances() == 1)
	  				_syntaxError = new DuplicateKeyOperandSyntaxError(deferredParm.get(0), after_equal, _instruction);
	  			match_index = -2;
	  		}
	  		// An operand whose only match is blocked by an exclusive partner is still accepted and
	  		// counted. The conflict is left for validateRelationsips at the end of validate.
	  		if (match_index < 0 && exclusiveMatch > -1)
	  		{
	  			_keyedParmsList.get(exclusiveMatch).increaseUsed();
	  			return exclusiveMatch;
	  		}
		}
		else match_index = -1;
		
		return match_index;
    }
    
    /**
     * Finds the bracket relationship whose bracket parameter is this exact object (identity, not
     * equals); it returns null when relationships is null or none matches.
     */
    public static BracketListRelationship getBracketRelationship(InstructionParameter next, List<IParameterRelationship> relationships) 
    {
    		if (relationships != null)
        {
        		for (Iterator iter = relationships.iterator(); iter.hasNext();)
    			{
    				IParameterRelationship rel = (IParameterRelationship) iter.next();
    				if (rel instanceof BracketListRelationship && ((BracketListRelationship)rel).getBracketParameter() == next)
    				{
    					return (BracketListRelationship)rel;
					}
    			}
        }
    		return null;
	}

	/**
	 * Asks each exclusive and dependency relationship to check itself against the instruction and
	 * stops at the first one that returns an error. It returns true when an error was stored.
	 */
	private boolean validateRelationsips(List<IParameterRelationship> relationships)
    {
		if (relationships != null)
		{
			for (Iterator iter = relationships.iterator(); iter.hasNext();)
			{
				IParameterRelationship rel = (IParameterRelationship) iter.next();
				if (rel instanceof ExclusiveParameterRelationship)
				{
					_syntaxError = ((ExclusiveParameterRelationship)rel).validateRelationship(_instruction);    		        
				}
				else if (rel instanceof DependencyRelationship)
				{
					_syntaxError = ((DependencyRelationship)rel).validateRelationship(_instruction);
				}
				if (_syntaxError != null)
					break;
			}
		}
		if (_syntaxError != null)
		    return true;
		else return false;
    }

    /**
     * Positional pass without the findRequired behaviour.
     */
    private int validateAllPositional(HashMap<String, List<Object>> markMap, List<IParameterRelationship> relationships, boolean runDeferred, boolean checkLabel)
    {
        return validateAllPositional(markMap, relationships, runDeferred, checkLabel, false);
    }

    /**
     * Matches each remaining token to a positional slot, starting each search at the slot after
     * the last match. It stops at the first failure and returns 0 or -110.
     */
    private int validateAllPositional(HashMap<String, List<Object>> markMap, List<IParameterRelationship> relationships, boolean runDeferred, boolean checkLabel, boolean findRequired)
    {
        boolean all_positionals_valid = true;
        int rc = 0;
        int position = 0;
        String next_user_op = null;
        // Tokenizes the text left after keyword operands were taken out.
        Vector<String> user_ops = com.ibm.lpex.hlasm.AssemblerInstruction.getAllTokens(user_provided_operands, false, _bracketList == null);
        // The static bracket-error fields of AssemblerInstruction are read right after tokenizing;
        // setIgnoreBracketError turns this check off.
        if (com.ibm.lpex.hlasm.AssemblerInstruction._bracketError && !_ignoreBracketError)
    	   {
    		   _syntaxError = new MismatchedBracketSyntaxError(new Character(com.ibm.lpex.hlasm.AssemblerInstruction._bracketCharError), _instruction);
    		   return -110;
    	   }
        // Counts accepted positional operands. It is the operand number given to
        // BadPositionalSyntaxError, while position is a slot index in _positionalParmsList.
        int actualPosition = 0;
        for (int i = 0; i < user_ops.size() && all_positionals_valid; i++)
        {
            next_user_op = user_ops.elementAt(i);
            rc = 0;
            if (_useTPFDFValidation)
            {
            	rc = validateDFPositional(next_user_op, position, markMap, relationships);
            }
            else
            	rc = validatePositional(next_user_op, position, markMap, relationships, runDeferred, checkLabel, findRequired);
            switch (rc)
            {
                // No case here makes validatePositional or validateDFPositional return -120.
                case -120 :
                    all_positionals_valid = false;
                    break;
                // A bad positional keeps any error already set. Otherwise it reports a bad operand
                // at top level, or inside a bracket list an invalid dependent operand together
                // with the expected slot's exclusive group.
                case -2 :
                    all_positionals_valid = false;

            			if (_syntaxError == null)
            			{
            				if (_bracketList == null)
            				{
			                _syntaxError = new BadPositionalSyntaxError(next_user_op, actualPosition, _instruction);
            				}
            				else
            				{
            					List<InstructionParameter> parmList = new ArrayList<InstructionParameter>();
            					// When the search has passed the last slot, the error is given an
            					// empty list of expected parameters.
            					if (position < _positionalParmsList.size())
            					{
            						IParameter parm = (IParameter) _positionalParmsList.get(position);
            						getParmList(parm, parmList, relationships);
            					}
								_syntaxError = new InvalidDependantOperandSyntaxError(_bracketList, next_user_op, parmList, _instruction);
            				}
            			}
            			else if (_syntaxError instanceof TooManyOperandsSyntaxError  && 
            					 ((TooManyOperandsSyntaxError)_syntaxError).getOperandList() == null)
            			{
            				((TooManyOperandsSyntaxError)_syntaxError).setOperandList(user_ops);
            			}
                    break;
                // rc is the slot that took the operand, or the list size for an unspecified one.
                default :
                    user_provided_operands = com.ibm.lpex.hlasm.AssemblerInstruction.removeOperandFromString(next_user_op, user_provided_operands);
                    // The next search starts after the matched slot once that slot reports used;
                    // otherwise it starts at the same slot so that the parameter can take another
                    // operand. Example: rc 1 with slot 1 used gives position 2.
                    if (rc < _positionalParmsList.size() && _positionalParmsList.get(rc).isUsed())
                    	position = rc + 1;
                    else position = rc;
                    // Counts only accepted operands, so the operand number in a later error skips
                    // failed tokens.
                    actualPosition++;
                    break;
            }
        }
        // Any failure becomes -110; the more precise code stays only in _syntaxError.
        return all_positionals_valid ? 0 : -110;
    }
    
    /**
     * Fills parmsList with the members of the first exclusive group containing parm, or with parm
     * alone when it is in none. relationships must not be null here.
     */
    private void getParmList(IParameter parm,
			List<InstructionParameter> parmsList, List<IParameterRelationship> relationships) 
    {
		for (Iterator iter = relationships.iterator(); iter.hasNext();)
		{
			IParameterRelationship rel = (IParameterRelationship)iter.next();
			if (rel instanceof ExclusiveParameterRelationship)
			{
				List<IParameter> parms = ((ExclusiveParameterRelationship)rel).getExclusiveParameters();
				if (parms.contains(parm))
				{
					for (Iterator pIter = parms.iterator(); pIter.hasNext();)
					{
						IParameter p = (IParameter) pIter.next();
						parmsList.add((InstructionParameter)p);
					}
					break;
				}
			}
		}
		if (parmsList.size() == 0)
			parmsList.add((InstructionParameter)parm);
	}

	/**
	 * Returns the slot index that takes the operand, the list size for an unspecified operand, or
	 * -2. Slots from start_position onward are tried, each together with its exclusive
	 * alternatives, and an exact value match is preferred over a label match.
	 */
	private int validatePositional(String next_user_op, int start_position, HashMap<String, List<Object>> markMap, List<IParameterRelationship> relationships, boolean runDeferred, boolean checkLabel, boolean findRequired)
    {
        int match_index = -2;
        // Required slots passed over while searching later slots; with runDeferred they are
        // reported missing once a later slot matches.
        Vector<InstructionParameter> deferredRequiredCheck = new Vector<InstructionParameter>();
        boolean match = false;
        // A label or '&' match that was put aside; it is used only if no exact match is found.
        int savedMatch = -1;
        InstructionParameter savedParm = null;
        for (int i = start_position; i < _positionalParmsList.size(); i++)
        {
            InstructionParameter next = _positionalParmsList.get(i);
            // Each slot is tried together with its positional exclusive alternatives, so any
            // member of the group can fill that slot.
            List<IParameter> list = getPositionalExclusiveList(next);
            boolean breakAgain = false;
            for (int j = 0; j < list.size(); j++)
            {
            	next = (InstructionParameter) list.get(j);             
	            // Used or excluded members are passed over unless unspecified parameters are
	            // allowed, in which case any member can still be tried.
	            if (!next.isUsed() && !isExclusiveParmUsed(next, relationships) || isAllowUnspecifiedParameters())
	            {
	            	if (next.isBracketList())
	            	{
	            		match = isBracketPositionalValueMatch(next_user_op, positional_are_cs, getBracketRelationship(next, relationships), markMap, relationships, next);
	            	}
	            	else
	            		match = next.isPositionalValueMatch(next_user_op, positional_are_cs);
	                // A label match on an optional slot, or any operand starting with '&', is only
	                // saved here so that a later exact match wins. A label match on a required
	                // slot is taken at once.
	                if (!match && checkLabel)
	                {
	                    match = checkLabel(next_user_op, markMap);
	                    if (match && !next.isRequired() || next_user_op.indexOf('&') == 0)
	                    {
	                        savedMatch = i;
	                        savedParm = next;
	                        match = false;
	                    }
	                }
	                else if (!match && next_user_op.indexOf('&') > -1)
	                {
	                	// Without label checking, an operand containing '&' matches the first open
	                	// slot.
	                	match = true;
	                }
	                
	                // A failed bracket slot that already set an error ends the search, so the
	                // nested error is not hidden by a later mismatch.
	                if (!match && next.isBracketList() && _syntaxError != null)
	                {
	                	breakAgain = true;
	                }
	                else if (match)
	                {
						// In findRequired mode an optional match is passed over, and j + 1 is
						// recorded, so that validate can try the operand on a later required slot.
						if (findRequired && !next.isRequired() && (skippedPositional == -1 || skippedPositional > j))
						{
							skippedPositional = j + 1;
							continue;
						}
	                	// A match raises the used count and ends both loops.
	                	next.increaseUsed();
						match_index = i;
						breakAgain = true;
	                }
	                else if (isAllowUnspecifiedParameters())
					{
						match_index = i;
						breakAgain = true;
					}
	                else if (next.isRequired())
	                {
	                		// A required slot that does not match: with runDeferred the search
	                		// goes on to later slots and the slot is noted; without it the search
	                		// stops here and the operand fails.
	                		if (runDeferred)
	                		{
	            			if (!deferredRequiredCheck.contains(next))
	            			{
	            				deferredRequiredCheck.add(next);
	            			}
	                }
	                    	else breakAgain = true;
	                }
	            }
	            else if (next.isRequired() && !isExclusiveParmUsed(next, relationships))
                {
              		// A required slot that is already used still takes part in the deferred check
              		// unless an exclusive partner excuses it.
              		if (runDeferred)
              		{
          			deferredRequiredCheck.add(next);
              		}
              		else breakAgain = true;   
            }
	            if (breakAgain)
	            	break;
            }
            if (breakAgain)
            	break;
        }
        // The saved label or '&' match is used only when nothing matched exactly.
        if (match_index == -2 && savedMatch != -1)
        {
        	match_index = savedMatch;
        	InstructionParameter parameter = savedParm;
        	parameter.increaseUsed();
        }              
        // When nothing matched, all slots are scanned again. If the operand would fit a used slot
        // that allows several occurrences, the error is TooManyOperandsSyntaxError, built with the
        // tokens still left to match.
        if (match_index == -2 &&
        	!isAllowUnspecifiedParameters() && _syntaxError == null)
        {
        	for (int i = 0; i < _positionalParmsList.size(); i++)	
        	{  
        		InstructionParameter next = _positionalParmsList.get(i);
	            if (next.isBracketList())
	        	{
	        		match = isBracketPositionalValueMatch(next_user_op, positional_are_cs, getBracketRelationship(next, relationships), markMap, relationships, next);
	        	}
	        	else
	        		match = next.isPositionalValueMatch(next_user_op, positional_are_cs);
	            if (!match)
	            {
	                match = checkLabel(next_user_op, markMap);
	            }
	            if (!match && next_user_op.indexOf('&') > -1)
	            {
	            	match = true;
	            }
	            if (match && next.isUsed() && next.getNumOccurances() > 1)
	            {
	            	Vector<String> user_ops = com.ibm.lpex.hlasm.AssemblerInstruction.getAllTokens(user_provided_operands, false, _bracketList == null);
	    			_syntaxError = new TooManyOperandsSyntaxError(user_ops, next.getNumOccurances(), _instruction);
	    			break;
	            }
	        }     
        }
        // After a match, a required slot that was passed over is reported missing unless a member
        // of one of its exclusive groups is used. This turns the match into -2. Example: slots [A
        // required, B], operand fits only B: A is noted, B matches, and A is reported missing.
        if (match_index != -2)
        {
    			// missingOps can hold a parameter more than once when it was noted on several
    			// passes of the inner loop.
    			List<IParameter> missingOps = new ArrayList<IParameter>();
    			for (Iterator iter = deferredRequiredCheck.iterator(); iter.hasNext();)
    			{
    				InstructionParameter op = (InstructionParameter) iter.next();
    				if (relationships != null)
    				{
    					boolean addOp = true;
	    				for (Iterator pos = relationships.iterator(); pos.hasNext();)
						{
							IParameterRelationship rel = (IParameterRelationship) pos.next();
							if (rel instanceof ExclusiveParameterRelationship)
							{
								List<IParameter> list = ((ExclusiveParameterRelationship)rel).getExclusiveParameters();
    							if (list.contains(op))
    							{
	    							boolean add = true;
	    							for (Iterator iterator = list.iterator(); iterator.hasNext();)
									{
										IParameter parm = (IParameter) iterator.next();
										if (parm instanceof InstructionParameter && ((InstructionParameter)parm).isUsed())
										{
											add = false;
											break;
										}
									}
	    							if (add)
	    							{
	    								missingOps.add(op);
	    							}
	    							addOp = false;
    							}
							}
						}
    					if (addOp)
    					{
    						missingOps.add(op);
    					}
					}
	    			else missingOps.add(op);
    			}  
    			if (missingOps.size() > 0)
    			{
    				_syntaxError = new MissingOperandSyntaxError(missingOps, _instruction, _bracketList);
    				return -2;
    			}
        }
        else if (isAllowUnspecifiedParameters())
        	match_index = _positionalParmsList.size();
        // An unmatched operand still counts as accepted when unspecified parameters are allowed.
        if(match_index == -2 && isAllowUnspecifiedParameters())
  		{
  			return _positionalParmsList.size();
  		}   
        return match_index;
    }
    
    /**
     * Builds the positional alternatives for a slot: the members of every exclusive group in the
     * instruction's own relationships that contains parm, or parm alone. Keyed members are
     * removed. The instruction's relationships are used, not those passed to validate.
     */
    private List<IParameter> getPositionalExclusiveList(InstructionParameter parm) 
    {
    	    boolean found = false;
		List<IParameter> result = new ArrayList<IParameter>();
		if (_instruction.getRelationships() != null)
		{
			for (Iterator iter = _instruction.getRelationships().iterator(); iter.hasNext();)
			{
				IParameterRelationship rel = (IParameterRelationship) iter.next();
				if (rel instanceof ExclusiveParameterRelationship)
				{
				    List<IParameter> parmList = ((ExclusiveParameterRelationship)rel).getExclusiveParameters();
				    // A parameter in two groups gets both groups appended, so the result can hold
				    // repeats.
				    int index = parmList.indexOf(parm);
                if (index > -1)
                {
                    result.addAll(parmList);
                    found = true;
                }
				}
			}
		}
		if (!found)
            result.add(parm);
		// The i-- makes the loop look at the shifted element again after a removal.
		for (int i = 0; i < result.size(); i++)
		{
			if (((InstructionParameter)result.get(i)).isKeyed())
				result.remove(i--);
		}
		return result;
	}

	/**
	 * Unspecified parameters are allowed only at top level; inside a bracket list each operand
	 * must match a dependent.
	 */
	private boolean isAllowUnspecifiedParameters()
    {
    		if (_bracketList == null && _instruction.isAllowUnspecifiedParameters())
    			return true;
		else return false;
    }

	/**
	 * Lists the required parameters never used, each name once. A parameter whose exclusive group
	 * has a used member is dropped. When no member is used and the parameter is not the group's
	 * first, the group's first member is listed in its place. Example: group [X, Y] with Y
	 * required and neither used reports X.
	 */
	private List<IParameter> getMissingParameters(List<IParameterRelationship> relationships)
    {
		List<IParameter> missingParms = new ArrayList<IParameter>();
		for (Iterator iter = _requiredParmsList.iterator(); iter.hasNext();)
		{
			InstructionParameter parm = (InstructionParameter) iter.next();
			if (parm.isRequired() && !parm.isUsedAtLeastOnce())
			{			
				// Names are compared by toString, so two parameters with the same printed name are
				// reported once.
				if (!isParmWithSameNameInList(parm, missingParms))
				{
					missingParms.add(parm);
					if (relationships != null)
					{
						for (Iterator pIter = relationships.iterator(); pIter.hasNext();)
						{
							IParameterRelationship rel = (IParameterRelationship) pIter.next();
							if (rel instanceof ExclusiveParameterRelationship)
							{
								List<IParameter> parmList = ((ExclusiveParameterRelationship)rel).getExclusiveParameters();
								if (parmList.contains(parm))
								{
									boolean ok = false;
									for (Iterator iter2 = parmList.iterator(); iter2.hasNext();)
									{
										IParameter p1 = (IParameter) iter2.next();
										if (((InstructionParameter)p1).isUsedAtLeastOnce())
										{
											ok = true;
											missingParms.remove(parm);
											break;
										}
									}
									// none of the exclusive group is used: report the group's first parameter instead
									if (!ok && parmList.indexOf(parm) > 0)
									{
										// The replacement keeps the position in the list, so the
										// report order follows _requiredParmsList.
										int index = missingParms.indexOf(parm);
										if (index > -1)
										{
											missingParms.remove(index);
											if (!missingParms.contains(parmList.get(0)))
												missingParms.add(index, parmList.get(0));
										}	
									}							
								}
							}
						}
					}
				}
			}
		}
		return missingParms;
	}
    
    /**
     * Matches by toString text, not by identity.
     */
    private boolean isParmWithSameNameInList(InstructionParameter parm, List<IParameter> missingParms)
	{
		for (Iterator iter = missingParms.iterator(); iter.hasNext();)
		{
			IParameter p = (IParameter) iter.next();
			if (p.toString().equals(parm.toString()))
				return true;
		}
		return false;
	}

	/**
	 * True when a required parameter has never been used and no exclusive partner of it has been
	 * used; used by validate to decide on -120.
	 */
	private boolean isRequiredParameterMissing(List<IParameterRelationship> relationships)
    {
		for (Iterator iter = _requiredParmsList.iterator(); iter.hasNext();)
		{
			InstructionParameter parm = (InstructionParameter) iter.next();
			if (parm.isRequired() && !parm.isUsedAtLeastOnce() && !isExclusiveParmUsed(parm, relationships))
			{
				return true;
			}			
		}
		return false;
	}	
		
	/**
	 * True when any other member of any exclusive group containing parm has been used at least
	 * once. Only InstructionParameter members are counted, and null relationships give false.
	 */
	public static boolean isExclusiveParmUsed(InstructionParameter parm, List<IParameterRelationship> relationships)
	{
		if (relationships != null)
		{
			for (Iterator iter = relationships.iterator(); iter.hasNext();)
			{
				IParameterRelationship rel = (IParameterRelationship) iter.next();
				if (rel instanceof ExclusiveParameterRelationship)
				{
					List<IParameter> parmList = ((ExclusiveParameterRelationship)rel).getExclusiveParameters();
					if (parmList.contains(parm))
					{
						for (Iterator pIter = parmList.iterator(); pIter.hasNext();)
						{
							IParameter p = (IParameter) pIter.next();
							if (p != parm && 
									 p instanceof InstructionParameter && 
									((InstructionParameter)p).isUsedAtLeastOnce())
							{
								return true;
							}
						}
					}
				}
			}	
		}
		return false;
	}

    /**
     * A token counts as a label when markMap holds it, looked up upper-cased unless values after
     * '=' are case sensitive.
     */
    private boolean checkLabel(String op, HashMap<String, List<Object>> markMap)
    {
    	boolean result = false;
    	if (keyword_after_equal_are_cs)
    		result = markMap.containsKey(op);
		else result = markMap.containsKey(op.toUpperCase());
		// HLAsmParser.updateMap is called with the token after every lookup, whatever the result.
		HLAsmParser.updateMap(op, markMap);
		return result;
    }
    
    /**
     * Must be called before validate; the flags are copied into each nested bracket validator.
     */
    public void setCaseLevels(boolean keyword_before_equal_are_cs, boolean keyword_after_equal_are_cs, boolean positional_are_cs)
    {
        this.keyword_after_equal_are_cs = keyword_after_equal_are_cs;
        this.keyword_before_equal_are_cs = keyword_before_equal_are_cs;
        this.positional_are_cs = positional_are_cs;
    }

    /**
     * Positional matching for the mode set by setUseTPFValidation. Each alternative name in a
     * parameter's getName is split on '|'. A first pass compares the operand with parameters that
     * have upper-case alternatives, and a second pass checks its characters against lower-case
     * format alternatives. Unlike validatePositional, each search starts at slot 0.
     */
    private int validateDFPositional(String operand, int position, HashMap<String, List<Object>> markMap, List<IParameterRelationship> relationships)
    {
        int match_index = -2;  
        Vector<InstructionParameter> deferredRequiredCheck = new Vector<InstructionParameter>();
        InstructionParameter next = null;
        boolean match = false;
        // Stays true when the first pass matched; the second pass sets it to false.
        boolean upper_case = true;
    
        int i;
        // Used parameters and those blocked by an exclusive partner are passed over in both
        // passes.
        for (i = 0; i < _positionalParmsList.size() && !match; i++)
        {
            next = _positionalParmsList.get(i);
            List<IParameter> list = getPositionalExclusiveList(next);
            boolean breakAgain = false;
            for (int j = 0; j < list.size(); j++)
            {
            	next = (InstructionParameter) list.get(j);
	            if (next.isUsed() || isExclusiveParmUsed(next, relationships))
	                continue;
	            // A parameter that takes only a null value matches only an empty operand.
	            if (next.isOnlyNull())
	            {
	                match = (operand.length() == 0);
	                if (match)
	                {
	                    deferredRequiredCheck.clear();
	                	breakAgain = true;
	                }
	            }
	            else 
	            {
		            // Alternatives starting with a lower-case letter are left to the second pass.
		            // Note that the check on the next line compares the whole parameter, not the
		            // alternative.
		            StringTokenizer ored_ops = new StringTokenizer(next.getName(), "|");
		            while (ored_ops.hasMoreTokens())
		            {
		                String next_op_format = ored_ops.nextToken();
		
		                if (next_op_format.length() > 0 && Character.isLowerCase(next_op_format.charAt(0)))
		                    continue;                
		                match = next.isPositionalValueMatch(operand, positional_are_cs);
		            }
		            if (match)
		            {
		                deferredRequiredCheck.clear();
		            	breakAgain = true;
		            }
	            }
	            if (breakAgain)
	            	break;
            }
        }        
        // Second pass: a lower-case alternative is a character format that the operand must fit,
        // checked with or without case as positional_are_cs says. An empty operand also counts as
        // a match.
        if (!match)
        {
            upper_case = false;
            for (i = 0; i < _positionalParmsList.size() && !match; i++)
            {
                next = _positionalParmsList.get(i);
                List<IParameter> list = getPositionalExclusiveList(next);
                boolean breakAgain = false;
                for (int j = 0; j < list.size(); j++)
                {
                	next = (InstructionParameter) list.get(j);
	                if (next.isUsed() || isExclusiveParmUsed(next, relationships))
	                    continue;
	                StringTokenizer ored_ops = new StringTokenizer(next.getName(), "|");
	                while (ored_ops.hasMoreTokens())
	                {
	                    String next_op_format = ored_ops.nextToken();
	
	                    if (next_op_format.length() > 0 && Character.isUpperCase(next_op_format.charAt(0)))
	                        continue;
	                    if (positional_are_cs) 
	                        match = com.ibm.lpex.hlasm.AssemblerInstruction.charactersValid(next_op_format, operand);
	                    else match = com.ibm.lpex.hlasm.AssemblerInstruction.charactersValidIgnoreCase(next_op_format, operand);
	                    if (match)
	                    {
	                    	breakAgain = true;
	                        break;
	                    }
	                    else match = (operand.length() == 0);
	                }
                }
                if (breakAgain)
                	break;
            }
        }
        // An empty operand is accepted even when no slot matched it.
        if (match || operand.length() == 0)
        {
            if (upper_case)
                match_index = position;
            else match_index = i;
    		next.increaseUsed();
            match_index = i;
        }
        else if (isAllowUnspecifiedParameters())
		{
			match_index = _positionalParmsList.size();
		}
        if (match_index != -2)
        {
    			List<IParameter> missingOps = new ArrayList<IParameter>();
    			for (Iterator iter = deferredRequiredCheck.iterator(); iter.hasNext();)
    			{
    				InstructionParameter op = (InstructionParameter) iter.next();
    				if (relationships != null)
    				{
    					boolean addOp = true;
	    				for (Iterator pos = relationships.iterator(); pos.hasNext();)
						{
							IParameterRelationship rel = (IParameterRelationship) pos.next();
							if (rel instanceof ExclusiveParameterRelationship)
							{
								List<IParameter> list = ((ExclusiveParameterRelationship)rel).getExclusiveParameters();
    							if (list.contains(op))
    							{
	    							boolean add = true;
	    							for (Iterator iterator = list.iterator(); iterator.hasNext();)
									{
										IParameter parm = (IParameter) iterator.next();
										if (parm instanceof InstructionParameter && ((InstructionParameter)parm).isUsed())
										{
											add = false;
											break;
										}
									}
	    							if (add)
	    							{
		    							if (!missingOps.contains(op))
		    								missingOps.add(op);
	    							}
	    							addOp = false;
    							}
							}
						}
    					if (addOp)
    					{
    						if (!missingOps.contains(op))
    							missingOps.add(op);
    					}
					}
    				else if (!missingOps.contains(op))
    					missingOps.add(op);
    					
    			}  
    			if (missingOps.size() > 0)
    			{
    			    _syntaxError = new MissingOperandSyntaxError(missingOps, _instruction);
    				return -2;
    			}
        }
        if(match_index == -2 && isAllowUnspecifiedParameters())
  		{
  			return _positionalParmsList.size();
  		}   
        return match_index;
    }

	/**
	 * Checks the value of a bracket-list keyword, such as "(A,B)" in "LIST=(A,B)". The value must
	 * be wrapped in brackets; the inner text "A,B" is then checked against the bracket's
	 * dependents by a nested validator.
	 */
	private boolean isBracketValueMatch(String after_equal, boolean keyword_after_equal_are_cs2, BracketListRelationship bracketRelationship, HashMap<String, List<Object>> markMap, List<IParameterRelationship> relationships) 
	{
		if (after_equal.startsWith("(") && after_equal.endsWith(")"))
		{
			after_equal = after_equal.substring(1, after_equal.length() - 1);
			// The nested validator shares the instruction and markMap, so the used counts it
			// raises on dependents remain visible to this validator.
			InstructionParametersValidator tempvalidator = new InstructionParametersValidator(_instruction);
			tempvalidator.setCaseLevels(keyword_before_equal_are_cs, keyword_after_equal_are_cs2, positional_are_cs);
			tempvalidator.setBracketListValidation(bracketRelationship.getBracketParameter());
			// Keyword bracket lists always use the format-based positional matching.
			tempvalidator.setUseTPFValidation(true);
			// The bracket's own relationship is removed so that the nested validator treats its
			// dependents as top-level parameters rather than dropping them in initParms.
			List<IParameterRelationship> tempRelationships = new ArrayList<IParameterRelationship>();
			tempRelationships.addAll(relationships);
			tempRelationships.remove(bracketRelationship);
			tempvalidator.validate(after_equal, markMap, bracketRelationship.getDependentParameters(), tempRelationships);
			_syntaxError = tempvalidator.getSyntaxError();
			// Overwrites this validator's return_value; validate assigns it again once the keyword
			// pass ends.
			return_value = tempvalidator.getReturnValue();
			if (return_value == 0)
				return true;
			else return false;
		}
		else if (after_equal.startsWith("("))
		{
			// An opening bracket without a closing one is reported as mismatched; a value with no
			// bracket at all gets RequiredBracketsSytaxError.
			_syntaxError = new MismatchedBracketSyntaxError('(', _instruction);
		}
		else _syntaxError = new RequiredBracketsSytaxError(bracketRelationship.getBracketParameter(), _instruction, after_equal);
		return false;
	}

	public void setBracketListValidation(IParameter parameter) 
	{
		_bracketList = parameter;
	}

	/**
	 * Checks a positional operand of the form NAME(list). The part before the first unquoted
	 * bracket must match the bracket parameter, and the bracketed part is checked by a nested
	 * validator. Example: "NAME(A,B)" gives "NAME" and "(A,B)", and "A,B" is then checked.
	 */
	private boolean isBracketPositionalValueMatch(String next_user_op, boolean positional_are_cs2, BracketListRelationship bracketRelationship, HashMap<String, List<Object>> markMap, List<IParameterRelationship> relationships, InstructionParameter next) 
	{
		String parm = getPositionalBracketParm(next_user_op);
		String parameters = getPositionalBracketParmList(next_user_op);
		// A bracket slot with no relationship only accepts a matching name followed by empty
		// brackets "()".
		if (bracketRelationship == null)
		{
			if (next.isPositionalValueMatch(parm, positional_are_cs))
			{
				return parameters.equals("()");
			}
			else return false;
		}
		
		InstructionParameter bparm = (InstructionParameter)bracketRelationship.getBracketParameter();
		// Cases: the operand has full brackets, only an opening one, or none; "NAME" alone gives
		// an empty bracket part.
		boolean hasBrackets = parameters.startsWith("(") && parameters.endsWith(")");
		boolean startsBrackets = parameters.startsWith("(");
		boolean parmValid = bparm.isPositionalValueMatch(parm, positional_are_cs);
		// Goes on only with a bracket part that opens and has content, or with no bracket part.
		// "NAME(" and "NAME)" both lead to RequiredBracketsSytaxError below.
		if ((startsBrackets && parameters.length() > 1) ||
			  parameters.length() == 0)
		{
			// An empty name passes only when the bracket parameter takes only a null value.
			if ((parm.length() > 0 && parmValid) ||
				(parmValid && bparm.isOnlyNull()))
			{
				// Only outer brackets are removed; "(A" becomes "A" when there is no closing one.
				if (hasBrackets && parameters.length() > 1)	
					parameters = parameters.substring(1, parameters.length() - 1);
				else if (startsBrackets && parameters.length() > 1)
					parameters = parameters.substring(1, parameters.length());
				InstructionParametersValidator tempvalidator = new InstructionParametersValidator(_instruction);
				tempvalidator.setCaseLevels(keyword_before_equal_are_cs, keyword_after_equal_are_cs, positional_are_cs);
				tempvalidator.setBracketListValidation(bracketRelationship.getBracketParameter());
				// Unlike the keyword form, the nested validator keeps this validator's matching
				// mode.
				tempvalidator.setUseTPFValidation(_useTPFDFValidation);
				List<IParameterRelationship> tempRelationships = new ArrayList<IParameterRelationship>();
				tempRelationships.addAll(relationships);
				// The nested validator gets only the relationships touching the dependents.
				removeUnecessaryRelationships(tempRelationships, bracketRelationship);
				tempvalidator.validate(parameters, markMap, bracketRelationship.getDependentParameters(), tempRelationships);
				_syntaxError = tempvalidator.getSyntaxError();
				// Without brackets, a clean nested result still fails with
				// RequiredBracketsSytaxError. A missing-operand error is marked with addBrackets
				// and the method returns false. With brackets, the nested error decides the
				// result.
				if (!hasBrackets && _syntaxError == null)
				{
					_syntaxError = new RequiredBracketsSytaxError(bracketRelationship.getBracketParameter(), _instruction, parameters);
					return false;
				}
				else if (!hasBrackets && 
						 _syntaxError instanceof com.ibm.lpex.hlasm.syntaxerrors.MissingOperandSyntaxError)
				{
					((com.ibm.lpex.hlasm.syntaxerrors.MissingOperandSyntaxError)_syntaxError).addBrackets();
				}
				else if (_syntaxError != null || hasBrackets)
					return (_syntaxError == null);
				else if (!hasBrackets)
				{
					_syntaxError = new RequiredBracketsSytaxError(bracketRelationship.getBracketParameter(), _instruction, parameters);
					return false;
				}
			}
			return false;
		}
		else if (!hasBrackets)
			_syntaxError = new RequiredBracketsSytaxError(bracketRelationship.getBracketParameter(), _instruction, parameters);
		else _syntaxError = new RequiredBracketsSytaxError(bracketRelationship.getBracketParameter(), _instruction, parameters);
		return false;
	}
	
	/**
	 * Removes the bracket relationship itself and every relationship that does not touch one of
	 * its dependents. Relationships kept: exclusive groups holding a dependent, dependencies whose
	 * main or dependent parameter is one, and nested bracket lists whose bracket parameter is one.
	 * Any other relationship type is removed.
	 */
	public void removeUnecessaryRelationships(List<IParameterRelationship> tempRelationships, BracketListRelationship bracketRelationship) 
	{
		tempRelationships.remove(bracketRelationship);
		List<IParameter> bparms = bracketRelationship.getDependentParameters();
		// The i-- makes the loop look at the shifted element again after a removal.
		for (int i = 0; i < tempRelationships.size(); i++)
		{
			boolean found = false;
			IParameterRelationship rel = tempRelationships.get(i);
			if (rel instanceof ExclusiveParameterRelationship)
			{
				List<IParameter> parms = ((ExclusiveParameterRelationship)rel).getExclusiveParameters();
				for (Iterator iter = bparms.iterator(); iter.hasNext();)
				{
					IParameter parm = (IParameter) iter.next();
					if (parms.contains(parm))
					{
						found = true;
						break;
					}
				}
			}
			else if (rel instanceof DependencyRelationship)
			{
				for (Iterator iter = bparms.iterator(); iter.hasNext();)
				{
					IParameter parm = (IParameter) iter.next(), p1 = ((DependencyRelationship)rel).getMainParm(),
						p2 = ((DependencyRelationship)rel).getDependentParm();
					if (parm == p1 || parm == p2)
					{
						found = true;
						break;
					}
				}
			}
			else if (rel instanceof BracketListRelationship)
			{
				for (Iterator iter = bparms.iterator(); iter.hasNext();)
				{
					IParameter parm = (IParameter) iter.next();
					if (parm == ((BracketListRelationship)rel).getBracketParameter())
					{
						found = true;
						break;
					}
				}
			}
			if (!found)
			{
				tempRelationships.remove(i--);
			}
		}
	}

	/**
	 * Returns the operand from its first '(' outside quotes to the end, or "" when there is none.
	 * An apostrophe starts or ends quoted text except after a character from AsmUtil.Attributes
	 * that itself follows one from HLAsmParser.Specials and is not followed by a sign or digit.
	 */
	private String getPositionalBracketParmList(String next_user_op) 
	{
		boolean inQuotes = false;
		String DIGITS = "+-0123456789";
		for (int i = 0; i < next_user_op.length(); i++)
		{
			char c = next_user_op.charAt(i);
			if (c == '\'' && 
					(i == 0 || 
					 	(i == 1 && AsmUtil.Attributes.indexOf(next_user_op.charAt(1)) == -1) ||
					 	AsmUtil.Attributes.indexOf(next_user_op.charAt(i-1)) <= -1 ||
						HLAsmParser.Specials.indexOf(next_user_op.charAt(i-2)) <= -1 ||
						(i + 1 < next_user_op.length() && DIGITS.indexOf(next_user_op.charAt(i+1)) >= 0)))
			{
				inQuotes = !inQuotes;
			}
			else if (!inQuotes && c == '(')
			{	
				// Both branches give the same text from the bracket to the end of the operand.
				if (next_user_op.endsWith(")"))
					return next_user_op.substring(i, next_user_op.length());
				else return next_user_op.substring(i);
			}
		}
		return "";
	}
	/**
	 * Returns the part before the first unquoted '(' using the same apostrophe rule, or the whole
	 * operand when it has no bracket.
	 */
	private String getPositionalBracketParm(String next_user_op) 
	{
		boolean inQuotes = false;
		String DIGITS = "+-0123456789";
		for (int i = 0; i < next_user_op.length(); i++)
		{
			char c = next_user_op.charAt(i);
			if (c == '\'' && 
					(i == 0 || 
				 		(i == 1 && AsmUtil.Attributes.indexOf(next_user_op.charAt(1)) == -1) ||
						AsmUtil.Attributes.indexOf(next_user_op.charAt(i-1)) <= -1 ||
						HLAsmParser.Specials.indexOf(next_user_op.charAt(i-2)) <= -1 ||
						(i + 1 < next_user_op.length() && DIGITS.indexOf(next_user_op.charAt(i+1)) >= 0)))
			{
				inQuotes = !inQuotes;
			}
			else if (!inQuotes && c == '(')
				return next_user_op.substring(0, i);
		}
		return next_user_op;
	}

	/**
	 * Chooses validateDFPositional for positional matching; a nested validator for a keyword
	 * bracket list always sets it.
	 */
	public void setUseTPFValidation(boolean b) 
	{
	    _useTPFDFValidation = b;
	}
	
	/**
	 * The list returned is the validator's own list, built on first use.
	 */
	public List<InstructionParameter> getRequiredParameters()
	{
	  bracketInit();
	  return _requiredParmsList;
	}
	
	/**
	 * Builds the parameter lists for the getters and for the three-argument validate. A top-level
	 * validator uses all instruction parameters. A bracket validator uses the dependents of its
	 * bracket relationship, or empty lists when there is none.
	 */
	private void bracketInit()
	{
	  if (_bracketList == null)
	  {
	    initParms(_instruction.getParameters(), _instruction.getRelationships());	  
	  }
	  else
	  {
	    BracketListRelationship rel = getBracketRelationship((InstructionParameter)_bracketList, _instruction.getRelationships());
	    if (rel == null)
	    {
	      initParms(new ArrayList<IParameter>(), _instruction.getRelationships());	  
	    }
	    else
	    {
	      List<IParameter> parms = new ArrayList<IParameter>();
	      List<IParameterRelationship> rels = new ArrayList<IParameterRelationship>();
        // If the bracket parameter has been used already, the bracket parameter, its dependents
        // and all relationships are copied so that this occurrence starts from zero counts. The
        // originals keep their counts, and the lists are forced to be rebuilt.
        if (((InstructionParameter)rel.getBracketParameter()).isUsedAtLeastOnce())
        {
          _keyedParmsList = null;
          HashMap<IParameter, IParameter> parmMap = new HashMap<IParameter, IParameter>();
          // From here on _bracketList refers to the copy, so later identity checks against it find
          // the copied relationships.
          IParameter old = _bracketList.copy();
          parmMap.put(_bracketList, old);
          _bracketList = old;
          for (IParameter p: rel.getDependentParameters())
          {
            IParameter p2 = p.copy();
            ((InstructionParameter)p2).resetUsed();
            parms.add(p2);
            parmMap.put(p, p2);
          }
          // Every relationship is copied with the old-to-new parameter map, and the bracket's own
          // relationship is left out, so that initParms does not remove the copied dependents.
          for (IParameterRelationship r: _instruction.getRelationships())
          {
            IParameterRelationship r2 = r.copy(parmMap);
            if (r != rel)
            {
              rels.add(r2);
            }
          }
        }
        else
        {
          // When the bracket has not been used yet, the original dependents and every relationship
          // are used. The bracket's own relationship matches _bracketList, so its dependents are
          // kept.
          parms.addAll(rel.getDependentParameters());
          rels.addAll(_instruction.getRelationships());
        }
	      initParms(parms, rels);
	    }
	  }
	}
	
	/**
	 * Returns the exclusive group when parm is its first member, an empty list when parm is a
	 * later member, and a list with only parm when it is in no group. Only the first group found
	 * containing parm counts. Example: group [A, B] gives [A, B] for A, [] for B and [C] for C.
	 */
	public List<IParameter> getExclusiveList(InstructionParameter parm)
	{
	  boolean found = false;
    if (_instruction.getRelationships() != null)
    {
      for (IParameterRelationship rel: _instruction.getRelationships())
      {
        if (rel instanceof ExclusiveParameterRelationship)
        {
          List<IParameter> parmList = ((ExclusiveParameterRelationship)rel).getExclusiveParameters();
          int index = parmList.indexOf(parm);
          if (index == 0)
          {
            return parmList;
          }
          else if (index > 0)
          {
            found = true;
            break;
          }
        }
      }
    }
    List<IParameter> result = new ArrayList<IParameter>();
    if (!found)
    {
      result.add(parm);
    }
    return result;
	}

  /**
   * Entry point that builds the lists through bracketInit first, so the instruction's parameter
   * list passed on is then ignored by initParms. runDeferred is false, so a required positional
   * that does not match stops the search instead of being noted.
   */
  public void validate(String parms, HashMap<String, List<Object>> markMap, boolean ignoreTrailingComma)
  {
    bracketInit();
    _ignoreTrailingComma = ignoreTrailingComma;
    validate(parms, markMap, _instruction.getParameters(), _instruction.getRelationships(), false);
  }

  public List<InstructionParameter> getKeyedParms()
  {
    bracketInit();
    return _keyedParmsList;
  }

  public List<InstructionParameter> getPositionalParms()
  {
    bracketInit();
    return _positionalParmsList;
  }

  /**
   * When true, validateAllPositional skips the mismatched-bracket check after tokenizing.
   */
  public void setIgnoreBracketError(boolean value)
  {
    _ignoreBracketError = value;
  }

  public boolean isIgnoringBrackets()
  {
    return _ignoreBracketError;
  }	
}
