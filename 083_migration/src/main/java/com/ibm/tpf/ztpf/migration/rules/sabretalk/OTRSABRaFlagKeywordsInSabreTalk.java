/*
 * Flags each occurrence of a fixed list of SabreTalk keywords on one source line, and each GETPC
 * macro followed by FILE= or CORE=, with one marker per hit. checkLine builds a regex for each
 * keyword and scans the comment-free text. It then runs two GETPC patterns over the same text. All
 * hits go into a vector of MarkerInformation that becomes a single RuleScanResult. The other
 * methods report the rule's fixed identity: its ID, description and language, its error type, and
 * that its findings are definite but not fixable.
 */
package com.ibm.tpf.ztpf.migration.rules.sabretalk;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.sabretalkparser.rulesapi.ISabreTalkParserTextRule;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.osgi.util.NLS;

public class OTRSABRaFlagKeywordsInSabreTalk implements ISabreTalkParserTextRule
{
   private static final String S_RULE_ID = "OTRSABRa";
   /**
    * Description and message text are read through RulesResources when the class loads; NLS.bind
    * later fills the message's {0} placeholder with the matched keyword or GETPC.
    */
   private static final String S_RULE_DESCRIPTION = RulesResources.getString("OTRSABRaFlagKeywordsInSabreTalk.ruleDescription"); //$NON-NLS-1$
   private static final String S_ERROR_MESSAGE = RulesResources.getString("OTRSABRaFlagKeywordsInSabreTalk.errorMessage"); //$NON-NLS-1$
   private static final String S_GETPC_MACRO = "GETPC"; //$NON-NLS-1$
   private static final String S_FILE_PARAMETER = "FILE="; //$NON-NLS-1$
   private static final String S_CORE_PARAMETER = "CORE="; //$NON-NLS-1$
   /**
    * Keywords are matched as plain substrings, so a keyword inside a longer token is flagged too.
    * Entries ending in = or carrying a value, such as MIGRATION= or DRIVER=YES, match only that
    * exact text.
    */
   private static final String[] KEYWORDS = {"CE1SVP", "CE1SVR", "CE1S00", "CE1S01", "CE1S02", "CE1S03",  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$  //$NON-NLS-6$  //$NON-NLS-7$ 
                                             "CE1S04", "CE1S05", "CE1S06", "CE1S07", "CE1S14", "CE1RDA", "CE1S15", //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$  //$NON-NLS-6$  //$NON-NLS-7$ 
                                             "CE1RDB", "CE1SV1", "CE1SVA", "CE1SVB", "CE1SVC", "CE1SVD", "CE1SVE", //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$  //$NON-NLS-6$  //$NON-NLS-7$
                                             "CE1SVF", "$LOCKC", "$UNLKC", "MIGRATION=", "CE3SPTR", "CSTKLBAS", //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$  //$NON-NLS-6$  
                                             "TMSPC", "IDSPNL", "IDSPAT", "PARENT=", "PRLGC", "&CG2",  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$  //$NON-NLS-6$
                                             "$IS$", "#BGNSZ", "MODE=24", "SAM24", "DRIVER=YES", "DRIVER=SDS", //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$  //$NON-NLS-6$ 
                                             "DRIVER=CPS", "#CASENTR", "#ECASE", "#ELOOP", "#ELSEIF",  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$  
                                             "#ESRCH", "#ORELSE", "#SRCEX", "#STRTSRC", "&DXCNAME"}; //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$ 

