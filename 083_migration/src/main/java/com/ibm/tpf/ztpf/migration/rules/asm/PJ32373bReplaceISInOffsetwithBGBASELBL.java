package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.migration.results.PJ32373aMigrationResolution;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLASMRemarkParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;

import java.util.HashMap;
import java.util.Vector;

/**
 * To implement PJ32373b applicability checks (definite) for replacing -$IS$ with -&BGBASELBL.
 */
public class PJ32373bReplaceISInOffsetwithBGBASELBL implements ITPFHLAsmMigrationParserRule, 
                                                               ITPFHLAsmMigrationParserFileAdditionalInformationRule
{
   // ===========================================================================
   // Private constants
   // ===========================================================================
   private static final int NUM_FIXES_FOR_RULE = 2;
   private static final String S_RULE_ID = "PJ32373b";
   private static final String S_RULE_DESCRIPTION = RulesResources.getString(
            "PJ32373bReplaceISInOffsetwithBGBASELBL.ruleDescription");
   private static final String S_ERROR_MESSAGE = RulesResources.getString(
            "PJ32373bReplaceISInOffsetwithBGBASELBL.errorMessage");
   private static final String S_FIX_DESCRIPTION = RulesResources.getString(
         "PJ32373bReplaceISInOffsetwithBGBASELBL.fixDescription");
   private static final String S_ADD_GBLC_FIX_DESCRIPTION = RulesResources.getString(
         "PJ32373bReplaceISInOffsetwithBGBASELBL.addGBLCFixDescription");
   
   private static final String S_GBLC_OPCODE = "GBLC";
   private static final String S_GLOBAL_VAR_OFFSET_TO_FIND = "-$IS$";
   private static final String S_IS_SYSINDEX = "$IS$&SYSNDX";
   private static final String S_GLOBAL_VAR_REPLACEMENT = "-&BGBASELBL";
   private static final String S_GLOBAL_VAR_REPLACEMENT_NO_MINUS = "&BGBASELBL";
   /**
    * Nine leading spaces put GBLC in column 10 and its operand in column 16.
    */
   private static final String S_INSERT_INSTRUCTION = "         GBLC  &BGBASELBL";
   private static final String S_MACRO_NAME = "MACRO";
   
   
   
   // ===========================================================================
   // Private members
   // ===========================================================================
   private int numMacroStatements = 0;
   private HashMap<Integer, String> labelForLine = new HashMap<>();
   /**
    * Static, so one value is shared by every instance of this rule class. fileParseCompleted()
    * resets it.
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
   
   
   /*
    * Get the prefix text for the replaced text so it stays in-line with the original text
    */
   private String getPrefixText(String label, int startColumnNumber)
   {
     StringBuffer prefix = new StringBuffer(label);
      
      // The label is padded so the opcode keeps its column. For example, label "AB" with
      // startColumn 10 gives 10 - 2 - 1 = 7 spaces, for a prefix of 9 characters.
      int padding = startColumnNumber - label.length() - 1;
      if (padding > 0)
      {
         for (int i=0; i<padding; i++)
         {
            prefix.append(" ");
         }
      }
      else
      {
         // A label that reaches or passes the column still gets one space, so it stays separated
         // from the opcode.
         prefix.append(" ");
      }
      
      return prefix.toString();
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
    * @param endLineNumber            The startLineNumber + the number of lines consumed by this instruction.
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
      
      if (fileCP == null)
      {
         // This keeps the first file seen, because fileParseCompleted() gets no file argument and
         // needs it for the extension check.
         fileCP = file;
      }

      
      if (operands != null)
      {
         //Separate potential multiple operands
         String[] separatedOperands = TPFHLAsmMigrationParser.separateOperands(operands);
         if (separatedOperands != null)
         {
            // MACRO tracking is done only for statements that have operands, because isMatch()
            // lets nothing else through. A statement without operands after MACRO neither sets the
            // insert line nor clears lastStatementWasMACRO.
            if ( (opcode != null) && (S_MACRO_NAME.equals(opcode)) )
            {
      	       lastStatementWasMACRO = true;
      	       numMacroStatements++;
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
            
            
      
            boolean anyFixed = false;
            String fixedOperands[] = new String[separatedOperands.length];
            for (int i = 0; i < separatedOperands.length; i++)
            {
               String curOperand = separatedOperands[i];
               if (curOperand != null)
               {
                  int indexOfGlobalVarOffset = curOperand.indexOf(S_GLOBAL_VAR_OFFSET_TO_FIND);
                  // An index of 0 means the operand starts with "-$IS$", and that operand is left
                  // unchanged. For example, "X-$IS$" has the text at index 1 and becomes
                  // "X-&BGBASELBL".
                  if (indexOfGlobalVarOffset >= 1) //Need at least something in front of the -$IS$
                  {
                     //Check to make sure it's not an offset from a -$IS$&SYSNDX and replace 
                     //if it isn't.
                     if (!curOperand.endsWith(S_IS_SYSINDEX))
                     {
                        curOperand = curOperand.replace(S_GLOBAL_VAR_OFFSET_TO_FIND,
                                                        S_GLOBAL_VAR_REPLACEMENT);
                     }
                  }
                  
                  fixedOperands[i] = curOperand;
                  // A changed operand is detected by comparing it with the original. Operands that
                  // were not changed are still copied so the whole instruction can be rebuilt.
                  if (!separatedOperands[i].equals(curOperand))
                  {
                     anyFixed = true;
                  } 
               } 
            }  //for (int i = 0; i < separatedOperands.length; i++)
      
            
            //If anything was fixed, create the resolution for both lines to be updated.  
            if (anyFixed)
            {
        	     // This is null when checkLabel() recorded no label for the start line; the indent
        	     // is then used as the prefix.
        	     String label = labelForLine.get(startLineNumber);
        	     // The marker covers the whole statement, from column 1 of its first line to
        	     // endCol of its last line, so the fix replaces the entire statement text.
        	     HLASMSourceFileRangeLocation markerLocation = 
        	        new HLASMSourceFileRangeLocation(instructionPosition,
        	                                         startLineNumber, 1,
        	                                         endLineNumber, endCol);

                 String[] fixTexts = new String[NUM_FIXES_FOR_RULE];
          		 String[] fixDescriptions = new String[NUM_FIXES_FOR_RULE];
          		 SourceFileRangeLocation[] fixLocations = 
          			                                   new SourceFileRangeLocation[NUM_FIXES_FOR_RULE];
          		 boolean[] fixIsAdditionalLine = new boolean[NUM_FIXES_FOR_RULE];
                     
        		 String prefix = indent;
           	     if (label != null)
        	     {
        		   prefix = getPrefixText(label, startColumn);
        	     }
        	     
        	     //Build the instruction 
        	     String fixedLines[] = TPFHLAsmMigrationParser.buildMultiLineInstructionWithRemarks(
                                                                               		    prefix,
                                                                                        opcode,
                                                                                        fixedOperands,
                                                                                        TPFHLASMRemarkParser.fetchRemarks(originalLines));
             
       		  StringBuffer buf = new StringBuffer();
          		
         	  for (int i=0; i<fixedLines.length; i++)
         	  {
         	     // The rebuilt lines are joined with CRLF into one replacement text, with no
         	     // separator after the last line.
         	     if (i > 0)
         	     {
         	     	buf.append("\r\n");
         	     }
         	     buf.append(fixedLines[i]);
         	  }
         	 	
        		  fixTexts[0] = buf.toString(); //Replace with the rebuilt instruction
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
       			     // If no MACRO statement has been followed by a statement with operands yet,
       			     // this is still -1.
       			     insertLineFixLocation = lineAfterMacroNameStatement;
       		      }
       		 
       		      // The columns are 0 because this location names a line to insert, not text to
       		      // replace.
       		      fixLocations[1] = new HLASMSourceFileRangeLocation(instructionPosition, insertLineFixLocation, 0, 0, 0);
         	      fixIsAdditionalLine[1] = true;

        	      //Finally, ready to add the resolution description.
               // Create our resolution description for both lines to add the migration statement.
        		  PJ32373aMigrationResolution resolution = new PJ32373aMigrationResolution(fixDescriptions,
        		                                                                           fixTexts,
        		                                                                           fixLocations,
                                                                                         fixIsAdditionalLine);



                  markers.add(new MarkerInformation(file, this, markerLocation, S_ERROR_MESSAGE,
                                                    resolution.getPersistentString(),
                                                    PJ32373aMigrationResolution.class.getName()));

            } // if (anyFixed)
         } //if (separatedOperands != null)
      } //if (operands != null)
     
      return null;
   }
   
   
   
   /**
    * Does this rule implementation apply to the given instruction?
    * We want to check all statements that have an opcode and operands.
    * 
    * @param file               The ConnectionPath of the file being scanned.
    * @param opcode             The opcode.
    * @param operands           The operands.
    * @return true if there is a match, false otherwise.
    */
   public boolean isMatch(ConnectionPath file, String opcode, String operands)
   {
      boolean doesApply = false;
      
      
      //We want to match everything with operands, because we need to check those to see if 
      //they contain the string -$IS$.  
      if ( (opcode != null) && (operands != null) )
      {
         doesApply = true;
      }

      return doesApply;
   }

   /**
 	 * Method that checks a label.
 	 * Remembers the label text for its line, so a rebuilt instruction keeps its label.
 	 * 
 	 * @param labelText The label text
 	 * @param lineNumber The line number on which the label appears
 	 * @return The results
 	 */
   public RuleScanResult checkLabel(String labelText, int lineNumber)
   {
      // A later label on the same line number replaces the earlier one.
      labelForLine.put(lineNumber, labelText);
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
      if ( (isMacFileExtension(fileCP) && numMacroStatements < 2) || (numMacroStatements < 1))
      {
          //Only create the array once.
          MarkerInformation[] markersArray = new MarkerInformation[markers.size()];
          // toArray() copies the markers into the array, so clearing the vector below does not
          // empty the result.
          markersArray = markers.toArray(markersArray);
          result = new RuleScanResult(markersArray);
      }
      
      // The same rule instance is reused for the next file, so all per-file state, including the
      // label map, is reset whether or not a result was produced.
      numMacroStatements = 0;
      labelForLine = new HashMap<>();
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
