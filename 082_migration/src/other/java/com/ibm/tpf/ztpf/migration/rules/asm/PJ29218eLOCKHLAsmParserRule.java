/*
 * Flags statements whose opcode is $LOCKC, in any case, and offers an inline replacement with "
 * LOCKC". Both strings are six characters, so the replacement is as wide as the span the marker
 * covers. isMatch makes the only test; checkRule builds the marker unconditionally. The resolution
 * class is resolved once by name and cached in a static field shared by all instances.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceMigrationResolutionInfo;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

public class PJ29218eLOCKHLAsmParserRule
               implements ITPFHLAsmMigrationParserRule
{   
   /**
    * Its length sets the marker width in checkRule, so the marked span is always six columns.
    */
   private static final  String S_LOCKC_OLD_NAME="$LOCKC";
   private static final  String S_LOCKC_NEW_NAME=" LOCKC";
   
   private static final String S_RULE_ID = "PJ29218e";
   
   private static final String S_PROBLEM_DESCRIPTION = RulesResources.getString("PJ29218fHLAsmParserRule.messageText");
   private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29218fHLAsmParserRule.description");
   
   private ConnectionPath file;

   public PJ29218eLOCKHLAsmParserRule(ConnectionPath file)
   {      
      this.file = file;
   }
 
   public MarkerInformation checkRule(int startLineNumber, int startColumn,int endLineNumber,
                                      int endCol, String indent, String opcode,
                                      String operands, String[] originalLines)
   {                     
//    no need to test anything, if match was found, this is what we do
      MarkerInformation result = new MarkerInformation(file,
                                                        getID(), 
                                                        new SourceFileRangeLocation(startLineNumber, 
                                                                                   startColumn, 
                                                                                   startLineNumber, 
                                                                                   startColumn+S_LOCKC_OLD_NAME.length()-1),
                                                        S_PROBLEM_DESCRIPTION,
                                                        new InlineReplaceMigrationResolutionInfo(S_RULE_DESCRIPTION, 
                                                                                                 S_LOCKC_NEW_NAME).getPersistableString(),
                                                        ((resolutionClass == null) ?
                                                                (resolutionClass = getClassForName("com.ibm.tpf.ztpf.migration.results.InlineReplaceResolultion"))
                                                                : resolutionClass).getName());
      return result;
   }

   /**
    * Null until the first checkRule call, then shared by every instance of this rule.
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
         throw new NoClassDefFoundError(e.getMessage());
      }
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
      return true;
   }


   public boolean isMatch(int startLine, String opcode, String operands)
   {
      boolean match = false;
      
      // The whole opcode must equal $LOCKC ignoring case, so "$LOCKCX" or "LOCKC" do not match; a
      // null opcode never matches.
      if (opcode!=null && opcode.compareToIgnoreCase(S_LOCKC_OLD_NAME)==0)
         match = true;      
      
      return match;
   }


   public int getErrorType()
   {
      return 1;
   }

}
