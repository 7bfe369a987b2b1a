/*
 * Records a node class as a scope description that reports no in-scope regions and an empty name
 * and details.
 */
package com.ibm.tpf.sourcescan.ruleTemplates.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;

import java.util.Vector;

public class CPPScopeDescription implements ICPPScopeDescription 
{

	/**
	 * Read directly by CPPScopeLimitingRuleImplementation.readResolve, which rebuilds the rule's
	 * scope as a CPPSimpleScopeDescription for this same class.
	 */
	Class nodeClassName;
	
	public CPPScopeDescription (Class className) 
	{
		nodeClassName = className;
	}
	
	/**
	 * A null result makes checkNode in the scope-limiting rule store no region for the node.
	 */
	public Vector<SourceFileRangeLocation> isNodeWithinScope ( CPPASTInformationNode node, ExpressionDataManager variables, LpexView fileView ) 
	{
		return null;
	}
	public String getScopeName() 
	{
		return "";
	}
	public String getScopeDetails() 
	{
		return "";
	}

}
