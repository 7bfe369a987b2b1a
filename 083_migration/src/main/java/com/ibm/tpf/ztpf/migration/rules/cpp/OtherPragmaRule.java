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

import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.osgi.util.NLS;

/**
 * Flags pragmas that are not in the list of known pragmas
 * 
 */
public class OtherPragmaRule implements ICPPASTandTextGeneralRule, ICPPParserAdditonalInformationRule
{
	/** the rule's ID */
	public static final String S_RULE_ID = "OTRPRAGa"; //$NON-NLS-1$

	/** the rule's description */
	public static final String S_RULE_DESCRIPTION = RulesResources.getString("OtherPragmaRule.ruleDescription"); //$NON-NLS-1$

	/** the rule's marker error message if the rule is a file rule */
	public static final String S_ERROR_MESSAGE = RulesResources.getString("OtherPragmaRule.errorMessage"); //$NON-NLS-1$

	public static final String[] S_PRAGMA_KEYWORDS = {"#pragma", "??=pragma"}; //$NON-NLS-1$ //$NON-NLS-2$
	
	public static final String S_NO_SEQUENCE = "nosequence"; //$NON-NLS-1$
	public static final String S_NO_MARGINS = "nomargins"; //$NON-NLS-1$
	public static final String S_MARGINS = "margins"; //$NON-NLS-1$
	private static final String S_COMPILER_VER_NAME = "__COMPILER_VER__"; //$NON-NLS-1$
	
	/**
	 * pragmas in the following list should NOT be flagged
	 * 
	 */
	private static final String[] S_EXCLUSION_LIST =
	{"checkout",  //$NON-NLS-1$ 
	 "comment",  //$NON-NLS-1$
	 "csect",  //$NON-NLS-1$
	 "disjoint",  //$NON-NLS-1$
	 "filetag",  //$NON-NLS-1$
	 "info",   //$NON-NLS-1$
	 "isolated_call",   //$NON-NLS-1$
	 "linkage",  //$NON-NLS-1$
	 "longname", "nolongname",  //$NON-NLS-1$ //$NON-NLS-2$
	 S_NO_MARGINS,   //$NON-NLS-1$
	 "namemangling",  //$NON-NLS-1$
	 "page", "pagesize",  //$NON-NLS-1$ //$NON-NLS-2$
	 "reachable",  //$NON-NLS-1$
	 "skip",   //$NON-NLS-1$
	 "subtitle",  //$NON-NLS-1$
	 "target",  //$NON-NLS-1$
	 "title",  //$NON-NLS-1$
	 "unroll", "nounroll",  //$NON-NLS-1$ //$NON-NLS-2$
	 "map",  //$NON-NLS-1$
	 "sequence", S_NO_SEQUENCE}; //$NON-NLS-1$

	/** does the entire line or just up to col 72 should be processed */
	private boolean processFullLine = false;
	
	/** is there a pragma in contention */
	private boolean foundAPragma = false;
	
	/** stores  the end column specified in the pragma */
	private int endColumnForSourceLine = -1;
	
	/** place to store the nodes to analyze in fileParseCompleted() */
	private Vector<CPPDirectiveNode> nodesToAnalyze = new Vector<CPPDirectiveNode>();

	/**
	 * Default constructor
	 */
	public OtherPragmaRule()
	{
		super();
	}

