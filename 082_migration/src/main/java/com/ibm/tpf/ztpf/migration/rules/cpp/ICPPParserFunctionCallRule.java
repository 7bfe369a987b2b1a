package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

/**
 * An interface for ICPPParserFunctionCallRule rules that must be processed by the general parser.
 */
public interface ICPPParserFunctionCallRule extends ICPPParserRule {

	/**
	 * checkFunctionCall
	 * @param functionName - the name of the function being called
	 * @param location - the location in the code of the function call
	 * @return MarkerInformation for the error or null if there is no problem.
	 */
	public MarkerInformation checkFunctionCall(String functionName,
			SourceFileRangeLocation location);
}
