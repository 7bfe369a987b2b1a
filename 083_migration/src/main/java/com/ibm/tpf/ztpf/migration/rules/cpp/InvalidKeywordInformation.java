/*
 * Holder for an invalid keyword, its replacement and their source range.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;

class InvalidKeywordInformation
{
	String invalidKeyword;
	String replacementKeyword;
	SourceFileRangeLocation location;
}
