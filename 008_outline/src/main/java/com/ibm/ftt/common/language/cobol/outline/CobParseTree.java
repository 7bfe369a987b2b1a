/*
 * Builds the outline tree of CobolParseNode objects while a parser walks the source, using a stack
 * of open nodes whose top is the current parent. push records the stack top as the new node's
 * parent, links it to the previously added node, then makes it the open parent; pop closes the top
 * node. isInProcedureDivision searches upward from the current parent, and toString prints the
 * tree indented by depth.
 */
package com.ibm.ftt.common.language.cobol.outline;

import java.util.EmptyStackException;
import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;

public class CobParseTree {

	static public final String COPY_RIGHT = "  Licensed Materials - Property of IBM, 5724-T07, Copyright IBM Corp. 2007 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	
	private CobolParseNode root;
	/**
	 * The root is pushed first, so it sits at the bottom; popping it as well makes
	 * getCurrentParent and push throw EmptyStackException.
	 */
	private Stack<CobolParseNode> parentElement;
	/**
	 * The most recently pushed node in document order, whatever its depth; each push chains to it
	 * through setPrevious.
	 */
	private CobolParseNode lastElementContextualOrder;
	/**
	 * Counts the root, so it starts at 1, and pop never lowers it.
	 */
	private int elementCount;

	public CobParseTree() {
		root = new CobolParseNode("root");
		root.setStatementType(ICobolElementType.ROOT); // root node
		elementCount=1;
		lastElementContextualOrder =null;
		parentElement = new Stack<CobolParseNode>();
		parentElement.push(root);
	}

	public CobolParseNode push(CobolParseNode me) {
		me.setParent(parentElement.peek());
		me.setPrevious(lastElementContextualOrder);
		lastElementContextualOrder = me;
		parentElement.push(me);
		elementCount++;
		return me;
	}
	
	
	public CobolParseNode pop() throws EmptyStackException {
		return parentElement.pop();
	}

	public CobolParseNode getRoot() {return root;}
	public int getCurrentLevel() {
		// With the root, a division and a section on the stack, the size is 3 and the level is 2.
		return parentElement.size()-1; // don't include root
	}
	public CobolParseNode getCurrentParent() {return parentElement.peek();}
	public CobolParseNode getLastAdded() {return lastElementContextualOrder;}
	public int getSize() {return elementCount;}
	

	/**
	 * Returns true if parse point is in PROCEDURE DIVISION
	 */
	public boolean isInProcedureDivision() {
		CobolParseNode element;
		element = getCurrentParent();
		// The division test runs before the ROOT, PROGRAM and ID stops, so a procedure division
		// found before any of them returns true.
		while (element != null) {
			// division node
			if (element.getStatementType() == ICobolElementType.DIVISION) {
				String label = element.getLabel();
				if (label != null) {
					if (label.toLowerCase().startsWith("procedure")) { //$NON-NLS-1$
						return true;
					}
				}
			}
			
			if (element.getStatementType() == ICobolElementType.ROOT)
				return false; // not in procedure

			// before finding a division, we hit a program node
			if (element.getStatementType() == ICobolElementType.PROGRAM)
				return false; // not in procedure

			// or a PROGRAM-ID, METHOD-ID or CLASS-ID node
			if (element.getStatementType() == ICobolElementType.ID)
				 return false; // not in procedure

			element = element.getParent();
		}
		return false;    
	}
	
	public String toString() 
	{
		StringBuffer buf = new StringBuffer(">>CobParseTree:<<\n"); //$NON-NLS-1$
		subTreeToString(getRoot(),0,buf);
		buf.append(">>End CobParseTree<<\n"); //$NON-NLS-1$
		return buf.toString();
	}

	void subTreeToString(CobolParseNode root,int level,StringBuffer buf)
	{
		if (root == null) return;
		// Three spaces per depth, so a node at level 2 gets six leading spaces.
		for (int i=0;i<level*3;i++) {buf.append(' ');}
		buf.append(root.toString());
		buf.append("\n"); //$NON-NLS-1$
		Vector<CobolParseNode> children = root.getChildren();
		if (children != null) {
			Iterator iterator = children.iterator();
			while(iterator.hasNext()) {
				CobolParseNode cobElement = (CobolParseNode) iterator.next();
				subTreeToString(cobElement,level+1,buf);
			}
		}
	}

}
