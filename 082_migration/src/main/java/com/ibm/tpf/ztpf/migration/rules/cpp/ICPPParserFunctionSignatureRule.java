package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.ztpf.migration.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

/**
 * An interface for ICPPParserFunctionSignatureRule rules that must be processed by the general parser.
 */
public interface ICPPParserFunctionSignatureRule extends ICPPParserRule {

	/** checkFunctionSignature
	 * @param functionName - the name of the function definition
	 * @param returnType - the return type information for the function
	 * @param location - the location in the code of the function definition
	 * @return MarkerInformation for the error or null if there is no problem.
	 */
	public MarkerInformation checkFunctionSignature(String functionName,
			CPPTypeNode returnType, SourceFileRangeLocation location);
}
