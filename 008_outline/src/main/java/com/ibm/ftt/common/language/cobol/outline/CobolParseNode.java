package com.ibm.ftt.common.language.cobol.outline;

import java.util.Vector;

/**
 * One node of a COBOL outline: a statement with its label, type (see ICobolElementType), line
 * and, for data items, level number and data name. Setting a node's parent adds it to the
 * parent's children.
 */
public class CobolParseNode {

	private String label;
	private int statementType;
	private int line;
	private int levelValue;
	private String modelName;
	private CobolParseNode parent;
	private CobolParseNode previous;
	private Vector<CobolParseNode> children;

	public CobolParseNode(String label) {
		this.label = label;
	}

	public CobolParseNode(String label, int statementType, int line) {
		this(label);
		this.statementType = statementType;
		this.line = line;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getStatementType() {
		return statementType;
	}

	public void setStatementType(int statementType) {
		this.statementType = statementType;
	}

	public int getLine() {
		return line;
	}

	public void setLine(int line) {
		this.line = line;
	}

	public int getLevelValue() {
		return levelValue;
	}

	public void setLevelValue(int levelValue) {
		this.levelValue = levelValue;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public CobolParseNode getParent() {
		return parent;
	}

	/** Makes this node the last child of the given parent. */
	public void setParent(CobolParseNode parent) {
		this.parent = parent;
		if (parent != null) {
			if (parent.children == null) {
				parent.children = new Vector<CobolParseNode>();
			}
			parent.children.add(this);
		}
	}

	public void addChild(CobolParseNode child) {
		child.setParent(this);
	}

	/** The children in source order, or null when the node has none. */
	public Vector<CobolParseNode> getChildren() {
		return children;
	}

	public void setPrevious(CobolParseNode previous) {
		this.previous = previous;
	}

	public String toString() {
		return label + " (" + statementType + ", line " + line + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
