/*
 * Flags an assignment whose left side has an array-of-struct type and whose right side is a braced
 * section with no braced section among its direct children. checkNode is called once per
 * parse-tree node and looks only at binary operator nodes whose operator is "=". For an untyped
 * name, the left side's type is read from the declaration it refers to. For any other variable
 * node, the type is read from the variable itself. The marker is raised against the file given to
 * the constructor.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.migration.cppparser.CPPBinaryOperatorNode;
import com.ibm.tpf.ztpf.migration.cppparser.CPPCodeBlockNode;
import com.ibm.tpf.ztpf.migration.cppparser.CPPNamedTypeNode;
import com.ibm.tpf.ztpf.migration.cppparser.CPPStructTypeNode;
import com.ibm.tpf.ztpf.migration.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.migration.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.migration.cppparser.VariableInformation;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;

public class OtherArrayInitializationRule implements ICPPParserASTGeneralRule {

	public final static String S_RULE_ID = "OTRARINa";

	public static final String S_RULE_DESCRIPTION = RulesResources
	.getString("OtherArrayInitializationRule.ruleDescription");

	public final static String S_ERROR_MESSAGE = RulesResources.getString("OtherArrayInitializationRule.errorMessage");

	/**
	 * Source file that every marker from this rule is attached to; set once by the constructor.
	 */
	private ConnectionPath file;

	/**
	 * Constructor for OtherArrayInitializationRule
	 */
	public OtherArrayInitializationRule(ConnectionPath file)
	{
		this.file = file;
	}

	/**
	 * @see com.ibm.tpf.ztpf.migration.rules.cpp.ICPPParserASTGeneralRule#checkNode(CPPASTInformationNode)
	 */
	public MarkerInformation checkNode(CPPASTInformationNode node) {

		// Stays null unless every check below passes, so non-matching nodes yield no marker.
		MarkerInformation result = null;
		// Search for Assignment Operator
		if(node instanceof CPPBinaryOperatorNode) {
			CPPBinaryOperatorNode operatorNode = (CPPBinaryOperatorNode) node;
			if(operatorNode.getOperator().equals("=")) {
				// See if left hand side is a struct array
				boolean rightHandSideIsStructArray = false;
				// Despite the flag's name, the array-of-struct test is made on the left side; the
				// right side is only checked afterwards.
				CPPASTInformationNode leftHandNode = operatorNode.getLeftHandSide();
				if(leftHandNode instanceof VariableInformation) {
					VariableInformation variableInfo = (VariableInformation) leftHandNode;
					CPPTypeNode leftHandType = null;
					// An untyped name carries no type here, so the type comes from its
					// declaration. A name that is not a variable reference, or has no declaration,
					// leaves the type null and produces no marker.
					if(variableInfo instanceof CPPUnTypedNameNode) {
						CPPUnTypedNameNode variableReference = (CPPUnTypedNameNode) variableInfo;
						if(variableReference.isVariableReference()) {
							CPPNamedTypeNode declaration = variableReference.getDeclaration();
							if(declaration != null) {
								leftHandType = declaration.getType();
							}
						}
					} 
					else {
						leftHandType = variableInfo.getType();
					}
					// Both conditions must hold: an array of a struct type passes, while a single
					// struct or an int array leaves the flag false.
					if((leftHandType != null) && 
					   (leftHandType instanceof CPPStructTypeNode) && 
					   (leftHandType.isArray())) {
						rightHandSideIsStructArray = true;
					}
					// See if right hand side is a braced section
					if(rightHandSideIsStructArray) {
						CPPASTInformationNode rightHandSide = operatorNode.getRightHandSide();
						// Only a braced right side is examined; any other expression on the right
						// passes without a marker.
						if(rightHandSide instanceof CPPCodeBlockNode) {
							// The right hand side is a braced section.   make sure at least one element
							// of this section is a braced section.
							CPPASTInformationNode[] childNodes = rightHandSide.getChildren();
							boolean bracesFound = false;
							// Only direct children are checked, and the scan stops at the first
							// braced one. If index 0 of the right side is a braced section, no
							// marker is made. If no child is a braced section, a marker is made.
							for(int i = 0; i< childNodes.length; i++) {
								if(childNodes[i] instanceof CPPCodeBlockNode) {
									bracesFound = true;
									break;
								}
							}
							if(!bracesFound) {
								// The marker covers the whole right-hand braced section rather
								// than the assignment.
								result = new MarkerInformation(file,getID(),rightHandSide.getLocation(),S_ERROR_MESSAGE);
							}
						}
					}
				}
			}
		}
		return result;
	}

	public String getID() {
		return S_RULE_ID;
	}

	public String getLanguageType() {
		return S_CPP_LANGUAGE_NAME;
	}

	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}

	public boolean isFixable() {
		return false;
	}

	public int getErrorType() {
		return 1;
	}
}
