/*
 * Holds a label string with an int line number in package-visible fields that callers read
 * directly.
 */
package com.ibm.tpf.sourcescan.ruleTemplates.hlasm;

class LabelLinePair
{
	String label;
	
	int line;

	public LabelLinePair(String label, int line)
	{
		super();
		this.label = label;
		this.line = line;
	}
}
