package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.migration.util.ProcessedPragmas;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPDirectiveNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.TPFCPPASTNodeUtility;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPASTandTextGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserAdditonalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.osgi.util.NLS;

public class OTRPRAGc_FlagNORENTPragmaStatements implements ICPPASTandTextGeneralRule, ICPPParserAdditonalInformationRule
{
	 private static final String S_RULE_ID = "OTRPRAGc";   //$NON-NLS-1$
	 private static final String S_RULE_DESCRIPTION               = RulesResources.getString("OTRPRAGc_FlagNORENTPragmaStatements.ruleDescription");  //$NON-NLS-1$
	 private static final String S_ERROR_MESSAGE                  = RulesResources.getString("OTRPRAGc_FlagNORENTPragmaStatements.errorMessage");  //$NON-NLS-1$
	 private static final String S_FIX_DESCRIPTION                = RulesResources.getString("OTRPRAGc_FlagNORENTPragmaStatements.fixDescription");  //$NON-NLS-1$
	 
	 private static final String[] S_PRAGMA_KEYWORDS = {"#pragma", "??=pragma"};  //$NON-NLS-1$  //$NON-NLS-2$
	 
	 public static final String S_NORENT_NAME = "NORENT"; //$NON-NLS-1$
	 
	 public static final String S_NO_SEQUENCE = "nosequence"; //$NON-NLS-1$
	 public static final String S_NO_MARGINS = "nomargins"; //$NON-NLS-1$
	 public static final String S_MARGINS = "margins"; //$NON-NLS-1$
	 
	 private static final String S_GUARD_FIX = "#ifndef _LP64\r\n    {0}\r\n#endif"; //$NON-NLS-1$
	 
	 //the list of pragma arguments that we want to flag
 	 private static final String[] S_PRAGMAS_TO_FLAG_LIST = {"checkout", //$NON-NLS-1$
		"comment", //$NON-NLS-1$
		"csect", //$NON-NLS-1$
		"disjoint", //$NON-NLS-1$
		"filetag", //$NON-NLS-1$
		"info", //$NON-NLS-1$
		"isolated_call", //$NON-NLS-1$
		"linkage", //$NON-NLS-1$
		"longname", //$NON-NLS-1$
		"nolongname", //$NON-NLS-1$
		S_NO_MARGINS,
		"namemangling", //$NON-NLS-1$
		"page", //$NON-NLS-1$
		"pagesize", //$NON-NLS-1$
		"reachable", //$NON-NLS-1$
		"skip", //$NON-NLS-1$
		"subtitle", //$NON-NLS-1$
		"target", //$NON-NLS-1$
		"title", //$NON-NLS-1$
		"unroll", //$NON-NLS-1$
		"nounroll",  //$NON-NLS-1$
		"sequence",  //$NON-NLS-1$
		"nosequence" //$NON-NLS-1$
		};
 	 
 	 //determines if the full width of each source line is scanned
 	 private boolean processFullLine = false;
 	 
 	 //flag is set if we find a pragma that changes the scanned width of the source
 	 private boolean foundAPragma = false;
 	 //the column for the end of the source line that is scanned for pragma text
 	 private int endColumnForSourceLine = -1;
	 
	 private Vector<CPPDirectiveNode> nodesToAnalyze = new Vector<CPPDirectiveNode>();

	 //lpex view for the file
	 private LpexView fileView = null;
	 
