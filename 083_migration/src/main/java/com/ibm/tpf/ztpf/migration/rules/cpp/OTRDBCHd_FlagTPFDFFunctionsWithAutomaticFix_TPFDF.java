package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.migration.util.OTRDBCHdSpecialFixesInfo;
import com.ibm.tpf.ztpf.migration.util.OTRDBCHxRulesUtility;
import com.ibm.tpf.ztpf.migration.util.ParameterInfo;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPASTandTextGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;
import com.ibm.tpf.ztpf.sourcescan.results.api.MultipleFixesOnLineResolution;

import java.util.Arrays;

import org.eclipse.osgi.util.NLS;

/**
 * This class implements the overall rule specification for OTRDBCHd<br>
 * <br>
 */
public class OTRDBCHd_FlagTPFDFFunctionsWithAutomaticFix_TPFDF implements ICPPASTandTextGeneralRule {

	/**
	 * This is the unique ID of this rule
	 */
	private static final String S_RULE_ID = "OTRDBCHd"; //$NON-NLS-1$
	
	/**
	 * The text that is returned as the description of this rule
	 */
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("OTRDBCHd_FlagTPFDFFunctionsWithAutomaticFix_TPFDF.ruleDescription"); //$NON-NLS-1$

	/**
	 * The error message
	 */
	private static final String S_ERROR_MESSAGE_DFxxx = RulesResources.getString("OTRDBCHd_FlagTPFDFFunctionsWithAutomaticFix_TPFDF.errorMessageDFxxx"); //$NON-NLS-1$
	
	/**
	 * This is the text of the description of the marker fix.  The text needs to be combined with the
	 * original and replacement function names using {@link NLS#bind(String, Object, Object)} to produce the full description.
	 */
	private static final String S_FIX_DESCRIPTION_DFxxx = RulesResources.getString("OTRDBCHd_FlagTPFDFFunctionsWithAutomaticFix_TPFDF.fixDescriptionDFxxx"); //$NON-NLS-1$
	
	/**
	 * This is the text of the description of how to fix the problem of removing the keyword in the second parameter.
	 * It needs to be combined with the keyword being removed using {@link NLS#bind(String, Object)} to produce the
	 * full description.
	 */
	private static final String S_FIX_DESCRIPTION_REMOVE_KEYWORD = RulesResources.getString("OTRDBCHd_FlagTPFDFFunctionsWithAutomaticFix_TPFDF.fixDescriptionRemoveKeyword"); //$NON-NLS-1$

	/**
	 * This is the text of the description of how to fix the problem of adding the keyword as a parameter.
	 * It needs to be combined with the keyword being added using {@link NLS#bind(String, Object)} to produce the
	 * full description.
	 */
	private static final String S_FIX_DESCRIPTION_ADD_PARAMETER = RulesResources.getString("OTRDBCHd_FlagTPFDFFunctionsWithAutomaticFix_TPFDF.fixDescriptionAddParameter"); //$NON-NLS-1$
	
	/**
	 * The error message
	 */
	private static final String S_ERROR_MESSAGE_DFADD_FAST_INLINE = RulesResources.getString("OTRDBCHd_FlagTPFDFFunctionsWithAutomaticFix_TPFDF.errorMessageDFADD_FAST_INLINE"); //$NON-NLS-1$
	
	/**
	 * This is the text of the description of the marker fix.  The text needs to be combined with the
	 * flagged and replacement keywords using {@link NLS#bind(String, Object, Object)} to produce the full description.
	 */
	private static final String S_FIX_DESCRIPTION_DFADD_FAST_INLINE = RulesResources.getString("OTRDBCHd_FlagTPFDFFunctionsWithAutomaticFix_TPFDF.fixDescriptionDFADD_FAST_INLINE"); //$NON-NLS-1$
	
