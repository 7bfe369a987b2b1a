package com.ibm.tpf.ztpf.sourcescan.util;

/**
 * The operator that joins a C/C++ scope clause to the clauses before it.
 * The constant order matches the entries of the operator combos (and is stored in the model files).
 */
public enum OperatorEnum {
	E_NO_OPERATOR,
	E_NOT,
	E_BOOLEAN_AND,
	E_AND_NOT,
	E_BOOLEAN_OR,
	E_OR_NOT;

	/**
	 * @return The position of the operator in {@link #values()}, or -1 for none.
	 */
	public static int getIndex(OperatorEnum operator) {
		return operator == null ? -1 : operator.ordinal();
	}
}
