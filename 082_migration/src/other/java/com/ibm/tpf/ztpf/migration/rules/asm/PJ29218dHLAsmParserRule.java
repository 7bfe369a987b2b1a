/*
 * Flags LM and L instructions whose storage operand names a register save area. The operand is
 * tested through PJ29218cHLAsmParserRule.getSaveRegisterIndex. Each flagged instruction gets an
 * inline replacement built by PJ29969SREGSCHLAsmParserRule.getLoadOrStoreRepairedText from the
 * LREGSC macro name and the raw operands. checkRule does no test of its own and marks whatever
 * statement it receives, so it relies on isMatch having selected it.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceMigrationResolutionInfo;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

public class PJ29218dHLAsmParserRule
               implements ITPFHLAsmMigrationParserRule
{   
   /**
    * Both opcodes are compared ignoring case, and each must equal the whole opcode, so LMH or LA
    * does not match.
    */
   private static final String S_OPCODE_LM = "LM";
   private static final String S_OPCODE_L = "L";
   
   private static final String S_RULE_ID = "PJ29218d";
   private static final String S_DESCRIPTION = RulesResources.getString("PJ29218dHLAsmParserRule.description");
   private static final String S_MESSAGE_TEXT = RulesResources.getString("PJ29218dHLAsmParserRule.errorText");
   private static final String S_FIX_DESCRIPTION = RulesResources.getString("PJ29218dHLAsmParserRule.fixDescription");
   
   private static final String S_REPLACEMENT_MACRO_NAME="LREGSC";
   
   private ConnectionPath file;
   
   public PJ29218dHLAsmParserRule(ConnectionPath file)
   {      
      this.file = file;
   }
 
   public MarkerInformation checkRule(int startLineNumber, int startColumn,int endLineNumber,
                                      int endCol, String indent, String opcode, 
                                      String operands, String[] originalLines)
   {                     
      MarkerInformation result=null;

      
      // The replacement is built from the raw operand string, not from the separated operands that
      // isMatch looked at.
      String replaceText = 
         PJ29969SREGSCHLAsmParserRule.getLoadOrStoreRepairedText(S_REPLACEMENT_MACRO_NAME, operands);
      
      
      
      // The marker spans the whole statement, from its start line and column to its end line and
      // column.
      result = new MarkerInformation(file,
                                     getID(), 
                                     new SourceFileRangeLocation(startLineNumber, startColumn, 
                                                                 endLineNumber, endCol),
                                     S_MESSAGE_TEXT,
                                     new InlineReplaceMigrationResolutionInfo(S_FIX_DESCRIPTION, 
                                                                              replaceText,
                                                                              true).getPersistableString(),
                                     ((resolutionClass == null) ?
                                             (resolutionClass = getClassForName("com.ibm.tpf.ztpf.migration.results.InlineReplaceResolultion"))
                                             : resolutionClass).getName());      
      return result;
   }
   
   /**
    * Shared by all instances and null until the first checkRule call.
    */
   static Class resolutionClass;

   static Class getClassForName(String className)
   {
      try
      {
         return Class.forName(className);
      }
      catch (ClassNotFoundException e)
      {
         // Turns the checked ClassNotFoundException into an unchecked error, so the expression in
         // checkRule needs no try block.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   public String getID()
   {
      return S_RULE_ID;
   }

   public String getRuleDescription()
   {
      return S_DESCRIPTION;
   }

   public String getLanguageType()
   {
      return "HLASM";
   }

   public boolean isFixable()
   {
      return true;
   }


   public boolean isMatch(int startLine, String opcode, String operands)
   {
      boolean match = false;
      
      String saveName = null;
      
      if (opcode != null && opcode.compareToIgnoreCase(S_OPCODE_LM)==0)
      {
         // For LM the save area is the third operand: "R14,R7,CE1SVR" gives CE1SVR. With fewer
         // than three operands, saveName stays null and there is no match.
         String[] seperatedOperands= TPFHLAsmMigrationParser.separateOperands(operands);
         
         if (seperatedOperands.length>=3)
         {            
            saveName = seperatedOperands[2]; 
         }         
      }
      
      
      else if (opcode != null && opcode.compareToIgnoreCase(S_OPCODE_L)==0)
      //for an L instruction the storage operand is the second one
      {
         String[] seperatedOperands= TPFHLAsmMigrationParser.separateOperands(operands);
         
         if (seperatedOperands.length>=2)
         {            
            // For L the save area is the second operand: "R1,CE1S01" gives CE1S01. With a single
            // operand, saveName stays null.
            saveName = seperatedOperands[1]; 
         }
      }
      
      if (saveName!=null)
      {
         // Because the name test is a substring search, a displaced operand such as "CE1S01+4"
         // also matches.
         if (PJ29218cHLAsmParserRule.getSaveRegisterIndex(saveName).isMatched())
            match = true;
      }         
      
      return match;
   }


   public int getErrorType()
   {
      return 1;
   }

}