	/**
	 * @param file the file
	 * @param parameterInfo the parameter
	 * @param flaggedKeyword which of the flagged keywords
	 * @return the marker for the flagged DFADD_FAST / DFADD_INLINE keyword in the call to DFADD
	 */
	private MarkerInformation getDFADD_FAST_INLINEMarker(ConnectionPath file, ParameterInfo parameterInfo,
			String flaggedKeyword)
	{
		// there will only be a single inline replace of the keyword
		InlineReplaceResolutionInfo resolution = new InlineReplaceResolutionInfo(
				NLS.bind(S_FIX_DESCRIPTION_DFADD_FAST_INLINE, new Object[]{flaggedKeyword, "DFADD_NOKEY"}), //$NON-NLS-1$
				"DFADD_NOKEY"); //$NON-NLS-1$
		
		// The marker sits on the keyword argument itself, not on the call. Its single fix replaces
		// that keyword with DFADD_NOKEY.
		MarkerInformation marker = new MarkerInformation(
				file, this, parameterInfo.getLocation(),
				NLS.bind(S_ERROR_MESSAGE_DFADD_FAST_INLINE, new Object[]{flaggedKeyword}),
				resolution.getPersistableString(), InlineReplaceResolultion.class.getName());
		
		return marker;
	}
	
	/**
	 * Gets a 3-part fix marker
	 * @param funcCallNode the node to mark
	 * @param lpexView the view to use
	 * @param fixInfo the fix info to use
	 * @return the fix
	 */
	private MarkerInformation get3PartMarker(CPPUnTypedNameNode funcCallNode,
			LpexView lpexView,
			OTRDBCHdSpecialFixesInfo fixInfo)
	{
		MarkerInformation marker = null;
		
		// the first fix will replace the name of the DFxxx with the name of the replacement
		// The second fix will replace the keyword for which we are seeking in the 2nd parameter with 0
		// The third will take the character before the 2nd parameter, and then insert it together
		// with the keyword as a new parameter
		
		final int numFixes = 3;
		
		// the descriptions of each fix
		String fixDescriptions[] = new String[numFixes];
		// Entry i of each of these parallel arrays describes the same fix, so all four arrays must
		// keep the same length and order.
		String fixTexts[] = new String[numFixes];
		SourceFileRangeLocation fixLocations[] = new SourceFileRangeLocation[numFixes];
		boolean fixIsAdditionalLine[] = new boolean[numFixes];
		
		String funcName = funcCallNode.name;
		String replacementFunctionName = fixInfo.getReplacementFunctionName();
		fixDescriptions[0] = NLS.bind(S_FIX_DESCRIPTION_DFxxx,
				new Object[]{funcName, replacementFunctionName});
		fixTexts[0] = replacementFunctionName;
		fixLocations[0] = funcCallNode.getLocation();
		
		fixDescriptions[1] = NLS.bind(S_FIX_DESCRIPTION_REMOVE_KEYWORD,
				new Object[]{fixInfo.getKeywordInSecondParm()});
		// the keyword is replaced with 0
		fixTexts[1] = "0";
		// This range covers only the keyword inside the second argument, so only that keyword
		// becomes "0".
		fixLocations[1] = fixInfo.getKeywordLocationInSecondParm();
		
		fixDescriptions[2] = NLS.bind(S_FIX_DESCRIPTION_ADD_PARAMETER,
				new Object[]{fixInfo.getKeywordInSecondParm()});
		fixTexts[2] = fixInfo.getKeywordInSecondParm() + ",";
		
		// this is going to be a more tricky calculation
		SourceFileRangeLocation beginningOfSecondParm = fixInfo.getBeginningOfSecondParm();
		
		// we need the character which is 1 before
		String lineText = lpexView.elementFullText(beginningOfSecondParm.getStartLineNumber());
		// Columns are used as 1-based here. The second argument starts at string index column-1,
		// so column-2 is the character just before it. For "DFRED(a,KEY)", KEY starts at column 9,
		// so charAt(7) is ','. A second argument starting in column 1 would make the index -1 and
		// throw.
		fixTexts[2] = lineText.charAt(beginningOfSecondParm.getStartColumnNumber() - 2) + fixTexts[2];
		
		// this is going to be treated like an insert
		fixLocations[2] = new SourceFileRangeLocation(
				beginningOfSecondParm.getStartLineNumber(), 
				beginningOfSecondParm.getStartColumnNumber() - 1,
				beginningOfSecondParm.getStartLineNumber(), 
				beginningOfSecondParm.getStartColumnNumber() - 1
				);
		
		// None of the fixes adds a separate line; each one edits the existing line.
		Arrays.fill(fixIsAdditionalLine, false);
		
		MultipleFixesOnLineResolution resolution = new MultipleFixesOnLineResolution(
				fixDescriptions, fixTexts, fixLocations, fixIsAdditionalLine);
		
		// The marker covers only the function name. The message is built from the name as written,
		// not from the replacement.
		marker = new MarkerInformation(funcCallNode.getParentFilePath(), 
				this, 
				funcCallNode.getLocation(), 
				NLS.bind(S_ERROR_MESSAGE_DFxxx, new Object[]{funcName}),
				resolution.getPersistentString(), MultipleFixesOnLineResolution.class.getName());
		
		return marker;
	}
	
