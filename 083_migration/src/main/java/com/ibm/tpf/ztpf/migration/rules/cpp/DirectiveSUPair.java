/*
 * Pairs a preprocessor directive node with a complex type node. Both fields are set only in the
 * constructor and are read back through the two getters.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPComplexTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPDirectiveNode;

final class DirectiveSUPair
{
	private CPPDirectiveNode directiveNode;
	private CPPComplexTypeNode suNode;

	public DirectiveSUPair(CPPDirectiveNode nodeA, CPPComplexTypeNode nodeB)
	{
		directiveNode = nodeA;
		suNode = nodeB;
	}

public CPPDirectiveNode getDirectiveNode() {
	return directiveNode;
}

public CPPComplexTypeNode getSUNode() {
	return suNode;
}
}
