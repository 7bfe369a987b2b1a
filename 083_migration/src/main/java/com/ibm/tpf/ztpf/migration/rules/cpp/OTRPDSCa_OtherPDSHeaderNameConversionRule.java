/*
 * Flags #include statements whose header base name has at least one letter and no lower-case
 * letters, and offers an inline fix that lowercases only that base name. checkNode splits the
 * unquoted include name into a directory prefix, a base name and a suffix, skips the two DOM
 * headers, and returns a scan result holding a marker with a persisted replacement. The other
 * methods return fixed rule metadata and no state is kept, so one instance can check any number of
 * nodes.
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

/**
 * checks for all upper case names of C/C++ header files that are not DOM.hpp or IDOM.hpp
 * 
 */
public class OTRPDSCa_OtherPDSHeaderNameConversionRule implements ICPPParserASTGeneralRule {

	// --------------------  static fields  --------------------

	private static final String S_RULE_ID = "OTRPDSCa";
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("OTRPDSCa_OtherPDSHeaderNameConversionRule.ruleDescription");
	private static final String S_ERROR_MESSAGE = RulesResources.getString("OTRPDSCa_OtherPDSHeaderNameConversionRule.errorMessage"); 
	private static final String S_FIX_DESCRIPTION = RulesResources.getString("OTRPDSCa_OtherPDSHeaderNameConversionRule.fixDescription"); 

	// Header files to ignore
	private static final String S_DOM_DOM_HPP = "dom/DOM.hpp"; //$NON-NLS-1$
	private static final String S_IDOM_IDOM_HPP = "idom/IDOM.hpp"; //$NON-NLS-1$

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
				// The split uses the last slash. A name that ends in a slash keeps the whole name
				// as the base and an empty prefix; "sys/ABC.h" gives prefix "sys/" and base
				// "ABC.h".
				if (slashIndex>=0 && (fileName.length()>slashIndex+1)) {
					prefix = fileName.substring(0, slashIndex + 1);
					fileNameOnly = fileName.substring(slashIndex+1);
				}
				else {
					// no slash
					fileNameOnly = fileName;
				}
				String suffix = ""; //$NON-NLS-1$
				// The first dot starts the suffix, so "ABC.H.x" gives base "ABC" and suffix
				// ".H.x"; with no dot the suffix stays empty.
				int dotIndex = fileNameOnly.indexOf('.');
				if (dotIndex>=0 && fileNameOnly.length()>dotIndex) {
					suffix = fileNameOnly.substring(dotIndex);
					fileNameOnly = fileNameOnly.substring(0, dotIndex);
				}

				// ignore DOM and IDOM
				if (S_DOM_DOM_HPP.equals(prefix+fileNameOnly+suffix.toLowerCase())) {
					return null;
				}
				if (S_IDOM_IDOM_HPP.equals(prefix+fileNameOnly+suffix.toLowerCase())) {
					return null;
				}

				// flag a problem if file name is all uppercase
				boolean isAllUpperCase = true;
				// Non-letters never clear isAllUpperCase, so this flag keeps names such as "123.h"
				// from being reported.
				boolean hasAtLeastOneLetter = false;
				for (int c = 0; c < fileNameOnly.length(); c++) {
					char ch = fileNameOnly.charAt(c);
					if (Character.isLetter(ch) && !Character.isUpperCase(ch)) {
						isAllUpperCase = false;
					}
					if (Character.isLetter(ch)) {
						hasAtLeastOneLetter = true;
					}
				}
				if (hasAtLeastOneLetter && isAllUpperCase) {
					String original = prefix+fileNameOnly+suffix;
					String fixed = prefix+fileNameOnly.toLowerCase()+suffix;
					
					InlineReplaceResolutionInfo resolutionInfo = new InlineReplaceResolutionInfo(NLS.bind(S_FIX_DESCRIPTION, original, fixed), fixed);
					// The replacement is the whole unquoted path with prefix and suffix as
					// written, so "sys/ABC.h" becomes "sys/abc.h".
					marker = new MarkerInformation(includeNode.getParentFilePath(), this, includeNode.getUnquotedLocation(), NLS.bind(S_ERROR_MESSAGE,fileName), 
							resolutionInfo.getPersistableString(), InlineReplaceResolultion.class.getName());
				}
			}
		}
		// A null result means no finding, which is also what every node other than an include
		// statement gets.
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
