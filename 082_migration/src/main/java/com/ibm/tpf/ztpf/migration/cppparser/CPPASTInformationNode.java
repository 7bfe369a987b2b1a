/*
 * Base class for every node of the parsed-source tree. Each node keeps its children in the order
 * they were added, with a link back to its parent, its own ASTTempEnvironment for buffering
 * tokens, a list of included file names and a source range. Subclasses decide whether a semicolon,
 * a comma or a following code block completes them. ASTParsingStack attaches nodes through
 * appendAndSwap and addChildInformation, while ASTScopeIterator and ASTFullEnumeration walk
 * getChildrenVector and getParent.
 */
package com.ibm.tpf.ztpf.migration.cppparser;

import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

import java.util.Iterator;
import java.util.Vector;

/**
 * CPPASTInformationNode
 * Represents a node in the Abstract Syntax Tree for parsed source code.
 */
public abstract class CPPASTInformationNode
{
   public static final int TYPE_FUNCTION = 0;
   public static final int TYPE_FILE = 1;

   /**
    * Children stay in insertion order, and the scope iterator relies on that order to find
    * siblings declared earlier.
    */
   private Vector children = new Vector();
   private CPPASTInformationNode parent = null;
   /**
    * Each node gets its own environment, so tokens buffered while building one node are not seen
    * by its parent or siblings.
    */
   private ASTTempEnvironment environment = new ASTTempEnvironment();
   private Vector includedFileNames = new Vector();
   
   private static ASTTempEnvironment dummyEnvironment = new ASTTempEnvironment();
   
   private boolean ignore = false;
  
   private SourceFileRangeLocation location;
   
   public void addIncludedFile(String fileName)
   {
      includedFileNames.addElement(fileName);
   }
   
   /**
    * Appending also sets this node as the child's parent, which the scope iterator needs to climb
    * the tree.
    */
   public void addChildInformation(CPPASTInformationNode node)
   {
      children.addElement(node);
      
      node.setNodeParent(this);
   }
   
   public void setNodeParent(CPPASTInformationNode node)
   {
      parent = node;
   }
   
   public ASTTempEnvironment getEnvironment()
   {
      return environment;
   }
   
   /**
    * Builds a new array on each call, in the same order as the vector.
    */
   public CPPASTInformationNode[] getChildren()
   {
      CPPASTInformationNode[] nodeChildren = new CPPASTInformationNode[children.size()];
      nodeChildren = (CPPASTInformationNode[]) children.toArray(nodeChildren);
      
      return nodeChildren;
   }
   
   /**
    * Returns the live vector itself, not a copy, so changes made through it change this node's
    * children.
    */
   public Vector getChildrenVector()
   {
      return children;
   }
   
   public abstract boolean isCompleteWithSemiColon();
   
   public abstract boolean isCompleteWithComma();
   
   public abstract boolean isCompleteWithCodeBlock();
   
   /**
    * Returning null tells ASTParsingStack.pop to add the popped node as an ordinary child. A
    * non-null result replaces this node on the stack, and the popped node is then dropped.
    */
   public CPPASTInformationNode appendAndSwap(CPPASTInformationNode node)
   {
      return null;
   }
   
   public CPPASTInformationNode getFirstChild()
   {
      CPPASTInformationNode first = null;
      
      if (children.size() > 0)
      {
         first = (CPPASTInformationNode) children.firstElement();
      }
      
      return first;
   }
   
   public int getChildCount()
   {
      return children.size();
   }
   
   public SourceFileRangeLocation getLocation()
   {
      return location;
   }
   
   public void setLocation(SourceFileRangeLocation location)
   {
      this.location = location;
   }
   
   public CPPASTInformationNode getParent()
   {
      return parent;
   }
   
   /**
    * The iterator starts from this node and visits earlier siblings and their subtrees, then each
    * ancestor in turn.
    */
   public Iterator getScopeIterator()
   {
      return new ASTScopeIterator(this);
   }
   
   public void removeChild(CPPASTInformationNode node)
   {
      children.remove(node);
   }
   
}
