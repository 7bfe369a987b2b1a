/*
 * Scans each line that holds code for the z/OS-only keywords _cdecl, its __cdecl variation and
 * __callback, turning every match found by KeywordDescription.checkLine into a warning marker
 * whose message names the matched keyword. The keyword list is built once in a static field on
 * first call, so all instances of the rule share it. Nothing is kept between lines, so no per-file
 * reset is needed.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPFileNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserTextGeneralRule;

import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.osgi.util.NLS;

/**
 * Flags lines of code that use the z/OS-specific keywords _cdecl and __callback.
 */
public class OtherZOSSpecificKeywordsRule implements ICPPParserTextGeneralRule 
{

	public static final String S_RULE_ID = "OTRKYWDb"; //$NON-NLS-1$
	public static final String S_RULE_DESCRIPTION = RulesResources.getString("OtherZOSSpecificKeywordsRule.ruleDescription"); //$NON-NLS-1$
	public static final String S_ERROR_MESSAGE = RulesResources.getString("OtherZOSSpecificKeywordsRule.errorMessage"); //$NON-NLS-1$

	/**
	 * List of keywords to look for, created on first use.
	 */
	private static KeywordDescription [] keywords;

	/**
	 * Null or empty lines and lines the parser marks as holding no code are skipped; both these
	 * lines and lines with no match return a RuleScanResult wrapping a null array rather than an
	 * empty one.
	 */
	public RuleScanResult checkLine(String lineText, int lineNumber, boolean containsCode, CPPFileNode file)
	{
		// If the line is not valid or doesn't contain code then do nothing
		Vector resultsVector = new Vector ();
		if ( (lineText != null) && (lineText.length() > 0) && (containsCode) )
		{
			KeywordDescription [] keywordReference = getKeywords ();
			for (int i = 0; i < keywordReference.length; i++)
			{
				KeywordMatch [] matches = keywordReference [i].checkLine(lineText, lineNumber);
				for (int j = 0; j < matches.length; j++)
				{				
					SourceFileRangeLocation location = matches [j].location;
					// NLS.bind places the keyword reported by the match into the message's
					// argument slot, so each marker names the specific keyword found.
					String errorMsg = NLS.bind(S_ERROR_MESSAGE, matches [j].keyword);
					
					MarkerInformation keywordMatch =
						new MarkerInformation(file.getFilePath(), this,
								              location, errorMsg);
					resultsVector.addElement(keywordMatch);
				}
			}
		}
		
		MarkerInformation[] markers = null;
		if (resultsVector.size() > 0)
		{
			markers = new MarkerInformation[resultsVector.size()];
			// The vector is raw, so toArray returns Object[] typed only by the presized array
			// passed in, and the cast is needed.
			markers = (MarkerInformation[]) resultsVector.toArray(markers);
		}
		
		return new RuleScanResult(markers);
	}

	@Override
	public String getID() 
	{
		return S_RULE_ID;
	}

	@Override
	public String getRuleDescription() 
	{
		return S_RULE_DESCRIPTION;
	}

	public String getLanguageType() {
		return "C\\CPP"; //$NON-NLS-1$
	}

	public boolean isFixable() {
		return false;
	}

	public int getErrorType() {
		return IMarker.SEVERITY_WARNING;
	}

	public boolean isDefinite() 
	{
		return true;
	}
	
	/**
	 * Returns the same static array on every call after the first.
	 */
	private static KeywordDescription[] getKeywords()
	{
		if (keywords == null)
		{
			KeywordDescription cdecl = new KeywordDescription ("_cdecl"); //$NON-NLS-1$
			cdecl.addVariation ("__cdecl"); //$NON-NLS-1$
			keywords = new KeywordDescription[] 
			                                  {
											   // __cdecl is excluded as a variation of _cdecl
											   cdecl,									   
	                                           new KeywordDescription("__callback"), //$NON-NLS-1$
			                                  };
		}
		return keywords;
	}
}
