/*
 * Flags assembler statements whose operands mention one of a fixed list of register save area
 * names. Statements that the PJ29218dHLAsmParserRule or PJ29969SREGSCHLAsmParserRule rule already
 * match are left alone; both rules are built lazily for the same file. isMatch makes the decision.
 * checkRule then scans the statement's original lines for the first line that holds a name and
 * marks only that name's columns, with no fix offered. The static getSaveRegisterIndex is shared:
 * PJ29218dHLAsmParserRule calls it to test a single operand.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

/**
 * Rule to check for illegal references to the CEXXSV register save prefixes
 */
public class PJ29218cHLAsmParserRule
               implements ITPFHLAsmMigrationParserRule
{
   private static final String S_MESSAGE_TEXT;
   private static final String S_DESCRIPTION;
   
   private static final String S_RULE_ID = "PJ29218c";
   
   /**
    * The search walks this array in order and stops at the first entry found anywhere in the text,
    * not at the leftmost occurrence. For example, "CE1S01,CE1SVR" reports CE1SVR at index 7,
    * because CE1SVR is listed first. All entries are uppercase, which lets the search compare
    * against upper-cased text.
    */
   protected static final String[] S_REGISTER_SAVE_AREA_NAMES={"CE1SVR", 
                                                               "CE1S00",
                                                               "CE1S01",
                                                               "CE1S02",
                                                               "CE1S03",
                                                               "CE1S04",
                                                               "CE1S05",
                                                               "CE1S06",
                                                               "CE1S07",
                                                               "CE1S14",
                                                               "CE1RDA",
                                                               "CE1S15",
                                                               "CE1RDB",
                                                               "CE1SV1",
                                                               "CE1SVA",
                                                               "CE1SVB",
                                                               "CE1SVC",
                                                               "CE1SVD",
                                                               "CE1SVE",
                                                               "CE1SVF"};
   /**
    * Both stay null until isMatch first asks for them through getLMRule and getSTMRule, which
    * create them for this rule's file.
    */
   private PJ29218dHLAsmParserRule LMRule;
   private PJ29969SREGSCHLAsmParserRule STMRule;
   private ConnectionPath file;
   
   static
   {
      S_MESSAGE_TEXT = RulesResources.getString("PJ29218cHLAsmParserRule.messageText");      
      S_DESCRIPTION = RulesResources.getString("PJ29218cHLAsmParserRule.description");
   }
   
   public PJ29218cHLAsmParserRule(ConnectionPath file)
   {      
      this.file = file;
   }
   
   /**
    * Finds the first register save area name contained in the given text.
    * @param text the text to search, may be null
    * @return the match, or an unmatched pair if no save area name is found
    */
   protected static MatchPair getSaveRegisterIndex(String text)
   {       
      // The default pair is unmatched, and it is what comes back for null text or when no name
      // occurs.
      MatchPair pair = new MatchPair();
   
      if (text != null)
      {           
         // Upper-casing the text makes the search case-insensitive, so "ce1svr" matches CE1SVR.
         String sUpper = text.toUpperCase();
         for (int i=0; i<S_REGISTER_SAVE_AREA_NAMES.length; i++)
         {                          
             // This is a plain substring search, so a name embedded in a longer symbol, such as
             // CE1S01X or CE1S01+4, also matches.
             int index = sUpper.indexOf(S_REGISTER_SAVE_AREA_NAMES[i]);
             if (index>=0)
             {
                // The index is zero-based within the text that was passed in.
                pair = new MatchPair(index,S_REGISTER_SAVE_AREA_NAMES[i]);
                return pair;
             }
         }
      }       
      return pair;
   } //getSaveRegisterIndex
   


   public MarkerInformation checkRule(int startLineNumber, int startColumn,
                                      int endLineNumber, int endCol, String indent,
                                      String opcode, String operands, String[] originalLines)
   {              
      // Stays null when no original line contains a name, so a matched statement can still yield
      // no marker.
      MarkerInformation result=null;
      
      int actualStartLine=-1;
      int actualStartColumn=-1;
      
      // mark the first line that contains a save area name
      
      MatchPair pair=null;
      
      
      
      for (int i=0; i<originalLines.length; i++)
      {
         pair  =  getSaveRegisterIndex(originalLines[i]);
         if (pair.isMatched())
         {
            actualStartColumn=pair.getStartColumn();
            actualStartLine=startLineNumber+i;
            // Stopping at the first matching line means names on later continuation lines are not
            // marked.
            break;
         }
      }
      
      // pair is still null when originalLines is empty, and unmatched when no line held a name;
      // both cases return null.
      if (pair!=null && pair.isMatched())
      {
         result= new MarkerInformation(file, 
                                       getID(), 
                                       new SourceFileRangeLocation(actualStartLine, 
                                                                   actualStartColumn, 
                                                                   actualStartLine, 
                                                                   actualStartColumn+pair.getSaveRegister().length()-1), 
                                       ExtendedString.substituteOneVariable(S_MESSAGE_TEXT, pair.getSaveRegister())                                       
                                      );
      }
       
      
      return result;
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
      return false;
   }
   
   //the LM and STM rules are created lazily
   
   private PJ29218dHLAsmParserRule getLMRule()
   {
      if (LMRule==null)
         LMRule=new PJ29218dHLAsmParserRule(file);
      return LMRule;
   }
   
   private PJ29969SREGSCHLAsmParserRule getSTMRule()
   {
      if (STMRule==null)      
         STMRule=new PJ29969SREGSCHLAsmParserRule(file);
      
      return STMRule;
   }


   /**
    * Matches operands that reference a register save area name, unless the
    * load rule or the store rule already matches the statement
    */
   public boolean isMatch(int startLine, String opcode, String operands)
   {
      boolean match = false;

      // getLMRule is always called, but getSTMRule is called only when the LM test fails, because
      // of short-circuit evaluation. A statement matched by either rule gets no marker from this
      // one.
      if (!getLMRule().isMatch(startLine, opcode, operands)
            && !getSTMRule().isMatch(startLine, opcode, operands)
            && getSaveRegisterIndex(operands).isMatched())
      {
         match = true;
      }

      return match;
   }


   public int getErrorType()
   {
      return 1;
   }

}
