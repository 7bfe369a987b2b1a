/*
 * Migration rule that marks uses of the long double type in C or C++ code, in variable
 * declarations, in function return types and in casts. Each check receives a parsed type and, when
 * isLongDouble accepts the type's name, returns a MarkerInformation placed at the type's own
 * location; otherwise it returns null. The markers carry no fix data.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.migration.cppparser.CPPParenthesisedSection;
import com.ibm.tpf.ztpf.migration.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

public class PJ29980aLongDoubleDeclarationRule implements ICPPParserVariableDeclarationRule, ICPPParserFunctionSignatureRule {

	private static final String S_RULE_ID = "PJ29980a"; //$NON-NLS-1$
	private static final String S_ERROR_MSG = RulesResources.getString("PJ29980_LongDoubleDeclarationRule.messageText"); //$NON-NLS-1$
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29980_LongDoubleDeclarationRule.ruleDescription"); //$NON-NLS-1$
	
	private static final String S_LONG = "long"; //$NON-NLS-1$
	private static final String S_DOUBLE = "double"; //$NON-NLS-1$
	
	private ConnectionPath file;
	
	public PJ29980aLongDoubleDeclarationRule(ConnectionPath file) {
		this.file = file;
	}
	
	/**
	 * Accepts any name that begins with long and ends with double. For example, long double is
	 * true, while double alone is false because it does not start with long. Null is false.
	 */
	public static boolean isLongDouble(String type) {
		boolean isLongDouble = false;
		if (type != null && type.startsWith(S_LONG) && type.endsWith(S_DOUBLE)) {
			isLongDouble = true;
		}
		
		return isLongDouble;
	}
	
	public MarkerInformation checkVariableDeclaration(String name, CPPTypeNode type, SourceFileRangeLocation location) {
		MarkerInformation result = null;

		if (type != null) {
			String typeName = type.getName();
			if (isLongDouble(typeName)) {
				// The marker covers the type's location, not the variable name.
				result = new MarkerInformation(file, S_RULE_ID, type.getLocation(),
						S_ERROR_MSG);
			}
		}
		
		return result;
	}


	public MarkerInformation checkFunctionSignature(String functionName, CPPTypeNode returnType, SourceFileRangeLocation nameLocation) {
		MarkerInformation result = null;
		if (returnType != null) {
			if (isLongDouble(returnType.getName())) {
				result = new MarkerInformation(file, S_RULE_ID, returnType.getLocation(),
						S_ERROR_MSG);
			}					
		}
		return result;
	}


	/**
	 * Only cast sections are checked; the cast's type is taken from the first child of the
	 * parenthesised node, and any other kind of first child gives no marker.
	 */
	public MarkerInformation checkNode(CPPASTInformationNode node) {
		MarkerInformation result = null;
		
		if (node instanceof CPPParenthesisedSection) {
			
			CPPParenthesisedSection castNode = (CPPParenthesisedSection) node;
			if (castNode.isCast()) {
				
				CPPASTInformationNode castTypeNode = castNode.getFirstChild();
				if ((castTypeNode != null) && (castTypeNode instanceof CPPTypeNode)) {
					
					CPPTypeNode castTypeInfo = (CPPTypeNode) castTypeNode;
					if (isLongDouble(castTypeInfo.getName()))
						result = new MarkerInformation(file, S_RULE_ID, castTypeInfo.getLocation(),
								S_ERROR_MSG);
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
		return "C\\CPP"; //$NON-NLS-1$
	}

	/**
	 * False because the markers are built without resolution data, so no automatic correction
	 * exists.
	 */
	public boolean isFixable() {
		return false;
	}

	public int getErrorType() {
		return 1;
	}
}
