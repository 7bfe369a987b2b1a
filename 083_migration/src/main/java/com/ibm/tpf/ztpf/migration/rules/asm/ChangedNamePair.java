/*
 * Pairs an original name with its replacement; isOriginalNameMatch tests an opcode against the
 * original name ignoring case, and is false for null.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

class ChangedNamePair
{
	String originalName;
	String changedName;
	
	public ChangedNamePair(String originalName, String changedName)
	{
		this.originalName = originalName;
		this.changedName = changedName;
	}
	
	public boolean isOriginalNameMatch(String opcode)
	{
		boolean match = false;
		
		if ((opcode != null) && (0 == opcode.compareToIgnoreCase(originalName)))
		{
			match = true;
		}
		return match;
	}
}
