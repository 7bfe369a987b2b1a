package com.ibm.tpf.sourcescan.ruleTemplates.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;

import java.util.Vector;

/** 
 * This is a complex scope description. A complex scope descriptions consists of multiple simple scope
 * descriptions (such as finding entry label/static label etc.) combined together using NOT, AND, OR, AND_NOT, OR_NOT
 * boolean operators.
 */
public class CPPComplexScopeDescription implements ICPPScopeDescription {
	/**
	 * the simple (non-complex) scopes that make up the complex scope
	 */
	private Vector<CPPComplexScopeClause> clauses;
	
	/**
	 * Constructor for CPPComplexScopeDescription.
	 * @param clauses the simple (non-complex) scopes that make up the complex scope
	 * or null if the complex scope is empty
	 */
	public CPPComplexScopeDescription(Vector<CPPComplexScopeClause> clauses) {
		// A null list is replaced by an empty one, so clauses is never null and an empty scope
		// yields no ranges.
		this.clauses = clauses;
		if (this.clauses == null) {
			this.clauses = new Vector<CPPComplexScopeClause>();
		}
	}
	
	/**
	 *
	 * @return this is not applicable for a complex scope, return empty string
	 */

	public String getScopeName() {
		// A complex scope has no single name; the names are held by its clauses.
		return ""; //$NON-NLS-1$
	}

	/**
	 *
	 * @return this is not applicable for a complex scope, return empty string
	 */
	
	public String getScopeDetails() {
		return ""; //$NON-NLS-1$
	}
	/**
	 * 
	 * @return the simple (non-complex) scopes that make up the complex scope
	 */
	public Vector<CPPComplexScopeClause> getClauses() {
		return this.clauses;
	}

	/**
	 * returns a vector of 0 or more SourceFileRangeLocations in source file coordinates (starts with line number 1)
	 * obtained by combining the ranges of the clauses with their boolean operators.
	 * 
	 * Each clause uses its own scope variables.
	 */
	public Vector<SourceFileRangeLocation> isNodeWithinScope(
		CPPASTInformationNode node, ExpressionDataManager variables, LpexView fileView) {
		
		Vector<SourceFileRangeLocation> ret = new Vector<SourceFileRangeLocation>();
		
		// Without clauses nothing is in scope.
		if (this.clauses.size() == 0) {
			return ret;
		}
		
		// For the first clause only negation is applied. An AND or OR on it has no effect.
		CPPComplexScopeClause firstClause = this.clauses.elementAt(0);
		if (firstClause != null && firstClause.getSimpleScope() != null) {
			Vector<SourceFileRangeLocation> parentScopeNodeLoc = firstClause.getSimpleScope().isNodeWithinScope(node, firstClause.getScopeVariables(), fileView);
			if (firstClause.isNegated() && (parentScopeNodeLoc == null || (parentScopeNodeLoc != null && parentScopeNodeLoc.size() == 0))) {
				ret.add(new SourceFileRangeLocation(1, 1, Integer.MAX_VALUE, Integer.MAX_VALUE));
			} else if (parentScopeNodeLoc != null && parentScopeNodeLoc.size() > 0) {
				// A clause that finds something is expected to report exactly one range.
				assert((parentScopeNodeLoc.size() == 1) && (parentScopeNodeLoc.elementAt(0) != null));
				if (firstClause.isNegated()) {
					ret = SourceFileRangeLocation.negate(parentScopeNodeLoc);
				} else {
					ret = parentScopeNodeLoc;
				}
			}
		}
		// Clauses fold strictly left to right with no precedence, so A OR B AND C is evaluated as
		// (A OR B) AND C.
		for (int i=1; i < this.clauses.size(); i++) {
			CPPComplexScopeClause curClause = this.clauses.elementAt(i);
			Vector<SourceFileRangeLocation> curClauseLoc = null;
			if (curClause != null && curClause.getSimpleScope() != null) {
				curClauseLoc = curClause.getSimpleScope().isNodeWithinScope(node, curClause.getScopeVariables(), fileView);
				// Each clause is evaluated with its own variables, not the ones passed in.
				if (curClauseLoc != null && curClauseLoc.size() > 0) {
					assert((curClauseLoc.size() == 1) && (curClauseLoc.elementAt(0) != null));
					if (curClause.isCurrentOperatorAND()) {
						ret = curClauseLoc.elementAt(0).intersection(ret);
					} else if (curClause.isCurrentOperatorANDNOT()) {
						Vector<SourceFileRangeLocation> newRet = new Vector<SourceFileRangeLocation>();
						// AND NOT keeps the parts of the current ranges that fall inside any piece
						// of the clause's complement.
						Vector<SourceFileRangeLocation> negation = SourceFileRangeLocation.negate(curClauseLoc);
						for (int j = 0; j < negation.size(); j++) {
							newRet.addAll(negation.elementAt(j).intersection(ret));
						}
						ret = newRet;
					} else if (curClause.isCurrentOperatorOR()) {
						ret = curClauseLoc.elementAt(0).union(ret);
					} else if (curClause.isCurrentOperatorORNOT()) {
						Vector<SourceFileRangeLocation> newRet = new Vector<SourceFileRangeLocation>();
						Vector<SourceFileRangeLocation> negation = SourceFileRangeLocation.negate(curClauseLoc);
						for (int j = 0; j < negation.size(); j++) {
							// OR NOT joins each complement piece with the current ranges. The
							// per-piece results are then merged into one union.
							newRet.addAll(negation.elementAt(j).union(ret));
						}
						SourceFileRangeLocation firstElement = newRet.elementAt(0);
						newRet.remove(0);
						ret = firstElement.union(newRet);
					}
				} else if (curClause.isCurrentOperatorAND()) {
					ret.clear();
				} else if (curClause.isCurrentOperatorORNOT()) {
					ret.clear();
					ret.add(new SourceFileRangeLocation(1, 1, Integer.MAX_VALUE, Integer.MAX_VALUE));
				}
			}
		}
		return ret;
	}
}
