/*
 * Flattens a C/C++ parse tree into a pre-order list once, at construction, then hands the nodes
 * out one at a time through the Enumeration interface; resetEnumeration rewinds the index to
 * replay the same snapshot.
 */
package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

import java.util.Enumeration;
import java.util.Vector;

public class ASTFullEnumeration implements Enumeration {

	private Vector nodeList = null;
	private int nextIndex = 0;
	
	public ASTFullEnumeration(CPPFileNode file, boolean includeVarInfoTypes)
	{	
		nodeList = getAllNodes(new Vector(), file, includeVarInfoTypes);
	}

	/**
	 * Each node is added before its children; when includeVarInfoTypes is set, a
	 * VariableInformation node's type subtree is appended after its children, so a type shared by
	 * several variables appears once per variable.
	 */
	private Vector getAllNodes(Vector allNodes, CPPASTInformationNode startNode, boolean includeVarInfoTypes)
	{
		if (startNode != null)
		{
			allNodes.addElement(startNode);
			Vector children = startNode.getChildrenVector();
			for (int i = 0; (children != null && i < children.size()); ++i)
			{
				allNodes = getAllNodes(allNodes, (CPPASTInformationNode) children.elementAt(i), includeVarInfoTypes);
			}
			if(includeVarInfoTypes)
			{
				if(startNode instanceof VariableInformation)
				{
					allNodes = getAllNodes(allNodes, ((VariableInformation) startNode).getType(), includeVarInfoTypes);	
				}
			}
		}
		return allNodes;
	}
	
	/**
	 * Tests if this enumeration contains more elements.
	 */
	public boolean hasMoreElements() 
	{
		boolean more = false;
		if (nextIndex < nodeList.size())
		{
			more = true;
		}
		return more;
	}
	
	/**
	 * Returns the next element of this Enumeration object if this enumeration object has at least one more element to provide
	 */
	public Object nextElement()
	{
		CPPASTInformationNode next = null;
		// Past the end this returns null instead of throwing NoSuchElementException.
		if (nextIndex < nodeList.size())
		{
			next = (CPPASTInformationNode) nodeList.elementAt(nextIndex++);
		}
		return next;
	}
	
	public CPPFileNode top()
	{
		// The root is first in the list because it is added before any child.
		if (nodeList.elementAt(0) != null && nodeList.elementAt(0) instanceof CPPFileNode)
		{
			return (CPPFileNode) nodeList.get(0);
		}
		else
		{
			return null;
		}
	}
	
	public void resetEnumeration()
	{
		this.nextIndex=0;
	}
}
