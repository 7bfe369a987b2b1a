/*
 * Holds a persisted fix string, a start column that defaults to 1, and the fix class's name.
 */
package com.ibm.tpf.sourcescan.ruleTemplates.hlasm;

class FixInformationPair 
{
	String persistenceString;
	int startCol = 1;
	private String className;

	public FixInformationPair() {
		super();
	}

	public void setClass(Class fixClass)
	{
		className = fixClass.getName();
	}
	
	public String getFixClassName()
	{
		return className;
	}
}
