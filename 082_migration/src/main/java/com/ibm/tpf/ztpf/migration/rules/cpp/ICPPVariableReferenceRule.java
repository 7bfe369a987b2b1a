package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.ztpf.migration.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

/**
 * An interface for ICPPVariableReferenceRule rules that must be processed by the general parser.
 */
public interface ICPPVariableReferenceRule extends ICPPParserRule {

	/**
	 * @param variableName - the name of the variable being referenced
	 * @param type - the type of the variable for which the reference is being made
	 * @param location - the location in the code of the reference
	 * @return MarkerInformation for the error or null if there is no problem.
	 */
	public MarkerInformation checkVariableReference(String variableName,
			CPPTypeNode type, SourceFileRangeLocation location);
}
