package com.ibm.tpf.sourcescan.ruleTemplates.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;

import java.util.Vector;

/**
 * Describes a named scope. It reports which ranges inside a given node belong to the scope, so it
 * serves both as the containment test and as the source of the ranges.
 */
public interface ICPPScopeDescription
{
	/**
	 * The name which will identify the scope on the rule form. 
	 * 
	 * @return The identifying name. 
	 */
	public String getScopeName(); 

	/**
	 * The details for which the scope will look for specific 
	 * language items. 
	 * 
	 * @return The details for what the scope will look for. 
	 */
	public String getScopeDetails(); 
	
	/**
	 * This indicates if the specified node is contained within the scope.
	 * This is also used to get all of the ranges for the scope within the 
	 * given node. 
	 * 
	 * @param node The node to check to see if it is within the scope.
	 * @param definedVariableList The available variables for variable substitution (allowed).  
	 * @param appView The view of the source being scanned. 
	 * @return The ranges for the scope within the node range.
	 */
	public Vector<SourceFileRangeLocation> isNodeWithinScope(
	                                                    CPPASTInformationNode node, 
				                                        ExpressionDataManager definedVariableList, 
				                                        LpexView appView); 
}
