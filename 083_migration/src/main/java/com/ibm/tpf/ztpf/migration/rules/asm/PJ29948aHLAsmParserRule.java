package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;

import java.util.StringTokenizer;

/**------------------------------------------------------------------------------
 * Implements the Migration Rule Interface to detect relocatable address constants
 * (DC A(...) or DC AL(...)) in BAL programs.
 * 
 * A file is treated as a BAL program if it is a CPY file, or if its BEGIN macro
 * does not specify TPFISOC or specifies TPFISOC=NO.
 * 
 */
public class PJ29948aHLAsmParserRule implements ITPFHLAsmMigrationParserRule
{

	private static final String S_RULE_ID = "PJ29948a"; //$NON-NLS-1$
	
	private static final String S_RULE_DESCRIPTION = 
		RulesResources.getString("PJ29948relocatableAdconsHLAsmParserRule.ruleDescription"); //$NON-NLS-1$

	private static final String S_RULE_ERROR_MESSAGE =
		RulesResources.getString("PJ29948relocatableAdconsHLAsmParserRule.errorMessage"); //$NON-NLS-1$
	
	
	
	private static final String S_BEGIN_MACRO_NAME = "BEGIN"; //$NON-NLS-1$
	
	private static final String S_BAL_DEFINING_PARAMETER = "TPFISOC";  //$NON-NLS-1$
    private static final String S_BAL_DEFINING_VALUE = "NO"; //$NON-NLS-1$
    		
    private static final String S_DEFINE_STORAGE  = "DC"; //$NON-NLS-1$
    
    private static final String S_A_TYPE_ADDRESS  = "A";     //$NON-NLS-1$
    private static final String S_A_TYPE_ADDRESS_WITH_LENGTH  = "AL";    //$NON-NLS-1$
    /**
     * Public because the ENTER rule also uses it to treat CPY files as BAL programs.
     */
    public static final String S_CONTROL_PROGRAM_EXTENSION  = "CPY";         //$NON-NLS-1$      
    private static final String S_LENGTH_CONSTANT  = "L'";    //$NON-NLS-1$       
	
	ConnectionPath currentFile = null;
	boolean  beginFound = false;
	boolean isBALProgram = false;
	
	String lastRelocatableAdcon = null;

	/**
	 * Clears per-file state when a different ConnectionPath object is seen, compared by reference.
	 * CPY files count as BAL without needing a BEGIN.
	 */
	private void checkSameFile(ConnectionPath nextFile){
		
		if (nextFile != currentFile){
			
			currentFile = nextFile;
			beginFound = false;
			isBALProgram = false;
			lastRelocatableAdcon = null;
			
			if (currentFile != null){
				String extension = currentFile.getFileExtension();
				
				if (S_CONTROL_PROGRAM_EXTENSION.compareToIgnoreCase(extension) == 0)
				{
					isBALProgram = true;
					beginFound = true;
					
				}
			}
			
			
		}
	}
	

	
	public boolean isMatch(ConnectionPath file, String opcode, String operands)
	{
		boolean match = false;
		// Cleared on every call so checkRule never reports an operand left from an earlier
		// instruction.
		lastRelocatableAdcon = null;
		
		checkSameFile(file);
		
		if (S_BEGIN_MACRO_NAME.compareToIgnoreCase(opcode) == 0)
		{
			beginFound = true;
			// A later BEGIN overrides an earlier one. DC statements before the first BEGIN of a
			// non-CPY file are never checked.
			isBALProgram = isBeginBAL(operands);
		}
		else if ((isBALProgram) && ( S_DEFINE_STORAGE.compareToIgnoreCase(opcode) == 0))
		{

			String[] separatedOperands = TPFHLAsmMigrationParser.separateOperands(operands);
			
            if (separatedOperands != null)
            {
            	for (int i=0; i < separatedOperands.length ; i++)
            	{
            		String nextOperand = separatedOperands[i];
            		
            		// Set even for operands that turn out not relocatable. After a match it holds
            		// the first relocatable operand, because the loop stops there, and checkRule
            		// searches originalLines for that text.
            		lastRelocatableAdcon = nextOperand;
            		if (isRelocatable(nextOperand))
            		{
            			match = true;
            			break;
            		}
            	}
            		
            		
            }
			
		}
			
		
		return match;
	}
	
	/**
	 * Shared with the ENTER rule. Null operands give false. When getKeywordValue finds no TPFISOC,
	 * or its value is NO in any case, the program is BAL; TPFISOC=YES gives false.
	 */
	public static boolean isBeginBAL(String beginOperands)
	{
		boolean BALBegin = false;
		
		if (beginOperands != null)
		{
			//trying to get it down to just the parameters
			String parameterValue = TPFHLAsmMigrationParser.getKeywordValue(S_BAL_DEFINING_PARAMETER, beginOperands);
		
			if ((parameterValue == null) || (S_BAL_DEFINING_VALUE.compareToIgnoreCase(parameterValue) == 0))
			{
				BALBegin = true;
			}
		}
		
		return BALBegin;
	}

