/*
 * Flags #include statements whose extension is empty, ends with a dot or has an upper-case letter,
 * and offers an inline fix that lowercases the extension and drops trailing dots. checkNode splits
 * the directory prefix off at the last slash and takes the extension as everything after the first
 * dot of the base name; a name with no dot is never flagged. A flagged name yields a scan result
 * holding a marker and a persisted replacement, and no state is kept between calls.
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
  * Detects incorrect extensions in #includes (i.e. upper case letters in extensions)
  * 
  * e.g. #include "include1.Hpp"  // error
  *         
  *************************/
public class OTRPDSCe_DetectIncorrectExtensionsInIncludeStatements implements ICPPParserASTGeneralRule {

	// --------------------  static fields  --------------------

	private static final String S_RULE_ID = "OTRPDSCe"; //$NON-NLS-1$
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("OTRPDSCe_DetectIncorrectExtensionsInIncludeStatements.ruleDescription");
	private static final String S_ERROR_MESSAGE = RulesResources.getString("OTRPDSCe_DetectIncorrectExtensionsInIncludeStatements.errorMessage"); 
	private static final String S_FIX_DESCRIPTION = RulesResources.getString("OTRPDSCe_DetectIncorrectExtensionsInIncludeStatements.fixDescription"); 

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
				// A name ending in a slash is kept whole as the base with an empty prefix.
				if (slashIndex>=0 && (fileName.length()>slashIndex+1)) {
					prefix = fileName.substring(0, slashIndex + 1);
					fileNameOnly = fileName.substring(slashIndex+1);
				}
				else {
					// no slash
					fileNameOnly = fileName;
				}
				
				// The extension starts after the first dot, so "a.b.C" gives extension "b.C" and
				// the fix "a.b.c".
				int dotIndex = fileNameOnly.indexOf('.');
				if (dotIndex>=0 && fileNameOnly.length()>dotIndex) {
					String extension = fileNameOnly.substring(dotIndex + 1);
					fileNameOnly = fileNameOnly.substring(0, dotIndex);
					// check extension
					if (extension != null) {
						boolean containsUpperCase = false;
						for(int i = 0; i < extension.length(); i++) {
							if(Character.isUpperCase(extension.charAt(i))) {
								containsUpperCase = true;
								break;
							}
						}
						
						// flag error if extension is empty,
						// or contains upper case letters,
						// or ends with a dot
						if (extension.length() == 0 || containsUpperCase || extension.endsWith(".")) { //$NON-NLS-1$

							// count the trailing dots to drop from the fix
							int numTrailingDots = 0;
							// Counting stops at the first non-dot from the end, so "h.." gives 2
							// while a dot inside, as in "b.C", is kept.
							for(int i = extension.length()-1; i >=0 && extension.charAt(i) == '.'; i--) {
								++numTrailingDots;
							}
							StringBuffer buf = new StringBuffer();
							// For "inc/abc.Hpp" this builds "hpp", giving the fix "inc/abc.hpp".
							for(int i = 0; i < extension.length() - numTrailingDots; i++) {
								buf.append(Character.toLowerCase(extension.charAt(i)));
							}
							
							String fixedString;
							// When the extension is empty or only dots, the separating dot is
							// dropped too, so "abc." and "abc..." both become "abc".
							if(buf.length() == 0) {
								fixedString = prefix+fileNameOnly;
							}
							else {
								fixedString = prefix+fileNameOnly+"."+buf.toString(); //$NON-NLS-1$
							}
							InlineReplaceResolutionInfo resolutionInfo = new InlineReplaceResolutionInfo(NLS.bind(S_FIX_DESCRIPTION, fileName, fixedString), fixedString);
							// The message names the original include name; the replacement covers
							// the whole unquoted path.
							marker = new MarkerInformation(includeNode.getParentFilePath(), this, includeNode.getUnquotedLocation(), NLS.bind(S_ERROR_MESSAGE,fileName), 
									resolutionInfo.getPersistableString(), InlineReplaceResolultion.class.getName());
						}
					}
				}
			}
		}
		// A null result means no finding for this node.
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
	 * True because every marker built by checkNode carries an inline replacement.
	 */
	public boolean isFixable() {
		return true;
	}
	
}
