/*
 * Reports BEGIN statements whose program has gaps in its allocator transfer vectors and whose TV
 * list is missing or has a different count. The test is delegated to
 * PJ29218gBeginTVHLAsmParserRule.matches with true, which shares that class's cached allocator
 * data. checkRule attaches only a message, so no fix is offered.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

public class PJ29218hBeginTVSpacesHLAsmParserRule
               implements ITPFHLAsmMigrationParserRule
{
   private static final String S_RULE_ID = "PJ29218h";

   private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29218BeginTVSpacesHLAsmParserRule.ruleDesciption");
   
   private static final String S_ERROR_MESSAGE = RulesResources.getString("PJ29218BeginTVSpacesHLAsmParserRule.messageText");  
         
   private ConnectionPath file;
   
   private PJ29218gBeginTVHLAsmParserRule simpleBeginRule;

   public PJ29218hBeginTVSpacesHLAsmParserRule(ConnectionPath file)
   {      
      this.file = file;
      simpleBeginRule= new PJ29218gBeginTVHLAsmParserRule(file);
   }
   

   public MarkerInformation checkRule(int startLineNumber, 
                                      int startColumn,
                                      int endLineNumber, 
                                      int endCol, 
                                      String indent, 
                                      String opcode, 
                                      String operands, 
                                      String [] originalLines)
   {
      // The marker spans the whole statement and carries no resolution data.
      MarkerInformation result=new MarkerInformation(file,
                                                     getID(),
                                                     new SourceFileRangeLocation(startLineNumber, 
                                                                                 startColumn, 
                                                                                 endLineNumber, 
                                                                                 endCol), 
                                                     S_ERROR_MESSAGE);      
      return result;
   }
   
   public String getID()
   {
      return S_RULE_ID;
   }

   public String getLanguageType()
   {      
      return "HLASM";
   }

   public String getRuleDescription()
   {
      return S_RULE_DESCRIPTION;
   }

   public boolean isFixable()
   {
      return false;
   }

   public boolean isMatch(int startLine, String opcode, String operands)
   {
      // Passing true selects programs with gaps; PJ29218gBeginTVHLAsmParserRule passes false for
      // the same test, so no statement is flagged by both rules.
      return PJ29218gBeginTVHLAsmParserRule.matches(operands, opcode, true);
   }

   public int getErrorType()
   {
      return 1;
   }

}
