package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.lpex.core.LpexView;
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

import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.osgi.util.NLS;

public class OtherPackingStructionsPragmaPackRule implements ICPPASTandTextGeneralRule, ICPPParserAdditonalInformationRule
{
	private static final String S_RULE_ID = "OTRPACKa"; //$NON-NLS-1$
	private static final String S_RULE_DESCRPTION = RulesResources.getString("OtherPackingStructionsPragmaPackRule.ruleDescription"); //$NON-NLS-1$
	private static final String S_FIX_DESCRPTION = RulesResources.getString("OtherPackingStructionsPragmaPackRule.fixDescription"); //$NON-NLS-1$
	private static final String S_ERROR_MESSAGE = RulesResources.getString("OtherPackingStructionsPragmaPackRule.errorMessage"); //$NON-NLS-1$
	public static final String[] S_PRAGMA_KEYWORDS = {"#pragma", "??=pragma"}; //$NON-NLS-1$ //$NON-NLS-2$
	
	/**
	 * Flat pairs: each even index holds a pack argument and the following odd index holds its
	 * numeric replacement. The empty entry maps pack() to 4.
	 */
	private static final String S_PARAMETER_REPLACEMENT_PAIRS[] = 
	{
		"packed", "1", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		"twobyte", "2", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		"full", "4", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		"", "4"   //$NON-NLS-1$ //$NON-NLS-2$
	};
	
	/**
	 * Set when nomargins, nosequence or margins(n,*) is seen; lines are then used in full, with no
	 * column cut.
	 */
	private boolean processFullLine = false;
	private boolean foundAPragma = false;
	/**
	 * Right margin taken from margins(n,m), or -1 when none is known.
	 */
	private int endColumnForSourceLine = -1;
	
	// nodes to be batched
	private Vector<CPPDirectiveNode> nodesToAnalyze = new Vector<CPPDirectiveNode>();
	
	private boolean isPackDirectiveForOTRPACKa(String directive, CPPDirectiveNode directiveNode)
	{
		boolean result = false;
		if (directive != null)
		{
			boolean isAlreadyFixed = TPFCPPASTNodeUtility.isNodeAlreadyFixed(directiveNode);
			
			boolean isWrappedInIfDef370 = TPFCPPASTNodeUtility.isWrappedInIfDefWithParameter(directiveNode, "__370__") || //$NON-NLS-1$
			                     TPFCPPASTNodeUtility.isWrappedInIfDefWithParameter(directiveNode, "__COMPILER_VER__"); //$NON-NLS-1$
			
			boolean inElseOfIfDef370 = TPFCPPASTNodeUtility.inElseOfIfdefWithParameter(directiveNode, "__370__") || //$NON-NLS-1$
			                  TPFCPPASTNodeUtility.inElseOfIfdefWithParameter(directiveNode, "__COMPILER_VER__"); //$NON-NLS-1$
			
			boolean isWrappedInIfNDef370 = TPFCPPASTNodeUtility.isWrappedInIfNDefWithParameter(directiveNode, "__370__") || //$NON-NLS-1$
			                      TPFCPPASTNodeUtility.isWrappedInIfNDefWithParameter(directiveNode, "__COMPILER_VER__"); //$NON-NLS-1$

			boolean inElseOfIfNDef370 = TPFCPPASTNodeUtility.inElseOfIfNDefWithParameter(directiveNode, "__370__") || //$NON-NLS-1$
			                   TPFCPPASTNodeUtility.inElseOfIfNDefWithParameter(directiveNode, "__COMPILER_VER__"); //$NON-NLS-1$
			
			boolean isWrappedInIfDefLP64 = TPFCPPASTNodeUtility.isWrappedInIfDefWithParameter(directiveNode, "_LP64"); //$NON-NLS-1$

			boolean inElseOfIfDefLP64 = TPFCPPASTNodeUtility.inElseOfIfdefWithParameter(directiveNode, "_LP64"); //$NON-NLS-1$
			
			boolean isWrappedInIfNDefLP64 = TPFCPPASTNodeUtility.isWrappedInIfNDefWithParameter(directiveNode, "_LP64"); //$NON-NLS-1$

			boolean inElseOfIfNDefLP64 = TPFCPPASTNodeUtility.inElseOfIfNDefWithParameter(directiveNode, "_LP64"); //$NON-NLS-1$

			String lowerCaseCurDirective = directive.toLowerCase();
			
			// matches() needs the whole string to fit, so trailing text after the closing
			// parenthesis makes the argument a non-pack directive.
			result = !isAlreadyFixed &&
			         (lowerCaseCurDirective.matches("\\s*pack\\s*\\(\\s*packed\\s*\\)") || //$NON-NLS-1$
			          lowerCaseCurDirective.matches("\\s*pack\\s*\\(\\s*twobyte\\s*\\)") || //$NON-NLS-1$
			          lowerCaseCurDirective.matches("\\s*pack\\s*\\(\\s*full\\s*\\)")); //$NON-NLS-1$
			
			boolean packWithNoArguments = lowerCaseCurDirective.matches("\\s*pack\\s*\\(\\s*\\)"); //$NON-NLS-1$

			if (!result && packWithNoArguments)
			{
				// is 370 wrapped in ifndef and in the else
				if( (isWrappedInIfNDef370 && inElseOfIfNDef370 && isAlreadyFixed) ||
					(isWrappedInIfDefLP64 && inElseOfIfDefLP64 && isAlreadyFixed)
				  )
				{
					result = true;
				}
				// is 370 wrapped in ifdef and not in the else
				else if( (isWrappedInIfDef370 && !inElseOfIfDef370 && isAlreadyFixed) ||
						 (isWrappedInIfNDefLP64 && !inElseOfIfNDefLP64 && isAlreadyFixed)
			      )
				{
					result = true;
				}
				// is not in ifdef	/ifndef
				else if (!isWrappedInIfDef370 && !isWrappedInIfDefLP64 && !isWrappedInIfNDef370 && !isWrappedInIfNDefLP64)
				{
					result = true;
				}
			}
		}
		
		return result;
	}
	
