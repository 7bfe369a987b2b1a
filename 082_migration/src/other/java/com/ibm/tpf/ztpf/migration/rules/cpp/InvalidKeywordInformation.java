/*
 * Carries one keyword found in an argument list, its replacement text and where it occurs.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

class InvalidKeywordInformation {
	String invalidKeyword;
	String replacementKeyword;
	SourceFileRangeLocation location;
}
