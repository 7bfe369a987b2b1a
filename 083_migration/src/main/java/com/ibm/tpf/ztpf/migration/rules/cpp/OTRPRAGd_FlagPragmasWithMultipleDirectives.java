package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.ASTTempEnvironment;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPConstantNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPDirectiveNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPFileNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPParenthesisedSection;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.VariableInformation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserAdditonalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserTextGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;
import com.ibm.tpf.ztpf.sourcescan.util.CPPLanguageExtension;

import java.util.Vector;

/**
 * Rule which scans #pragma directives and makes sure that there is only one 
 * directive per #pragma line.  The following pragma directives affect which
 * columns of a source line are examined:
 *     #pragma nosequence
 *     #pragma margins
 *     #pragma nomargins      
 * 
 *
 */
public class OTRPRAGd_FlagPragmasWithMultipleDirectives implements ICPPParserTextGeneralRule, 
                                                                   ICPPParserASTGeneralRule, 
                                                                   ICPPParserAdditonalInformationRule {

	// rule specific information
	private final static String S_RULE_ID = "OTRPRAGd"; //$NON-NLS-1$
	private final static String S_RULE_DESCRIPTION = RulesResources.getString("OTRPRAGd_FlagPragmasWithMultipleDirectives.ruleDescription"); //$NON-NLS-1$
	private final static String S_ERROR_MESSAGE = RulesResources.getString("OTRPRAGd_FlagPragmasWithMultipleDirectives.errorMessage"); //$NON-NLS-1$
	private final static String S_FIX_DESCRIPTION = RulesResources.getString("OTRPRAGd_FlagPragmasWithMultipleDirectives.fixDescription"); //$NON-NLS-1$
	private final static String[] S_PRAGMA_KEYWORDS = new String[]{"#pragma", "??=pragma"};//$NON-NLS-2$ //$NON-NLS-1$
	private final static String S_NO_SEQUENCE = "nosequence";//$NON-NLS-1$
	private final static String S_NO_MARGINS = "nomargins";//$NON-NLS-1$
	public final static String S_MARGINS = "margins";//$NON-NLS-1$
	
	/**
	 * One collected source line. Lines are held until the whole file has been parsed, so margin
	 * settings found anywhere in the file apply to every line.
	 */
	private class LineInfo{
		private String lineText;
		private int lineNumber;
		private boolean containsCode;
		private CPPFileNode parentFile;
		
		public LineInfo(String lineText,
		                int lineNumber,
		                boolean containsCode,
		                CPPFileNode parentFile){
			this.lineText = lineText;
			this.lineNumber = lineNumber;
			this.containsCode = containsCode;
			this.parentFile = parentFile;
		}
	}
	
	private Vector<LineInfo> lineInfo = new Vector<LineInfo>();
	private boolean processFullLine = false;
	private boolean foundAPragma = false;
	private int endColumnForSourceLine = -1;
	
	private Vector<String> extractArguments(String line)
	{
		Vector<String> ret = new Vector<String>();
		int lineLength = line.length();
		int index = 0;
		while (index < lineLength)
		{
			StringBuffer curTokenBuf = new StringBuffer();
			char curChar = line.charAt(index);
			
			int numOpenParens = 0;
			boolean shouldBreak = false;
			
			while (!shouldBreak)
			{
				// The separating space is appended to the token as well; the trim below removes
				// it.
				curTokenBuf.append(curChar);
				
				switch (curChar)
				{
				case ' ':
					if (numOpenParens == 0 && !line.substring(index).trim().startsWith("(")) //$NON-NLS-1$
					{
						shouldBreak = true;
					}
					break;
					
				case '(':
				case '[':
					numOpenParens++;
					break;
					
				case ')':
				case ']':
					numOpenParens--;
					break;
				}
				
				index++;
				if (index < lineLength)
				{
					curChar = line.charAt(index);
				}
				else 
				{
					// end of string
					// stop evaluating this token
					break;
				}
			}
			
			String curToken = curTokenBuf.toString();
			if (curToken != null && curToken.trim().length() > 0)
			{
				ret.add(curToken.trim());
			}
		}
		
		return ret;
	}

	/*
	 * @see ICPPParserTextGeneralRule#checkLine(String, int, boolean, CPPFileNode)
	 */
	public RuleScanResult checkLine(String lineText,
									int lineNumber,
			                        boolean containsCode,
			                        CPPFileNode parentFile) {
		// collect each code line; the lines are examined once the whole file has been parsed
		if (lineInfo != null && containsCode)
		{
			lineInfo.add(new LineInfo(lineText, lineNumber, containsCode, parentFile));
		}
		return null;
	}

	/*
	 * @see ICPPParserASTGeneralRule#checkNode(CPPASTInformationNode)
	 */
	public RuleScanResult checkNode(CPPASTInformationNode node) {
		
		// if this is not a #pragma directive node, bail out
		if (node == null || !(node instanceof CPPDirectiveNode) || processFullLine)
		{
			// With full-line processing already on, no later margin setting can change the result.
			return null;
		}
		
		CPPDirectiveNode directiveNode = (CPPDirectiveNode)node;
		for (int i = 0; i < S_PRAGMA_KEYWORDS.length; i++)
		{
			// The directive match ignores case, while processLineInfo finds the keywords with a
			// case-sensitive contains.
			if (S_PRAGMA_KEYWORDS[i] != null && directiveNode.getDirective() != null 
					&& S_PRAGMA_KEYWORDS[i].equalsIgnoreCase(directiveNode.getDirective()))
			{
				CPPASTInformationNode pragmaTypeNode = directiveNode.getFirstChild();
				if (pragmaTypeNode != null && (Object)pragmaTypeNode instanceof VariableInformation)
				{
					VariableInformation pragmaDetails = (VariableInformation)(Object)pragmaTypeNode;
					String name = pragmaDetails.name;
					if (name != null)
					{
						if (S_NO_SEQUENCE.equals(name))
						{
							// #pragma nosequence: the whole of each line is examined
							foundAPragma = true;
							processFullLine = true;
						}
						else if (S_NO_MARGINS.equals(name))
						{
							// #pragma nomargins: the whole of each line is examined
							foundAPragma = true;
							processFullLine = true;
						}
						else if (S_MARGINS.equals(name))
						{
							foundAPragma = true;
							CPPASTInformationNode firstChild = pragmaDetails.getFirstChild();
							if (firstChild != null && firstChild instanceof CPPParenthesisedSection)
							{
								CPPParenthesisedSection parens = (CPPParenthesisedSection)firstChild;
								
								ASTTempEnvironment env = parens.getEnvironment();
								if (env != null && env.getLastTokenStar())
								{
									// this is a case like #pragma margins (*, *), for 
									// which we need to report the entire line
									processFullLine = true;
								}
								else if (parens.getChildCount() > 1)
								{
									// here we are dealing with a #pragma margins directive.  the second
									// number is the right margin, so only that many columns of each
									// source line are examined.
									if ((Object)parens.getChildren()[1] instanceof CPPConstantNode)
									{
										// we generally should not have to handle the case where the numbers appearing
										// in the expression are not CPPConstantNode objects, but to be safe we should
										// just bail out in this case
										CPPConstantNode constNode = (CPPConstantNode)(Object)parens.getChildren()[1];
										try{
											// A non-numeric right margin leaves -1. Because
											// foundAPragma is already true, lines are then not cut
											// at all.
											endColumnForSourceLine = Integer.parseInt(constNode.name);
										}catch (NumberFormatException nfe){
											endColumnForSourceLine = -1;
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

	public int getErrorType() {
		return 1;
	}

	@Override
	public String getID() {
		return S_RULE_ID;
	}

	public String getLanguageType() {
		return "C\\CPP";
	}

	@Override
	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}

	public boolean isDefinite() {
		return false;
	}

	public boolean isFixable() {
		return true;
	}

	private MarkerInformation processLineInfo(LineInfo info)
	{
		MarkerInformation marker = null;
		if (info != null)
		{
			String lineText = info.lineText;
			int lineNumber = info.lineNumber;
			boolean containsCode = info.containsCode;
			CPPFileNode parentFile = info.parentFile;
			
			boolean[] commentedPortions = null;
			
			// first make sure that this line actually contains
			// one of the pragma statements that we're looking
			// for
			if (containsCode && lineText != null 
					&& lineText.length() > 0 
					&& parentFile != null
					&& (lineText.contains(S_PRAGMA_KEYWORDS[0]) || lineText.contains(S_PRAGMA_KEYWORDS[1])))
			{
				commentedPortions = CPPLanguageExtension.identifyCommentedPortions(lineText);  
			}
			else 
			{
				return marker;
			}

			if (commentedPortions == null || commentedPortions.length != lineText.length())
			{
				// unable to determine commented portions
				// bail out
				return marker;
			}

			// Comments become spaces rather than being removed, so every index in codeOnlyLine
			// matches the same column in lineText.
			StringBuffer codeOnlyLineBuf = new StringBuffer();
			int firstNonSpaceChar = -1;
			for (int i = 0; i < commentedPortions.length; i++)
			{
				if (commentedPortions[i])
				{
					codeOnlyLineBuf.append(' ');
				}
				else
				{
					codeOnlyLineBuf.append(lineText.charAt(i));
					if (firstNonSpaceChar < 0 && !Character.isWhitespace(lineText.charAt(i)))
					{
						firstNonSpaceChar = i;
					}
				}
			}
			String codeOnlyLine = codeOnlyLineBuf.toString();
			
			if (codeOnlyLine == null || codeOnlyLine.length() != lineText.length())
			{
				// unable to determine commented portions
				// bail out
				return marker;
			}

			Vector<String> arguments = new Vector<String>();
			// When the line is all comment or whitespace, firstNonSpaceChar stays -1.
			// String.startsWith then returns false for the negative offset, so no arguments are
			// collected.
			if (codeOnlyLine.startsWith(S_PRAGMA_KEYWORDS[0], firstNonSpaceChar)){
				// we need to fix this line
				// first step is to get the arguments to this pragma
				// statement
				arguments = 
					extractArguments(codeOnlyLine.substring(Math.min(firstNonSpaceChar + S_PRAGMA_KEYWORDS[0].length() + 1, codeOnlyLine.length())));
			}
			else if (codeOnlyLine.startsWith(S_PRAGMA_KEYWORDS[1], firstNonSpaceChar))
			{
				// we need to fix this line
				// first step is to get the arguments to this pragma
				// statement
				arguments = 
					extractArguments(codeOnlyLine.substring(Math.min(firstNonSpaceChar + S_PRAGMA_KEYWORDS[1].length() + 1, codeOnlyLine.length())));
			}
			
			// A single directive needs no change; only two or more produce a marker.
			if (arguments != null && arguments.size() > 1)
			{
				// we need to fill strings for each of the original
				// #pragma statements.  to fill these strings, we
				// use the list of arguments found, so each string
				// will look like
				//   #pragma <token>
				// so for the line
				//    #pragma foo(bar,baz) noconv
				// we will generate the following lines
				//    #pragma foo(bar,baz)
				//    #pragma noconv
				StringBuffer replacementText = new StringBuffer();
				for (int i = 0; i < arguments.size(); i++)
				{
					replacementText.append(S_PRAGMA_KEYWORDS[0]);
					replacementText.append(" ");//$NON-NLS-1$
					replacementText.append(arguments.elementAt(i));
					if (i == arguments.size() - 1)
					{
						// we are adding an instance of 
						//    #pragma <token>
						// at the end of the replacement
						// string.  if there is a commented
						// portion at the end of the original 
						// line, we need to add that to the 
						// end of this pragma line
						int suffixCommentBeginIndex = -1;
						// Walks back from the end while characters are commented, stopping at the
						// first column of the trailing comment. The index stays -1 when the last
						// character is code.
						for (int j = commentedPortions.length-1; j >= 0 && commentedPortions[j]; j--)
						{
							suffixCommentBeginIndex = j;
						}
						
						if (suffixCommentBeginIndex >= 0)
						{
							replacementText.append(" ");
							replacementText.append(lineText.substring(suffixCommentBeginIndex));
						}
					}
					replacementText.append("\r\n");//$NON-NLS-1$
				}

				// now we have the new source line that needs to be
				// injected.  the next thing to do is construct the
				// resolution
				InlineReplaceResolutionInfo resInfo = 
					new InlineReplaceResolutionInfo(
							S_FIX_DESCRIPTION, 
							replacementText.toString());
    			// The range runs from column 1 to the length of lineText. After the cut in
    			// fileParseCompleted, that length covers only the examined columns, so text past
    			// the margin is outside the replacement.
    			marker = new MarkerInformation(parentFile.getFilePath(),
    					this,
    					new SourceFileRangeLocation(lineNumber, 1, lineNumber, lineText.length()),
    					S_ERROR_MESSAGE,
    					resInfo.getPersistableString(),
    					InlineReplaceResolultion.class.getName());
    			return marker;
			}
		}
		
		return marker;
	}
	
	/**
	 * Applies the file's margin state to every collected line, then resets all state for the next
	 * file. Returns null when no line needs splitting.
	 */
	public RuleScanResult fileParseCompleted(LpexView fileView) {
		Vector<MarkerInformation> markers = new Vector<MarkerInformation>();
		
		// in this method, we need to process each line info that we collected
		// and return an array of the markers that make up the rule scan result
		
		if (lineInfo != null)
		{
			for (int i = 0; i < lineInfo.size(); i++)
			{
				LineInfo info = lineInfo.elementAt(i);
				if (info == null)
				{
					continue;
				}
				
				MarkerInformation marker = null;
				String curLineText = info.lineText;
				if (curLineText != null && curLineText.length() > 0) {
					if (processFullLine) {
						// we have found a #pragma nosequence, nomargins 
						// or a margins directive ending in '*'
						marker = processLineInfo(info);
					}
					else {
						// truncate lines longer than the right margin
						if (endColumnForSourceLine != -1 && curLineText.length() > endColumnForSourceLine) {
							curLineText = curLineText.substring(0, endColumnForSourceLine);
						}
						else if (!foundAPragma) {
							// there is no margins directive to handle, so
							// always truncate down to 72 characters
							if (curLineText.length() > 72) {
								curLineText = curLineText.substring(0, 72);
							}
						}
						// it's possible that we're still handling multiple #pragma's here, so we 
						// should process this line
						info.lineText = curLineText;
						marker = processLineInfo(info);
					}
				}
				if (marker != null) {
					markers.add(marker);
				}
			}
		}
		
		// clear out the line information contained in this rule so that
		// it doesn't affect following files
		lineInfo = new Vector<LineInfo>();
		processFullLine = false;
		foundAPragma = false;
		endColumnForSourceLine = -1;
		
		RuleScanResult ret = null;
		if (markers != null && markers.size() > 0)
		{
			MarkerInformation[] markersArray = new MarkerInformation[markers.size()];
			markersArray = markers.toArray(markersArray);
			ret = new RuleScanResult(markersArray);
		}
		
		return ret;
	}

}
