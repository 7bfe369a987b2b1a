/*
 * Finds calls to fscanf, scanf and sscanf whose format argument is a constant, and flags scansets
 * in it where a hyphen sits between other characters. checkNode picks the format argument by
 * function name and passes it to analyzeScansetNode. analyzeScansetNode rebuilds each bracketed
 * set with all of its hyphens moved to the front, and uses allAtTheBeginningOrEnd to decide
 * whether that rewrite changed anything. When a change is needed, the rule returns one marker
 * whose inline replacement is the rewritten format text.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPConstantNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPParenthesisedSection;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import org.eclipse.osgi.util.NLS;

public class OTRSCANa_ScansetSyntaxHasChangeOnzTPF implements ICPPParserASTGeneralRule
{
	private static final String S_RULE_ID = "OTRSCANa";
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("OTRSCANa_ScansetSyntaxHasChangeOnzTPF.ruleDescription");
	private static final String S_INVALID_SCANSET_FOUND_MESSAGE = RulesResources.getString("OTRSCANa_ScansetSyntaxHasChangeOnzTPF.invalidScansetFoundMessage");
	private static final String S_FIX_MESSAGE = RulesResources.getString("OTRSCANa_ScansetSyntaxHasChangeOnzTPF.fixMessage");
	
	private static final String S_FSCANF_FUNCTION = "fscanf";
	/**
	 * Zero-based position of the format argument: fscanf and sscanf take a stream or buffer first,
	 * while scanf takes the format first.
	 */
	private static final int    I_FSCANF_SCANSET_INDEX = 1;
	
	private static final String S_SCANF_FUNCTION = "scanf";
	private static final int    I_SCANF_SCANSET_INDEX = 0;
	
	private static final String S_SSCANF_FUNCTION = "sscanf";
	private static final int    I_SSCANF_SCANSET_INDEX = 1;
	
	private static final char C_SCANSET_START_CHARACTER = '[';
	private static final char C_SCANSET_END_CHARACTER = ']';
 
	
	/**
	 * Returns true only when the hyphen positions form a run of the same length that starts at
	 * start, or one that ends just before end. A null vector gives false.
	 */
	private boolean allAtTheBeginningOrEnd(Vector<Integer> hyphenPositions, int start, int end)
	{		
		boolean result = false;

		if (hyphenPositions != null)
		{
			Vector<Integer> beginning = new Vector<Integer>();
			for (int i = 0; i < hyphenPositions.size(); i++)
			{
				beginning.add(i + start);
			}
			
			Vector<Integer> ending = new Vector<Integer>();
			for (int i = 0; i < hyphenPositions.size(); i++)
			{
				ending.add((end - 1) - i);
			}			
			
			// This sort reorders the caller's vector in place; the comparison needs both sides in
			// ascending order.
			Collections.sort(hyphenPositions);
			Collections.sort(beginning);
			Collections.sort(ending);
			
			if (hyphenPositions.equals(beginning) || hyphenPositions.equals(ending))
			{
				result = true;
			}
		}
		
		return result;
	}		
	
	/**
	 * Returns the format text with every scanset's hyphens moved to its front, or null when no set
	 * needed that change. The node is never modified.
	 */
	private String analyzeScansetNode(CPPConstantNode node)
	{
		String result = null;
		
		if (node != null)
		{
			if (node.name != null && (node.name.length() > 0))
			{
				boolean anyFixesMade = false;
				String scanset = node.name;
				StringBuffer fixedScanset = new StringBuffer(scanset);
				boolean[] used = new boolean[scanset.length()];
				Arrays.fill(used, false);
				
				// Scanning backward handles a later '[' first. Its characters and its ']' get
				// marked used, so an earlier '[' skips past that ']' and treats its hyphens as
				// ordinary characters.
				for (int curChar = scanset.length() - 1; curChar >= 0; curChar--)
				{
					if (fixedScanset.charAt(curChar) == C_SCANSET_START_CHARACTER)
					{
						Vector<Integer> hyphenPositions = new Vector<Integer>();
						
						int startChar = curChar + 1;
						int endChar = startChar;
						
						int numHyphens = 0;
						StringBuffer nonHyphenChars = new StringBuffer();
						for (; endChar < fixedScanset.length(); endChar++)
						{
							char ch = fixedScanset.charAt(endChar);
							// A ']' already claimed by a later set does not close this one.
							if (fixedScanset.charAt(endChar) == C_SCANSET_END_CHARACTER && !used[endChar])
							{
								break;
							}
							else
							{
								if (ch == '-')
								{
									if (!used[endChar])
									{
										numHyphens++;
										hyphenPositions.add(endChar);
									}
									else
									{
										nonHyphenChars.append('-');
									}
								}
								else
								{
									nonHyphenChars.append(ch);
								}
							}
							used[endChar] = true;
						}
						// an unterminated '[' runs to the end of the string
						if (endChar < used.length)
						{
							// When the loop stopped on a closing ']', that bracket is marked used
							// so an earlier '[' cannot end at it.
							used[endChar] = true;
						}
						
						if (numHyphens > 0)
						{
							// The rewrite keeps the set's length: the first numHyphens slots
							// become '-' and the collected characters follow in their original
							// order.
							for (int i = 0; i < numHyphens; i++)
							{
								fixedScanset.setCharAt(startChar + i, '-');
							}
							
							for (int i = 0; i < nonHyphenChars.length(); i++)
							{
								fixedScanset.setCharAt(startChar + numHyphens + i, nonHyphenChars.charAt(i));
							}
							// For "%[a-z]", startChar is 2, endChar is 5 and the hyphen is at 3.
							// The rewrite gives "%[-az]". The expected positions are [2] at the
							// start and [4] at the end, and 3 matches neither, so a fix is
							// recorded.
							anyFixesMade |= !allAtTheBeginningOrEnd(hyphenPositions, startChar, endChar);		
						}
					}
				}
				// A set whose hyphens were already all at its start or all at its end still gets
				// rewritten in the buffer. It only reaches the result if some other set needed a
				// fix.
				if (anyFixesMade)
				{
					result = fixedScanset.toString();
				}
			}		
		}
		return result;
	}

	/**
	 * @see ICPPParserASTGeneralRule#checkNode(CPPASTInformationNode)
	 */
	public RuleScanResult checkNode(CPPASTInformationNode node) 
	{
		RuleScanResult result = null;
		
		// Only nodes the parser marks as function calls are examined; the arguments come from the
		// call's first child when it is a parenthesised section.
		if ((node != null) && (node instanceof CPPUnTypedNameNode) && ((CPPUnTypedNameNode)node).isFunctionCall())
		{
			CPPUnTypedNameNode funcCallNode = (CPPUnTypedNameNode)node;
			
			if (funcCallNode.name != null)
			{
				String functionName = funcCallNode.name;
				CPPASTInformationNode[] funcArguments = null;
				if (funcCallNode.getFirstChild() != null && funcCallNode.getFirstChild() instanceof CPPParenthesisedSection)
				{
					funcArguments = 
						((CPPParenthesisedSection)funcCallNode.getFirstChild()).getChildren();			
				}
				
				CPPConstantNode scansetNode = null;
				
				if (S_FSCANF_FUNCTION.equals(functionName))
				{
					// Each function needs at least one argument after the format string, so fscanf
					// and sscanf need three arguments and scanf needs two. Calls with fewer are
					// ignored.
					if (funcArguments != null && funcArguments.length >= 3)
					{
						if (funcArguments[I_FSCANF_SCANSET_INDEX] != null && (Object)funcArguments[I_FSCANF_SCANSET_INDEX] instanceof CPPConstantNode)
						{
							scansetNode = (CPPConstantNode)(Object)funcArguments[I_FSCANF_SCANSET_INDEX];
						}
					}
				}
				else if (S_SCANF_FUNCTION.equals(functionName))
				{
					if (funcArguments != null && funcArguments.length >= 2)
					{
						if (funcArguments[I_SCANF_SCANSET_INDEX] != null && (Object)funcArguments[I_SCANF_SCANSET_INDEX] instanceof CPPConstantNode)
						{
							scansetNode = (CPPConstantNode)(Object)funcArguments[I_SCANF_SCANSET_INDEX];
						}
					}
				}
				else if (S_SSCANF_FUNCTION.equals(functionName))
				{
					if (funcArguments != null && funcArguments.length >= 3)
					{
						if (funcArguments[I_SSCANF_SCANSET_INDEX] != null && (Object)funcArguments[I_SSCANF_SCANSET_INDEX] instanceof CPPConstantNode)
						{
							scansetNode = (CPPConstantNode)(Object)funcArguments[I_SSCANF_SCANSET_INDEX];
						}
					}					
				}
				
				// Nothing is reported when the format argument is not a constant node, for example
				// a variable.
				if (scansetNode != null)
				{
					String fixedScanset = analyzeScansetNode(scansetNode);
					if (fixedScanset != null)
					{
						InlineReplaceResolutionInfo resolutionInfo = 
							new InlineReplaceResolutionInfo(NLS.bind(S_FIX_MESSAGE, scansetNode.name, fixedScanset), fixedScanset);
							
						// The marker covers only the format argument's location, so the inline
						// replacement substitutes just that constant.
						MarkerInformation marker = 
							new MarkerInformation(node.getParentFilePath(), this,
												  scansetNode.getLocation(),
												  S_INVALID_SCANSET_FOUND_MESSAGE,
												  resolutionInfo.getPersistableString(),
												  InlineReplaceResolultion.class.getName());

						result= new RuleScanResult(marker);
					}
				}
			}
		}
		return result;
	}

	public int getErrorType() 
	{
		return 1;
	}

	@Override
	public String getID() 
	{
		return S_RULE_ID;
	}

	public String getLanguageType() 
	{
		return "C\\CPP";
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
		return true;
	}
}