	 /**
	  * Check the given node to see if we have found a #pragma directive.
	  * 
	  * @param node node to examine.
	  * @param fileView the LpexView associated with the file
	  * @return RuleScanResult result; this is left null in this case, we rely on
	  * the fileParseCompleted to return those results.
	  */
	 public RuleScanResult checkNode(CPPASTInformationNode node, LpexView fileView)
	 {
		 
		 //set this off the first time we see a non null lpex view
		 if (this.fileView == null){
			 this.fileView = fileView;
		 }
		 
		 CPPDirectiveNode directiveNode = null; 
		 
		 if ((node != null) && (node instanceof CPPDirectiveNode))
		 {
			 directiveNode = (CPPDirectiveNode) node;
			 
			//check to see if this directive is a pragma directive
			 for (int i = 0; i < S_PRAGMA_KEYWORDS.length; i++){
				 // The directive is compared case-insensitively. The matching index i is used
				 // below to skip that keyword's length.
				 if ((S_PRAGMA_KEYWORDS[i] != null) && (directiveNode.getDirective() != null) &&
					 (S_PRAGMA_KEYWORDS[i].equalsIgnoreCase(directiveNode.getDirective())))
				 {
					//if this node has not already been fixed, then
					//we will want to process it
					if (!TPFCPPASTNodeUtility.isNodeAlreadyFixed(node)){
						// The node is queued whether or not the margins scan below runs, because
						// that scan only decides the line width.
						this.nodesToAnalyze.add(directiveNode);
					}
					//if we have not already found a margins or sequence pragma, scan this one
					if (!foundAPragma){
						//grab the starting/ending lines for the node
						SourceFileRangeLocation nodeLocation = directiveNode.getLocation();
						int startLine = nodeLocation.getStartLineNumber();
						int endLine = nodeLocation.getEndLineNumber();
						Vector<String> directiveLines = new Vector<String>();
						// This scan reads elementText, while fileParseCompleted reads
						// elementFullText.
						if (fileView != null){
							for (int j = startLine; j <= endLine; j++){
								//don't care about hidden lines of text
								if (fileView.show(j) == false){
									//add this original text of this line to our vector
									String curLine = fileView.elementText(j);
									if (curLine != null){
										directiveLines.add(curLine);
									}
								}
							}
						}
						// A directive spread over several lines is joined into one string before
						// its arguments are examined.
						String pragmaText = PragmaProcessingUtility.stitchLines(directiveLines);
						
						//check for margin or sequence commands, and determine the end
						//column we will scan.
						if ((pragmaText != null) && (pragmaText.length() > 0)){
							//blank out comments
							String codeOnlyLine = PragmaProcessingUtility.blankOutComments(pragmaText);
							//this should still be same length as the source line, and each character
							//should match between them
							if ((codeOnlyLine != null) && (codeOnlyLine.length() == pragmaText.length())){
								Vector<String> arguments = new Vector<String>();
								//find the first index that isn't a space
								int firstNonSpaceChar = -1;
								for (int j = 0; j < codeOnlyLine.length(); j++){
									if (firstNonSpaceChar < 0 && !Character.isWhitespace(codeOnlyLine.charAt(j))){
										firstNonSpaceChar = j;
										break;
									}
								}
								arguments = PragmaProcessingUtility.extractArguments(codeOnlyLine, firstNonSpaceChar+S_PRAGMA_KEYWORDS[i].length()+1);
	 
								if ((arguments != null) && (arguments.size() > 0)){
									
									//iterate through the arguments until we find the first known directive
									for (int j = 0; j < arguments.size(); j++)
									{
										String curDirective = arguments.elementAt(j);
										if (curDirective != null){
											curDirective = curDirective.toLowerCase();   //make everything lower-case--pragma directives are case-insensitive!

											//check to see if any of the ones we want to flag are present
											if (curDirective.matches("\\s*" + S_NO_MARGINS + "\\s*") || //$NON-NLS-1$  //$NON-NLS-2$
												curDirective.matches("\\s*" + S_NO_SEQUENCE + "\\s*") || //$NON-NLS-1$  //$NON-NLS-2$
												curDirective.matches("\\s*" + S_MARGINS + "\\s*\\(.*,\\s*\\*\\s*\\)\\s*")  //$NON-NLS-1$  //$NON-NLS-2$
												){
												//we want to process the whole line, so set this flag and break
												this.foundAPragma = true;
												// A right margin of * means lines are never cut in
												// fileParseCompleted.
												this.processFullLine = true;
												break;
											}
											else if (curDirective.matches("\\s*" + S_MARGINS + "\\s*\\(.*,\\s*\\d+\\s*\\)\\s*")){ //$NON-NLS-1$ 												 
												//wasn't * so extract the number value
												this.foundAPragma = true;
												// Greedy .* backtracks to the last comma, so group 1
												// is the right margin. For "margins(1, 80)" the end
												// column becomes 80 and the left margin is ignored.
												Pattern p = Pattern.compile("\\s*" + S_MARGINS + "\\s*\\(.*,\\s*(\\d+)\\s*\\)\\s*");  //$NON-NLS-1$  //$NON-NLS-2$
												Matcher m = p.matcher(curDirective);
												if (m.matches()){
													String columnNumStr = m.group(1);
													int columnNum = -1;
													try{
														columnNum = Integer.parseInt(columnNumStr);
														this.endColumnForSourceLine = columnNum;
													}
													catch (NumberFormatException nfe){
														// Reached when the digits overflow an int.
														// foundAPragma is already true, so with -1 no width
														// limit is applied later.
														this.endColumnForSourceLine = -1;
													}
												}												 
												//break out of loop
												break;
											}
										}
									}
								} //extracted arguments
							} //source and code aren't the same length
						} //null or zero length pragmatext
					} //didn't already find a pragma
				 } //found pragma keyword
			 } //iterated keywords
		 } //node was directive
		 
		 // Always null; markers for the file come only from fileParseCompleted.
		 return null;
	 }
	 
	 
	 
