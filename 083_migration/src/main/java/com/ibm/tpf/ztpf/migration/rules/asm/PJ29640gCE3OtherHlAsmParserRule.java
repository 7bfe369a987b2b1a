/*
 * Reports every use of CE3SPTR in an instruction's operands that the save and restore rules do not
 * already claim, as a marker with no fix. isMatch asks private instances of those two rules first
 * and only then does a case-insensitive substring test, so among these three rules an instruction
 * gets at most one marker. checkRule ignores the given columns and searches the original source
 * lines for the word to place the marker. getObsoleteWordResult is the static search helper behind
 * this and takes any word, rule and message.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

public class PJ29640gCE3OtherHlAsmParserRule implements ITPFHLAsmMigrationParserRule
{
   private static final String S_RULE_ID                 = "PJ29640g";
   private static final String S_RULE_DESCRIPTION        = RulesResources.getString("PJ29640ce3sptrObsoleteHLAsmParserRule.description");

   private static final String S_ERROR_MESSAGE               = RulesResources.getString("PJ29640ce3sptrObsoleteHLAsmParserRule.errorMessage"); //$NON-NLS-1$

   /**
    * Used only to ask whether the fixable rules would take this instruction; their isMatch keeps
    * no state, so one instance of each per rule object is enough.
    */
   PJ29640fCE3RestoreHLAsmParserRule restoreRule = new PJ29640fCE3RestoreHLAsmParserRule();
   PJ29640eCE3saveHLAsmParserRule saveRule = new PJ29640eCE3saveHLAsmParserRule();

   public boolean isMatch(ConnectionPath file, String opcode, String operands)
   {
      boolean match = false;
      if ((opcode != null) && (operands != null))
      {
         boolean readORSave = restoreRule.isMatch(file, opcode, operands);
         boolean save = saveRule.isMatch(file, opcode, operands);
         // Example: L R13,CE3SPTR goes to the restore rule and is skipped here, while L R2,CE3SPTR
         // or MVC X,CE3SPTR fails both checks and falls through to the substring test.
         if(!readORSave && !save)
         {
            //check for obsolete keywords in the operand
            if(operands != null && operands.toUpperCase().indexOf(PJ29640fCE3RestoreHLAsmParserRule.S_CE3SPTR)>=0)
            {
               match = true;
            }
         }
      }
      return match; 
   }
   
   public RuleScanResult checkRule(ConnectionPath file, int instructionPosition, int startLineNumber, int startColumn, int endLineNumber, int endCol, String indent, String opcode, String operands, String[] originalLines)
   {
      // The marker position comes from the source text rather than startColumn and endCol, so it
      // points at the word itself instead of the whole instruction.
      MarkerInformation marker = getObsoleteWordResult( PJ29640fCE3RestoreHLAsmParserRule.S_CE3SPTR, 
                                                        originalLines, file, instructionPosition, startLineNumber, this, S_ERROR_MESSAGE);
      RuleScanResult result=new RuleScanResult(marker);
      
      return result;
   }
   
   @Override
   public String getID()
   {
      return S_RULE_ID;
   }

   public String getLanguageType()
   {
      return "HLASM";
   }

   @Override
   public String getRuleDescription()
   {
      return S_RULE_DESCRIPTION;
   }

   public boolean isFixable()
   {
      // No resolution info is attached to this rule's marker, so it has nothing to apply.
      return false;
   }

   //note:  this method is primarily for use for obsoletes without syntax.
   public static MarkerInformation getObsoleteWordResult(String obsoleteWord, String[] originalLines, 
                                                         ConnectionPath file, int instructionPosition,
                                                         int startLineNumber, ISourceScanRule rule, String errorMessage)
   {
      // Returns null when obsoleteWord is null or appears in no line. This search ignores case,
      // as isMatch does.
      MarkerInformation result = null;
      if(obsoleteWord != null)
      {
          int actualStartLine = -1;
          int actualStartColumn = -1;
         
          // originalLines must not be null once obsoleteWord is non-null; null entries in it are
          // skipped, and only the first line containing the word is used.
          for(int i=0; i<originalLines.length; i++)
          {
             if(originalLines[i] != null)
             {
                // startIndex is the zero-based position of the first occurrence on that line,
                // found after upper-casing both the line and the word.
                int startIndex = originalLines[i].toUpperCase().indexOf(obsoleteWord.toUpperCase());
                
                if(startIndex >= 0)
                {
                   //found the syntax word.  record locations accordingly
                   actualStartColumn = startIndex;
                   actualStartLine = startLineNumber + i;
                   break;
                }
             }
          }
          
          if(actualStartLine >= 0)
          {
             // The end column is start plus word length, so CE3SPTR found at column 16 gives a
             // range from 16 to 23 on a single line.
             result = new MarkerInformation(file, rule, 
                                            new HLASMSourceFileRangeLocation(instructionPosition, actualStartLine, actualStartColumn, 
                                                                             actualStartLine, actualStartColumn+obsoleteWord.length()), errorMessage);
          }
          
      }
      return result;
   }
    
   /**
    * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#getErrorType()
    */
   public int getErrorType()
   {
      return 1;
   }

   /**
    * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isDefinite()
    */
   public boolean isDefinite()
   {
      return true;
   }
}
