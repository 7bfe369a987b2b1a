package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

/**
 * This interface indicates statements that get completed with a code block but their complete
 * information does not indicate whether the code block is empty so when the condition is complete
 * there may still be a code block possible.
 */
public interface IComplexStatement
{
	/**
	 * True once the condition is parsed. A code block may still follow, and the parenthesised cast
	 * checks rely on this value.
	 */
	public boolean isConditionComplete();
}
