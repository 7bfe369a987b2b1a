/*
 * Flags #include statements whose header base name mixes upper- and lower-case letters, and offers
 * an inline fix that lowercases that base name. checkNode splits the unquoted name into directory
 * prefix, base name and suffix, tests the base name's letters, and skips any name that the
 * HeaderFileUtility check accepts. A flagged name yields a scan result with a marker and a
 * persisted replacement; otherwise the result is null. No state is kept between calls.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPIncludeStatement;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

import org.eclipse.osgi.util.NLS;

 /*************************
  * Detects mixed case non-TPF header files as found in #include statements
  * 
  * e.g. #include <secondFile.h> // mixed case
  *         
  *************************/
public class OTRPDSCb_DetectMixedCaseNonTPFHeaderFiles implements ICPPParserASTGeneralRule {

	// --------------------  static fields  --------------------

	private static final String S_RULE_ID = "OTRPDSCb"; //$NON-NLS-1$
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("OTRPDSCb_DetectMixedCaseNonTPFHeaderFiles.ruleDescription");
	private static final String S_ERROR_MESSAGE = RulesResources.getString("OTRPDSCb_DetectMixedCaseNonTPFHeaderFiles.errorMessage"); 
	private static final String S_FIX_DESCRIPTION = RulesResources.getString("OTRPDSCb_DetectMixedCaseNonTPFHeaderFiles.fixDescription"); 

	// --------------------  public methods  --------------------
	
	public RuleScanResult checkNode(CPPASTInformationNode node) {
		MarkerInformation marker = null;

		if(node != null && node instanceof CPPIncludeStatement){
			CPPIncludeStatement includeNode = (CPPIncludeStatement)node;

			// check the include file name
			String fileName = includeNode.getUnquotedFileName();
			if (fileName!=null) {
				String fileNameOnly = ""; //$NON-NLS-1$
				String prefix = ""; //$NON-NLS-1$
				// prefix= directory path info
				// fileNameOnly= file name minus path and extension info
				int slashIndex = fileName.lastIndexOf('/');
				// The last slash ends the prefix; a name ending in a slash is kept whole as the
				// base with an empty prefix.
				if (slashIndex>=0 && (fileName.length()>slashIndex+1)) {
					prefix = fileName.substring(0, slashIndex + 1);
					fileNameOnly = fileName.substring(slashIndex+1);
				}
				else {
					// no slash
					fileNameOnly = fileName;
				}
				String suffix = ""; //$NON-NLS-1$
				int dotIndex = fileNameOnly.indexOf('.');
				// The suffix starts at the first dot, so "My.File.h" gives base "My" and suffix
				// ".File.h".
				if (dotIndex>=0 && fileNameOnly.length()>dotIndex) {
					suffix = fileNameOnly.substring(dotIndex);
					fileNameOnly = fileNameOnly.substring(0, dotIndex);
				}

				// flag a problem if file name is mixed case
				boolean isUpperCase = false;
				boolean isLowerCase = false;
				for (int c = 0; c < fileNameOnly.length(); c++) {
					char ch = fileNameOnly.charAt(c);
					if (Character.isUpperCase(ch)) {
						isUpperCase = true;
					}
					if (Character.isLowerCase(ch)) {
						isLowerCase = true;
					}
				}
				if (isUpperCase && isLowerCase) {
					// ignore files listed in bug 11927
					if (!HeaderFileUtility.isBug11927HeaderFile(fileNameOnly+suffix.toLowerCase())){
					
						String original = prefix+fileNameOnly+suffix;
						// Prefix and suffix are kept as written: "inc/MyFile.h" becomes
						// "inc/myfile.h".
						String fixed = prefix+fileNameOnly.toLowerCase()+suffix;
						
						InlineReplaceResolutionInfo resolutionInfo = new InlineReplaceResolutionInfo(NLS.bind(S_FIX_DESCRIPTION, original, fixed), fixed);
						// The message names the full original include name, and the replacement
						// covers the whole unquoted path.
						marker = new MarkerInformation(includeNode.getParentFilePath(), this, includeNode.getUnquotedLocation(), NLS.bind(S_ERROR_MESSAGE,fileName), 
								resolutionInfo.getPersistableString(), InlineReplaceResolultion.class.getName());
					}
				}
			}
		}
		// Null signals no finding for this node.
		RuleScanResult result = null;
		if(marker != null) {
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
		return "C\\CPP"; //$NON-NLS-1$
	}

	@Override
	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}

	public boolean isDefinite() {
		return false;
	}

	/**
	 * True because each marker from checkNode carries an inline replacement.
	 */
	public boolean isFixable() {
		return true;
	}
	
}