	/**
	 * Gets a 2-part fix marker
	 * @param funcCallNode the node to mark
	 * @param lpexView the view to use
	 * @param fixInfo the fix info to use
	 * @return the fix
	 */
	private MarkerInformation get2PartMarker(CPPUnTypedNameNode funcCallNode,
			LpexView lpexView,
			OTRDBCHdSpecialFixesInfo fixInfo)
	{
		MarkerInformation marker = null;
		
		// for 2-part only, we add the keyword parameter and change the name

		
		final int numFixes = 2;
		
		// the descriptions of each fix
		String fixDescriptions[] = new String[numFixes];
		String fixTexts[] = new String[numFixes];
		SourceFileRangeLocation fixLocations[] = new SourceFileRangeLocation[numFixes];
		boolean fixIsAdditionalLine[] = new boolean[numFixes];
		
		String funcName = funcCallNode.name;
		String replacementFunctionName = fixInfo.getReplacementFunctionName();
		
		{		
			fixDescriptions[0] = NLS.bind(S_FIX_DESCRIPTION_ADD_PARAMETER,
					new Object[]{fixInfo.getKeywordInSecondParm()});
			// The text is the keyword followed by a comma. The character before the second
			// argument is prepended below, just as in the three-part fix.
			fixTexts[0] = fixInfo.getKeywordInSecondParm() + ",";
			
			// this is going to be a more tricky calculation
			SourceFileRangeLocation beginningOfSecondParm = fixInfo.getBeginningOfSecondParm();
			
			// we need the character which is 1 before
			String lineText = lpexView.elementFullText(beginningOfSecondParm.getStartLineNumber());
			// This uses the same column-2 rule as the three-part fix, so the second argument must
			// not start in column 1.
			fixTexts[0] = lineText.charAt(beginningOfSecondParm.getStartColumnNumber() - 2) + fixTexts[0];
			
			// this is going to be treated like an insert
			fixLocations[0] = new SourceFileRangeLocation(
					beginningOfSecondParm.getStartLineNumber(), 
					beginningOfSecondParm.getStartColumnNumber() - 1,
					beginningOfSecondParm.getStartLineNumber(), 
					beginningOfSecondParm.getStartColumnNumber() - 1
					);
			
			
			// This entry has no counterpart in the three-part fix: here the insertion is fix 0 and
			// the rename is fix 1.
			Arrays.fill(fixIsAdditionalLine, false);
		}
		
		{
			fixDescriptions[1] = NLS.bind(S_FIX_DESCRIPTION_DFxxx,
					new Object[]{funcName, replacementFunctionName});
			fixTexts[1] = replacementFunctionName;
			// The rename covers the same range as the marker, which is the function name.
			fixLocations[1] = funcCallNode.getLocation();
		}
		
		
		MultipleFixesOnLineResolution resolution = new MultipleFixesOnLineResolution(
				fixDescriptions, fixTexts, fixLocations, fixIsAdditionalLine);
		
		marker = new MarkerInformation(funcCallNode.getParentFilePath(), 
				this, 
				funcCallNode.getLocation(), 
				NLS.bind(S_ERROR_MESSAGE_DFxxx, new Object[]{funcName}),
				resolution.getPersistentString(), MultipleFixesOnLineResolution.class.getName());
		
		return marker;
	}
	
