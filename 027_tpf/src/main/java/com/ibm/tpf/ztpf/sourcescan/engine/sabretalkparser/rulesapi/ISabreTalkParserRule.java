package com.ibm.tpf.ztpf.sourcescan.engine.sabretalkparser.rulesapi;

import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

/**
 * 
 *         Base interface for SabreTalk source scan rules, built on
 *         ISourceScanRule.
 *         Class ISabreTalkParserRule
 * 
 */
public interface ISabreTalkParserRule extends ISourceScanRule
{

	/**
	 * Single shared spelling of the SabreTalk language name, so every SabreTalk rule reports it
	 * identically.
	 */
	public static final String S_SABRETALK_LANGUAGE_NAME = "SABRETALK"; //$NON-NLS-1$
	
}
