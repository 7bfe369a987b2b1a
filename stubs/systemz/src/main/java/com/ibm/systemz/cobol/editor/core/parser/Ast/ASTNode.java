/*
 * Stand-in for the host IDE's COBOL parser (com.ibm.systemz.cobol.editor.core): a node of the
 * syntax tree, spanning the tokens from its left to its right token, with its children in order.
 */
package com.ibm.systemz.cobol.editor.core.parser.Ast;

import java.util.ArrayList;

import lpg.runtime.IAst;
import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ASTNode implements IAst {

	private final IToken leftIToken;
	private final IToken rightIToken;
	private IAst parent;
	private final ArrayList<IAst> children = new ArrayList<IAst>();

	public ASTNode(IToken leftIToken, IToken rightIToken) {
		this.leftIToken = leftIToken;
		this.rightIToken = rightIToken;
	}

	/** Appends a child node (as the parser builds the tree). */
	public void addChild(ASTNode child) {
		child.parent = this;
		children.add(child);
	}

	public IAst getNextAst() {
		return null;
	}

	public IAst getParent() {
		return parent;
	}

	public IToken getLeftIToken() {
		return leftIToken;
	}

	public IToken getRightIToken() {
		return rightIToken;
	}

	public IToken[] getPrecedingAdjuncts() {
		return leftIToken.getPrecedingAdjuncts();
	}

	public IToken[] getFollowingAdjuncts() {
		return rightIToken.getFollowingAdjuncts();
	}

	@SuppressWarnings("rawtypes")
	public ArrayList getChildren() {
		return children;
	}

	@SuppressWarnings("rawtypes")
	public ArrayList getAllChildren() {
		return children;
	}

	public void accept(IAstVisitor visitor) {
		if (visitor.preVisit(this)) {
			for (IAst child : children) {
				child.accept(visitor);
			}
		}
		visitor.postVisit(this);
	}

	/** The source text of the node. */
	public String toString() {
		return leftIToken.getILexStream().toString(leftIToken.getStartOffset(), rightIToken.getEndOffset());
	}
}
