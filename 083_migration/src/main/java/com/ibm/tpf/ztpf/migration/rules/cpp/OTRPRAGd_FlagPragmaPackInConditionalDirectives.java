package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPDirectiveNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.TPFCPPASTNodeUtility;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPASTandTextGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserAdditonalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rule to flag a "#pragma pack" that is inside of a #ifdef __370__ / #else / #endif block
 *     or a #ifndef _LP64 / #else / #endif block when the #else block does not already
 *     contain a matching fix.
 *     Valid "pragma pack" arguments are "1/packed" (use byte "packing"),
 *     "2/twobyte" (use 2 byte "packing"), "4/full" (use 4 byte "packing"),
 *     "reset" (reset "packing" to the default) or blank "()" (same as full/4).
 */
public class OTRPRAGd_FlagPragmaPackInConditionalDirectives implements ICPPASTandTextGeneralRule,
                                                                       ICPPParserAdditonalInformationRule {
   public static final String S_RULE_ID = "OTRPRAGd";
   public static final String S_RULE_DESCRIPTION = RulesResources.getString("OTRPRAGd_FlagPragmaPackInConditionalDirectives.ruleDescription"); //$NON-NLS-1$
   public static final String S_ERROR_MESSAGE = RulesResources.getString("OTRPRAGd_FlagPragmaPackInConditionalDirectives.errorMessage"); //$NON-NLS-1$
   public static final String S_FIX_DESCRIPTION = RulesResources.getString("OTRPRAGd_FlagPragmaPackInConditionalDirectives.fixDesription"); //$NON-NLS-1$

   //can begin with '#' or '??='
   private static final String[] S_PRAGMA_KEYWORDS = {"#pragma", "??=pragma"};

   //can begin with '#' or '??='
   private static final String[] S_IF_KEYWORDS = {"#ifdef", "??=ifdef", "#ifndef", "??=ifndef"};

   private static final String S_PACK_1 = "pack(1)"; //$NON-NLS-1$
   private static final String S_PACK_2 = "pack(2)"; //$NON-NLS-1$
   private static final String S_PACK_4 = "pack(4)"; //$NON-NLS-1$
   private static final String S_PACK_RESET = "pack(reset)"; //$NON-NLS-1$
   private static final String S_PACK_NOARG = "pack()"; //$NON-NLS-1$
   
   /**
    * These are only ever written with '#', never with the '??=' spelling.
    */
   private static final String S_ELSE = "#else"; //$NON-NLS-1$
   private static final String S_ENDIF = "#endif"; //$NON-NLS-1$

   //flag that indicates that the full line of text needs to be processed (because a nomargins, nosequence 
   //  or margins(..., *) pragma was found)
   private boolean processFullLine = false;

   //flag that indicates if a file has a margins related pragma in it
   private boolean foundAPragma = false;

   //if foundAPragma is true and this value is not -1, it indicates the end of the margins() setting (to end the column parsed to)
   private int endColumnForSourceLine = -1;

   private Vector<CPPDirectiveNode> nodesToAnalyze = new Vector<CPPDirectiveNode>();

   private HashMap<CPPDirectiveNode, Vector<CPPDirectiveNode> > pragmasInElseForParentIfxxx = new HashMap<CPPDirectiveNode, Vector<CPPDirectiveNode> >();
   
   public int getErrorType() {
      return 1;
   }

   @Override
   public String getID() {
      return S_RULE_ID;
   }

   public boolean isDefinite() {
      return false;
   }

   @Override
   public String getRuleDescription() {
      return S_RULE_DESCRIPTION;
   }

   public String getLanguageType() {
      return "C\\CPP"; //$NON-NLS-1$
   }

   public boolean isFixable() {
      return true;
   }

   /**
    * Checks a node.  #pragma directives inside the non-else part of an #ifdef __370__ or 
    * #ifndef _LP64 block are collected for analysis, and ones in the #else part are remembered 
    * per parent #ifxxx.  The first margins related pragma found sets how much of each line is parsed.
    * 
    * @param node the node being checked
    * @param fileView the view for the file that is being parsed (can be null)
    * @return always null, the results are reported from fileParseCompleted()
    */
   public RuleScanResult checkNode(CPPASTInformationNode node, LpexView fileView) {
      if (node != null && node instanceof CPPDirectiveNode) {
         CPPDirectiveNode directiveNode = (CPPDirectiveNode)node;

         for (int i = 0; i < S_PRAGMA_KEYWORDS.length; i++) {
            if (S_PRAGMA_KEYWORDS[i] != null && directiveNode.getDirective() != null
                && S_PRAGMA_KEYWORDS[i].equalsIgnoreCase(directiveNode.getDirective())) {

               boolean inIfdef370 = TPFCPPASTNodeUtility.isWrappedInIfDefWithParameter(directiveNode, "__370__"); //$NON-NLS-1$
               boolean inElseOfIfdef370 = TPFCPPASTNodeUtility.inElseOfIfdefWithParameter(directiveNode, "__370__"); //$NON-NLS-1$
               boolean inIfndefLP64 = TPFCPPASTNodeUtility.isWrappedInIfNDefWithParameter(directiveNode, "_LP64"); //$NON-NLS-1$
               boolean inElseOfIfndefLP64 = TPFCPPASTNodeUtility.inElseOfIfNDefWithParameter(directiveNode, "_LP64"); //$NON-NLS-1$
               if ((inIfdef370 && !inElseOfIfdef370) || (inIfndefLP64 && !inElseOfIfndefLP64)) {
                  nodesToAnalyze.add(directiveNode);
               }
               else if (inElseOfIfdef370 || inElseOfIfndefLP64) {
                  CPPDirectiveNode parentIfxxx = getParentIfxxxDirectiveNode(directiveNode); 
                  Vector<CPPDirectiveNode> pragmasForParent = pragmasInElseForParentIfxxx.get(parentIfxxx);
                  if (pragmasForParent == null) {
                     pragmasForParent = new Vector<CPPDirectiveNode>();
                  }
                  pragmasForParent.add(directiveNode);
                  // The vector is put back on every add, because a newly created vector is not yet
                  // in the map.
                  pragmasInElseForParentIfxxx.put(parentIfxxx, pragmasForParent);
               }
               
               if (!foundAPragma) {
                  SourceFileRangeLocation nodeLocation = directiveNode.getLocation();
                  int startLine = nodeLocation.getStartLineNumber();
                  int endLine = nodeLocation.getEndLineNumber();

                  Vector<String> directiveLines = new Vector<String>();
                  if (fileView != null) {
                     for (int j = startLine; j <= endLine; j++) {
                        if (!fileView.show(j)) {  //if the line hasn't been eclipsed
                           String curLine = fileView.elementText(j);
                           if (curLine != null) {
                              directiveLines.add(curLine);
                           }
                        }
                     }
                  }

                  String pragmaText = PragmaProcessingUtility.stitchLines(directiveLines);
                  if (pragmaText != null && pragmaText.length() > 0) {
                     String codeOnlyLine = PragmaProcessingUtility.blankOutComments(pragmaText);
                     if (codeOnlyLine != null && codeOnlyLine.length() == pragmaText.length()) {
                        Vector<String> arguments = new Vector<String>();

                        //find the first non-whitespace char
                        int firstNonSpaceChar = -1;
                        // If the text is all whitespace, firstNonSpaceChar stays -1.
                        for (int j = 0; j < codeOnlyLine.length(); j++) {
                           if (firstNonSpaceChar < 0 && !Character.isWhitespace(codeOnlyLine.charAt(j))) {
                              firstNonSpaceChar = j;
                              break;
                           }
                        }

                        arguments = PragmaProcessingUtility.extractArguments(codeOnlyLine, firstNonSpaceChar+S_PRAGMA_KEYWORDS[i].length()+1);

                        if (arguments != null && arguments.size() > 0) {
                           for (int j = 0; j < arguments.size(); j++) {
                              String curDirective = arguments.elementAt(j);
                              if (curDirective != null) {
                                 // Arguments are lowercased so that the margin keywords match
                                 // regardless of case.
                                 curDirective = curDirective.toLowerCase();
                                 //check for nomargins/nosequence
                                 if (curDirective.matches("\\s*nomargins\\s*") || //$NON-NLS-1$
                                     curDirective.matches("\\s*nosequence\\s*") || //$NON-NLS-1$
                                     curDirective.matches("\\s*margins\\s*\\(.*,\\s*\\*\\s*\\)\\s*") //$NON-NLS-1$
                                     ) {
                                    foundAPragma = true;
                                    processFullLine = true;
                                    break;
                                 }//end if has nomargins/nosequences
                                 else {
                                    Pattern p = Pattern.compile("\\s*margins\\s*\\(.*,\\s*(\\d+)\\s*\\)\\s*"); //$NON-NLS-1$
                                    Matcher m = p.matcher(curDirective);
                                    if (m.matches()) {
                                       foundAPragma = true;

                                       try {
                                          // The second margins argument becomes the end column, so
                                          // margins(1, 72) gives 72. A digit string too large for
                                          // an int throws, and the column becomes -1. foundAPragma
                                          // still stays true, so lines are later neither cut at
                                          // that column nor at 72.
                                          endColumnForSourceLine = Integer.parseInt(m.group(1));
                                       }
                                       catch (NumberFormatException e) {
                                          endColumnForSourceLine = -1;
                                       }
                                       break;
                                    }
                                 }
                              }
                           }//end for all directives in a pragma
                        }//end if pragma had any directives
                     }//end if the code did not start with a comment
                  }//end if the pragmaText was not blank
               }//end if we haven't found a nomargins yet.
            }//end if directive is a #pragma
         }//end for all #pragma keyword variations (ie: #pragma, ??=pragma)
      }//end if node is a DirectiveNode
      // Findings are reported only from fileParseCompleted, once every node of the file has been
      // seen.
      return null;
   }

   /* Finds the closest enclosing #ifdef or #ifndef directive of the node given.
    * @param node Node to provide information about its parent. 
    * @return the parent #ifxxx node, or null if there isn't a parent.
    */
   private CPPDirectiveNode getParentIfxxxDirectiveNode(CPPDirectiveNode node) {
      boolean foundParent = false;
      
      CPPDirectiveNode ret = null;
      if (node != null) {
         CPPASTInformationNode parent = node.getParent();
         while (parent != null && !foundParent) {
            if (parent instanceof CPPDirectiveNode) {
               CPPDirectiveNode directiveNode = (CPPDirectiveNode)parent;

               for (int i = 0; i < S_IF_KEYWORDS.length; i++) {
                  if (S_IF_KEYWORDS[i] != null && directiveNode.getDirective() != null
                      && S_IF_KEYWORDS[i].equalsIgnoreCase(directiveNode.getDirective())) {
                     ret = directiveNode;
                     foundParent = true;
                     break;
                  }//end if #ifdef / #ifndef
               }//end for all ifxxx keywords (#, ??=)
            }//end if the previous node is a #directive

            //continue up the file tree
            parent = parent.getParent();
         }//end while parent node is not null and we haven't found it yet
      }

      return ret;
   }

   /**
    * Pulls out any flagged and unflagged pragmas from the one passed in.
    * 
    * @param pragmaText the pragma text to be flagged or not.
    * 
    * @return an OTRPRAGdProcessedPragmas object which contains all of the flagged and unflagged 
    *  pragmas owned by this OTRPRAGd rule
    */
   private OTRPRAGdProcessedPragmas processCurrentPragma(String pragmaText) {
      Vector<String> flaggedPragmas = null;
      Vector<String> unflaggedPragmas = null;
      
      if (pragmaText != null && pragmaText.length() > 0) {
         String codeOnlyLine = PragmaProcessingUtility.blankOutComments(pragmaText);
         if (codeOnlyLine != null && codeOnlyLine.length() == pragmaText.length()) {
            Vector<String> arguments = new Vector<String>();

            //find the first non-whitespace char
            int firstNonSpaceChar = -1;
            for (int i = 0; i < codeOnlyLine.length(); i++) {
               if (firstNonSpaceChar < 0 && !Character.isWhitespace(codeOnlyLine.charAt(i))) {
                  firstNonSpaceChar = i;
                  break;
               }
            }

            // If the text starts with neither spelling, arguments stays empty and both result
            // lists stay null.
            if (codeOnlyLine.startsWith(S_PRAGMA_KEYWORDS[0], firstNonSpaceChar)) {
               arguments = PragmaProcessingUtility.extractArguments(codeOnlyLine, firstNonSpaceChar+S_PRAGMA_KEYWORDS[0].length()+1);
            }
            else if (codeOnlyLine.startsWith(S_PRAGMA_KEYWORDS[1], firstNonSpaceChar)) {
               arguments = PragmaProcessingUtility.extractArguments(codeOnlyLine, firstNonSpaceChar+S_PRAGMA_KEYWORDS[1].length()+1);
            }

            if (arguments != null && arguments.size() > 0) {
               for (int i = 0; i < arguments.size(); i++) {
                  String curDirective = arguments.elementAt(i);
                  if (curDirective != null) {
                     String lowerCaseCurDirective = curDirective.toLowerCase();
                     // Only these eight pack forms are flagged. The lowercase copy is tested, but
                     // the argument is stored with its original casing, so "PACK(Full)" is kept as
                     // written.
                     if (lowerCaseCurDirective.matches("\\s*pack\\s*\\(\\s*1\\s*\\)") || //$NON-NLS-1$
                         lowerCaseCurDirective.matches("\\s*pack\\s*\\(\\s*2\\s*\\)") || //$NON-NLS-1$
                         lowerCaseCurDirective.matches("\\s*pack\\s*\\(\\s*4\\s*\\)") || //$NON-NLS-1$
                         lowerCaseCurDirective.matches("\\s*pack\\s*\\(\\s*packed\\s*\\)") || //$NON-NLS-1$
                         lowerCaseCurDirective.matches("\\s*pack\\s*\\(\\s*twobyte\\s*\\)") || //$NON-NLS-1$
                         lowerCaseCurDirective.matches("\\s*pack\\s*\\(\\s*full\\s*\\)") || //$NON-NLS-1$
                         lowerCaseCurDirective.matches("\\s*pack\\s*\\(\\s*\\)") || //$NON-NLS-1$  
                         lowerCaseCurDirective.matches("\\s*pack\\s*\\(\\s*reset\\s*\\)") //$NON-NLS-1$
                         ) {
                        //need to put it in __370__ it is not there
                        if (flaggedPragmas == null) {
                           flaggedPragmas = new Vector<String>();
                        }
                        flaggedPragmas.add(curDirective);
                     }//end if #pragma pack
                     else {
                        if (unflaggedPragmas == null) {
                           unflaggedPragmas = new Vector<String>();
                        }
                        unflaggedPragmas.add(curDirective);
                     }
                  }//should never be null (so if it is, just ignore it)
               }//end for all flagged pragmas
            }//end if the pragma had any arguments
         }//end if blanked out pragma is the same format (not begining with a comment so blanked out alone)
      }//end if the pragma text seems valid
      
      // Either vector may be null when no argument of that kind was found.
      return new OTRPRAGdProcessedPragmas(flaggedPragmas, unflaggedPragmas);
   }
   
   /**
    * Gets the fix for a particular #pragma pack(val) or blank pragma pack().  All values other 
    *   than pack(reset) are simple fixes (just a #pragma pack(4) or #pragma pack(1) or #pragma pack(2) is 
    *   the acceptable replacement).  For pack(reset), it is a multi-line replacement.
    * 
    * @param curDirective the full #pragma pack(val) statement.
    * 
    * @return the fixed string for the #pragma pack(val) or #pragma pack() statement.
    */
   private String getFix(String curDirective) {
      StringBuffer result = new StringBuffer();
      
      if (curDirective != null) {
         String lowerCaseCurDirective = curDirective.toLowerCase();
         if (lowerCaseCurDirective.matches("\\s*pack\\s*\\(\\s*1\\s*\\)")) { //$NON-NLS-1$
            result.append(S_PRAGMA_KEYWORDS[0]).append(" ").append(curDirective); //$NON-NLS-1$
         }
         else if (lowerCaseCurDirective.matches("\\s*pack\\s*\\(\\s*2\\s*\\)")) { //$NON-NLS-1$
            result.append(S_PRAGMA_KEYWORDS[0]).append(" ").append(curDirective); //$NON-NLS-1$
         }
         else if (lowerCaseCurDirective.matches("\\s*pack\\s*\\(\\s*4\\s*\\)")) { //$NON-NLS-1$
            result.append(S_PRAGMA_KEYWORDS[0]).append(" ").append(curDirective); //$NON-NLS-1$
         }
         else if (lowerCaseCurDirective.matches("\\s*pack\\s*\\(\\s*packed\\s*\\)")) { //$NON-NLS-1$
            // Named forms are normalized: packed becomes pack(1), twobyte becomes pack(2), and
            // full and the empty pack() become pack(4).
            result.append(S_PRAGMA_KEYWORDS[0]).append(" ").append(S_PACK_1); //$NON-NLS-1$  
         }
         else if (lowerCaseCurDirective.matches("\\s*pack\\s*\\(\\s*twobyte\\s*\\)")) { //$NON-NLS-1$
            result.append(S_PRAGMA_KEYWORDS[0]).append(" ").append(S_PACK_2); //$NON-NLS-1$  
         }
         else if (lowerCaseCurDirective.matches("\\s*pack\\s*\\(\\s*full\\s*\\)")) { //$NON-NLS-1$
            result.append(S_PRAGMA_KEYWORDS[0]).append(" ").append(S_PACK_4); //$NON-NLS-1$  
         }
         else if (lowerCaseCurDirective.matches("\\s*pack\\s*\\(\\s*\\)")) { //$NON-NLS-1$
            result.append(S_PRAGMA_KEYWORDS[0]).append(" ").append(S_PACK_4); //$NON-NLS-1$  
         }
         else if (lowerCaseCurDirective.matches("\\s*pack\\s*\\(\\s*reset\\s*\\)")) { //$NON-NLS-1$
            // pack(reset) expands into a whole #ifdef __370__ / #else / #endif block with
            // pack(reset) in the first branch and pack() in the second. Lines are separated by
            // "\r\n", and no separator follows the #endif.
            result.append(S_IF_KEYWORDS[0]).append(" ").append("__370__").append("\r\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

            result.append("\t").append(S_PRAGMA_KEYWORDS[0]).append(" ").append(S_PACK_RESET).append("\r\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            result.append(S_ELSE).append("\r\n"); //$NON-NLS-1$
            result.append("\t").append(S_PRAGMA_KEYWORDS[0]).append(" ").append(S_PACK_NOARG).append("\r\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            result.append(S_ENDIF);
         }
      }

      // An argument matching none of the pack forms yields an empty string.
      return result.toString();
   }

   /* Checks to see if all of the pragmas flagged in the flaggedPragmas vector have a fix in the #else block.  
    * 
    * @param flaggedPragmas a vector of the flagged pragmas.
    * @param parentIfxxx the parent #ifxxx for the flagged pragmas passed in.
    * @param fileView the view for the file that is being parsed (can be null)
    *         
    * @return true if there is a #else block, and it contains fixes for the flagged pragmas passed in.
    */
   private boolean elseBranchContainsFixForFlaggedPragma(Vector<String> flaggedPragmas, CPPDirectiveNode parentIfxxx, LpexView fileView) {
      boolean result = true;
      
      for (int i = 0; i < flaggedPragmas.size(); i++) {
         String curPragma = flaggedPragmas.elementAt(i);
         if (curPragma != null) {
            curPragma = curPragma.toLowerCase();
            if (curPragma != null && !elseBranchContainsFixForPragma(curPragma, parentIfxxx, fileView)) {
               result = false;
               break;
            }
         }
      }
      
      return result;
   }
   
   /* Checks to see if the #else block of the parent #ifxxx contains a fix for the pragma passed in.  
    * 
    * @param curPragma a pragma that was flagged, but if a fix of the same type is in the else block
    *         passed in, then it will not be flagged.
    * @param parentIfxxx the parent #ifxxx for the flagged pragma passed in.
    * @param fileView the view for the file that is being parsed (can be null)
    *         
    * @return true if there is a #else block, and it contains a fix for the flagged pragma passed in.
    */
   private boolean elseBranchContainsFixForPragma(String curPragma, CPPDirectiveNode parentIfxxx, LpexView fileView) {
      boolean result = false;

      if (parentIfxxx != null && curPragma != null) {
         Vector<CPPDirectiveNode> currentPragmas = pragmasInElseForParentIfxxx.get(parentIfxxx);
         if (currentPragmas != null) {
            //all pragmas we are processing...
            OTRPRAGdProcessedPragmas allProcessedPragmas = new OTRPRAGdProcessedPragmas(new Vector<String>(), new Vector<String>());

            for (int cnt = 0; cnt < currentPragmas.size(); cnt++) {
               CPPDirectiveNode node = currentPragmas.elementAt(cnt);
               if (node != null && node.getLocation() != null) {
                  SourceFileRangeLocation nodeLocation = node.getLocation();
                  int startLine = nodeLocation.getStartLineNumber();
                  int endLine = nodeLocation.getEndLineNumber();

                  Vector<String> directiveLines = new Vector<String>();
                  if (fileView != null) {
                     for (int i = startLine; i <= endLine; i++) {
                        if (!fileView.show(i)) {  //if the line hasn't been eclipsed
                           String curLine = fileView.elementFullText(i);
                           if (curLine != null) {
                              if (!processFullLine) {
                                 if (endColumnForSourceLine != -1 && curLine.length() > endColumnForSourceLine) {
                                    curLine = curLine.substring(0, endColumnForSourceLine);
                                 }
                                 else if (!foundAPragma && curLine.length() > 72) {
                                    curLine = curLine.substring(0, 72);
                                 }
                              }
                              //blank out the comments
                              String styleBits = fileView.elementStyle(i);
                              // Characters styled 'c' are replaced with blanks rather than
                              // removed, so the line keeps its length and the comment-blanking
                              // check in processCurrentPragma still passes.
                              if (styleBits != null) {
                                 StringBuffer buf = new StringBuffer(curLine);
                                 int styleBitsLength = styleBits.length();
                                 for (int j = 0; j < curLine.length(); j++) {
                                    if (j < styleBitsLength && styleBits.charAt(j) == 'c') {
                                       buf.setCharAt(j, ' ');  //comments show up as 'c' bit style
                                    }
                                 }
                                 curLine = buf.toString();
                              }
                              directiveLines.add(curLine);
                           }
                        }
                     }
                  }

                  //remove line continuation chars
                  String curPragmaText = PragmaProcessingUtility.stitchLines(directiveLines);

                  OTRPRAGdProcessedPragmas processedPragmas = null;
                  if (curPragmaText != null && curPragmaText.length() > 0) {
                     processedPragmas = processCurrentPragma(curPragmaText);
                     if (processedPragmas != null) {
                        allProcessedPragmas.mergeProcessedPragmas(processedPragmas);
                     }
                  }
               }
            }//end for all pragmas in the #else of the #ifxxx
            
            Vector<String> pragmasInElse = allProcessedPragmas.getFlaggedPragmas();
            if (pragmasInElse != null && pragmasInElse.size() > 0) {
               String lookingForPattern = null;
               // This maps each flagged form to the form expected in #else. pack(1)/packed expect
               // pack(1), pack(2)/twobyte expect pack(2), and pack(4)/full/pack() expect pack(4).
               // pack(reset) is only satisfied by an empty pack().
               if (curPragma.matches("\\s*pack\\s*\\(\\s*1\\s*\\)")) { //$NON-NLS-1$
                  lookingForPattern = "\\s*pack\\s*\\(\\s*1\\s*\\)"; //$NON-NLS-1$
               }
               else if (curPragma.matches("\\s*pack\\s*\\(\\s*2\\s*\\)")) { //$NON-NLS-1$
                  lookingForPattern = "\\s*pack\\s*\\(\\s*2\\s*\\)"; //$NON-NLS-1$
               }
               else if (curPragma.matches("\\s*pack\\s*\\(\\s*4\\s*\\)")) { //$NON-NLS-1$
                  lookingForPattern = "\\s*pack\\s*\\(\\s*4\\s*\\)"; //$NON-NLS-1$
               }
               else if (curPragma.matches("\\s*pack\\s*\\(\\s*packed\\s*\\)")) { //$NON-NLS-1$
                  lookingForPattern = "\\s*pack\\s*\\(\\s*1\\s*\\)"; //$NON-NLS-1$
               }
               else if (curPragma.matches("\\s*pack\\s*\\(\\s*twobyte\\s*\\)")) { //$NON-NLS-1$
                  lookingForPattern = "\\s*pack\\s*\\(\\s*2\\s*\\)"; //$NON-NLS-1$
               }
               else if (curPragma.matches("\\s*pack\\s*\\(\\s*full\\s*\\)")) { //$NON-NLS-1$
                  lookingForPattern = "\\s*pack\\s*\\(\\s*4\\s*\\)"; //$NON-NLS-1$
               }
               else if (curPragma.matches("\\s*pack\\s*\\(\\s*\\)")) { //$NON-NLS-1$
                  lookingForPattern = "\\s*pack\\s*\\(\\s*4\\s*\\)"; //$NON-NLS-1$
               }
               else if (curPragma.matches("\\s*pack\\s*\\(\\s*reset\\s*\\)")) { //$NON-NLS-1$  
                  lookingForPattern = "\\s*pack\\s*\\(\\s*\\)"; //$NON-NLS-1$
               }
               
               if (lookingForPattern != null) {
                  for (int i = 0; i < pragmasInElse.size(); i++) {
                     String curPragmaInElse = pragmasInElse.elementAt(i);
                     if (curPragmaInElse != null) {
                        curPragmaInElse = curPragmaInElse.toLowerCase();
                        if (curPragmaInElse.matches(lookingForPattern)) {
                           result = true;
                           break;
                        }
                     }
                  }
               }
            }
         }
      }

      return result;
   }
   
   /**
    * Indicates that the parsing for the current file is completed.
    *  This might be an opportunity for the rule to do something with the results
    *  of all of it's occurrences.
    * 
    * @param fileView the view for the file that is being parsed (can be null)
    * 
    * @return a RuleScanResult object describing the markers for this file (its markers are null 
    *        if this rule was not violated in this file at all)
    */
   public RuleScanResult fileParseCompleted(LpexView fileView) {
      Vector<MarkerInformation> markersVec = new Vector<MarkerInformation>();
      HashMap<CPPDirectiveNode, Vector<CPPDirectiveNode> > pragmaNodesWithinParent = new HashMap<CPPDirectiveNode, Vector<CPPDirectiveNode> >();
      ConnectionPath fileCP = null;

      if (nodesToAnalyze != null) {
         Iterator<CPPDirectiveNode> iter = nodesToAnalyze.iterator();
         if (iter != null) {
            while (iter.hasNext()) {
               CPPDirectiveNode node = iter.next();
               
               if (node != null && node.getLocation() != null) {
                  // The file path is taken from the first collected node. All nodes handed to one
                  // parse belong to the same file.
                  if (fileCP == null) {
                     fileCP = node.getParentFilePath();
                  }
                      
                  CPPDirectiveNode parentIfxxx = getParentIfxxxDirectiveNode(node); 
                  Vector<CPPDirectiveNode> existingPragmas = pragmaNodesWithinParent.get(parentIfxxx);
                  if (existingPragmas == null) {
                     existingPragmas = new Vector<CPPDirectiveNode>();
                  }
                  existingPragmas.add(node);
                  pragmaNodesWithinParent.put(parentIfxxx, existingPragmas);
               }
            }
         }
      }

      //iterate over all of the parent potential #ifdef/#else/#endif or #ifndef/#else/#endif blocks containing pragmas
      Iterator<CPPDirectiveNode> parentIfxxxIter = pragmaNodesWithinParent.keySet().iterator();
      if (parentIfxxxIter != null) {
         while (parentIfxxxIter.hasNext()) {
            CPPDirectiveNode parentIfxxx = parentIfxxxIter.next();
            Vector<CPPDirectiveNode> currentPragmas = pragmaNodesWithinParent.get(parentIfxxx);
            if (currentPragmas != null) {
               //all pragmas we are processing...
               OTRPRAGdProcessedPragmas allProcessedPragmas = new OTRPRAGdProcessedPragmas(new Vector<String>(), new Vector<String>());

               HashSet<Integer> pragmaLines = new HashSet<Integer>(); 
               
               //all pragmas in one Ifxxx block
               for (int cnt = 0; cnt < currentPragmas.size(); cnt++) {
                  CPPDirectiveNode node = currentPragmas.elementAt(cnt);
                  
                  if (node != null && node.getLocation() != null) {
                     SourceFileRangeLocation nodeLocation = node.getLocation();
                     int startLine = nodeLocation.getStartLineNumber();
                     int endLine = nodeLocation.getEndLineNumber();
                    
                     for (int i = startLine; i <= endLine; i++) { 
                        pragmaLines.add(i);
                     }

                     Vector<String> directiveLines = new Vector<String>();
                     if (fileView != null) {
                        for (int i = startLine; i <= endLine; i++) {
                           if (!fileView.show(i)) {  //if the line hasn't been eclipsed
                              String curLine = fileView.elementFullText(i);
                              if (curLine != null) {
                                 if (!processFullLine) {
                                    if (endColumnForSourceLine != -1 && curLine.length() > endColumnForSourceLine) {
                                       curLine = curLine.substring(0, endColumnForSourceLine);
                                    }
                                    else if (!foundAPragma && curLine.length() > 72) {
                                       curLine = curLine.substring(0, 72);
                                    }
                                 }
                                 //blank out the comments
                                 String styleBits = fileView.elementStyle(i);
                                 if (styleBits != null) {
                                    StringBuffer buf = new StringBuffer(curLine);
                                    int styleBitsLength = styleBits.length();
                                    for (int j = 0; j < curLine.length(); j++) {
                                       if (j < styleBitsLength && styleBits.charAt(j) == 'c') {
                                          buf.setCharAt(j, ' ');  //comments show up as 'c' bit style
                                       }
                                    }
                                    curLine = buf.toString();
                                 }
                                 directiveLines.add(curLine);
                              }
                           }
                        }
                     }

                     //remove line continuation chars
                     String curPragmaText = PragmaProcessingUtility.stitchLines(directiveLines);
                     
                     OTRPRAGdProcessedPragmas processedPragmas = null;
                     if (curPragmaText != null && curPragmaText.length() > 0) {
                        processedPragmas = processCurrentPragma(curPragmaText);
                        if (processedPragmas != null) {
                           allProcessedPragmas.mergeProcessedPragmas(processedPragmas);
                        }
                     }
                  }
               }//end for all pragmas in a particular #ifxxx/#else/#endif

               //Now check for putting pragmas in #else of #ifxxx (only if we have one or more flagged pragmas)...if
               //  none of the pragmas needed fixing, but something exists in the else, we should not replace anything
               SourceFileRangeLocation parentIfxxxLoc = parentIfxxx.getLocation();
               Vector<String> flaggedPragmas = allProcessedPragmas.getFlaggedPragmas();
               if (parentIfxxxLoc != null && flaggedPragmas != null && flaggedPragmas.size() > 0) {
                  boolean alreadyFixed = elseBranchContainsFixForFlaggedPragma(flaggedPragmas, parentIfxxx, fileView);
                  
                  if (!alreadyFixed) {
                     //fixes for the flagged pragmas come first
                     StringBuffer buf = new StringBuffer();
                     
                     for (int i = 0; i < flaggedPragmas.size(); i++) {
                        if (i > 0) {
                           buf.append("\r\n"); //$NON-NLS-1$
                        }
                        buf.append(getFix(flaggedPragmas.elementAt(i)));
                     }
                     buf.append("\r\n"); //$NON-NLS-1$
                     
                     int parentIfxxxStartLine = parentIfxxxLoc.getStartLineNumber();
                     int parentIfxxxEndLine = parentIfxxxLoc.getEndLineNumber();
                     
                     //whether the original #ifdef __370__ or #ifndef _LP64 statement has been copied yet
                     boolean startedIfxxx = false;
                     
                     //put any unflagged pragmas inside the copied #ifxxx block
                     Vector<String> unflaggedPragmas = allProcessedPragmas.getUnflaggedPragmas();
                     if (unflaggedPragmas != null && unflaggedPragmas.size() > 0) {
                        startedIfxxx = true;
                        buf.append(fileView.elementFullText(parentIfxxxStartLine)).append("\r\n"); //$NON-NLS-1$

                        //put all of the unflagged directives into this #pragma...
                        for (int i = 0; i < unflaggedPragmas.size(); i++) {
                           if (i == 0) {
                              buf.append(S_PRAGMA_KEYWORDS[0]).append(" "); //$NON-NLS-1$  
                           }
                           if (i > 0) {
                              buf.append(" "); //$NON-NLS-1$
                           }

                           buf.append(unflaggedPragmas.elementAt(i));
                        }

                        buf.append("\r\n"); //$NON-NLS-1$
                     }

                     //put in any original source that wasn't a pragma.
                     Vector<String> linesToCopy = new Vector<String>();  
                     for (int i = parentIfxxxStartLine+1; i <= parentIfxxxEndLine-1; i++) {
                        if (!pragmaLines.contains(i)) {
                           linesToCopy.add(fileView.elementFullText(i));
                        }
                     }
                     
                     if (linesToCopy.size() > 0) {
                        if (!startedIfxxx) {
                           startedIfxxx = true;
                           buf.append(fileView.elementFullText(parentIfxxxStartLine)).append("\r\n"); //$NON-NLS-1$
                        }
                        
                        for (int i = 0; i < linesToCopy.size(); i++) {
                           buf.append(linesToCopy.elementAt(i)).append("\r\n"); //$NON-NLS-1$
                        }
                     }
                     
                     if (startedIfxxx) {
                        buf.append(fileView.elementFullText(parentIfxxxEndLine)).append("\r\n"); //$NON-NLS-1$
                     }
                     
                     //the final fixed string
                     String fixedString = buf.toString();
                     InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION, fixedString);

                     // The marker covers the whole #ifxxx range, and the fix text replaces that
                     // range inline.
                     markersVec.add(new MarkerInformation(fileCP, this, parentIfxxxLoc, S_ERROR_MESSAGE,
                                                          fixInfo.getPersistableString(), InlineReplaceResolultion.class.getName()));
                  }//end if not alreadyFixed
               }//end if we have a #pragma to replace and the parent location is known
            }//end if we have a #pragma to replace
         }//end for all parent ifdefs containing pragmas
      }//end if parent ifdef iterator is not null

      // Per-file state is cleared here so the next file scanned by this instance starts with no
      // margin setting and no collected nodes.
      processFullLine = false;
      foundAPragma = false;
      endColumnForSourceLine = -1;
      nodesToAnalyze = new Vector<CPPDirectiveNode>();
      pragmasInElseForParentIfxxx = new HashMap<CPPDirectiveNode, Vector<CPPDirectiveNode> >();
         MarkerInformation[] markers = null;
         
         // markers stays null when nothing was flagged, which signals that the rule was not
         // violated in this file.
         if (markersVec != null && markersVec.size() > 0) {
            markers = new MarkerInformation[markersVec.size()];
            markers = markersVec.toArray(markers);
         }
         
         //the markers here match up with the file setting
         RuleScanResult result = new RuleScanResult(markers);
         
         return result;
   } 
}