	/**
	 * @see ICPPASTandTextGeneralRule#checkNode(CPPASTInformationNode, LpexView)
	 */
	public RuleScanResult checkNode(CPPASTInformationNode node,
			LpexView lpexView) {

		MarkerInformation marker = null;
		
		if(node != null && node instanceof CPPUnTypedNameNode)
		{
			CPPUnTypedNameNode funcCallNode = (CPPUnTypedNameNode)node;
		
			if(funcCallNode.isFunctionCall())
			{
				String funcName = funcCallNode.name;
				if(funcName != null)
				{
					// get the data for all parameters so we don't have to keep trying to calculate it
					ParameterInfo parameterInfo[] = OTRDBCHxRulesUtility.getParameterInfo(funcCallNode);
					
					// A non-null result sends the call down the DFxxx path. In that case the DFADD
					// keyword check below is skipped.
					OTRDBCHdSpecialFixesInfo fixInfo = OTRDBCHxRulesUtility.isDFxxxFunctionForOTRDBCHd(funcName, parameterInfo);
					if(fixInfo != null)
					{
						String replacementFunctionName = fixInfo.getReplacementFunctionName();
						// we have 5 cases to consider
						if(OTRDBCHxRulesUtility.S_DFxxx_FUNCTION_NAMES[0][1].equals(replacementFunctionName))
						{
							// we change the name, replace the keyword in the second param and add the keyword as a param
							marker = get3PartMarker(funcCallNode, lpexView, fixInfo);
						}
						else if(OTRDBCHxRulesUtility.S_DFxxx_FUNCTION_NAMES[1][1].equals(replacementFunctionName))
						{
							// we change the name, replace the keyword in the second param and add the keyword as a param
							marker = get3PartMarker(funcCallNode, lpexView, fixInfo);
						}
						else if(OTRDBCHxRulesUtility.S_DFxxx_FUNCTION_NAMES[2][1].equals(replacementFunctionName))
						{
							InlineReplaceResolutionInfo resolution = new InlineReplaceResolutionInfo(
									NLS.bind(S_FIX_DESCRIPTION_DFxxx,new Object[]{funcName, replacementFunctionName}),
									replacementFunctionName);
							marker = new MarkerInformation(funcCallNode.getParentFilePath(), this, 
									funcCallNode.getLocation(), 
									NLS.bind(S_ERROR_MESSAGE_DFxxx, new Object[]{funcName}),
									resolution.getPersistableString(), InlineReplaceResolultion.class.getName());
						}
						else if(OTRDBCHxRulesUtility.S_DFxxx_FUNCTION_NAMES[3][1].equals(replacementFunctionName))
						{
							marker = get2PartMarker(funcCallNode, lpexView, fixInfo);
						}
						else if(OTRDBCHxRulesUtility.S_DFxxx_FUNCTION_NAMES[4][1].equals(replacementFunctionName))
						{
							marker = get2PartMarker(funcCallNode, lpexView, fixInfo);
						}
					}
					else if(OTRDBCHxRulesUtility.isDFADDFunctionName(funcName))
					{
						// A non-null location means the call matches the OTRDBCHf case. This rule
						// then reports nothing for the call.
						SourceFileRangeLocation OTRDBCHfLocation = 
							OTRDBCHxRulesUtility.isDFADDFunctionForOTRDBCHf(parameterInfo);
						
						if(OTRDBCHfLocation == null)
						{
							// then this could be for OTRDBCHd
							// we are looking for an occurrence of DFADD_FAST or DFADD_INLINE as a parameter
							for(int i = 0; i < parameterInfo.length; i++)
							{
								if( parameterInfo[i] != null &&
										parameterInfo[i].getName() != null &&
										parameterInfo[i].getLocation() != null )
								{
									if("DFADD_FAST".equals(parameterInfo[i].getName()))
									{
										marker = getDFADD_FAST_INLINEMarker(node.getParentFilePath(), 
												parameterInfo[i], "DFADD_FAST");
										break;
									}
									else if("DFADD_INLINE".equals(parameterInfo[i].getName()))
									{
										marker = getDFADD_FAST_INLINEMarker(node.getParentFilePath(), 
												parameterInfo[i], "DFADD_INLINE");
										break;
									}
								}
							}
						}
					}
					
				}
			}
		}
		
		// The result is null when no marker was built, including when a DFxxx replacement name
		// matched no row.
		RuleScanResult result = null;
		if(marker != null)
		{
			result = new RuleScanResult(marker);
		}
		return result;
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
		return true;
	}

	public boolean isFixable() {
		return true;
	}
}