   /**
    * Only lineTextNoComments is searched, so a keyword that appears only in a comment produces no
    * marker. Returns null when nothing matched, otherwise one result holding every marker.
    */
   public RuleScanResult checkLine(String lineTextComments,
                                   String lineTextNoComments,
                                   int lineNumber,
                                   boolean containsCode,
                                   ConnectionPath parentFile)
   {
      Vector<MarkerInformation> resultsVector = new Vector<MarkerInformation>();

      // Use a regular expression to find all occurrences of each of the keywords
      // on the current line
      for (int i=0; i<KEYWORDS.length; i++)
      {
         // Check for $ in literals because it is a special character in regular expressions
         StringBuffer keywordRegex = new StringBuffer();
         // In a Java regex, every character in these keywords is literal except $, which anchors
         // at end of input. For example, $IS$ becomes \$IS\$; without the escape that pattern
         // could not match a keyword in the middle of a line.
         for (int j=0; j<KEYWORDS[i].length(); j++)
         {
            if (KEYWORDS[i].charAt(j) == '$')
               keywordRegex.append("\\").append('$'); //$NON-NLS-1$
            else
               keywordRegex.append(KEYWORDS[i].charAt(j));
         }

         // Compile and match the pattern on the statement without comments
         Pattern keywordPattern = Pattern.compile(keywordRegex.toString());
         // Patterns are compiled again on every call. Markers come out grouped by KEYWORDS order,
         // then by position within the line.
         Matcher keywordMatcher = keywordPattern.matcher(lineTextNoComments);

         // Process all matches
         while (keywordMatcher.find()) {
            // Matcher positions are 0-based and the end is exclusive, so start()+1 and end() give
            // 1-based inclusive columns: CE1SVP found at index 4 spans columns 5 to 10.
            SourceFileRangeLocation location = new SourceFileRangeLocation(lineNumber,
                                                                           keywordMatcher.start() + 1,
                                                                           lineNumber,
                                                                           keywordMatcher.end());
            resultsVector.add(new MarkerInformation(parentFile,
                                                    this,
                                                    location,
                                                    NLS.bind(S_ERROR_MESSAGE,
                                                       KEYWORDS[i])));
         }
      }

      // Check for GETPC with the FILE parameter
      Pattern getpcWithFILEPattern = Pattern.compile(S_GETPC_MACRO + ".*" + S_FILE_PARAMETER); //$NON-NLS-1$
      // The greedy .* lets one match run from the first GETPC to the last FILE= on the line, and
      // the next find resumes after that FILE=.
      Matcher getpcWithFILEMatcher = getpcWithFILEPattern.matcher(lineTextNoComments);
      while (getpcWithFILEMatcher.find()) {
         // The marker covers only the macro name, from start()+1 through start()+5 for the
         // five-letter GETPC, not the whole span up to FILE=.
         SourceFileRangeLocation location = new SourceFileRangeLocation(lineNumber,
                                                                        getpcWithFILEMatcher.start() + 1,
                                                                        lineNumber,
                                                                        getpcWithFILEMatcher.start() + S_GETPC_MACRO.length());
         resultsVector.add(new MarkerInformation(
                                                 parentFile,
                                                 this,
                                                 location,
                                                 NLS.bind(S_ERROR_MESSAGE,
                                                          S_GETPC_MACRO)));
      }

      // Check for GETPC with the CORE parameter
      Pattern getpcWithCOREPattern = Pattern.compile(S_GETPC_MACRO + ".*" + S_CORE_PARAMETER); //$NON-NLS-1$
      // This check runs independently of the FILE= check, so a GETPC followed by both FILE= and
      // CORE= gets two markers on the same columns.
      Matcher getpcWithCOREMatcher = getpcWithCOREPattern.matcher(lineTextNoComments);
      while (getpcWithCOREMatcher.find()) {
         SourceFileRangeLocation location = new SourceFileRangeLocation(lineNumber,
                                                                        getpcWithCOREMatcher.start() + 1,
                                                                        lineNumber,
                                                                        getpcWithCOREMatcher.start() + S_GETPC_MACRO.length());
         resultsVector.add(new MarkerInformation(
                                                 parentFile,
                                                 this,
                                                 location,
                                                 NLS.bind(S_ERROR_MESSAGE,
                                                          S_GETPC_MACRO)));
      }

      // No markers means no result
      if (resultsVector == null || resultsVector.size() == 0) return null;

      // Copy the markers into an array
      MarkerInformation[] markers = new MarkerInformation[resultsVector.size()];
      markers = resultsVector.toArray(markers);

      // Create a result for all the occurrences of these keywords
      return new RuleScanResult(markers);
   }

   /**
    * Constant error type; the HLASM conversion rules in this document return 1 instead.
    */
   public int getErrorType()
   {
      return 2;
   }

   @Override
   public String getID()
   {
      return S_RULE_ID;
   }

   public String getLanguageType()
   {
      return "SABRETALK"; //$NON-NLS-1$
   }

   @Override
   public String getRuleDescription()
   {
      return S_RULE_DESCRIPTION;
   }

   public boolean isDefinite()
   {
      return true;
   }

   /**
    * The markers built in checkLine carry no resolution data, unlike the HLASM conversion rules,
    * which attach inline replacement info.
    */
   public boolean isFixable()
   {
      return false;
   }
}
