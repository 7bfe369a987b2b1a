package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;

import java.util.Iterator;
import java.util.Vector;

/**
 * Common structure for code information held in AST nodes
 */
public abstract class CPPASTInformationNode {
	public static final int TYPE_FUNCTION = 0;
	public static final int TYPE_FILE = 1;

	private Vector children = new Vector();   //note: perhaps keep separate vector for variable info children specifically?
	private CPPASTInformationNode parent = null;
	/**
	 * Each node owns its own environment for per-line parsing state.
	 */
	private ASTTempEnvironment environment = new ASTTempEnvironment();     //for info such as type data (unnamedVariable can be fileLevel)   
	private Vector includedFileNames = new Vector();
	private boolean ignore = false;
	protected SourceFileRangeLocation location;
	private CPPFileNode parentFile = null;
	private CPPASTInformationNode infoParent; //a node that is informationally 
											  //related to this one, but is not a parent. 

	public CPPASTInformationNode() {
		super();
	}

	/**
	 * Copy constructor.
	 * 
	 * @param original
	 */
	public CPPASTInformationNode(CPPASTInformationNode original) {
		// The copy shares the children vector, environment and included-file list with the
		// original, so changes through either node are seen by both. parentFile and infoParent are
		// not copied; getParentFile resolves them again.
		children = original.children;
		parent = original.parent;
		environment = original.environment;
		includedFileNames = original.includedFileNames;
		ignore = original.ignore;
		location = original.location;
	}

	public void addIncludedFile(String fileName) {
		includedFileNames.addElement(fileName);
	}

	public void addChildInformation(CPPASTInformationNode node) {
		children.addElement(node);
		node.setNodeParent(this);
		// If this node is not yet attached to a file this passes null. The child then finds its
		// file later in getParentFile.
		node.setParentFile(getParentFile());
	}

	/**
	 * This will not add this element to the parent's children, that 
	 * is done by the type they would naturally be a child of.
	 * For example: consider variables of a particular type, say OPT,
	 * we can consider these child nodes of OPT types or variable types(assuming type is anonymous).
	 * This is why, we do not just add this child to the parent's vector,
	 * via parents addChildInformation method. 
	 */
	public void setNodeParent(CPPASTInformationNode node) {
		parent = node;
	}

	public ASTTempEnvironment getEnvironment() {
		return environment;
	}

	public CPPASTInformationNode[] getChildren() {
		CPPASTInformationNode[] nodeChildren = new CPPASTInformationNode[children.size()];
		// A new array on each call. getChildrenVector instead returns the live vector.
		nodeChildren = (CPPASTInformationNode[])children.toArray(nodeChildren);
		return nodeChildren;
	}

	public Vector getChildrenVector() {
		return children;
	}

	/**
	 * @return if working on a file, true if the root code block of the file is complete
	 *         if working on a function, true if the information structure is complete with ';'
	 */
	public abstract boolean isCompleteWithSemiColon();
	
	/**
	 * @return true if node is complete with a comma ',' signifying the end of a sub node
	 */
	public abstract boolean isCompleteWithComma();

	/**
	 * @return true if the node is completed with a '{' block '}';
	 */
	public abstract boolean isCompleteWithCodeBlock(); 

	/**
	 * Hook for binary operator handling; the base implementation does nothing
	 * and returns null.
	 */
	public CPPASTInformationNode appendAndSwap(CPPASTInformationNode node) {
		return null;
	}

	public CPPASTInformationNode getFirstChild() {
		CPPASTInformationNode first = null;

		if (children.size() > 0) {
			first = (CPPASTInformationNode)children.firstElement();
		}

		return first;
	}

	public int getChildCount() {
		return children.size();
	}

	/** Return the location of this node, may be null **/
	public SourceFileRangeLocation getLocation() {
		return location;
	}

	public void setLocation(SourceFileRangeLocation location) {
		this.location = location;
	}

	public CPPASTInformationNode getParent() {
		return parent;
	}

	/**
	 * Assumes the the scope can be traversed as an upward chain of parents of decreasing scope.
	 */
	public Iterator getScopeIterator() {
		return new ASTScopeIterator(this);
	}

	public void removeChild(CPPASTInformationNode node) {
		// Removes only the first equal entry. The child's parent link is left as it was.
		children.remove(node);
	}

	/**
	 * Traverse up the AST path of parents until we find a file node,
	 * falling back to the info parent if none is found.
	 * Nodes that are technically children of file nodes will not
	 * report the true file containment.  This is due to the fact
	 * a parent is not necessarily contained in the same file as a child.
	 */
	public CPPFileNode getParentFile() {
		// The first file found is cached. Re-parenting afterwards does not refresh it unless
		// setParentFile is called.
		if (parentFile == null) {
			CPPASTInformationNode parent = getParent();
			// Each ancestor's getParentFile also caches, so the walk stops at the first ancestor
			// with a file.
			while (parent != null && parentFile == null) {
				parentFile = parent.getParentFile();
				parent = parent.getParent();
			}
		}

		if (parentFile == null && infoParent != null) {
			parentFile = infoParent.getParentFile();
		}
		return parentFile;
	}
	
	public ConnectionPath getParentFilePath() {
		ConnectionPath parentPath = null;
		if (getParentFile() != null) {
			parentPath = getParentFile().getFilePath();
		}
		return parentPath;
	}

	public void setParentFile(CPPFileNode parentFileNode) {
		parentFile = parentFileNode;
	}
	
	/**
	 * set the info parent node
	 * @param infoParent
	 */
	public void setInfoParent(CPPASTInformationNode infoParent) {
		this.infoParent = infoParent;
	}
	/**
	 * get the infoParent
	 * @return
	 */
	public CPPASTInformationNode getInfoParent() {
		return infoParent;
	}

}
