package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.ztpf.migration.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

/**
 * An interface for ICPPParserVariableDeclarationRule rules that must be processed by the general parser.
 */
public interface ICPPParserVariableDeclarationRule extends ICPPParserRule {

	/**
	 * @param variableName - the name of the variable being declared
	 * @param type - the type of the variable being declared
	 * @param location - the location in the code of the declaration
	 * @return MarkerInformation for the error or null if there is no problem.
	 */
	public MarkerInformation checkVariableDeclaration(String variableName,
			CPPTypeNode type, SourceFileRangeLocation location);
}