	/**
	 * checks the node from the file
	 */
	public RuleScanResult checkNode(CPPASTInformationNode node, LpexView fileView)
	{
		if (node != null && node instanceof CPPDirectiveNode)
		{
			CPPDirectiveNode directiveNode = (CPPDirectiveNode) node;

			// check to see if the directive is one of the pragma keywords
			for (int i=0; i < S_PRAGMA_KEYWORDS.length; i++)
			{
				if (S_PRAGMA_KEYWORDS[i] != null && directiveNode.getDirective() != null &&
					S_PRAGMA_KEYWORDS[i].equalsIgnoreCase(directiveNode.getDirective()))
				{
					// add the directive node to the list of nodes to analyze
					// except, do not add one if the node has previously been fixed,
					// or if the pragma appears in a section that is only compiled
					// when __COMPILER_VER__ is defined, that is the #else part of
					// #ifndef(__COMPILER_VER__) or the first part of
					// #ifdef(__COMPILER_VER__)
					if (!TPFCPPASTNodeUtility.isNodeAlreadyFixed(node))
					{
						boolean wrappedInCOMPILER_VERDirective = false;
						if (TPFCPPASTNodeUtility.isWrappedInIfNDefWithParameter(directiveNode,
							S_COMPILER_VER_NAME))
						{
							if (TPFCPPASTNodeUtility.inElseOfIfNDefWithParameter(directiveNode,
									S_COMPILER_VER_NAME))
							{
								wrappedInCOMPILER_VERDirective = true;
							}							
						}
						else if (TPFCPPASTNodeUtility.isWrappedInIfDefWithParameter(directiveNode,
							S_COMPILER_VER_NAME))
						{
							if (!TPFCPPASTNodeUtility.inElseOfIfdefWithParameter(directiveNode, 
									S_COMPILER_VER_NAME))
							{
								wrappedInCOMPILER_VERDirective = true;
							}
						}
						
						if (!wrappedInCOMPILER_VERDirective)
						{
							nodesToAnalyze.add(directiveNode);
						}
					}

					if (!foundAPragma)
					{
						// check the pragma for margins or sequence settings that
						// decide how much of each source line is processed.
						// Lines with continuation characters are stitched together

						SourceFileRangeLocation nodeLocation = directiveNode.getLocation();
						int startLine = nodeLocation.getStartLineNumber();
						int endLine = nodeLocation.getEndLineNumber();
						Vector<String> directiveLines = new Vector<String>();

						if (fileView != null)
						{
							for (int j = startLine; j <= endLine; j++)
							{
								// Elements for which show() is true are not source lines and are
								// left out, as they are in fileParseCompleted.
								if (!fileView.show(j))
								{
									String curLine = fileView.elementText(j);
									if (curLine != null)
									{
										directiveLines.add(curLine);
									}
								}
							}
						}

						// process the line(s) as a whole
						String pragmaText = PragmaProcessingUtility.stitchLines(directiveLines);
						if (pragmaText != null && pragmaText.length() > 0)
						{
							// blank out any comments in the pragma text
							String codeOnlyLine = PragmaProcessingUtility.blankOutComments(pragmaText);
							if (codeOnlyLine != null && codeOnlyLine.length() == pragmaText.length())
							{
								Vector<String> arguments = new Vector<String>();

								// find the first non-space character
								int firstNonSpaceChar = -1;
								for (int j = 0; j < codeOnlyLine.length(); j++)
								{
									if (firstNonSpaceChar < 0
										&& !Character.isWhitespace(codeOnlyLine.charAt(j)))
									{
										firstNonSpaceChar = j;
										break;
									}
								}
								arguments = PragmaProcessingUtility.extractArguments(codeOnlyLine,
										firstNonSpaceChar + S_PRAGMA_KEYWORDS[i].length() +
												1);
								if (arguments != null && arguments.size() > 0)
								{
									// found arguments on this pragma
									for (int j = 0; j < arguments.size(); j++)
									{
										String curDirective = arguments.elementAt(j);
										if (curDirective != null)
										{
											curDirective = curDirective.toLowerCase();
											// The arguments are lower-cased, so "NOMARGINS" also
											// matches. The break stops at the first argument that
											// sets the line handling.
											if( curDirective.matches("\\s*"+S_NO_MARGINS+"\\s*") || //$NON-NLS-1$ //$NON-NLS-2$
												curDirective.matches("\\s*"+S_NO_SEQUENCE+"\\s*") || //$NON-NLS-1$ //$NON-NLS-2$
												curDirective.matches("\\s*"+S_MARGINS+"\\s*\\(.*,\\s*\\*\\s*\\)\\s*")){ //$NON-NLS-1$ //$NON-NLS-2$
											    // if a nomargins, nosequence or open ended margins pragma was found,
											    // set found a pragma and set process full line to be true
											    foundAPragma = true;
											    processFullLine = true;
											    break;
											}
											else
											{
												// if a margins pragma was found,
												// set found a pragma and set the end column
												Pattern p = Pattern.compile("\\s*"+S_MARGINS+"\\s*\\(.*,\\s*(\\d+)\\s*\\)\\s*"); //$NON-NLS-1$ //$NON-NLS-2$
												Matcher m = p.matcher(curDirective);
												if(m.matches()){
													foundAPragma = true;
													try {
														// A column too large for an int leaves the end
														// column at -1 while foundAPragma stays true. Lines
														// are then never cut, not even at 72;
														// "margins(1,99999999999)" behaves like an
														// open-ended margin.
														endColumnForSourceLine = Integer.parseInt(m.group(1));
													} catch (NumberFormatException e) {
														endColumnForSourceLine = -1;
													}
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
		// This method always returns null; markers are produced only by fileParseCompleted.
		return null;
	}
	
	/**
	 * Checks to see if the current pragma is one of the known pragmas with
	 * specific options (margins, strings, norent, pack) that should not be flagged
	 * 
	 * @param name - the name to process
	 * @return true if the name should be flagged
	 */
	private boolean checkForAdditionalPragmas(String name)
	{
		boolean shouldFlag = true;
		
		if (name != null)
		{
			// Each pattern must match the whole argument, and the caller passes it lower-cased.
			// Only margins(1,72) and margins(1,*) are accepted as margin settings; any other
			// column range is flagged.
			if (name.matches("\\s*margins\\s*\\(\\s*1\\s*,\\s*72\\s*\\)") || //$NON-NLS-1$
				name.matches("\\s*margins\\s*\\(\\s*1\\s*,\\s*\\*\\s*\\)") || //$NON-NLS-1$
				name.matches("\\s*strings\\s*\\(\\s*readonly\\s*\\)") ||  //$NON-NLS-1$
				name.matches("\\s*\\S+\\s*\\(\\s*\\S+\\s*,\\s*norent\\s*\\)") || //$NON-NLS-1$
				name.matches("\\s*pack\\s*\\(.*\\)")) //$NON-NLS-1$
			{
				shouldFlag = false;
			}	

		}
		
		return shouldFlag;		
	}
	
	/**
	 * Checks the name against the list of pragmas that are known and should not be flagged
	 * 
	 * @param pragmaName - the pragma to process
	 * @return true if the name should be flagged
	 */
	private boolean shouldFlagPragma(String pragmaName)
	{
		boolean result = true;
		
		if (pragmaName != null)
		{
			// step 1, check the flagged pragmas exclusion list
			for (int i = 0; i < S_EXCLUSION_LIST.length; i++)
			{
				if (S_EXCLUSION_LIST[i] != null && pragmaName.startsWith(S_EXCLUSION_LIST[i]))
				{
					result = false;
					break;
				}
			}
			
			// step 2 if results are unchanged,
			// check the known pragmas with specific options
			if (result)
			{
				result = checkForAdditionalPragmas(pragmaName);
			}
		}
			
		return result;
	}
	
	/**
	 * Collects the arguments of the pragma that should be flagged
	 * 
	 * @param pragmaText
	 * @return the flagged pragma arguments, or null if there are none
	 */
	private Vector<String> processCurrentPragma(String pragmaText)
	{
		Vector<String> flaggedPragmas = null;

		if (pragmaText != null && pragmaText.length() > 0)
		{
			// blank out any comments in the pragma text
			String codeOnlyLine = PragmaProcessingUtility.blankOutComments(pragmaText);
			// Same length rule as in checkNode. A length change returns null, so no marker is
			// raised.
			if (codeOnlyLine != null && codeOnlyLine.length() == pragmaText.length())
			{
				Vector<String> arguments = new Vector<String>();

				// find the first non-space character
				int firstNonSpaceChar = -1;
				for (int i = 0; i < codeOnlyLine.length(); i++)
				{
					if (firstNonSpaceChar < 0
						&& !Character.isWhitespace(codeOnlyLine.charAt(i)))
					{
						firstNonSpaceChar = i;
						break;
					}
				}

				// If the text starts with neither keyword, no arguments are extracted and nothing
				// is flagged.
				if (codeOnlyLine.startsWith(S_PRAGMA_KEYWORDS[0],
					firstNonSpaceChar))
				{
					arguments = PragmaProcessingUtility
						.extractArguments(codeOnlyLine,
							firstNonSpaceChar
							+ S_PRAGMA_KEYWORDS[0].length()
							+ 1);
				}
				else if (codeOnlyLine.startsWith(S_PRAGMA_KEYWORDS[1],
					firstNonSpaceChar))
				{
					arguments = PragmaProcessingUtility
						.extractArguments(codeOnlyLine,
							firstNonSpaceChar
							+ S_PRAGMA_KEYWORDS[1].length()
							+ 1);
				}

				// found arguments on this pragma
				if (arguments != null && arguments.size() > 0)
				{
					for (int j = 0; j < arguments.size(); j++)
					{
						String curDirective = arguments.elementAt(j);
						if (curDirective != null)
						{
							String lowerCaseCurDirective = curDirective
								.toLowerCase();
							boolean result = shouldFlagPragma(lowerCaseCurDirective);
							if (result)
							{
								if (flaggedPragmas == null)
								{
									flaggedPragmas = 
										new Vector<String> ();
								}
								// Matching uses the lower-cased text, but the marker shows the
								// argument as written.
								flaggedPragmas.add(curDirective);
							}
						}
					}
				}
			}
		}

		return flaggedPragmas; //(if any) collected for this pragma
	}

	/**
	 * Called when the parse has been completed on the file
	 */
	public RuleScanResult fileParseCompleted(LpexView fileView)
	{
		// the markers to mark for this file
		Vector<MarkerInformation> markersVec = new Vector<MarkerInformation>();
		// The marker path comes from the first queued node that has a location and is used for
		// every marker. All per-file state gathered by checkNode is reset after the loop, so
		// settings do not carry over to the next file.
		ConnectionPath fileCP = null;

		// process the nodes to analyze populated during checkNode
		if (nodesToAnalyze != null)
		{
			Iterator<CPPDirectiveNode> iter = nodesToAnalyze.iterator();
			if (iter != null)
			{
				while (iter.hasNext())
				{
					CPPDirectiveNode node = iter.next();
					if (node != null && node.getLocation() != null)
					{
						if (fileCP == null)
						{
							fileCP = node.getParentFilePath();
						}
					
						SourceFileRangeLocation nodeLocation = node.getLocation();
						int startLine = nodeLocation.getStartLineNumber();
						int endLine = nodeLocation.getEndLineNumber();

						Vector<String> directiveLines = new Vector<String>();
						if (fileView != null)
						{
							for (int i = startLine; i <= endLine; i++)
							{
								if (!fileView.show(i))
								{
									String curLine = fileView.elementFullText(i);
									if (curLine != null)
									{
										// cut off anything after the end column
										// unless the entire line should be processed
										if (!processFullLine)
										{
											if(endColumnForSourceLine != -1 && 
												curLine.length() > endColumnForSourceLine)
											{
												//use the endColumnForSourceLine;
												curLine = curLine.substring(0, endColumnForSourceLine);
											}
											else if (!foundAPragma && curLine.length() > 72)
											{
												//default to column 72
												curLine = curLine.substring(0, 72);
											}
										}
										
										// blank out any characters that are classified as comments using the
										//	style bits
										String styleBits = fileView.elementStyle(i);
										if (styleBits != null)
										{
											StringBuffer buf = new StringBuffer(curLine);
											int styleBitsLength = styleBits.length(); 
											for (int j=0;j<curLine.length();j++) 
											{
												// Only positions covered by the style string can be
												// blanked. Replacing with spaces keeps the line
												// length, so later column offsets still line up.
												if (j<styleBitsLength && styleBits.charAt(j) == 'c') 
												{
													buf.setCharAt(j,' ');
												}
											}
											curLine = buf.toString();
										}
										directiveLines.add(curLine);
									}
								}
							}
						}

						// stitch the lines together and flag
						// the pragmas that are not known
						String curPragmaText = PragmaProcessingUtility
							.stitchLines(directiveLines);

						Vector<String> flaggedPragmas = null;
						if (curPragmaText != null
							&& curPragmaText.length() > 0)
						{
							flaggedPragmas = processCurrentPragma(curPragmaText);
							if (flaggedPragmas != null)
							{
								StringBuffer buf = new StringBuffer();
								
								for (int i = 0; i < flaggedPragmas.size(); i++)
								{
									if (i > 0)
									{
										buf.append(", "); //$NON-NLS-1$
									}
									
									buf.append(flaggedPragmas.elementAt(i));
								}

								String errorMsg = NLS.bind(S_ERROR_MESSAGE,
									buf.toString());

								markersVec.add(new MarkerInformation(fileCP, this, nodeLocation,
										errorMsg));
							}
						}
					}
				}
			}
		}

		// reset processFullLine var
		processFullLine = false;
		// reset found a pragma logic
		foundAPragma = false;
		// reset end column size
		endColumnForSourceLine = -1;
		// reset the nodes to analyze so that we don't process them multiple
		// times
		nodesToAnalyze = new Vector<CPPDirectiveNode>();

		// create the return object
		MarkerInformation[] markers = null;
		if (markersVec != null && markersVec.size() > 0)
		{
			markers = new MarkerInformation[markersVec.size()];
			markers = markersVec.toArray(markers);
		}

		// send the markers over to be handled
		return new RuleScanResult(markers);
	}

	/**
	 * Gets the ID of the rule
	 * 
	 * @return the rule ID
	 */
	public String getID()
	{
		return S_RULE_ID;
	}

	/**
	 * Get the rule description
	 * 
	 * @return the rule description
	 */
	public String getRuleDescription()
	{
		return S_RULE_DESCRIPTION;
	}

	/**
	 * returns the language type of this rule
	 */
	public String getLanguageType()
	{
		return "C\\CPP"; //$NON-NLS-1$
	}

	/**
	 * returns if this rule is fixable
	 */
	public boolean isFixable()
	{
		return false;
	}

	/**
	 * returns the error type
	 */
	public int getErrorType()
	{
		return 2;
	}
	
	public boolean isDefinite()
	{
		return true;
	}
}