    public RuleScanResult checkNode(CPPASTInformationNode node, LpexView fileView) 
	{
		if (node instanceof CPPDirectiveNode)
		{
			CPPDirectiveNode directiveNode = (CPPDirectiveNode)node;
			
			// only #pragma
			for (int i = 0; i < S_PRAGMA_KEYWORDS.length; i++)
			{
				if (S_PRAGMA_KEYWORDS[i].equalsIgnoreCase(directiveNode.getDirective()))
				{
					nodesToAnalyze.add(directiveNode);
					
					if (!foundAPragma)
					{
						SourceFileRangeLocation nodeLocation = directiveNode.getLocation();
						int startLine = nodeLocation.getStartLineNumber();
						int endLine = nodeLocation.getEndLineNumber();
						
						Vector<String> directiveLines = new Vector<String>();
						
						if (fileView != null)
						{
							for (int j = startLine; j <= endLine; j++)
							{
								// skip show lines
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
						String pragmaText = PragmaProcessingUtility.stitchLines(directiveLines);
						
						if (pragmaText != null && pragmaText.length() > 0)
						{
							
							// Continue only when blanking comments kept the length unchanged,
							// because the argument offset below is computed on the same indexes.
							String codeOnlyLine = PragmaProcessingUtility.blankOutComments(pragmaText);
							
							// it is possible for an entire line to be blanked out
							if (codeOnlyLine != null && codeOnlyLine.length() == pragmaText.length())
							{
								Vector<String> arguments = new Vector<String>();
								
								// get the first non space character
								int firstNonSpaceChar = -1;
								for (int j = 0; j < codeOnlyLine.length(); j++)
								{
									// get first non space char
									if (firstNonSpaceChar < 0 && !Character.isWhitespace(codeOnlyLine.charAt(j)))
									{
										firstNonSpaceChar = j;
										break;
									}
								}
								
								arguments = PragmaProcessingUtility.extractArguments(codeOnlyLine, firstNonSpaceChar + S_PRAGMA_KEYWORDS[i].length() + 1);	
								
								if (arguments != null && arguments.size() > 0)
								{
									for (int j = 0; j < arguments.size(); j++)
									{
										String curDirective = arguments.elementAt(j);
										if (curDirective != null)
										{
											curDirective = curDirective.toLowerCase();
											if( curDirective.matches("\\s*nomargins\\s*")  || //$NON-NLS-1$ 
											    curDirective.matches("\\s*nosequence\\s*")  ||  //$NON-NLS-1$ 
											    curDirective.matches("\\s*margins\\s*\\(.*,\\s*\\*\\s*\\)\\s*")) //$NON-NLS-1$
											{
												// break leaves only the argument loop; the flag
												// stops later nodes from entering this block.
												foundAPragma = true;
												processFullLine = true;
												break;
											}
											else
											{
												// margins (2,71)
												String tmp = "\\s*margins\\s*\\(.*,\\s*(\\d+)\\s*\\)\\s*"; //$NON-NLS-1$
												Pattern p = Pattern.compile(tmp);
												Matcher m = p.matcher(curDirective);
												
												if (m.matches())
												{
													foundAPragma = true;											

													try
													{
														// For margins(2,71) the group holds 71, so source
														// lines are later cut to 71 characters.
														endColumnForSourceLine = Integer.parseInt(m.group(1));
														break;
													}
													catch(NumberFormatException e)
													{
														// A number too large for int leaves no end column,
														// but foundAPragma stays true. As a result, neither
														// the margin cut nor the column-72 cut applies.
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
		}
		
		return null;
	}
	
	/**
	 * Maps a pack argument to its numeric form. The trimmed text between the first '(' and the
	 * last ')' is looked up in the replacement pairs. " pack( twobyte )" gives "twobyte", which
	 * gives "pack(2)", and "pack()" gives "pack(4)". Text with no pair, or without a valid
	 * parenthesis pair, yields "".
	 */
	private String getFixedPackDirective(String curPackDirective)
	{
		String result = ""; //$NON-NLS-1$
		
		if (curPackDirective != null)
		{
			int firstOpeningParen = curPackDirective.indexOf('(');
			int lastClosingParen = curPackDirective.lastIndexOf(')');
			
			// Requires an opening parenthesis followed later by a closing one, so substring cannot
			// get reversed bounds.
			if (firstOpeningParen >= 0 && lastClosingParen > firstOpeningParen && firstOpeningParen + 1 < curPackDirective.length())
			{
				String packArguments = curPackDirective.substring(firstOpeningParen + 1, lastClosingParen);
				if (packArguments != null)
				{
					packArguments = packArguments.trim();
					
					for (int i = 0; i < S_PARAMETER_REPLACEMENT_PAIRS.length; i+= 2)
					{
						if (S_PARAMETER_REPLACEMENT_PAIRS[i].equals(packArguments))
						{
							result = "pack("+S_PARAMETER_REPLACEMENT_PAIRS[i+1]+")"; //$NON-NLS-1$ //$NON-NLS-2$
							break;
						}
					}
				}
			}
		}
		
		return result;
	}
	
	
	public RuleScanResult fileParseCompleted(LpexView fileView) 
	{
			Vector<MarkerInformation> markersVec = new Vector<MarkerInformation>();
			
			if (nodesToAnalyze != null)
			{
				Iterator<CPPDirectiveNode> iter = nodesToAnalyze.iterator();
				if (iter != null)
				{
					while(iter.hasNext())
					{
						CPPDirectiveNode directiveNode = iter.next();
						
						if (directiveNode != null && directiveNode.getLocation() != null)
						{
							SourceFileRangeLocation nodeLocation = directiveNode.getLocation();
							int startLine = nodeLocation.getStartLineNumber();
							int endLine = nodeLocation.getEndLineNumber();
							
							Vector<String> directiveLines = new Vector<String>();
							
							if (fileView != null)
							{
								for (int i = startLine; i <= endLine; i++)
								{
									// skip show lines
									if (!fileView.show(i))
									{
										// Unlike checkNode, this reads the full element text, then
										// applies the margin rules and comment styling itself.
										String curLine = fileView.elementFullText(i);
										if (curLine != null)
										{
											if (!processFullLine)
											{
												// A margin from margins(n,m) takes priority. An
												// 80-character line with end column 71 keeps its
												// first 71 characters.
												if (endColumnForSourceLine != -1 && curLine.length() > endColumnForSourceLine)
												{
													curLine = curLine.substring(0, endColumnForSourceLine);
												}
												else if (!foundAPragma && curLine.length() > 72)
												{
													// remove anything past column 72
													curLine = curLine.substring(0, 72);
												}
											}
											
											// Characters whose style character is 'c' are replaced
											// with spaces so the line length stays the same.
											// Positions beyond the style string are left alone.
											String styleBits = fileView.elementStyle(i);
											if (styleBits != null)
										    {
										      StringBuffer buf = new StringBuffer(curLine);
										      int styleBitsLength = styleBits.length();
										      
										      for (int j = 0; j < curLine.length(); j++)
										      {
										      	if (j < styleBitsLength && styleBits.charAt(j) == 'c')
										      	{
										      		buf.setCharAt(j, ' ');
										      	}
										      }
										      
										      curLine = buf.toString();
										    }
											
											directiveLines.add(curLine);
										}
									}
								}
							}
							
							String pragmaText = PragmaProcessingUtility.stitchLines(directiveLines);
							
							if (pragmaText != null && pragmaText.length() > 0)
							{
								String codeOnlyLine = PragmaProcessingUtility.blankOutComments(pragmaText);
								
								// it is possible for an entire line to be blanked out
								if (codeOnlyLine != null && codeOnlyLine.length() == pragmaText.length())
								{
									Vector<String> arguments = new Vector<String>();
									
									// get the first non space character
									int firstNonSpaceChar = -1;
									for (int i = 0; i < codeOnlyLine.length(); i++)
									{
										// get first non space char
										if (firstNonSpaceChar < 0 && !Character.isWhitespace(codeOnlyLine.charAt(i)))
										{
											firstNonSpaceChar = i;
											break;
										}
									}
									
									arguments = PragmaProcessingUtility.extractArguments(codeOnlyLine, firstNonSpaceChar + directiveNode.getDirective().length() + 1);	
									
									if (arguments != null && arguments.size() > 0)
									{
										Vector<String> packDirectives = new Vector<String>();
										Vector<String> otherDirectives = new Vector<String>();
										
										for (int i = 0; i < arguments.size(); i++)
										{
											String curDirective = arguments.elementAt(i);
											if (curDirective != null)
											{
												boolean result = isPackDirectiveForOTRPACKa(curDirective, directiveNode);
												
												if (result)
												{
													packDirectives.add(curDirective);
												}
												else
												{
													otherDirectives.add(curDirective);	
												}
											}
										}
										
										// Directives with only non-pack arguments produce no
										// marker.
										if (packDirectives.size() > 0)
										{
											StringBuffer fixedStringBuf = new StringBuffer();
											
											StringBuffer errMsgBuf = new StringBuffer();
											
											// add the pack directives
											for (int i = 0; i < packDirectives.size(); i++)
											{
												String curPackDirective = packDirectives.elementAt(i);
												if (curPackDirective != null)
												{
													if (i > 0)
													{
														fixedStringBuf.append("\r\n"); //$NON-NLS-1$
													}
													
													fixedStringBuf.append(S_PRAGMA_KEYWORDS[0] + " " + getFixedPackDirective(curPackDirective)); //$NON-NLS-1$
												
													if (i > 0)
													{
														errMsgBuf.append(", "); //$NON-NLS-1$
													}
													
													// The error message lists the original pack
													// arguments, separated by commas.
													errMsgBuf.append(curPackDirective);
												}
											}
											
											// append the other directives at the end to the first pragma
											for (int i = 0; i < otherDirectives.size(); i++)
											{
												String curDirective = otherDirectives.elementAt(i);
												if (otherDirectives != null)
												{
													if (i == 0)
													{
														fixedStringBuf.append("\r\n").append(S_PRAGMA_KEYWORDS[0]); //$NON-NLS-1$
													}
													
													fixedStringBuf.append(" " + curDirective); //$NON-NLS-1$
												}
											}
											
											String fixedString = fixedStringBuf.toString();
											
											InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(S_FIX_DESCRPTION, fixedString);
											
											markersVec.add(new MarkerInformation(directiveNode.getParentFilePath(), this, nodeLocation, NLS.bind(S_ERROR_MESSAGE, errMsgBuf.toString()), 
													fixInfo.getPersistableString(), InlineReplaceResolultion.class.getName()));
										}
									}
								}
							}
						}
					}
				}
			}
		
		// reset state
		foundAPragma = false;
		processFullLine = false;
		endColumnForSourceLine = -1;
		nodesToAnalyze = new Vector<CPPDirectiveNode>();
		
		// When no marker was built, null rather than an empty array is passed to RuleScanResult.
		MarkerInformation[] markers = null;
		if (markersVec != null && markersVec.size() > 0)
		{
			markers = new MarkerInformation[markersVec.size()];
			markers = markersVec.toArray(markers);
		}
		
		RuleScanResult result = new RuleScanResult(markers);
		
		return result;
	}
	
	/**
	 * Shares the ID "OTRPACKa" with OtherPackingStructuresaPackedRule.
	 */
	@Override
	public String getID() 
	{
		return S_RULE_ID;
	}

	/**
	 * The escaped backslash makes the returned text C\CPP.
	 */
	public String getLanguageType() 
	{
		return "C\\CPP"; //$NON-NLS-1$
	}

	@Override
	public String getRuleDescription() 
	{
		return S_RULE_DESCRPTION;
	}

	/**
	 * True because every marker carries an inline-replace resolution.
	 */
	public boolean isFixable() 
	{
		return true;
	}

	public int getErrorType() 
	{
		return 1;
	}

    public boolean isDefinite() 
	{
		return true;
	}
}
