package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPNamedTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.TPFCPPASTNodeUtility;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserAdditonalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserVariableDeclarationRule;

import org.eclipse.core.resources.IMarker;

/**
 * Flags declarations that use the wchar_t type and are not wrapped in an
 * if(n)def on __370__ or _LP64.
 */
public class OtherWideCharactersaDeclarationRule implements ICPPParserVariableDeclarationRule,
                                                            ICPPParserAdditonalInformationRule {

	private static final String S_RULE_ID = "OTRWDCTa"; //$NON-NLS-1$
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("OtherWideCharacters_Rule.ruleDescription"); //$NON-NLS-1$
	private static final String S_ERROR_MSG = RulesResources.getString("OtherWideCharacters_Rule.messageText"); //$NON-NLS-1$

	private static final String S_WIDE_CHARACTER_TYPE = "wchar_t"; //$NON-NLS-1$
	
	// for comparision to eliminate duplicates
	MarkerInformation lastResult = null;
	
	/**
	 * Constructor
	 */
	public OtherWideCharactersaDeclarationRule() {
	}

	/**
	 * Flags a wchar_t declaration that no #ifdef or #ifndef on __370__ or _LP64 encloses. A result
	 * is always returned, and it holds a null marker when nothing is flagged.
	 */
	public RuleScanResult checkVariableDeclaration(String name, 
													CPPTypeNode type, 
													CPPNamedTypeNode variableDeclarationNode) {

		MarkerInformation marker = null;
		
		// Check for wide character type 
		if ( (type != null) && 
			 (S_WIDE_CHARACTER_TYPE.equals(type.getName())) ) {
			// If any one of these four checks is true, no marker is made.
			boolean isWrappedInIfDef370 = TPFCPPASTNodeUtility.isWrappedInIfDefWithParameter(type,"__370__"); //$NON-NLS-1$
			boolean isWrappedInIfNDef370 = TPFCPPASTNodeUtility.isWrappedInIfNDefWithParameter(type,"__370__"); //$NON-NLS-1$
			boolean isWrappedInIfDefLP64 = TPFCPPASTNodeUtility.isWrappedInIfDefWithParameter(type,"_LP64"); //$NON-NLS-1$
			boolean isWrappedInIfNDefLP64 = TPFCPPASTNodeUtility.isWrappedInIfNDefWithParameter(type,"_LP64"); //$NON-NLS-1$
			// Uses already wrapped in an if(n)def are not recorded
			if(!isWrappedInIfDef370 && !isWrappedInIfNDef370 && !isWrappedInIfDefLP64 && !isWrappedInIfNDefLP64)
			{
				marker = new MarkerInformation(type.getParentFilePath(), this, type.getLocation(), S_ERROR_MSG);
				
				// Only the marker from the previous call is compared, so an equal marker is
				// dropped only when it comes right after its twin.
				if (marker.equals(lastResult))
				{
					marker = null;
				}
				else
				{
					lastResult = marker;
				}
			}
		} 
		
		return new RuleScanResult(marker);
	}	


	/**
	 * Clears the previous marker so the first declaration of the next file is never taken as a
	 * duplicate. Nothing is reported at end of file.
	 */
	public RuleScanResult fileParseCompleted(LpexView fileView)
	{
		//reset for next file
		lastResult = null;
		return null;
	}

	
	@Override
	public String getID() {
		return S_RULE_ID;
	}

	@Override
	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}

	public String getLanguageType() {
		return "C\\CPP"; //$NON-NLS-1$ // we care about all cases where this variable is used, 
						 // even when the file is a .c file. 
	}

	public boolean isFixable() {
		return false;
	}

	public int getErrorType() {
		return IMarker.SEVERITY_ERROR;
	}

	public boolean isDefinite() {
		return false;
	}

}