	/**
	 * Decides whether one DC operand is an A or AL address constant whose expression holds a
	 * symbol, other than a symbol used only with minus.
	 */
	private boolean isRelocatable(String addressConstant){
		
	    boolean relocatable = false;

	    if (addressConstant != null){
	           
	    	String modifiedOperand = new String(addressConstant);
	            
		   	// strip the optional leading digits off the address constant
 		   	while ((modifiedOperand.length() > 0) &&
		              (Character.isDigit(modifiedOperand.charAt(0))))
		    {
		              modifiedOperand = modifiedOperand.substring(1);
		    }
		            
		    //makes sure we have an ADCON
		    boolean aType = false;

		    // AL must be tested before A, because every AL operand also starts with A. Dropping
		    // three characters skips AL and a one-digit length, so AL4(X) becomes (X).
		    if (modifiedOperand.startsWith(S_A_TYPE_ADDRESS_WITH_LENGTH)){
		    	aType = true;
		       	//need to get to the expression following the prefixes
		        if (addressConstant.length() > 3){
		        	modifiedOperand = modifiedOperand.substring(3);
		        }
		    }
		    else if (modifiedOperand.startsWith(S_A_TYPE_ADDRESS)){
		          aType = true;
		          
		          if (addressConstant.length() > 1){
		        	  // Drops the A, so A(X) becomes (X).
		        	  modifiedOperand = modifiedOperand.substring(1);
		          }
		    }
		           
		    //check the expressions of the adcon
		    if (aType)      {
		        	
		    	//if parentheses around adcon, strip them off
		        if (modifiedOperand.startsWith("(") &&
		        		modifiedOperand.endsWith(")") &&
		        	   (modifiedOperand.length() > 2))
		        {
		        	// (X) becomes X. An empty () is left as it is because of the length test.
		        	modifiedOperand = modifiedOperand.substring(1, (modifiedOperand.length() - 1));
		        }
		            
		        // Each comma-separated expression is judged separately, so A(4,X) is relocatable
		        // because of X.
		        StringTokenizer addresses = new StringTokenizer(modifiedOperand,",");
		        
		        while (addresses.hasMoreTokens()){
		         
		        	String nextAddress = addresses.nextToken();
		           	// Operators come back as their own tokens. The flags below build up over all
		           	// pieces of one expression and start fresh for the next.
		           	StringTokenizer operandPieces = new StringTokenizer(nextAddress, "+-*/\\", true);
		           	
		           	boolean containsCharacters = false;
		           	boolean containsPlusMultiplyOrDivide = false;
		           	boolean containsMinus = false;
		           	
		           	while (operandPieces.hasMoreTokens()){
		           	
		           		// A piece starting with L' is a length attribute and is skipped whole, so
		           		// A(L'FIELD) is not relocatable.
		           		String nextPiece = operandPieces.nextToken();
		           		
		           		//don't process l'xxx as a character string
		           		if (!nextPiece.startsWith(S_LENGTH_CONSTANT))	
		           		{		           			
		           			for (int i=0; i< nextPiece.length(); i++)
		           			{		           				
		           				char nextChar = nextPiece.charAt(i);
		           			   	//ignore parentheses
		           				switch(nextChar){
		           				case '+':
		           				case '*':
		           				case '/':
		           					containsPlusMultiplyOrDivide = true;
		           					break;
		           				case '-':
		           					containsMinus = true;
		           					break;
		           				case '(':
		           				case ')':
		           					break;
		           				default:
		           					// Any character other than a digit, operator or parenthesis
		           					// counts as part of a symbol. Digits alone never make an
		           					// expression relocatable, so A(100) is not.
		           					if (!Character.isDigit(nextChar))
		           					{
		           						containsCharacters = true;
		           					}
		           					break;
		           				}  // switch(nextChar)			   				
		           			} // for (int i=0; i< nextPiece.length(); i++)
		           		} // if (!nextPiece.startsWith(S_LENGTH_CONSTANT))
		           		
		           		//symbols combined with +, * or / are declared relocatable
		           		if ((containsCharacters && containsPlusMultiplyOrDivide))
		           		{
		           			relocatable = true;
		           			break;
		           		}
		           	}
		           	
		           	//a symbol without a minus operator is declared relocatable
		           	if (containsCharacters)
		           	{
		           		if (containsPlusMultiplyOrDivide)
		           		{
		           			relocatable = true;
		           			return relocatable;
		           		}
		           		else if (!containsMinus )
		           		{
		           			relocatable = true;
		           			return relocatable;
		           		}
		           		else
		           		{
		           			//assume non-relocatable
		           		}
		           	}
		        }
		    }
	    }
	    return relocatable;
	}
	
	public RuleScanResult checkRule(ConnectionPath file, int instructionPositionIndex, int startLineNumber, int startColumn, int endLineNumber, int endCol, String indent,
			String opcode, String operands, String[] originalLines)

	{
		// The marker is placed on the saved operand text located in originalLines, not on the
		// whole instruction.
		MarkerInformation marker = PJ29640gCE3OtherHlAsmParserRule.getObsoleteWordResult(lastRelocatableAdcon, originalLines, file, instructionPositionIndex,
				startLineNumber, this, S_RULE_ERROR_MESSAGE);
			
		RuleScanResult result = new RuleScanResult(marker);
		
		return result;
	}
	
	@Override
	public String getID()
	{
		return S_RULE_ID;
	}
	
	@Override
	public String getRuleDescription()
	{
		return S_RULE_DESCRIPTION;
	}
	
	/**
	 * Indicates that this rule is intended for the HLASM parser - not the
	 * LLASM parser.
	 */
	public String getLanguageType()
	{
		return "HLASM"; //$NON-NLS-1$
	}

	public boolean isFixable()
	{
		return false;
	}

	/**
	 * This method returns the error type of this rule.
	 */
	public int getErrorType() {
		 return 1;
	}
	
	/**
	 * Returns true if this rule represents definite glitches, as opposed to questionable or infrequent
	 * situations.
	 * 
	 * @return true if this rule represents definite glitches, false if it represents questionable or infrequent situations
	 */
	public boolean isDefinite()
	{
		return true;
	}
}
