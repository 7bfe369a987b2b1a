/*
 * Decides whether a BEGIN statement's TV list disagrees with the transfer vector count that an
 * allocator file records for the statement's NAME. Matching statements are marked with a fix built
 * by PJ29218hBeginFixMigrationResolutionInfo from the operands and indent. The allocator file is
 * parsed by AllocatorFileParser and cached in static fields keyed by the location read from
 * preferences, so every instance and the PJ29218h spaces rule share one parse. The static matches
 * method is the shared test: this rule passes false to select programs without gaps, and
 * PJ29218hBeginTVSpacesHLAsmParserRule passes true to select programs with gaps, so a statement
 * matches at most one of the two.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.asmparser.AllocatorFileParser;
import com.ibm.tpf.ztpf.migration.asmparser.AllocatorFileProgramResult;
import com.ibm.tpf.ztpf.migration.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.migration.results.PJ29218hBeginFixMigrationResolutionInfo;
import com.ibm.tpf.ztpf.migration.results.ResultsResources;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.PropertyAndPreferenceAccessor;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

import java.util.StringTokenizer;

public class PJ29218gBeginTVHLAsmParserRule implements
         ITPFHLAsmMigrationParserRule
{
   
   public static final String S_OPCODE = "BEGIN";
   
   public static final String S_NAME_KEYWORD = "NAME";
   
   public static final String S_TRANSFER_VECTOR_KEYWORD = "TV";

   private static final String S_RULE_ID = "PJ29218g";

   private static final String S_ERROR_MESSAGE = ResultsResources
            .getString("PJ29218hBeginFixMigrationResult.errorMessage");

   private static final String S_RULE_DESCRIPTION = RulesResources
            .getString("PJ29218hHLAsmParserRule.description");
   
   /**
    * Null before the first lookup, and an empty array when no allocator file is configured.
    */
   private static AllocatorFileProgramResult[] transferVectorDefinitions = null;
   
   /**
    * The location used for the cached parse; getTransferVectorDeclarations compares it with equals
    * to detect a change.
    */
   private static ConnectionPath lastAllocatorFile = null;

   private ConnectionPath file;

   static Class resolutionClass;

   public PJ29218gBeginTVHLAsmParserRule(ConnectionPath file)
   {
      this.file = file;
   }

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

   public MarkerInformation checkRule(int startLineNumber, int startColumn,
            int endLineNumber, int endCol, String indent, String opcode,
            String operands, String[] originalLines)
   {
      // The fix data is built from the raw operand string and the statement's indent; the marker
      // spans the whole statement.
      PJ29218hBeginFixMigrationResolutionInfo fixInfo = new PJ29218hBeginFixMigrationResolutionInfo(
               operands, indent);
      MarkerInformation result = new MarkerInformation(file, getID(),
               new SourceFileRangeLocation(startLineNumber, 
                                          startColumn, endLineNumber, 
                                          endCol), S_ERROR_MESSAGE, fixInfo
                        .getSaveInfo(), ((resolutionClass == null) ? (resolutionClass = getClassForName("com.ibm.tpf.ztpf.migration.results.PJ29218hBeginFixMigrationResolution"))
                        : resolutionClass).getName());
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
      return true;
   }
   

   /** 
    * 
    * @param name
    * @return the result for the given program name, or null if there is none
    */
   public static AllocatorFileProgramResult getResultsForProgram(String name)
   {
      // Linear scan with a case-sensitive compareTo; if names repeat, the first entry wins.
      // Returns null when no entry matches or nothing is cached.
      AllocatorFileProgramResult result=null;
      
      AllocatorFileProgramResult[] allProgramResults = getTransferVectorDeclarations();
            
      // The loop condition also guards against a null array from the parser, so that case yields
      // no match.
      for (int i=0;
               allProgramResults!=null && i<allProgramResults.length; 
               i++)
      {
         if (allProgramResults[i].getProgramName().compareTo(name)==0)
         {
            result=allProgramResults[i];
            break;
         }
      }
      
      return result;
   }
   
   public static AllocatorFileProgramResult[] getTransferVectorDeclarations()
   {
      ConnectionPath allocatorFile = getAllocatorFileLocation();
         
   //parse again only when nothing is cached or the allocator file location changed
      boolean parseRequired = (transferVectorDefinitions==null ||  
                               (allocatorFile==null && lastAllocatorFile!=null) ||
                               (allocatorFile!=null && !allocatorFile.equals(lastAllocatorFile)));
      
      
      if (parseRequired)
      {
         if (allocatorFile!=null)
         {
            AllocatorFileParser parser = new AllocatorFileParser(allocatorFile);         
            transferVectorDefinitions= parser.parse();
         }
         else
         {
            transferVectorDefinitions = new AllocatorFileProgramResult[0];
         }
      }
      
      // Updated even when no parse was needed, so the next call compares against the current
      // location.
      lastAllocatorFile=allocatorFile;
      
      return transferVectorDefinitions;
   } // getTransferVectorDeclarations
   
   private static ConnectionPath getAllocatorFileLocation()
   {
      return PropertyAndPreferenceAccessor.getAllocatorFileName();
   }

   public boolean isMatch(int startLine, String opcode, String operands)
   {     
      return matches(operands, opcode, false);
   }
   
   /**
    * 
    * @param operands
    * @param opcode
    * @param checkTransferVectorCount <code>true</code> to match only programs
    * whose transfer vectors have gaps, <code>false</code> to match only
    * programs without gaps
    * 
    * @return whether or not this rule matches the criteria
    */
   public static boolean matches(String operands, String opcode,
                                 boolean checkTransferVectorCount)
   {
      
      boolean match = false;
      // The opcode must be BEGIN ignoring case, and a statement without a NAME keyword never
      // matches.
      if (opcode != null && S_OPCODE.compareToIgnoreCase(opcode) == 0)
      {
         String name = TPFHLAsmMigrationParser.getKeywordValue(S_NAME_KEYWORD,
                  operands);

         if (name != null)
         {
            AllocatorFileProgramResult programInfo = getResultsForProgram(name);

            if (programInfo != null)
            {
               int transferVectorCount = programInfo.getTransferVectorCount();
               // Programs whose recorded count is zero or less never match, whatever their TV list
               // holds.
               if (transferVectorCount > 0)
               {
                  String declarations = TPFHLAsmMigrationParser.getKeywordValue(
                           S_TRANSFER_VECTOR_KEYWORD, operands);
                  
                  if (declarations != null && declarations.length()>0)
                  {
                     // StringTokenizer merges adjacent commas, so "A,,B" counts as 2 declared
                     // vectors, not 3.
                     StringTokenizer declaredVectors = new StringTokenizer(declarations,
                              ",");
                     
                     // A match needs a count mismatch plus a gap state that agrees with the mode.
                     // For example, "A,B,C" against a recorded count of 4 matches when
                     // checkTransferVectorCount equals hasGaps(). Equal counts never match.
                     if (declaredVectors.countTokens() != transferVectorCount &&
                         (checkTransferVectorCount && programInfo.hasGaps()|| 
                            (!checkTransferVectorCount && !programInfo.hasGaps())))
                     {
                        match = true;
                     }
                  } 
                  else if (checkTransferVectorCount && programInfo.hasGaps()|| 
                           (!checkTransferVectorCount && !programInfo.hasGaps()))
                  {
                     match = true;
                  }
               }
            }
         }
      }

      return match;
   }

   public int getErrorType()
   {
      return 1;
   }

}
