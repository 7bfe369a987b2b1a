package com.ibm.tpf.sourcescan.ruleTemplates.cpp;

import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;
import com.ibm.tpf.ztpf.sourcescan.util.OperatorEnum;

/** 
 * This collects (one part of) a complex scope data. The idea is like this: <br/>
 * - complex scope = (simple scope1) GO (simple scope2) GO2(simple scope3) ... <br/> 
 * - where GO, GO2 are boolean operators. <br/>
 * - this can be represented as a sequence of clauses that encapsulate the simple scope operator with the GO operator <br/>
 * - for the first simple scope only a negating operator has a meaning <br/>
 *
 */
public class CPPComplexScopeClause {
	/**
	 * the simple, non-complex scope part of this clause
	 */
	private CPPSimpleScopeDescription simpleScope;
	/**
	 * the NOT / AND / ANDNOT / OR / ORNOT operator linking this clause with the previous ones
	 */
	private OperatorEnum operator;
	/**
	 * a name assigned to the current clause
	 */
	private String name;
	/**
	 * description of this clause
	 */
	private String details;
	
	/**
	 * variables used with this clause, if any
	 */
	private ExpressionDataManager scopeVariables;
	
	/**
	 * Creates a new clause
	 */
	public CPPComplexScopeClause(CPPSimpleScopeDescription simpleScope, OperatorEnum operator,
		String name, String details, ExpressionDataManager scopeVariables) {
		// The operator may be null. In that case every operator test answers false and the clause
		// is not negated.
		this.simpleScope = simpleScope;
		this.operator = operator;
		this.name = name;
		this.details = details;
		this.scopeVariables = scopeVariables;
	}
	
	/**
	 * 
	 * @return the simple scope associated to the current clause
	 */
	public CPPSimpleScopeDescription getSimpleScope() {
		return this.simpleScope;
	}
	
	/**
	 * 
	 * @return <code>true</code> if the current operator is NOT
	 */
	public boolean isCurrentOperatorNOT() {
		// An operator that is not NOT answers false, as does a null operator.
		if (this.operator != null && this.operator == OperatorEnum.E_NOT) {
			return true;
		}
		return false;
	}
	
	/**
	 * 
	 * @return <code>true</code> if the current operator is AND
	 */
	public boolean isCurrentOperatorAND() {
		if (this.operator != null && this.operator == OperatorEnum.E_BOOLEAN_AND) {
			return true;
		}
		return false;
	}
	
	/**
	 * 
	 * @return <code>true</code> if the current operator is ANDNOT
	 */
	public boolean isCurrentOperatorANDNOT() {
		if (this.operator != null && this.operator == OperatorEnum.E_AND_NOT) {
			return true;
		}
		return false;
	}
	
	/**
	 * 
	 * @return <code>true</code> if the current operator is OR
	 */
	public boolean isCurrentOperatorOR() {
		if (this.operator != null && this.operator == OperatorEnum.E_BOOLEAN_OR) {
			return true;
		}
		return false;
	}
	
	/**
	 * 
	 * @return <code>true</code> if the current operator is ORNOT
	 */
	public boolean isCurrentOperatorORNOT() {
		if (this.operator != null && this.operator == OperatorEnum.E_OR_NOT) {
			return true;
		}
		return false;
	}
	
	/**
	 * 
	 * @return the operator used by this clause
	 */
	public OperatorEnum getOperator() {
		return this.operator;
	}

	/**
	 * sets the operator for this clause
	 * @param operator
	 */
	public void setOperator(OperatorEnum operator) {
		// Changing the operator also changes what isNegated reports.
		this.operator = operator;
	}
	
	/**
	 * 
	 * @return <code>true</code> if the current operator is a NOT operator
	 */
	public boolean isNegated() {
		// Only this test matters for the first clause of a complex scope. For later clauses the
		// exact operator is consulted.
		if (this.operator != null && (this.operator == OperatorEnum.E_AND_NOT || 
			this.operator == OperatorEnum.E_OR_NOT || this.operator == OperatorEnum.E_NOT)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 
	 * @return returns the clause name of this clause
	 */
	public String getCurrentScopeName() {
		return this.name;
	}
	
	/**
	 * 
	 * @return returns the details for this clause
	 */
	public String getDetails() {
		return this.details;
	}
	
	/**
	 * 
	 * @return the variables used by this clause, or <code>null</code> if no variables are used
	 */
	public ExpressionDataManager getScopeVariables() {
		return this.scopeVariables;
	}
}
