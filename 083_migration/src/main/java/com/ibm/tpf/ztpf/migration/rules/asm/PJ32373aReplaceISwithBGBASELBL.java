package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.migration.results.PJ32373aMigrationResolution;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;

import java.util.Vector;

/**
 * To implement PJ32373a applicability checks (definite) for replacing $IS$ with &BGBASELBL.
 */
public class PJ32373aReplaceISwithBGBASELBL implements ITPFHLAsmMigrationParserRule, 
                                                       ITPFHLAsmMigrationParserFileAdditionalInformationRule
{
   // ===========================================================================
   // Private constants
   // ===========================================================================
   private static final int NUM_FIXES_FOR_RULE = 2;
   private static final String S_RULE_ID = "PJ32373a";
   private static final String S_RULE_DESCRIPTION = RulesResources.getString(
            "PJ32373aReplaceISwithBGBASELBL.ruleDescription");
   private static final String S_ERROR_MESSAGE = RulesResources.getString(
            "PJ32373aReplaceISwithBGBASELBL.errorMessage");
   private static final String S_FIX_DESCRIPTION = RulesResources.getString(
      "PJ32373aReplaceISwithBGBASELBL.fixDescription");
   private static final String S_ADD_GBLC_FIX_DESCRIPTION = RulesResources.getString(
      "PJ32373aReplaceISwithBGBASELBL.addGBLCFixDescription");
   
   private static final String S_GBLC_OPCODE = "GBLC";
   private static final String S_USING_OPCODE = "USING";
   private static final String S_GLOBAL_VAR_TO_FIND = "$IS$";
   private static final String S_IS_SYSINDEX = "$IS$&SYSNDX";
   private static final String S_GLOBAL_VAR_REPLACEMENT = "&BGBASELBL";
   private static final String S_INSERT_INSTRUCTION = "         GBLC  &BGBASELBL";
   private static final String S_MACRO_NAME = "MACRO";
   
   
   
   
   // ===========================================================================
   // Private members
   // ===========================================================================
   private int numMacroStatements = 0;
   /**
    * Static, so one value is shared by every instance of this rule class. fileParseCompleted()
    * resets it along with the per-instance state.
    */
   private static boolean lastStatementWasMACRO = false;
   private int lineAfterMacroNameStatement = -1;
   private boolean firstTime = true;
   private Vector<MarkerInformation> markers = new Vector<>();
   private ConnectionPath fileCP = null;
   
   // ===========================================================================
   // Private, helper routines
   // ===========================================================================
   /**
    * Is this a MAC file extension ?
    * @param file The file in question.
    * @return true, if so, false otherwise.
    */
   private boolean isMacFileExtension(ConnectionPath file)
   {
      boolean result = false;
      String fileExtension = "";
      if (file != null)
      {
         fileExtension = file.getFileExtension();
      }
      if ((fileExtension != null) && ("mac".equalsIgnoreCase(fileExtension)))
      {
         result = true;
      }
      
      return result;
   }
   

   // ===========================================================================
   // Implementation of ITPFHLAsmMigrationParserRule
   // ===========================================================================
   
   /**
    * The method where matches are checked.
    * 
    * @param file                     The ConnectionPath of the file being scanned.
    * @param instructionPosition      The postion of the instruction in the file, in characters from the beginning of the file.
    * @param startLineNumber          The start line number within the file of this instruction.
    * @param startColumn              The start column (zero based, exclusive of line number)
    * @param endLineNumber          	 The startLineNumber + the number of lines consumed by this instruction.
	* @param endCol                   The end column (zero based, exclusive of line number).  This is the end column for the last of
	*                                 the set of lines consumed by the instruction.
	* @param indent                   Indent information for instruction
	* @param opcode                   The opcode for the instruction
	* @param operands                 The operands for the instruction.  
	*                                 May be null.  If not null, this has been properly trimmed.
	* @param originalLines            The original lines of code that make up this element, without modification for elidables.
	*                                 This will typically be a single string
	*                                 for a single line element, but will be multiple strings if there are multiple lines.
	* @return the scan results.
	*/
   public RuleScanResult checkRule(ConnectionPath file,
                                   int instructionPosition,
                                   int startLineNumber,
                                   int startColumn,
                                   int endLineNumber,
                                   int endCol,
                                   String indent,
                                   String opcode,
                                   String operands,
                                   String originalLines[])
   {
      int markerStartColumn = -1;
      int markerStartLine = -1;
      
      HLASMSourceFileRangeLocation markerLocation = null;
      
      if (fileCP == null)
      {
         // This keeps the first file seen, because fileParseCompleted() gets no file argument and
         // needs it for the extension check.
         fileCP = file;
      }
     
      // The statement right after a MACRO statement is the macro name statement. Only the first
      // MACRO in a file is tracked (see firstTime), and every later MACRO only adds to the count
      // checked in fileParseCompleted().
      if ( (opcode != null) && (S_MACRO_NAME.equals(opcode)) )
      {
    	 numMacroStatements++;
    	 lastStatementWasMACRO = true;
      }
      else
      {
    	  if ( (lastStatementWasMACRO) && (firstTime) )
    	  {
    		  //Need to insert our migrated equivalent of a GBLC statement at the beginning of the MACRO.
    		  //The MACRO name statement can stretch over multiple lines, so set the line number 
    		  //of our insert accordingly.
    		  lineAfterMacroNameStatement = endLineNumber+1;
    		  firstTime = false;
    	  }
    	  lastStatementWasMACRO = false;
      }
      
      
      
      // Only a USING statement is searched. Other statements reach this method only so the MACRO
      // tracking above sees them.
      if (originalLines != null)
      {
    	  // The raw source lines are searched, not the operands, so the marker points at the first
    	  // "$IS$" text on the lines. Only one marker is made per statement because of the break
    	  // below.
    	  if (opcode.equalsIgnoreCase(S_USING_OPCODE))
    	  {
    		  //Look for an occurrence of our global variable.
    		  for (int i=0; i<originalLines.length;i++)
    		  {
    			  String curLine = originalLines[i];
    			  if (curLine != null)
    			  {
    				  markerStartColumn = curLine.indexOf(S_GLOBAL_VAR_TO_FIND);
    				  if (markerStartColumn >=0)
    				  {
    					  markerStartColumn++; //Need to add one because columns in the file itself 
    					                       //(and what the markers reference) are 1-based
    					                       //instead of 0-based.
    					  markerStartLine = startLineNumber+i;
    					  break;
    				  }
    			  }
    		  }
    	  }
    	  
    	  if ( (markerStartColumn >= 0) && (markerStartLine >= 0) )
    	  {
    		  // The range is inclusive and stays on one line. For example, "$IS$" at index 16
    		  // gives start column 17 and end column 17 + 4 - 1 = 20.
    		  markerLocation = new HLASMSourceFileRangeLocation(instructionPosition, markerStartLine,
 	                                                          markerStartColumn, markerStartLine,
    		                                                  (markerStartColumn + S_GLOBAL_VAR_TO_FIND.length()-1));
    	  }
    	  
    	  if (markerLocation != null)
    	   {
    		  String[] fixTexts = new String[NUM_FIXES_FOR_RULE];
    		  String[] fixDescriptions = new String[NUM_FIXES_FOR_RULE];
       		  SourceFileRangeLocation[] fixLocations = 
       			                                   new SourceFileRangeLocation[NUM_FIXES_FOR_RULE];
       		  boolean[] fixIsAdditionalLine = new boolean[NUM_FIXES_FOR_RULE];
       		  
       		  fixTexts[0] = S_GLOBAL_VAR_REPLACEMENT; //Replace with appropriate variable
       		  fixDescriptions[0] = S_FIX_DESCRIPTION;
                         
       		  fixLocations[0] = markerLocation;
       		  fixIsAdditionalLine[0] = false;
       		  
       		  
       		  //Now add the fix for the GBLC statement addition.
       		  //However, if this is a MAC file, insert the statement at the line after the 
       		  //MACRO statement.  Otherwise, insert it at line #1.
       		  fixTexts[1] = S_INSERT_INSTRUCTION;
       		  fixDescriptions[1] = S_ADD_GBLC_FIX_DESCRIPTION;

       		  // For a non-MAC file, the GBLC is added at line 1.
       		  int insertLineFixLocation = 1;
       		  
       		  if (isMacFileExtension(file))
       		  {
       			  // If no MACRO statement has been followed by another statement yet, this is
       			  // still -1.
       			  insertLineFixLocation = lineAfterMacroNameStatement;
       		  }
       		 
       		  // The columns are 0 because this location names a line to insert, not text to
       		  // replace.
       		  fixLocations[1] = new HLASMSourceFileRangeLocation(instructionPosition, insertLineFixLocation, 0, 0, 0);

       		  fixIsAdditionalLine[1] = true;
       		  PJ32373aMigrationResolution resolution = new PJ32373aMigrationResolution(fixDescriptions,
    				                                                                   fixTexts,
	                                                                                   fixLocations,
	                                                                                   fixIsAdditionalLine);

       		   markers.add(new MarkerInformation(file, this, markerLocation, S_ERROR_MESSAGE,
	             resolution.getPersistentString(),
	             PJ32373aMigrationResolution.class.getName()));
    	   }
    	
      }
     
      return null;
   }
   
   
   
   /**
    * Does this rule implementation apply to the given instruction?
    * We want to check all statements.
    * 
    * @param file               The ConnectionPath of the file being scanned.
    * @param opcode             The opcode.
    * @param operands           The operands.
    * @return true if there is a match, false otherwise.
    */
   public boolean isMatch(ConnectionPath file, String opcode, String operands)
   {
      boolean doesApply = false;
      String[] separatedOperands = null;
      
      // A USING matches only when some operand contains "$IS$" and is not exactly "$IS$&SYSNDX".
      // For example, "R5,$IS$&SYSNDX" does not match, but "R5,$IS$+4" does.
      if ( (opcode != null) && (opcode.equalsIgnoreCase(S_USING_OPCODE)) )
      {
    	  if (operands != null)
    	  {
    		  //If there is more than one operand (i.e., a comma on the opcode line, then break
    		  //it up.
    		  separatedOperands = TPFHLAsmMigrationParser.separateOperands(operands);

    		  if (separatedOperands != null)
    		  {
    			  //Check each operand returned to see if a match on $IS$ exists.  If so, check it to see
    			  //if it's not of the format $IS$&SYSNDX (that is NOT a match).
    			  for (int i=0; i<separatedOperands.length; i++)
    			  {
    				  String curOperand = separatedOperands[i];
    				  if (curOperand != null)
    				  {
    					  int indexOfGlobalVar = curOperand.indexOf(S_GLOBAL_VAR_TO_FIND);
    					  if (indexOfGlobalVar  >= 0)
    					  {
    						  //Got a match, but check to make sure it doesn't exactly == $IS$&SYSNDX.
    						  if (!S_IS_SYSINDEX.equals(curOperand))
    						  {
    							  doesApply = true;
    							  break;
    						  }
    					  }
    				  } //End for curOperand not null
    			  } //End for each separatedOperands returned
    		  } //End if separatedOperands not null
    	  } //End operands not null
      } 
      else
      {
    	  //We always want to match and get checkRule() called once a complete element is seen, since
    	  //we might have had an opcode that was split in multiple lines and need to count # macro's
    	  //and find MACRO statement for later addition of GBLC statement, so match everything.
    	  if (opcode != null)
    	  {
    		  doesApply = true;
    	  }
      }

      return doesApply;
   }

   
   /**
    * This is a no-op for this rule, always returns null.
    * 
    * @param labelText The label text
    * @param lineNumber The line number on which the label appears
    * @return The results
    */
   public RuleScanResult checkLabel(String labelText, int lineNumber)
   {
	   //N-OP
	   return null;
   }

   
   /**
    * When the parser has completed parsing the file. 
    * Need to remember to clean up if called with something like a stop or reset, 
    * that might not allow to consume the file.
    * 
    *  @return This rule can return one or more instances of RuleScanResult class.
    */
   public RuleScanResult fileParseCompleted()
   {
	  RuleScanResult result = null;
	  
	  //Only return a RuleScanResult if a MAC file has at most one MACRO statement,
	  //or if the file has no MACRO statements at all.
	  if ( (isMacFileExtension(fileCP) && numMacroStatements < 2) || (numMacroStatements < 1) )
	  {
		  //Only create the array once.
		  MarkerInformation[] markersArray = new MarkerInformation[markers.size()];
		  // toArray() copies the markers into the array, so clearing the vector below does not
		  // empty the result.
		  markersArray = markers.toArray(markersArray);
		  result = new RuleScanResult(markersArray);
	  } 
	  
	  // The same rule instance is reused for the next file, so all per-file state is reset whether
	  // or not a result was produced.
	  numMacroStatements = 0; //Reset for next round.
	  lastStatementWasMACRO = false;
	  lineAfterMacroNameStatement = -1;
	  firstTime = true;
	  markers.clear();
	  fileCP = null;
	  return result;
   }

   
   /**
    * Return the error type for this rule.
    * 
    * @return The error type for this rule.
    */
   public int getErrorType()
   {
      return 1;
   }

   
   /**
    * Return the ID for this rule.
    * 
    * @return The ID for this rule.
    */
   @Override
   public String getID()
   {
      return S_RULE_ID;
   }

   
   /**
    * Return the language type
    * 
    * @return The language type
    */
   public String getLanguageType()
   {
      return "HLASM";
   }

   
   /**
    * Return a full description for this rule.
    * 
    * @return The rule description
    */
   @Override
   public String getRuleDescription()
   {
      return S_RULE_DESCRIPTION;
   }

   
   /**
    * Is this rule a definite change that is required prior to migration?
    * 
    * @return true
    */
   public boolean isDefinite()
   {
      return true;
   }

   
   /**
    * Is this fixable?
    * 
    * @return false
    */
   public boolean isFixable()
   {
      return false;
   }
}