	 /**
	  * Determines if a given pragma directive or same name needs to be
	  * flagged with this rule.
	  *  
	  * @param name the pragma name
	  * @return boolean indicating if we should flag on this.
	  */
	 private boolean checkForAdditionalPragmas(String name){
		 boolean shouldFlag = false;
		 
		 if (name != null){
			 // Input is already lower-case and the whole string must match, with no trailing
			 // blanks. Any "name(arg, norent)" form is caught by the last pattern, for example
			 // "variable(x, norent)".
			 if (name.matches("\\s*margins\\s*\\(\\s*1\\s*,\\s*72\\s*\\)") //$NON-NLS-1$ 
				|| name.matches("\\s*margins\\s*\\(\\s*1\\s*,\\s*\\*\\s*\\)") //$NON-NLS-1$ 
				|| name.matches("\\s*strings\\s*\\(\\s*readonly\\s*\\)") //$NON-NLS-1$ 
				|| name.matches("\\s*\\S+\\s*\\(\\s*\\S+\\s*,\\s*norent\\s*\\)") //$NON-NLS-1$ 
				 )
			 {
				 shouldFlag = true;
			 }
		 }
		 
		 return shouldFlag;
		 
	 }
	 
	 /**
	  * Determines if the given pragma should
	  * be flagged as part of this rule.
	  * 
	  * @param pragmaName the name of the pragma
	  * @return boolean indicating if this rule should flag it.
	  */
	 private boolean shouldFlagPragma(String pragmaName){
		 
		 boolean result = false;
		 
		 if (pragmaName != null){
			 //check to see if any of the ones we want to flag are present
			 for (int i = 0; i < S_PRAGMAS_TO_FLAG_LIST.length; i++){
				 if (S_PRAGMAS_TO_FLAG_LIST[i] != null){
					 //check to see if this pragma starts with one of them
					 if (pragmaName.startsWith(S_PRAGMAS_TO_FLAG_LIST[i])){
						 result = true;
						 break;
					 }
				 }
			 }
			 
			 if (!result){
				 // Only arguments with no list prefix fall through to the pattern checks.
				 result = this.checkForAdditionalPragmas(pragmaName);
			 }
		 }
		 
		 
		 return result;
	 }
	 
	 
	 /**
	  * Methods to process a particular occurrence of a pragma.
	  * 
	  * @param pragmaText the text of the pragma
	  * @return ProcessedPragmas object containing the flags
	  * and unflagged ones.
	  */
	 private ProcessedPragmas processCurrentPragma(String pragmaText){
		 
		 ProcessedPragmas result = null;
		 
		 Vector<String> flaggedPragmas = new Vector<String>();
		 Vector<String> unflaggedPragmas = new Vector<String>();
		 
		 //first find the text indicating the pragma's name
		 if ((pragmaText != null) && (pragmaText.length() > 0)){
 
				//blank out comments
				String codeOnlyLine = PragmaProcessingUtility.blankOutComments(pragmaText);
				//this should still be same length as the source line, and each character
				//should match between them
				if ((codeOnlyLine != null) && (codeOnlyLine.length() == pragmaText.length())){
					Vector<String> arguments = new Vector<String>();
					//find the first index that isn't a space
					int firstNonSpaceChar = -1;
					for (int i = 0; i < codeOnlyLine.length(); i++){
						if (firstNonSpaceChar < 0 && !Character.isWhitespace(codeOnlyLine.charAt(i))){
							firstNonSpaceChar = i;
							break;
						}
					}
					// If the text starts with neither keyword, arguments stays empty and both
					// result lists come back empty, so no marker is made.
					if (codeOnlyLine.startsWith(S_PRAGMA_KEYWORDS[0], firstNonSpaceChar)){
						arguments = PragmaProcessingUtility.extractArguments(codeOnlyLine, firstNonSpaceChar+S_PRAGMA_KEYWORDS[0].length()+1);
					}
					else if (codeOnlyLine.startsWith(S_PRAGMA_KEYWORDS[1], firstNonSpaceChar)){
						arguments = PragmaProcessingUtility.extractArguments(codeOnlyLine, firstNonSpaceChar+S_PRAGMA_KEYWORDS[1].length()+1);
					}
					if ((arguments != null) && (arguments.size() > 0)){
						//check each argument found
						for (int i = 0; i < arguments.size(); i++){
							String curDirective = arguments.elementAt(i);
							if (curDirective != null){
								String lowerCaseCurDirective = curDirective.toLowerCase();    //make everything lower-case--pragma directives are case-insensitive!

								//check to see if we should flag it
								boolean flag = this.shouldFlagPragma(lowerCaseCurDirective);
								if (flag){
									// The original case is kept for the message and fix; lower
									// case is used only for matching.
									flaggedPragmas.add(curDirective);
								}
								else{
									unflaggedPragmas.add(curDirective);
								}
							} //pragma name not null
						}//iterate pragma directives
					} //got valid list of directives
				}
		 } //pragmaText was valid
		 
		 // Never null; either list may be empty.
		 result = new ProcessedPragmas(flaggedPragmas, unflaggedPragmas);
		 return result;
	 }
 
	 
	 /**
	  * Examines all the arguments looking for pragma
	  * directives that we want to indicate with this
	  * rule.
	  * 
	  * @param fileView the lpex view associated with this file
	  * @return the RuleScanResult containing the markers found for the file
	  */
	 public RuleScanResult fileParseCompleted(LpexView fileView)
	 {
		 Vector<MarkerInformation> markersVec = new Vector<MarkerInformation>();
		 ConnectionPath fileCP = null;
		 
		 if (this.nodesToAnalyze != null){
			 Iterator<CPPDirectiveNode> iter = this.nodesToAnalyze.iterator();
			 if (iter != null){
				 //process each node
				 while (iter.hasNext()){
					 //get next node, make sure it's not null
					 CPPDirectiveNode node = iter.next();
					 // The path of the first valid node is used for every marker in this run.
					 if ((node != null) && (node.getLocation() != null)){
						 if (fileCP == null){
							 fileCP = node.getParentFilePath();
						 }
						 
						 //grab the starting/ending lines for the node
						 SourceFileRangeLocation nodeLocation = node.getLocation();
						 int startLine = nodeLocation.getStartLineNumber();
						 int endLine = nodeLocation.getEndLineNumber();
						 
						 //grab the text of the pragma
						 Vector<String> directiveLines = new Vector<String>();
						 if (fileView != null){
							 for (int i = startLine; i <= endLine; i++){
								 //don't care about hidden lines of text
								 if (fileView.show(i) == false){
									 String curLine = fileView.elementFullText(i);
									 
									 //the pragma could go past the scanned width
									 if (curLine != null){
										 //if they only flagged a portion of the line, 
										 //blow away anything past that
										 if (!processFullLine){
											 //if a width was supplied for the end
											 if (this.endColumnForSourceLine != -1){
												 if (curLine.length() > this.endColumnForSourceLine){
													 curLine = curLine.substring(0, this.endColumnForSourceLine);
												 }
											 }
											 else if ((this.foundAPragma == false) && (curLine.length() > 72)){
												 curLine = curLine.substring(0, 72);
											 }
										 }
										
										//also scan and remove any vse colored text
										//get the style bits for this line	
										String styleBits = fileView.elementStyle(i);
										// Characters styled 'c' become blanks, so the line length
										// and column positions stay the same. Characters past the
										// end of the style string are left as they are.
										if (styleBits != null){
											StringBuffer buf = new StringBuffer(curLine);
											int styleBitsLength = styleBits.length();
											for (int m = 0; m < curLine.length(); m++){
												if (m < styleBitsLength){
													if (styleBits.charAt(m) == 'c'){
														buf.setCharAt(m, ' ');
													}
												}
											}
											curLine = buf.toString();
										}

										directiveLines.add(curLine);
									 }
								 } //don't care about hidden lines
							 }//process all the lines
						 }//fileview was not null
						 
						 //put the pragma into one complete string
						 String curPragmaText = PragmaProcessingUtility.stitchLines(directiveLines); 
						 
						 //process the current pragma
						 ProcessedPragmas processedPragmas = null;
						 if ((curPragmaText != null) && (curPragmaText.length() > 0)){
							 processedPragmas = this.processCurrentPragma(curPragmaText);
							 
							 //generate error and fix strings
							 if ((processedPragmas != null) && (processedPragmas.getFlaggedPragmas() != null) && (processedPragmas.getUnflaggedPragmas() != null)){
							 
								 Vector<String> flaggedPragmas = processedPragmas.getFlaggedPragmas();
								 Vector<String> unflaggedPragmas = processedPragmas.getUnflaggedPragmas();
								 
								 //if we found at least 1, then flag this pragma
								 if (flaggedPragmas.size() > 0){
									 StringBuffer errMsgBuf = new StringBuffer();
									 StringBuffer fixedStringBuf = new StringBuffer();
									 for (int i = 0; i < flaggedPragmas.size(); i++){
										 String curFlaggedPragma = flaggedPragmas.elementAt(i);
										 if (i > 0){
											 errMsgBuf.append(", ");
											 
											 fixedStringBuf.append("\r\n");
										 }
										 errMsgBuf.append(curFlaggedPragma);
										 fixedStringBuf.append(NLS.bind(S_GUARD_FIX, S_PRAGMA_KEYWORDS[0] + " " + curFlaggedPragma)); //$NON-NLS-1$
									 }
									 
									 //do we still have other unflagged ones
									 if (unflaggedPragmas.size() > 0){
										 fixedStringBuf.append("\r\n");
										 
										 fixedStringBuf.append(S_PRAGMA_KEYWORDS[0]).append(" "); //output pragma keyword //$NON-NLS-1$
										 for (int m = 0; m < unflaggedPragmas.size(); m++){
											 String curUnflaggedPragma = unflaggedPragmas.elementAt(m);
											 if (m > 0){
												 fixedStringBuf.append(" "); //$NON-NLS-1$
											 }
											 fixedStringBuf.append(curUnflaggedPragma);
										 }
									 }
									 
									 //generate error message
									 String errorMsg = NLS.bind(S_ERROR_MESSAGE, errMsgBuf.toString());
									 
									 String fixedString = fixedStringBuf.toString();
							
									 //generate the ScanResult
									 InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION, fixedString);
									 // The marker covers the directive's full line range, so the
									 // inline fix replaces every line of it.
									 markersVec.add(new MarkerInformation(fileCP, this, nodeLocation,
											  errorMsg, fixInfo.getPersistableString(),
											  InlineReplaceResolultion.class.getName()));
								 }  //found 1 or more pragmas to flag
							 } //results were not null or not empty
						 } // non-null pragma text
					 } //node was not null
				 } //iterate all nodes
			 } //iterator was not null
		 } //list was not null
		 
