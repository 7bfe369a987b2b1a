package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.migration.util.ProcessedPragmas;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPDirectiveNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPFileNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.TPFCPPASTNodeUtility;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPASTandTextGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserAdditonalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.osgi.util.NLS;

public class PJ37437a_FlagAndChangePreprocessorDirectivesForDignus implements ICPPASTandTextGeneralRule, ICPPParserAdditonalInformationRule {

	private static final String S_RULE_ID = "PJ37437a";
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ37437a_FlagAndChangePreprocessorDirectivesForDignus.ruleDescription"); //$NON-NLS-1$
	private static final String S_ERROR_MESSAGE = RulesResources.getString("PJ37437a_FlagAndChangePreprocessorDirectivesForDignus.errorMessage"); //$NON-NLS-1$
	private static final String S_FIX_DESCRIPTION = RulesResources.getString("PJ37437a_FlagAndChangePreprocessorDirectivesForDignus.fixDescription"); //$NON-NLS-1$
	private static final String S_FIX_DESCRIPTION_REVERSE_LOGIC = RulesResources.getString("PJ37437a_FlagAndChangePreprocessorDirectivesForDignus.fixDescriptionReverseLogic"); //$NON-NLS-1$
	private static final String S_FIX_DESCRIPTION_REVERSE_LOGIC_OTRPACKb = RulesResources.getString("PJ37437a_FlagAndChangePreprocessorDirectivesForDignus.fixDescriptionReverseLogicForOTRPACKb"); //$NON-NLS-1$
	
