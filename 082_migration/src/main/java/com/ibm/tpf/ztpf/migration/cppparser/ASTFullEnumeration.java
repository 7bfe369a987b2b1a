package com.ibm.tpf.ztpf.migration.cppparser;

import java.util.Enumeration;
import java.util.Vector;

/**
 * ASTFullEnumeration
 * Enumerates every node of a file's AST in depth first order.
 */
public class ASTFullEnumeration implements Enumeration
{
   private Vector nodeList = null;
   private int nextIndex = 0;
   
   public ASTFullEnumeration(CPPFileNode file)
   {
      // The tree is flattened once here, so nodes added to the tree after construction are not
      // enumerated.
      nodeList = getAllNodes(new Vector(), file);
   }
   
   /**
    * Pre-order walk: a node is listed before its children, and children in vector order. A null
    * start adds nothing.
    */
   private Vector getAllNodes(Vector allNodes, CPPASTInformationNode startNode)
   {
      if (startNode != null)
      {
         allNodes.addElement(startNode);
         
         Vector children = startNode.getChildrenVector();
         for (int i = 0; children != null && i < children.size(); i++)
         {
            allNodes = getAllNodes(allNodes, (CPPASTInformationNode) children.elementAt(i));
         }
      }
      
      return allNodes;
   }
   
   /**
    * Tests if this enumeration contains more elements.
    *
    * @return  <code>true</code> if and only if this enumeration object
    *           contains at least one more element to provide;
    *          <code>false</code> otherwise.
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
    * Returns the next object in this enumeration.
    *
    * @return     the next element in this enumeration.
    */
   public Object nextElement()
   {
      CPPASTInformationNode next = null;
      
      if (nextIndex < nodeList.size())
      {
         // Past the end this returns null rather than throwing NoSuchElementException.
         next = (CPPASTInformationNode) nodeList.elementAt(nextIndex++);
      }
      
      return next;
   }

}