		 //now reset all the variables
		 this.processFullLine = false;
		 // Reset so the next file's margins scan and default width start fresh.
		 this.foundAPragma = false;
		 this.endColumnForSourceLine = -1;
		 this.nodesToAnalyze = new Vector<CPPDirectiveNode>();
		 
		 //return the accumulated results as a RuleScanResult
		 MarkerInformation[] markers = null;
		 // With no markers, RuleScanResult is given a null array rather than an empty one.
		 if (markersVec != null && markersVec.size() > 0)
		 {
			 markers = new MarkerInformation[markersVec.size()];
			 markers = markersVec.toArray(markers);
		 }
		 RuleScanResult result = new RuleScanResult(markers);

		 return result;
	 }
	 
	 /**
	  * Returns the rule id
	  * @return the rule id
	  */
	 public String getID()
	 {
		 return S_RULE_ID;
	 }
	 
	 /**
	  * Returns the rule description.
	  * @return the rule description
	  */
	 public String getRuleDescription()
	 {
		 return S_RULE_DESCRIPTION;
	 }
	 
	 /**
	  * Return programming language (C or C++) to which this rule applies.
	  * @return C\CPP
	  */
	 public String getLanguageType()
	 {
		 // The escaped backslash makes the returned value C\CPP.
		 return "C\\CPP"; //$NON-NLS-1$
	 }
	 
	 /**
	  * Whether or not rule is fixable.
	  * @return whether or not rule is fixable.
	  */
	 public boolean isFixable() {
		 return true;
	 }
	 
	 /**
	  * Returns the error type of this rule.
	  * @return the error type
	  */
	 public int getErrorType() {
		 return 1;
	 }

	 /**
	  * Return whether or not rule is definite (BROKEN/FIXDEF) or not (FIXPOT).
	  * @return definite
	  */
	 public boolean isDefinite() {
		 return true;
	 }

	}
