/*
 * Marks the type name clock_t when it is the declared type of a variable or the return type of a
 * function. Both checks run on the same named-type node. If both match, the return-type marker
 * replaces the declaration marker, so at most one marker comes back per node. Every marker is set
 * as not definite.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.migration.cppparser.CPPNamedTypeNode;
import com.ibm.tpf.ztpf.migration.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;

/**
 * * This rule reports on existence of clock_t (derived data type)
 * 
 */
public class OtherDerivedDataTypeaClockT implements ICPPParserASTGeneralRule {

	private final static String S_RULE_ID = "OTRDRDTa";

	private final static String S_ERROR_MSG = RulesResources.getString("OtherDerivedDataType_ClockT.errorMessage");

	private final static String S_RULE_DESCRIPTION = RulesResources.getString("OtherDerivedDataType_ClockT.ruleDescription");

	private ConnectionPath file;

	private static final String S_CLOCK = "clock_t";

	public OtherDerivedDataTypeaClockT(ConnectionPath file) {
		super();
		this.file = file;
	}

	public MarkerInformation checkNode(CPPASTInformationNode node) {

		MarkerInformation result = null;
		
		if (node instanceof CPPNamedTypeNode) {
			CPPNamedTypeNode variable = (CPPNamedTypeNode) node;
			if (variable.isVariableDeclaration()){
				// getType is used without a null check, so a variable-declaration node must carry
				// a type.
				CPPTypeNode type = variable.getType();
				if (type.getName() != null) {
					// The match is exact and case-sensitive; only the bare name clock_t matches.
					if (type.getName().equals(S_CLOCK)) {
						// Add a result for it
						result = new MarkerInformation(file, S_RULE_ID, type.getLocation(), S_ERROR_MSG);			
						// Marked as not definite, unlike the default marker made by the other
						// rules here.
						result.setIsDefinite(false);
					}
				}
			}
		}
		// This check runs even when the declaration check above matched, and on a match it
		// overwrites that result.
		if (node instanceof CPPNamedTypeNode) {
			CPPNamedTypeNode ntnode = (CPPNamedTypeNode) node;
			// Returns null for nodes that are not functions, which skips this check.
			CPPTypeNode returnType = ntnode.getFunctionReturnType();
			if (returnType != null){
				if (returnType.getName() != null) {
					if (returnType.getName().equals(S_CLOCK)) {
						// Add a result for it
						result = new MarkerInformation(file, S_RULE_ID, returnType.getLocation(), S_ERROR_MSG);			
						result.setIsDefinite(false);
					}
				}
			}
		}
		return result;
	}

	public String getID() {
		return S_RULE_ID;
	}

	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}

	public String getLanguageType() {
		return S_CPP_LANGUAGE_NAME;
	}

	public boolean isFixable() {
		return false;
	}

	public int getErrorType() {
		return 3;
	}

}
