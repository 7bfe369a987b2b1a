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

/**
 * Flags each occurrence of ENTDC, ENTNC, ENTRC and CONSC in SabreTalk code. It only reports; no
 * fix is offered.
 */
public class OTRSABRbFlagKeywordsInSabreTalk implements ISabreTalkParserTextRule
{
   private static final String S_RULE_ID = "OTRSABRb";
   private static final String S_RULE_DESCRIPTION = RulesResources.getString("OTRSABRbFlagKeywordsInSabreTalk.ruleDescription"); //$NON-NLS-1$
   private static final String S_ERROR_MESSAGE = RulesResources.getString("OTRSABRbFlagKeywordsInSabreTalk.errorMessage"); //$NON-NLS-1$
   /**
    * These are compiled directly as regexes, which works only because none contains a
    * metacharacter. An entry with '$' would need the escaping done in
    * OTRSABRaFlagKeywordsInSabreTalk. Matching is by substring, so a longer name containing one of
    * these is flagged too.
    */
   private static final String[] KEYWORDS = {"ENTDC", "ENTNC", "ENTRC", "CONSC"}; //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$

   public RuleScanResult checkLine(String lineTextComments,
                                   String lineTextNoComments,
                                   int lineNumber,
                                   boolean containsCode,
                                   ConnectionPath parentFile)
   {
      // Stays null until the first match. The null check below relies on this to return no result
      // at all for a clean line.
      Vector<MarkerInformation> resultsVector = null;
      
      // Use a regular expression to find all occurrences of each of the keywords
      // on the current line
      for (int i=0; i<KEYWORDS.length; i++)
      {
         // Compile and match the pattern on the statement without comments
         Pattern keywordPattern = Pattern.compile(KEYWORDS[i]);
         Matcher keywordMatcher = keywordPattern.matcher(lineTextNoComments);

         // Process all matches
         while (keywordMatcher.find()) {

            // Create the vector if we are going to add at least one marker information
            if (resultsVector == null) resultsVector = new Vector<MarkerInformation>();

            // Converts 0-based matcher offsets to 1-based inclusive columns. "CONSC" at index 0
            // marks columns 1 to 5.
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
      
      // No markers means no result
      if (resultsVector == null) return null;
      
      // Copy the markers into an array
      MarkerInformation[] markers = new MarkerInformation[resultsVector.size()];
      markers = resultsVector.toArray(markers);

      // Create a result for all the occurrences of these keywords
      return new RuleScanResult(markers);
   }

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
   
   public boolean isFixable()
   {
      return false;
   }
}
