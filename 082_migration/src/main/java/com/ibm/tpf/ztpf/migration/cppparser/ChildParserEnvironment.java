package com.ibm.tpf.ztpf.migration.cppparser;

import java.util.Vector;

/**
 * Holds a list of child nodes and the current position while parsing them.
 * 
 */
class ChildParserEnvironment
{	
	Vector children;
	/**
	 * Position in children, starting at the first element.
	 */
	int index=0;
	
	public ChildParserEnvironment(Vector children)
	{
		this.children = children;
	}
}
