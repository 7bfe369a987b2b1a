/*
 * Flags TMSPC statements whose MIGRATION keyword value is YES, in any case, and marks the whole
 * statement with a message and no fix. Besides returning the result, isMatch records any match in
 * matchHistory. That flag stays true for the life of the instance, so hasBeenMatched tells whether
 * any statement checked so far by this instance matched.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

public class PJ29640MigrationYesHLAsmParserRule implements
         ITPFHLAsmMigrationParserRule
{
   
   private static final String S_RULE_ID = "PJ29640a";
   
   private static final String S_RULE_DESCRIPTION= RulesResources.getString("PJ29640cHLAsmParserRule.description");
   private static final String S_ERROR_MESSAGE = RulesResources.getString("PJ29640cHLAsmParserRule.messageText");
   private static final String S_SOLUTION_TEXT = RulesResources.getString("PJ29640cHLAsmParserRule.solutionText");
   
   private static final String S_OPCODE = "TMSPC";
   private static final String S_MIGRATION_KEYWORD = "MIGRATION";
   private static final String S_MIGRATION_YES = "YES";
   
   ConnectionPath file;
   
   /**
    * Set only by isMatch and never reset; a new instance starts with false.
    */
   boolean matchHistory = false;
   
   public PJ29640MigrationYesHLAsmParserRule(ConnectionPath file)
   {
      this.file=file;
   }

   public boolean isMatch(int startLine, String opcode, String operands)
   {
      boolean match =false;
      
      // Both the opcode and the keyword value are compared ignoring case, and each must equal the
      // whole string.
      if (opcode!=null && opcode.compareToIgnoreCase(S_OPCODE)==0)
      {
         String migrationParameter = TPFHLAsmMigrationParser.getKeywordValue(S_MIGRATION_KEYWORD, operands);
         
         // A missing MIGRATION keyword gives null and no match; a value such as NO or YES2 also
         // fails.
         if (migrationParameter!=null && migrationParameter.compareToIgnoreCase(S_MIGRATION_YES)==0)
         {
            match = true;
            // Only a match sets the flag; later non-matching statements leave it true.
            matchHistory = true;
         }
      }
      
      return match;
   }

   public MarkerInformation checkRule(int startLineNumber, int startColumn,
                                      int endLineNumber, int endCol, String indent,
                                      String opcode, String operands, String[] originalLines)
   {
      // The marker spans the statement from its start to its end position and attaches only the
      // error message.
      MarkerInformation result = new MarkerInformation(file, 
                                                       getID(),
                                                       new SourceFileRangeLocation(startLineNumber, startColumn, endLineNumber, endCol), 
                                                       S_ERROR_MESSAGE);
      return result;
   }

   public String getID()
   {
      return S_RULE_ID;
   }

   public String getRuleDescription()
   {
      return S_RULE_DESCRIPTION;
   }

   public String getLanguageType()
   {
      return "HLASM";
   }

   public boolean isFixable()
   {
      return false;
   }

   public int getErrorType()
   {
      return 1;
   }
   
   
   /**
    * Reflects only the isMatch calls made on this instance, not on other instances for the same
    * file.
    */
   public boolean hasBeenMatched()
   {
      return matchHistory;
   }

}
