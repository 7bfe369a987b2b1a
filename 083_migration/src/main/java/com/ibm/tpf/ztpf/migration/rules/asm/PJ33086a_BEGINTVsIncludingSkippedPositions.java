package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.migration.allocatorParser.AllocatorFileManager;
import com.ibm.tpf.ztpf.migration.allocatorParser.AllocatorFileProgramResult;
import com.ibm.tpf.ztpf.migration.allocatorParser.AllocatorFileResult;
import com.ibm.tpf.ztpf.migration.results.PJ33086aBeginFixMigrationResolution;
import com.ibm.tpf.ztpf.migration.results.PJ33086aBeginFixMigrationResolutionInfo;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;

/**
 * Flags BEGIN and PGMID statements whose TV and ALIAS keywords disagree with the program's entry
 * in the parsed allocator file. The instance keeps per-file state (the allocator-not-found flag
 * and the precondition), which only fileParseCompleted clears, so one instance must scan one file
 * at a time.
 */
public class PJ33086a_BEGINTVsIncludingSkippedPositions implements ITPFHLAsmMigrationParserRule,
                                                     ITPFHLAsmMigrationParserFileAdditionalInformationRule
{

   //the string in the statement to check
   public static final String S_BEGIN_OPCODE = "BEGIN";

   public static final String S_PGMID_MACRO = "PGMID";
   public static final String S_VERSION_OPERAND = "VERSION";

   public static final String S_NAME_KEYWORD = "NAME";
   public static final String S_TRANSFER_VECTOR_KEYWORD = "TV";
   public static final String S_ALIAS_KEYWORD = "ALIAS";

   //the ruleID
   private static final String S_RULE_ID = "PJ33086a";

   //the error messages short and long descriptions as appropriate
   private static final String S_ERROR_MESSAGE =
                                               RulesResources.getString("PJ33086a_BEGINTVsIncludingSkippedPositions.errorMessage"); //$NON-NLS-1$
   private static final String S_RULE_DESCRIPTION =
                                                  RulesResources.getString("PJ33086a_BEGINTVsIncludingSkippedPositions.ruleDescription"); //$NON-NLS-1$

   //flag to signal that there was not an allocator file (to generate error to user)
   private boolean allocatorFileNotFound = false;
   
   //tracks whether the current file is a BAL written C function
   private PreconditionBALWrittenCFunction precondition;
   
   /**
    * One precondition tracker serves every file this instance scans; fileParseCompleted resets it
    * between files.
    */
   public PJ33086a_BEGINTVsIncludingSkippedPositions()
   {
      precondition = new PreconditionBALWrittenCFunction();
   }

   /******************************************************************
    * Required methods for ITPFHLAsmMigrationParserRule follow
    ******************************************************************/

   /**
    * Creates a MarkerInformation object carrying the BEGIN fix
    * information and returns it as part of the RuleScanResult.
    */
   public RuleScanResult checkRule(ConnectionPath file,
                                   int instructionPosition,
                                   int startLineNumber,
                                   int startColumn,
                                   int endLineNumber,
                                   int endCol,
                                   String caseConformedStatement,
                                   String opcode,
                                   String operands,
                                   String[] originalLines)
   {
      // Stays empty when no source lines are supplied, so the fix info always gets a non-null
      // label.
      String labelText = "";

      // startColumn is 1-based, so the label is the text before it. For example, startColumn 10
      // gives the first 9 characters. startColumn must be between 1 and the line length plus 1, or
      // substring throws.
      if (null != originalLines && null != originalLines[0])
      {
         //the label ends before the (1 based) start column
         labelText = originalLines[0].substring(0, startColumn-1);
      }

      //Create the fixer for the file and statement information
      PJ33086aBeginFixMigrationResolutionInfo fixInfo = new PJ33086aBeginFixMigrationResolutionInfo( operands, labelText, opcode);

      //Create a range location for where the error occurred using
      //the offset data from the scan
      HLASMSourceFileRangeLocation theLocation =
                                               new HLASMSourceFileRangeLocation(instructionPosition,
                                                                                startLineNumber,
                                                                                1,
                                                                                endLineNumber,
                                                                                endCol);

      //create a marker for this information
      //in this case, the persistent string is used by the resolution to determine
      //if the proper translation step was used and the resolution is responsible
      //for all actions
      MarkerInformation marker = new MarkerInformation(file, this, //this is the rule, can get mode/identification
                                                       theLocation, //this tells location info
                                                       S_ERROR_MESSAGE, //this is message to show
                                                       fixInfo.getSaveInfo(), //this is resolution info
                                                       PJ33086aBeginFixMigrationResolution.class.getName()); //$NON-NLS-1$  

      RuleScanResult result = new RuleScanResult(marker);

      //handle allocator not found (if it was)
      if (allocatorFileNotFound && result != null)
      {
         // isMatch returns false for the statement that raised the flag, so the error rides on the
         // next flagged statement's result. Clearing the flag here keeps fileParseCompleted from
         // reporting it a second time.
         result.setErrors(new String[] { "Allocator not found" });
         allocatorFileNotFound = false;
      }
      
      return result;
   }

   /**
    * This is a unique identifier for the rule.
    */
   public String getID()
   {
      return S_RULE_ID;
   }
   
   @Override
   public String getLanguageType() {
		return "HLASM";
   }

   /**
    * Description string for the rule.
    * This is used in the options page.
    */
   public String getRuleDescription()
   {
      return S_RULE_DESCRIPTION;
   }


   /**
    * A derived method that lets the custom rule
    * template know if the rule can be automatically
    * fixed or not.
    */
   public boolean isFixable()
   {
      return true;
   }
   
   /**
    * This method is used to extract the program name and version from the parameter string from a PGMID macro.
    * 
    * @param statementOperands operands to extract the program name and version from.
    * 
    * @return programNameAndVersion returns the program name and version separated by the '-' character.
    */
   public static String extractProgramNameAndVersionFromPGMIDOperands(String statementOperands)
   {
	  // Both values stay null unless a first operand exists, so the method returns null for empty
	  // operands.
	  String programName = null;
	  String programVersion = null;

      String[] operands = TPFHLAsmMigrationParser.separateOperands(statementOperands);
      
      if ((null != operands)&&(0 < operands.length))
      {
    	 String programNameAndVersionOperand = operands[0];
    	 
    	 if (null != programNameAndVersionOperand)
    	 {
    	    // Index 0 of the first operand is skipped. Characters 1-4 are the name and 5-6 the
    	    // version, so the operand must be at least 7 characters long or substring throws. For
    	    // example, "XABCD01" yields "ABCD-01".
    	    programName = programNameAndVersionOperand.substring(1, 5);
    	    programVersion = programNameAndVersionOperand.substring(5, 7);
    	 }
      }
      
      String programNameAndVersion = null;
      
      //concatenate the program name and program version if both are not null
      if ((null != programName)&&(null != programVersion))
      {
    	  //separate the program name and program version with a '-'
    	 programNameAndVersion = new StringBuilder(programName).append("-").append(programVersion).toString();  //$NON-NLS-1$
      }
     
      return programNameAndVersion;
   }

   /**
    * This method should perform a quick check (or do a subclause search for BEGIN/PGMID)
    * to see if the statement matches the rule.
    * Do not attempt to do heavy analysis here.
    * 
    * Only check opcode and operands, do not check label for performance reasons
    */
   public boolean isMatch(ConnectionPath file, String opcode, String operands)
   {
      if ((null == opcode)||(null == operands))
      {
         return false;
      }

      // Both opcodes match case-insensitively.
      if ((S_BEGIN_OPCODE.compareToIgnoreCase(opcode)==0)||(S_PGMID_MACRO.compareToIgnoreCase(opcode)==0))
      {
    	 boolean pgmidMacro = (S_PGMID_MACRO.compareToIgnoreCase(opcode)==0);
         
         // Only BEGIN statements feed the precondition, so a PGMID never changes or consults the
         // BAL written C function state.
         if (!pgmidMacro)
         {
            //check the precondition for the statement
            precondition.checkStatement(opcode,operands);
         }
    	 
         if (!pgmidMacro && precondition.isBALWrittenCFunction())
         {
            //skip BAL written C functions
            return false;
         }

         String programName = null;
         
         if (pgmidMacro)
         {
    	    String programNameAndVersion = extractProgramNameAndVersionFromPGMIDOperands(operands);
    	    
    	    //extract the program name from the program name and version (get the characters up to the '-')
    	    if (null != programNameAndVersion)
    	    {
    	       // Cuts at the first '-', which extractProgramNameAndVersionFromPGMIDOperands places
    	       // right after the 4-character name.
    	       programName = programNameAndVersion.substring(0, programNameAndVersion.indexOf('-'));
    	    }
         }
         else
         {
            //get the program name from the NAME keyword on the BEGIN
            programName = TPFHLAsmMigrationParser.getKeywordValue(S_NAME_KEYWORD, operands);
         }

         if (null != programName)
         {

            //get the parsed allocator file
            AllocatorFileResult result = AllocatorFileManager.getParsedAllocatorFile();

            // With no parsed allocator file the statement never matches, and no allocator error is
            // raised.
            if (null != result)
            {
               // file exists.
               AllocatorFileProgramResult tvDeclResult = result.getTransferVectorDeclarationsForProgram(programName);
               
               if (null != tvDeclResult)
               {
            	  int transferVectorCount = tvDeclResult.getTransferVectorCount();

                  // A program with zero transfer vectors in the allocator never matches, whatever
                  // its operands.
                  if (0 < transferVectorCount)
                  {
            	     // if it's a PGMID macro, just return true immediately - we need to change this to a BEGIN statement
            	     // for this to work
            	     if (pgmidMacro)
            	     {
            	    	return true;
            	     }
            	    
            	     // currently we support adding TV=(declaration string)
                     // so check decl string here
                     String curTVDeclarations = TPFHLAsmMigrationParser.getKeywordValue(S_TRANSFER_VECTOR_KEYWORD,
                                                                                        operands);
                     
                     // Only declarations other than position 0 count here. If any exist and TV is
                     // absent or empty, the statement matches.
                     if ((0 < tvDeclResult.getTVCountExcludingPosition0())&&
                    	 ((null == curTVDeclarations)||(curTVDeclarations.length() == 0)))
                     {
                    	//no transfer vector declaration but there are transfer vector declarations in the allocator
                    	//return true so that the declarations are added to the statement
                  	   return true;
                     }

                     String updatedTVDeclarations = tvDeclResult.getCommaSeparatedNames();

                     // A null TV reaches this check only when the allocator has no declaration
                     // beyond position 0.
                     if ((null == curTVDeclarations)&&
                         (null != updatedTVDeclarations)&&(updatedTVDeclarations.length() > 0))
                     {
                    	//transfer vector declaration doesn't exist and there are transfer vector names in the allocator
                    	return true;
                     }
                     else if ((null != updatedTVDeclarations)&&(null != curTVDeclarations)&&
                    		 (!curTVDeclarations.equals("("+updatedTVDeclarations+")")))	 //$NON-NLS-1$ //$NON-NLS-2$
                     {
                        //transfer vector declaration exists and is not equal to the transfer vector names in the allocator   	
                        return true;
                     }

                     //now get the ALIAS parameter
                     String curALIASValue = TPFHLAsmMigrationParser.getKeywordValue(S_ALIAS_KEYWORD,
                                                                                    operands);

                     // Three ALIAS mismatches match: required but absent, present but not
                     // required, or present and different from the allocator value. A null
                     // allocator value never flags a present ALIAS.
                     if ((tvDeclResult.requiresALIASParameter())&&(null == curALIASValue))
                     {
                        return true;
                     }
                     else if ((!tvDeclResult.requiresALIASParameter())&&(null != curALIASValue))
                     {
                        return true;
                     }
                     else if ((tvDeclResult.requiresALIASParameter())&&(null != curALIASValue))
                     {
                        String ALIASValueInAllocator = tvDeclResult.getALIASParameterValue();
                    	   
                        //if not equal in allocator then need to flag
                        if ((null != ALIASValueInAllocator)&&
                            (!curALIASValue.equals(ALIASValueInAllocator)))
                        {
                           return true;
                        }
                     }
                  }
               }
               else
               {
                  //the program has no entry in the allocator unless it is a DLM entry point name
                  if (!result.isDLMEntryPointName(programName))
                  {
                     allocatorFileNotFound = true;
                     return false;
                  }
                  else
                  {
                     //handle adding TV or ALIAS to existing TV on dlm program
                     //if there are TV declarations
                     if (null != TPFHLAsmMigrationParser.getKeywordValue(S_TRANSFER_VECTOR_KEYWORD,
                                                                         operands))
                     {
                        return true;
                     }
                     else //else if there is an ALIAS on the BEGIN
                     {
                        if (null != TPFHLAsmMigrationParser.getKeywordValue(S_ALIAS_KEYWORD,
                                                                            operands))
                        {
                           return true;
                        }
                     }
                  }
               }
                  
            }
            
         }
      }
      
      return false;
   }

   /**
    * The error type.
    */
   public int getErrorType()
   {
      return 1;
   }

   /**
    * Whether this is a definite error or could be
    * a potential positive situations (such as usage
    * of a keyword that is problematic).<br>
    * Interrogated when a file is being scanned.
    */
   public boolean isDefinite()
   {
      return true;
   }

   @Override
   public RuleScanResult checkLabel(String labelText, int lineNumber) {
	   
	   // Labels alone never produce a result for this rule.
	   return null;
   }

   @Override
   public RuleScanResult fileParseCompleted() {
	   
	   // Reports an allocator error that no checkRule result picked up during the file.
	   RuleScanResult result = null;
	   
	   //handle allocator not found (if it was)
	      if (allocatorFileNotFound)
	      {
	         result = new RuleScanResult();
	         
	         if (result != null)
	         {
	            result.setErrors(new String[] { "Allocator not found" });
	         }
	      }
	      
	      // The reset comes after the result is built, so no state carries over into the next
	      // file.
	      allocatorFileNotFound = false;
	      precondition.resetForNextFile();
	      
	      return result;
   }

}
