package com.ibm.tpf.ztpf.sourcescan.engine.sabretalkparser.rulesapi;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;

/**
 * Interface ISabreTalkParserTextRule
 * 
 */
public interface ISabreTalkParserTextRule extends ISabreTalkParserRule
{

	/**
	 * Method checkLine
	 * 
	 * Checks a single line of source text against this rule.
	 * @return <code>RuleScanResult</code> containing all the markers found.
	 *            
	 */
	public RuleScanResult checkLine(String sFullLineText, String sFullFileName, int iLineOffsetInFile, boolean isPartOfCommentBlock, ConnectionPath remoteCP);

}
