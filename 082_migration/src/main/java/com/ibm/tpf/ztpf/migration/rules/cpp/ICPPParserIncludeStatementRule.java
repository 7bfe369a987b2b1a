package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

/**
 * An interface for ICPPParserIncludeStatementRule rules that must be processed by the general parser.
 */
public interface ICPPParserIncludeStatementRule extends ICPPParserRule {

	/**
	 * checkIncludeStatement
	 * @param includeFileName - the name of the include file
	 * @param location - the location in the code of the include
	 * @return MarkerInformation for the error or null if there is no problem.
	 */
	public MarkerInformation checkIncludeStatement(String includeFileName,
			SourceFileRangeLocation location);
}