	/**
	 * Used for searching pragmas, etc., to either add/edit the directive or flag the pragma
	 */
	public static final String S_PRAGMA_KEYWORDS[] = {"#pragma", "??=pragma"}; //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * Order matters: fileParseCompleted reads indexes 2 and 3 as the #ifdef forms and 4 and 5 as
	 * the #ifndef forms, and writes index 4 or 2 back when the test is flipped.
	 */
	public static final String S_IF_KEYWORDS[] = {"#if", "??=if", "#ifdef", "??=ifdef", "#ifndef", "??=ifndef"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	private static final String S_DEFINE_KEYWORD = "define"; //$NON-NLS-1$
	private static final String S_NEGATION_INSERTION = " !"; //$NON-NLS-1$
	/**
	 * These two are matched against one lower-cased argument. S_PACK_REGEX also matches
	 * pack(reset), so every pack(reset) is flagged as well.
	 */
	private static final String S_PACK_RESET_REGEX = "\\s*pack\\s*\\(\\s*reset\\s*\\)"; //$NON-NLS-1$
	private static final String S_PACK_REGEX = "\\s*pack\\s*\\(.*\\)"; //$NON-NLS-1$
	/**
	 * The mangled forms are matched against stored records; the surrounding .* absorb the line
	 * number tags and any else tag.
	 */
	private static final String S_PACK_RESET_MANGLED_REGEX = ".*pack\\s*\\(\\s*reset\\s*\\).*"; //$NON-NLS-1$
	private static final String S_PACK_MANGLED_REGEX = ".*pack\\s*\\(.*\\).*"; //$NON-NLS-1$
	private static final String S_LINE_NUMBER_TAG = "%::%"; //$NON-NLS-1$
	private static final String S_ELSE_BRANCH_TAG = "$$**ELSE**$$"; //$NON-NLS-1$
	
	private static final String S_ELSE_KEYWORD = "#else"; //$NON-NLS-1$
	private static final String S_ENDIF_KEYWORD = "#endif"; //$NON-NLS-1$
	
	/*******************************
	 * BEGIN DATA MEMBERS FOR HANDLING #pragma statements
	 */
	private ConnectionPath fileCP = null;
	private boolean processFullLine = false;
	private boolean foundAPragma = false;
	private int endColumnForSourceLine = -1;
	private Vector<CPPDirectiveNode> pragmaNodesToAnalyze = new Vector<CPPDirectiveNode>();
	/*******************************
	 * END DATA MEMBERS FOR HANDLING #pragma statements
	 */
	
	/*******************************
	 * BEGIN DATA MEMBERS FOR HANDLING #ifxxx statements
	 */
	private Vector<CPPDirectiveNode> directiveNodesToAnalyze = new Vector<CPPDirectiveNode>();
	/*******************************
	 * END DATA MEMBERS FOR HANDLING #ifxxx statements
	 */
	
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPASTandTextGeneralRule#checkNode(com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode, com.ibm.lpex.core.LpexView)
	 */
	public RuleScanResult checkNode(CPPASTInformationNode node, LpexView fileView) {
			
		if (node != null) {
			
			// Only the first file node sets the path; it stays until fileParseCompleted clears it.
			if ((fileCP == null) && (node instanceof CPPFileNode)) {
				fileCP = ((CPPFileNode)node).getFilePath();
			}
			else if (node instanceof CPPDirectiveNode) {
				
				// get the directive
				CPPDirectiveNode directiveNode = (CPPDirectiveNode)node;
		
				// check this directive against S_PRAGMA_KEYWORDS
				for (int i = 0; i < S_PRAGMA_KEYWORDS.length; i++) {
					
					if (S_PRAGMA_KEYWORDS[i] != null && directiveNode.getDirective() != null &&
							(S_PRAGMA_KEYWORDS[i].equalsIgnoreCase(directiveNode.getDirective()))) {
						
						// add this pragma node to pragmaNodesToAnalyze so that processing can be done
						// once the entire file is parsed
						pragmaNodesToAnalyze.add(directiveNode);
						
						// Look for nomargins, nosequence or margins pragmas, which decide how much of
						// each source line is scanned.  Only done until the first one is found.
						if (!foundAPragma) {
							
							/**
							 * List of lines representing the current pragma
							 */
							Vector<String> pragmaLines = new Vector<String>();
							
							SourceFileRangeLocation nodeLocation = directiveNode.getLocation();
							int startLine = nodeLocation.getStartLineNumber();
							int endLine = nodeLocation.getEndLineNumber();
					
							String curLine = null;
							// Create a Vector containing the lines of this pragma
							if (fileView != null) {
								for (int j = startLine; j <= endLine; j++) {
									// skip over lines only if they are hidden
									boolean fullyHiddenIncludingNewline = fileView.show(j);
									if (!fullyHiddenIncludingNewline) {
										curLine = fileView.elementText(j);
										if (curLine != null) {
											pragmaLines.add(curLine);
										}
									}
								}
							}
							
							String pragmaText = PragmaProcessingUtility.stitchLines(pragmaLines); 
							/**
							 * First, remove any in code comments from the pragma text.
							 */					
							if (pragmaText != null && pragmaText.length() > 0) {
								String codeOnlyLine = PragmaProcessingUtility.blankOutComments(pragmaText);
								if (codeOnlyLine != null && codeOnlyLine.length() == pragmaText.length()) {
									Vector<String> arguments = new Vector<String>();
									int firstNonSpaceChar = -1;
									for (int j = 0; j < codeOnlyLine.length(); j++) {
										if (firstNonSpaceChar < 0 && (!Character.isWhitespace(codeOnlyLine.charAt(j)))) { //$NON-NLS-1$
											firstNonSpaceChar = j;
											break;
										}
									}
									// +1 skips over the space after #pragma, ??=pragma,...
									arguments = PragmaProcessingUtility.extractArguments(codeOnlyLine, firstNonSpaceChar + S_PRAGMA_KEYWORDS[i].length() + 1);
									if (arguments != null && arguments.size() > 0) {
										for (int j = 0; j < arguments.size(); j++) {
											String curDirective = arguments.elementAt(j);
											if (curDirective != null) {
											    curDirective = curDirective.toLowerCase();
											    if (curDirective.matches("\\s*nomargins\\s*") || //$NON-NLS-1$
											    		curDirective.matches("\\s*nosequence\\s*") || //$NON-NLS-1$
											    		curDirective.matches("\\s*margins\\s*\\(.*,\\s*\\*\\s*\\)\\s*")) { //$NON-NLS-1$
											            foundAPragma = true;
														processFullLine = true;
													    break; // the full line is scanned
											    }
											    else {
												    // Worked: margins(1, 72) sets the last scanned
												    // column to 72, so lines are cut to their first 72
												    // characters.
												    Pattern p = Pattern.compile("\\s*margins\\s*\\(.*,\\s*(\\d+)\\s*\\)\\s*"); //$NON-NLS-1$
												    // margins(left, right) => right is the last scanned column
												    Matcher m = p.matcher(curDirective);
												    if (m.matches()) {
												        foundAPragma = true;
												        try {
												            endColumnForSourceLine = Integer.parseInt(m.group(1));
														    break;
												        }
												        catch (NumberFormatException e) {
												            endColumnForSourceLine = -1;
														    break;																
												        }
											    	}
											   }
											}
										}
									}
								}
							}
						}
					}
				}
				
				for (int i = 0; i < S_IF_KEYWORDS.length; i++) {
					// Every #if form is collected, with or without __370__; filtering happens in
					// fileParseCompleted.
					if (S_IF_KEYWORDS[i] != null && directiveNode.getDirective() != null && (S_IF_KEYWORDS[i].equals(directiveNode.getDirective()))) {
				
						directiveNodesToAnalyze.add(directiveNode);
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Process the text of the pragma.  If the current pragma contains a pack(reset) or a
	 * pack pragma, say so.
	 * 
	 * @param pragmaText - text of the pragma
	 * @param line - starting line of the pragma
	 * @param inElseOfIfxxx - true if this pragma is within an else block, false otherwise
	 * 
	 * @return - a (maybe) blank ProcessedPragmas
	 */
	private ProcessedPragmas processCurrentPragma(String pragmaText, int line, boolean inElseOfIfxxx) {
		
		ProcessedPragmas result = null;
		
		// list of raw data
		// 	the String is really something like %::%<line number>%::%<pack reset argument>
		Vector<String> packResetRelatedPragmas = new Vector<String>();
		Vector<String> otherPragmas = new Vector<String>();
		
		if (pragmaText != null && pragmaText.length() > 0) {
			
			String codeOnlyLine = PragmaProcessingUtility.blankOutComments(pragmaText);
			
			if ((codeOnlyLine != null) && (codeOnlyLine.length() == pragmaText.length())) {
				
				Vector<String> arguments = new Vector<String>();
				
				// find the first non-space character
				int firstNonSpaceChar = -1;
				
				for (int i = 0; i < codeOnlyLine.length(); i++) {
					if (firstNonSpaceChar < 0 && (!Character.isWhitespace(codeOnlyLine.charAt(i)))) { //$NON-NLS-1$
						firstNonSpaceChar = i;
						break;
					}
				}
								
				// Only the keyword the text starts with is stripped. Text starting with neither
				// keyword yields no arguments and an empty result.
				if (codeOnlyLine.startsWith(S_PRAGMA_KEYWORDS[0], firstNonSpaceChar)) {
					
					// extract the arguments
					arguments = PragmaProcessingUtility.extractArguments(codeOnlyLine, firstNonSpaceChar + S_PRAGMA_KEYWORDS[0].length() + 1);
				}
				else if (codeOnlyLine.startsWith(S_PRAGMA_KEYWORDS[1], firstNonSpaceChar)) {
				
					// extract the arguments
					arguments = PragmaProcessingUtility.extractArguments(codeOnlyLine, firstNonSpaceChar + S_PRAGMA_KEYWORDS[1].length() + 1);
				}
				
				if (arguments != null && arguments.size() > 0) {
					
					for (int i = 0; i < arguments.size(); i++) {
						
						// pack related arguments go into the flagged list, all others into the unflagged list
						String curDirective = arguments.elementAt(i);
						if (curDirective != null) {
							String lowerCaseCurDirective = curDirective.toLowerCase();
							boolean flag = lowerCaseCurDirective.matches(S_PACK_RESET_REGEX) ||
									lowerCaseCurDirective.matches(S_PACK_REGEX);
							// The pack flag is decided before the tag is appended. The stored
							// argument keeps its original case.
							if (inElseOfIfxxx) {
									curDirective = curDirective + S_ELSE_BRANCH_TAG;
							}
							if (flag) {
								packResetRelatedPragmas.add(S_LINE_NUMBER_TAG + line + S_LINE_NUMBER_TAG + curDirective);
							}
							else {
								otherPragmas.add(S_LINE_NUMBER_TAG + line + S_LINE_NUMBER_TAG + curDirective);
							}		
						}
					}
				}
			}
		}
		
		// Never returns null; callers get two lists, possibly empty.
		result = new ProcessedPragmas(packResetRelatedPragmas, otherPragmas);
		
		return result;
	}
	
	/**
	 * Gets the parent CPPDirectiveNode for the specified node which is an ifxxx
	 * 
	 * @param node - the node whose parent needs to be found
	 * 
	 * @return the parent CPPDirectiveNode for the specified node which is an ifxxx, null if
	 * this node was not found
	 */
	private CPPDirectiveNode getParentIfxxxDirectiveNode(CPPDirectiveNode node) {
		
		boolean foundParent = false;
		CPPDirectiveNode ret = null;
		
		if (node != null) {
			
			// traverse UP the node tree
			CPPASTInformationNode parent = node.getParent();
			
			// Returns the nearest enclosing #if, #ifdef or #ifndef, matched ignoring case, and
			// skips other directive ancestors; null when there is none.
			while (parent != null && !foundParent) {
				
				if (parent instanceof CPPDirectiveNode) {
					
					// get the directive
					CPPDirectiveNode directiveNode = (CPPDirectiveNode)parent;
					
					// check this directive against S_IF_KEYWORDS
					for (int i = 0; i < S_IF_KEYWORDS.length; i++) {
						
						if (S_IF_KEYWORDS[i] != null && directiveNode.getDirective() != null &&
								(S_IF_KEYWORDS[i].equalsIgnoreCase(directiveNode.getDirective()))) {
							
							ret = directiveNode;
							foundParent = true;
							break;
						}
					}
				}
				
				parent = parent.getParent();
			}
		}
		
		return ret;
	}
	
	/**
	 * Reverses the logic of the "defined" check in front of the directive (removes an existing '!'
	 * or inserts one) and replaces the directive with _LP64.
	 * 
	 * @param line - the original full line
	 * @param directive - the specific thing being flagged (eg, __370__ or __COMPILER_VER__)
	 * @param index - index of the directive in line, -1 if the directive isn't within the line.  Note that
	 * negative numbers do not cause the routine to throw an exception.
	 * @param startPoint - the farthest starting point of a location range for this correction thus far
	 * @param endPoint - the last endPoint of the replacement string
	 * 
	 * @return ReplacementStringAndLocation the new text of the changed range and the startPoint
	 * and endPoint for the location which this fix is applied.
	 */
	private ReplacementStringAndLocation getFixedStringWithReplacements(String line, String directive,
			int index, int startPoint, int endPoint) {
		
		// The result's startPoint is a 0-based inclusive column and endPoint a 0-based exclusive
		// column in the original line, and fixedText replaces exactly that range. Worked: for "#if
		// defined(__370__) || X" with index 12, endPoint becomes 19. "define" is found at 4, the
		// blank at 3 is skipped back to 'f' at 2, and " !" goes in after it. startPoint ends at 3
		// and fixedText is " ! defined(_LP64", so the ')' stays outside the range.
		ReplacementStringAndLocation ret = new ReplacementStringAndLocation(line, startPoint, endPoint);
		StringBuffer lineBuf = null;
		
		if (line != null && index >= 0) {
			
			lineBuf = new StringBuffer(line);
			
			endPoint = Math.max(endPoint, index + directive.length());
			
			// search backwards for "define"
			index = index - S_DEFINE_KEYWORD.length();
			// Scans left from just before the directive to the nearest "define", so the keyword is
			// found in "defined (__370__)" despite the blank and parenthesis. Column 0 itself is
			// never tested; the scan stops there.
			while (index > 0 && !(line.regionMatches(index, S_DEFINE_KEYWORD, 0, S_DEFINE_KEYWORD.length()))) { //$NON-NLS-1$
				index--;
			}
			// no "define" before the directive, so there is no range to change
			if (!line.regionMatches(index, S_DEFINE_KEYWORD, 0, S_DEFINE_KEYWORD.length())) {
				return ret;
			}
			
			// Step to the character before "define", then back over blanks to the last non-blank.
			// That character is either an existing '!' or the one after which " !" is inserted.
			index--;
			// skip over any spaces
			while (index > 0 && Character.isWhitespace(line.charAt(index))) {
				index--;
			}
			
			// startPoint keeps the smaller of the earlier start and this one. On insertion it
			// moves one right, so the range begins just after the kept character.
			startPoint = Math.min(startPoint, index);
			
			boolean inserted = false;
			
			if (index >= 0) {
				
				// just in case the original line used a negative...
				if (line.charAt(index) == '!') {
				
					// Blanking the '!' keeps the line length, so unlike an insertion it needs no
					// shift of startPoint. Worked: "#if !defined(__370__)" gives startPoint 4 and
					// fixedText " defined(_LP64", which replaces "!defined(__370__)".
					lineBuf.setCharAt(index, ' ');
				}
				else {
				
					// Note that this goes AFTER index
					startPoint++;
					lineBuf.insert(index + 1, S_NEGATION_INSERTION);
					inserted = true;
				}
			}
			
			// Every occurrence in the line is replaced below, and directive is read as a regular
			// expression; both names passed in contain no metacharacters, so they match literally.
			ret.fixedText = lineBuf.toString();
			
			// replace the flagged directive with _LP64
			ret.fixedText = ret.fixedText.replaceAll(directive, "_LP64"); //$NON-NLS-1$
			
			// diff is how far endPoint moves in the new text. _LP64 is 2 shorter than __370__ and
			// 11 shorter than __COMPILER_VER__, and an inserted " !" adds 2. Only one replacement
			// is counted; that is enough because index came from indexOf, so no earlier occurrence
			// lies inside the range.
			int diff = "_LP64".length() - directive.length(); //$NON-NLS-1$
			if (inserted) {
				
				diff += S_NEGATION_INSERTION.length();
			}
			
			// diff accounts for line swelling caused by the difference in string lengths
			int substringEndPoint = Math.min(endPoint + diff, ret.fixedText.length());
			ret.fixedText = ret.fixedText.substring(startPoint, substringEndPoint);
			
			// set the instance data...
			ret.startPoint = startPoint;
			ret.endPoint = endPoint;
		}
		
		return ret;
	}
	
	/**
	 * Finds the directive in the line and builds its reversed-logic replacement.
	 * 
	 * @param line - the original line of code
	 * @param directive - the specific thing being flagged (eg, __370__ or __COMPILER_VER__)
	 * 
	 * @return ReplacementStringAndLocation the new text and the startPoint and endPoint for the location
	 * which this fix is applied, null if line is null.
	 */
	private ReplacementStringAndLocation reverseLogic(String line, String directive) {
		
		ReplacementStringAndLocation ret = null;
		
		if (line != null) {
			
			int index = line.indexOf(directive);
			// The Integer.MAX_VALUE and -1 seeds let the Math.min and Math.max calls take the
			// first real value. When the directive is absent they come back unchanged, and
			// endPoint -1 makes the caller skip the marker.
			ret = getFixedStringWithReplacements(line, directive, index, Integer.MAX_VALUE, -1);
		}
		
		return ret;
	}
	
	/**
	 * Builds the #pragma text for each line number that holds unflagged pragmas.
	 * 
	 * @param unflaggedPragmas - Vector of strings of the raw data of unflagged 
	 * 		pragmas with the line # of the pragma contained; the String is really
	 * 	    something like %::%<line number>%::%<pragma argument>
	 * 
	 * @return - HashMap<Integer, String> where the key is the line number and the value is
	 * the new #pragma text for that line
	 */
	private HashMap<Integer, String> getNewTextForLineNumber(Vector<String> unflaggedPragmas) {
		
		HashMap<Integer, String> ret = new HashMap<Integer, String>();
		
		if (unflaggedPragmas != null && unflaggedPragmas.size() > 0) {
			
			// eg, %::%121%::%macros(reset)
			int lineNumber = -1;
			String unflaggedDirective = null;
			for (int i = 0; i < unflaggedPragmas.size(); i++) {
				
				unflaggedDirective = unflaggedPragmas.elementAt(i);
				if (unflaggedDirective != null) {
					
					// Worked: "%::%121%::%macros(reset)" gives line 121 from the text between the
					// first and second tag.
					lineNumber = Integer.parseInt(unflaggedDirective.substring(S_LINE_NUMBER_TAG.length(), unflaggedDirective.indexOf(S_LINE_NUMBER_TAG, 1)));
					
					// remove the else branch tag so that it does not end up in the new text
					int elseIndex = unflaggedDirective.indexOf(S_ELSE_BRANCH_TAG);
					String directive = null;
					if (elseIndex >= 0) {
						
						directive = unflaggedDirective.substring(unflaggedDirective.indexOf(S_LINE_NUMBER_TAG, 1) + S_LINE_NUMBER_TAG.length(), elseIndex);
					}
					else {
						
						directive = unflaggedDirective.substring(unflaggedDirective.indexOf(S_LINE_NUMBER_TAG, 1) + S_LINE_NUMBER_TAG.length());
					}
					
					if (lineNumber >= 0) {

						StringBuffer newEntryBuf = null;
					
						// the line may already have an entry from another argument of the same pragma
						String curEntry = ret.get(lineNumber);
						if (curEntry != null) {
						
							newEntryBuf = new StringBuffer(curEntry);
						}
						else {
						
							newEntryBuf = new StringBuffer();
						}
					
						if (newEntryBuf.length() == 0) {
						
							newEntryBuf.append("\t#pragma "); //$NON-NLS-1$
						}
						else {
						
							newEntryBuf.append(" "); //$NON-NLS-1$
						}
						
						newEntryBuf.append(directive);
					
						// put the newEntryBuf back inside the ret
						ret.put(lineNumber, newEntryBuf.toString());
					}
				}
			}
		}
		
		return ret;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPASTandTextGeneralRule#fileParseCompleted(com.ibm.lpex.core.LpexView)
	 */
	public RuleScanResult fileParseCompleted(LpexView fileView) {
		
		Vector<MarkerInformation> markersVec = new Vector<MarkerInformation>();
		
		// key of this HashMap is the CPPDirectiveNode resulting from the #ifxxxx directive
		// value of this HashMap is the information to flag or restructure this #ifxxxx directive
		HashMap<CPPDirectiveNode, ProcessedPragmas> packResetPragmasForIfxxxNode = new HashMap<CPPDirectiveNode, ProcessedPragmas>();
		
		/*************************
		 * process pragmas => collect pack() pragmas for their enclosing #ifxxx.
		 */
		if (pragmaNodesToAnalyze != null) {
		
			Iterator<CPPDirectiveNode> pragmaIter = pragmaNodesToAnalyze.iterator();

			if (pragmaIter != null) {

				CPPDirectiveNode node = null;
			
				while (pragmaIter.hasNext()) {

					node = pragmaIter.next();
					if (node != null && node.getLocation() != null) {

						// only pragmas within an #ifxxx are of interest
						CPPDirectiveNode parentIfxxxNode = getParentIfxxxDirectiveNode(node);
						
						if (parentIfxxxNode != null) {
												
							/**
							 * List of lines representing the current pragma
							 */
							Vector<String> pragmaLines = new Vector<String>();
										
							SourceFileRangeLocation nodeLocation = node.getLocation();
							int startLine = nodeLocation.getStartLineNumber();
							int endLine = nodeLocation.getEndLineNumber();
												
							// Create a Vector containing the lines of this pragma
							if (fileView != null) {
																			
								for (int i = startLine; i <= endLine; i++) {
									
									// skip over lines only if they are hidden
									boolean fullyHiddenIncludingNewline = fileView.show(i);
									if (!fullyHiddenIncludingNewline) {
										
										String curLine = fileView.elementFullText(i);
										if (curLine != null) {
											
											// truncate the line to the scanned margins
											if (!processFullLine) {
												
												if (endColumnForSourceLine != -1 && curLine.length() > endColumnForSourceLine) {
													
													curLine = curLine.substring(0, endColumnForSourceLine);
												}
												else if (!foundAPragma && curLine.length() > 72) {
												
													curLine = curLine.substring(0, 72);
												}
											}
											
											/***************************/
											// remove comments
											String styleBits = fileView.elementStyle(i);
											// Characters styled 'c' are blanked as comment text,
											// which keeps column positions. Characters past the
											// end of the style string are left as they are.
											if (styleBits != null) {
												StringBuffer buf = new StringBuffer(curLine);
												int styleBitsLength = styleBits.length();
												for (int j = 0; j < curLine.length(); j++) {
													if (j < styleBitsLength) {
														char c = styleBits.charAt(j);
														if (c == 'c') {
															buf.setCharAt(j, ' ');
														}
													}
												}
												curLine = buf.toString();
											}
											/***************************/
											
											pragmaLines.add(curLine);
										}
									}
								}
							}
							
							String curPragmaText = PragmaProcessingUtility.stitchLines(pragmaLines); 
							
							ProcessedPragmas processedPragmas = null;
							
							if (curPragmaText != null && curPragmaText.length() > 0) {
								
								boolean inElseOfIfDef370 = TPFCPPASTNodeUtility.inElseOfIfdefWithParameter(node, "__370__"); //$NON-NLS-1$
								boolean inElseOfIfNDef370 = TPFCPPASTNodeUtility.inElseOfIfNDefWithParameter(node, "__370__"); //$NON-NLS-1$
								boolean inElseOfIfDefCOMPILER_VER = TPFCPPASTNodeUtility.inElseOfIfdefWithParameter(node, "__COMPILER_VER__"); //$NON-NLS-1$
								boolean inElseOfIfNDefCOMPILER_VER = TPFCPPASTNodeUtility.inElseOfIfNDefWithParameter(node, "__COMPILER_VER__"); //$NON-NLS-1$
								
								processedPragmas = processCurrentPragma(curPragmaText, startLine, (inElseOfIfDef370 || inElseOfIfNDef370 || inElseOfIfDefCOMPILER_VER || inElseOfIfNDefCOMPILER_VER));
								
								// The first ProcessedPragmas for a block is stored as is, and
								// later ones are merged into that same object.
								ProcessedPragmas alreadyThere = packResetPragmasForIfxxxNode.get(parentIfxxxNode);
								
								if (alreadyThere == null) {
									
									alreadyThere = processedPragmas;
								}
								else {
									
									alreadyThere.mergeProcessedPragmas(processedPragmas);
								}
								
								packResetPragmasForIfxxxNode.put(parentIfxxxNode, alreadyThere);
							}
						}
					}
				}
			}
		}
		
		/*************************
		 * process if statements => if are #ifdef __370__, add markers/corrections.
		 */
		if (directiveNodesToAnalyze != null) {
		
			Iterator<CPPDirectiveNode> directiveIter = directiveNodesToAnalyze.iterator();

			if (directiveIter != null) {

				CPPDirectiveNode node = null;
			
				while (directiveIter.hasNext()) {

					node = directiveIter.next();
					if (node != null && node.getLocation() != null && node.getDirective() != null) {

						String directive = node.getDirective();
						
						String directiveParameter = null;
						
						// Set only when the first child is a plain name, as in #ifdef __370__.
						// Otherwise a text naming both macros is used for the fix description.
						if (node.getFirstChild() instanceof CPPUnTypedNameNode) {
							
							directiveParameter = ((CPPUnTypedNameNode)node.getFirstChild()).name;
						}
						
						boolean isIfdefDirective = (S_IF_KEYWORDS[2].equals(directive) || S_IF_KEYWORDS[3].equals(directive));
						boolean isIfndefDirective = (S_IF_KEYWORDS[4].equals(directive) || S_IF_KEYWORDS[5].equals(directive));
						
						SourceFileRangeLocation nodeLocation = node.getLocation();
						int startLine = nodeLocation.getStartLineNumber();
						int startColumn = nodeLocation.getStartColumnNumber();
						int endLine = -1;
						int endColumn = -1;
						boolean any370Directives = false;
						boolean anyCOMPILERVERDirectives = false;
								
						/**
						 * List of lines representing the current directive
						 */
						Vector<String> directiveLines = new Vector<String>();
						
						/**
						 * Unchanged first line of the directive, used when the #ifxxx block has to be split.
						 */
						String originalFirstDirectiveLine = null;
												
						// Create a Vector containing the lines of this directive
						if (fileView != null) {
																		
							// Collects the directive line and any backslash continuations, reading
							// up to the end of the file at most. A line that is empty after
							// trimming does not stop the collection.
							for (int i = startLine; i < fileView.elements(); i++) {
								
								// skip over lines only if they are hidden
								boolean fullyHiddenIncludingNewline = fileView.show(i);
								if (!fullyHiddenIncludingNewline) {
									
									String curLine = fileView.elementFullText(i);
									if (curLine != null) {
										
										// capture the first line in the case that changes are required to the #ifxxx line
										if (i == startLine) {
											
											originalFirstDirectiveLine = curLine;
										}
										// remove trailing spaces
										curLine = curLine.replaceAll("\\s+$", ""); //$NON-NLS-1$ //$NON-NLS-2$
										
										/***************************/
										// remove comments
										String styleBits = fileView.elementStyle(i);
										// Trailing blanks are removed before comment blanking. A
										// line ending in a comment therefore ends in blanks and is
										// taken as the last line.
										if (styleBits != null) {
											StringBuffer buf = new StringBuffer(curLine);
											int styleBitsLength = styleBits.length();
											for (int j = 0; j < curLine.length(); j++) {
												if (j < styleBitsLength) {
													char c = styleBits.charAt(j);
													if (c == 'c') {
														buf.setCharAt(j, ' ');
													}
												}
											}
											curLine = buf.toString();
										}
										/***************************/
										
										directiveLines.add(curLine);
										endLine = i;
										// endColumn ends as the length of the last collected line,
										// the end of the range the #ifdef/#ifndef fix replaces.
										endColumn = curLine.length();
										
										if (!any370Directives) {
										
											any370Directives = curLine.indexOf("__370__") >= 0; //$NON-NLS-1$
										}
										
										if (!anyCOMPILERVERDirectives) {
										
											anyCOMPILERVERDirectives = curLine.indexOf("__COMPILER_VER__") >= 0; //$NON-NLS-1$
										}
										
										// stop unless the line is continued with a backslash
										if (curLine.length() > 0 && curLine.charAt(curLine.length() - 1) != '\\') {
											
											break;
										}
									}
								}
							}
						}
						
						// no __370__ or __COMPILER_VER__ but there is __LP64__ => replace __LP64__ with _LP64
						if (!any370Directives && !anyCOMPILERVERDirectives) {
							
							// With neither macro present, each line's first __LP64__ gets its own
							// one-line marker replacing just that name.
							for (int i = 0; i < directiveLines.size(); i++) {
							
								String curLine = directiveLines.elementAt(i);
								int index = curLine.indexOf("__LP64__"); //$NON-NLS-1$
								// Worked: in "#if defined(__LP64__)" index is 12, so the marker
								// spans columns 13 to 20.
								if (index >= 0) {
								
									InlineReplaceResolutionInfo info = new InlineReplaceResolutionInfo(NLS.bind(S_FIX_DESCRIPTION, "__LP64__", "_LP64"), "_LP64"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
									markersVec.add(new MarkerInformation(fileCP, this, new SourceFileRangeLocation(startLine + i, (index + 1), startLine + i, (index + "__LP64__".length())), NLS.bind(S_ERROR_MESSAGE, directive), info.getPersistableString(), InlineReplaceResolultion.class.getName())); //$NON-NLS-1$
								}
							}
						}
						else { // got at least one 370 and/or COMPILERVER directive			
												
							SourceFileRangeLocation location = null;
							InlineReplaceResolutionInfo info = null;
							
							// fix #if statements such as
							/*
								#if (defined(__370__) || defined (__COMPILER_VER__))
								#if (!defined(__370__) && !defined (__COMPILER_VER__))			
								#if defined(got_a_LOT_of_OTHER_stuff) || (!defined (__370__))
								#if (defined(__COMPILER_VER__) && defined(A_LOT_OF_OTHER_STUFF))
	
								=> minimal substitution
							 */
							if (!isIfdefDirective && !isIfndefDirective) {
								
								for (int i = 0; i < directiveLines.size(); i++) {
									
									String curLine = directiveLines.elementAt(i);
									
									/**
									 * Index of __370__ within the line (may not be the last line of a
									 * directive *if* backslashes are present)
									 */
									int index1 = curLine.indexOf("__370__"); //$NON-NLS-1$
									int index2 = curLine.indexOf("__COMPILER_VER__"); //$NON-NLS-1$
		
									ReplacementStringAndLocation fixedInfo = null;
									
									if (index1 >= 0 || index2 >= 0) {
									
    									if (index1 >= 0) {
										
    										fixedInfo = reverseLogic(curLine, "__370__"); //$NON-NLS-1$
    										// Each name is handled on its own, so a line holding
    										// both names gets two markers, each built from the
    										// unchanged line. Only the first occurrence of each
    										// name per line is flagged.
    										if (fixedInfo != null && fixedInfo.fixedText != null && fixedInfo.startPoint >= 0 && fixedInfo.endPoint >= 0) {
    											
    											String fixedText = fixedInfo.fixedText;
    											
    											info = new InlineReplaceResolutionInfo(NLS.bind(S_FIX_DESCRIPTION_REVERSE_LOGIC, "__370__", "_LP64"), fixedText); //$NON-NLS-1$ //$NON-NLS-2$
    											// Marker columns are 1-based and inclusive.
    											// startPoint + 1 converts the 0-based start, and the
    											// 0-based exclusive endPoint already equals the
    											// 1-based last column.
    											markersVec.add(new MarkerInformation(fileCP, this, new SourceFileRangeLocation(startLine + i, fixedInfo.startPoint + 1, startLine + i, fixedInfo.endPoint), NLS.bind(S_ERROR_MESSAGE, directive), info.getPersistableString(), InlineReplaceResolultion.class.getName()));
    										}
    									}
										if (index2 >= 0) {
											
											fixedInfo = reverseLogic(curLine, "__COMPILER_VER__"); //$NON-NLS-1$
    										if (fixedInfo != null && fixedInfo.fixedText != null && fixedInfo.startPoint >= 0 && fixedInfo.endPoint >= 0) {
    											
    											String fixedText = fixedInfo.fixedText;
    											
    											info = new InlineReplaceResolutionInfo(NLS.bind(S_FIX_DESCRIPTION_REVERSE_LOGIC, "__COMPILER_VER__", "_LP64"), fixedText); //$NON-NLS-1$ //$NON-NLS-2$
    											markersVec.add(new MarkerInformation(fileCP, this, new SourceFileRangeLocation(startLine + i, fixedInfo.startPoint + 1, startLine + i, fixedInfo.endPoint), NLS.bind(S_ERROR_MESSAGE, directive), info.getPersistableString(), InlineReplaceResolultion.class.getName()));
    										}
										}
									}
								}
							}
							else { // #ifdef or #ifndef
							
								boolean changesDueToOTRPACKbRequired = false;
								Vector<String> fixedTextVec = new Vector<String>();
								
								for (int i = 0; i < directiveLines.size(); i++) {
									
									String curLine = directiveLines.elementAt(i);
									
									// replace the parameter with _LP64
									curLine = curLine.replaceAll("__370__", "_LP64"); //$NON-NLS-1$ //$NON-NLS-2$
									curLine = curLine.replaceAll("__COMPILER_VER__", "_LP64"); //$NON-NLS-1$ //$NON-NLS-2$
									
									fixedTextVec.add(curLine);
								}
								
								// This fix replaces every occurrence on every collected line and
								// spans the directive from its start column to the end of its last
								// line.
								location = new SourceFileRangeLocation(startLine, startColumn, endLine, endColumn);
								
								// reverse the logic as __370__ was replaced by _LP64
								String firstLine = fixedTextVec.elementAt(0);
								
								if (firstLine != null) {
									
									String stringToReplace = directive;
									
									// '?' is a regex metacharacter, so the trigraph form is
									// escaped before replaceAll; "??=ifdef" becomes the pattern
									// \?\?=ifdef.
									if (directive.startsWith("??=") && directive.length() > 3) { //$NON-NLS-1$
										
										stringToReplace = "\\?\\?=" + directive.substring(3); //$NON-NLS-1$
									}
									
									if (isIfdefDirective) {
									
										// With the macro turned into _LP64 the test is flipped:
										// #ifdef becomes #ifndef and #ifndef becomes #ifdef. The
										// replacement always uses the # spelling, so ??=ifdef
										// turns into #ifndef.
										firstLine = firstLine.replaceAll(stringToReplace, S_IF_KEYWORDS[4]);
									}
									else if (isIfndefDirective) {
										
										firstLine = firstLine.replaceAll(stringToReplace, S_IF_KEYWORDS[2]);
									}
									
									fixedTextVec.setElementAt(firstLine, 0);
								}
								
								String[] fixedText = new String[fixedTextVec.size()];
								fixedText = fixedTextVec.toArray(fixedText);
								
								/****************************************
								 *  process the pack pragmas collected for this #ifxxx
								 */
					            ProcessedPragmas processedPragmas = packResetPragmasForIfxxxNode.get(node);
					            
				            	Vector<String> flaggedPragmas = null;
				            	Vector<String> unflaggedPragmas = null;
				            	
					            if (processedPragmas != null) {
					            	
					            	flaggedPragmas = processedPragmas.getFlaggedPragmas();
					            	unflaggedPragmas = processedPragmas.getUnflaggedPragmas();
					            }
					            
					            // replacement text when the pack pragmas have to be split out of the block
    				            String[] splitDueToOTRPACKbPragma = null;
    				            
					            if (flaggedPragmas != null && flaggedPragmas.size() > 0) {
					            	
					            	// The pack split is tried only for #ifdef, never for #ifndef.
					            	if (isIfdefDirective) {
					            	
						            	int packResetInMainBranch = -1;
						            	int packInElseBranch = -1;
						            	String packInElseBranchName = null;
						            	
						            	// eg, %::%121%::%pack(reset)
						            	// find the first pack(reset) outside the #else branch and the
						            	// first pack inside the #else branch
						            	String curDirective = null;
						            	
						            	for (int i = 0; i < flaggedPragmas.size(); i++) {
						            		
						            		curDirective = flaggedPragmas.elementAt(i);
						            	
						            		if (curDirective != null) {				            	
							            	
						            			// Records are in collection order, so the first
						            			// main-branch pack(reset) and the first else-branch
						            			// pack(...) are chosen; any later ones stay in the
						            			// block.
						            			if ((packResetInMainBranch < 0) && curDirective.toLowerCase().matches(S_PACK_RESET_MANGLED_REGEX) && !curDirective.endsWith(S_ELSE_BRANCH_TAG)) {
							            			
						            				packResetInMainBranch = Integer.parseInt(curDirective.substring(S_LINE_NUMBER_TAG.length(), curDirective.indexOf(S_LINE_NUMBER_TAG, 1)));
							            		}
						            			else if ((packInElseBranch < 0) && curDirective.toLowerCase().matches(S_PACK_MANGLED_REGEX) && curDirective.endsWith(S_ELSE_BRANCH_TAG)) {
						            				
						            				packInElseBranch = Integer.parseInt(curDirective.substring(S_LINE_NUMBER_TAG.length(), curDirective.indexOf(S_LINE_NUMBER_TAG, 1)));
						            				packInElseBranchName = curDirective.substring(curDirective.indexOf(S_LINE_NUMBER_TAG, 1) + S_LINE_NUMBER_TAG.length(), curDirective.indexOf(S_ELSE_BRANCH_TAG));
						            			}
						            		}
						            	}
						            			
						            	// Both pieces must be present. The replacement starts with
						            	// a copy of the original #ifdef line holding only
						            	// pack(reset), then #else with the else-branch pack and
						            	// #endif. After that come the flipped directive and the
						            	// rest of the block.
						            	if (packResetInMainBranch >= 0 && packInElseBranch >= 0 && packInElseBranchName != null) {
						            				
						            		changesDueToOTRPACKbRequired = true;
				            				boolean anyChanges = false;
				            				/**
				            				 * Used to hold the text after a split of the form
				            				 * #ifxxxx
				            				 * pack(reset)
				            				 * #else
				            				 * original else pack
				            				 * #endif
				            				 * followed by the fixed directive and the rest of the block
				            				 */
				            				Vector<String> splitDueToOTRPACKbPragmaVec = new Vector<String>();
				            				splitDueToOTRPACKbPragmaVec.add(originalFirstDirectiveLine);

				            				// begin "new core" else statement
				            				splitDueToOTRPACKbPragmaVec.add("\t" + S_PRAGMA_KEYWORDS[0] + " pack(reset)"); //$NON-NLS-1$ //$NON-NLS-2$
				            				splitDueToOTRPACKbPragmaVec.add(S_ELSE_KEYWORD);
				            				splitDueToOTRPACKbPragmaVec.add("\t" + S_PRAGMA_KEYWORDS[0] + " " + packInElseBranchName); //$NON-NLS-1$ //$NON-NLS-2$
				            				splitDueToOTRPACKbPragmaVec.add(S_ENDIF_KEYWORD);
				            				// end "new core" else statement
				            				
				            				splitDueToOTRPACKbPragmaVec.addAll(fixedTextVec);
				            				
				            				/**
				            				 * new #pragma text for lines holding other (unflagged) pragma arguments
				            				 */
				            				HashMap<Integer, String> newTextForLineNumber = getNewTextForLineNumber(unflaggedPragmas);
				            				// The node's end line covers the whole #ifxxx block,
				            				// not just the directive lines, so everything after
				            				// the directive up to that line is copied.
				            				int fullEndLine = nodeLocation.getEndLineNumber();
				            			
				            				// copy the rest of the #ifxxx block, dropping the moved pack pragmas
				            				for (int i = endLine + 1; i <= fullEndLine; i++) {
				            					
				            					// skip over lines only if they are hidden
				            					boolean fullyHiddenIncludingNewline = fileView.show(i);
				            					if (!fullyHiddenIncludingNewline) {
				            						
				            						String curLine = fileView.elementFullText(i);
				            						if (curLine != null) {
				            							
				            							String possibleNewTextForLine = newTextForLineNumber.get(i);
				            							if (possibleNewTextForLine != null) {
				            								
				            								splitDueToOTRPACKbPragmaVec.add(possibleNewTextForLine);
				            								
	            									anyChanges = true;
				            							} 
				            							else {
				            								
				            								// throw away the else branch pack or
	            									    	// the pack(reset) in the main branch
				            								if (!(i == packResetInMainBranch || i == packInElseBranch)) {
				            									
				            									splitDueToOTRPACKbPragmaVec.add(curLine);
				            									
				            									// don't want to automatically fix if only code is #else
				            									// and/or #endif
				            									if (!S_ELSE_KEYWORD.equalsIgnoreCase(curLine.trim()) && !S_ENDIF_KEYWORD.equalsIgnoreCase(curLine.trim())) {
									            			
				            										anyChanges = true;
				            									}
				            								}
				            							}
				            						}
				            					}
				            				}
				            				
				            				// When the rest of the block holds only #else and
				            				// #endif, no split is offered. Because
				            				// changesDueToOTRPACKbRequired is set, no marker at
				            				// all is added for this directive.
				            				if (anyChanges) {
				            					
				            					// if the last two lines are #else and #endif, remove the now empty #else
				            					int newTextSize = splitDueToOTRPACKbPragmaVec.size();
				            					if (newTextSize >= 2) {
				            						
				            						String secondLastLine = splitDueToOTRPACKbPragmaVec.elementAt(newTextSize - 2);
				            						String lastLine = splitDueToOTRPACKbPragmaVec.elementAt(newTextSize - 1);
				            						if (secondLastLine != null && lastLine != null) {
				            							
				            							// An #else right before #endif is empty once the
				            							// else pack is dropped. Lines are compared whole, so
				            							// indented forms are kept.
				            							if ((S_ELSE_KEYWORD.equalsIgnoreCase(secondLastLine)) && (S_ENDIF_KEYWORD.equalsIgnoreCase(lastLine))) {
				            								
				            								splitDueToOTRPACKbPragmaVec.removeElementAt(newTextSize - 2);
				            							}
				            						}
				            					}
				            					
				            					splitDueToOTRPACKbPragma = new String[splitDueToOTRPACKbPragmaVec.size()];
												splitDueToOTRPACKbPragma = splitDueToOTRPACKbPragmaVec.toArray(splitDueToOTRPACKbPragma);
				            				}
						            	}
					            	}
				            	}
					            
					            if (splitDueToOTRPACKbPragma != null) {
									
					            	if (directiveParameter == null) {
									
					            		directiveParameter = "__370__,__COMPILER_VER__"; //$NON-NLS-1$
					            	}
												
					            	info = new InlineReplaceResolutionInfo(NLS.bind(S_FIX_DESCRIPTION_REVERSE_LOGIC_OTRPACKb, directiveParameter, "_LP64"), splitDueToOTRPACKbPragma); //$NON-NLS-1$
									// The split rewrites the whole block, so this marker uses the
									// node's full location rather than the directive range.
									markersVec.add(new MarkerInformation(fileCP, this, nodeLocation, NLS.bind(S_ERROR_MESSAGE, directive), info.getPersistableString(), InlineReplaceResolultion.class.getName()));	
					            }
					            else if (!changesDueToOTRPACKbRequired) {
					            
					            	if (directiveParameter == null) {
									
					            		directiveParameter = "__370__,__COMPILER_VER__"; //$NON-NLS-1$
					            	}
												
					            	info = new InlineReplaceResolutionInfo(NLS.bind(S_FIX_DESCRIPTION_REVERSE_LOGIC, directiveParameter, "_LP64"), fixedText); //$NON-NLS-1$
									// Without a split, the fix replaces only the directive lines
									// with the flipped test.
									markersVec.add(new MarkerInformation(fileCP, this, location, NLS.bind(S_ERROR_MESSAGE, directive), info.getPersistableString(), InlineReplaceResolultion.class.getName()));
					            }
							}
						}
					}
				}
			}
		}
		
		// Resets per-file state so the next file starts with default margins and empty lists.
		fileCP = null;
		processFullLine = false;
		foundAPragma = false;
		endColumnForSourceLine = -1;
		
		pragmaNodesToAnalyze.clear();		
		directiveNodesToAnalyze.clear();
		
		// markers stays null when nothing was found, and RuleScanResult then gets null rather than
		// an empty array.
		MarkerInformation[] markers = null;
        if (markersVec != null && markersVec.size() > 0) {
        
            markers = new MarkerInformation[markersVec.size()];
            markers = markersVec.toArray(markers);
        }
        
        RuleScanResult result = new RuleScanResult(markers);
        
        return result;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.engine.core.AbstractSourceScanRule#getErrorType()
	 */
	public int getErrorType() {

		return 1;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.engine.core.AbstractSourceScanRule#getID()
	 */
	@Override
	public String getID() {

		return S_RULE_ID;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.engine.core.AbstractSourceScanRule#getLanguageType()
	 */
	public String getLanguageType() {

		return "C\\CPP"; //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.engine.core.AbstractSourceScanRule#getRuleDescription()
	 */
	@Override
	public String getRuleDescription() {

		return S_RULE_DESCRIPTION;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.engine.core.ISourceScanCodeFixerRule#isDefinite()
	 */
	public boolean isDefinite() {

		return true;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.engine.core.ISourceScanCodeFixerRule#isFixable()
	 */
	public boolean isFixable() {

		return true;
	}
	
	/**
	 * This class holds the text which replaces the string found on the line AND the location offsets for where
	 * this change is applied.
	 *
	 */
	class ReplacementStringAndLocation {
		
		/**
		 * fixedText holds the whole line until it is replaced by the text for the range startPoint
		 * (0-based inclusive) to endPoint (0-based exclusive).
		 */
		String fixedText = null;
		int startPoint = -1;
		int endPoint = -1;
		
		public ReplacementStringAndLocation(String fixedText, int startPoint, int endPoint) {
			
			this.fixedText = fixedText;
			this.startPoint = startPoint;
			this.endPoint = endPoint;
		}
	}
}
