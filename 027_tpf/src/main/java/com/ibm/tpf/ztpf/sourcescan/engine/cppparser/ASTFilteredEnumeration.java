package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Enumerates, depth-first pre-order, the file node plus every node whose class exactly equals one
 * of the filter types. The tree is flattened in the constructor, so later tree changes are not
 * seen.
 */
public class ASTFilteredEnumeration implements Enumeration<CPPASTInformationNode> 
{
   private Vector<CPPASTInformationNode> nodeList = null;
   private int nextIndex = 0;
   
   private Class[] filterTypes = null;
   
   public ASTFilteredEnumeration(CPPFileNode file, Class[] filterTypes)
   {
      this.filterTypes = filterTypes;
        
      
      nodeList = getAllNodes(new Vector<CPPASTInformationNode>(), file);
   }

   private Vector<CPPASTInformationNode> getAllNodes(Vector<CPPASTInformationNode> allNodes, CPPASTInformationNode startNode)
   {
      if (startNode != null)
      {
         // The file node is always included, whatever the filters are.
         boolean includedInFilter = startNode instanceof CPPFileNode;
         
         if (!includedInFilter)
         {
             for (int i = 0; (filterTypes != null && i < filterTypes.length); ++i)
             {
                // This is an exact class match, so subclasses of a filter type are excluded. A
                // null filter array keeps only the file node.
                if (startNode.getClass() != null && startNode.getClass().equals(filterTypes[i]))
                {
                   includedInFilter = true;
                   break;
                }
             }
         }
         
         if (includedInFilter)
         {
            allNodes.addElement(startNode);
         }
                  
         Vector<CPPASTInformationNode> children = startNode.getChildrenVector();
         for (int i = 0; (children != null && i < children.size()); ++i)
         {
            // Children of excluded nodes are still searched.
            allNodes = getAllNodes(allNodes, children.elementAt(i));
         }
      }
      return allNodes;
   }
   
   /**
    * Tests if this enumeration contains more elements.
    * @return true if and only if this class contains more elements, otherwise false
    */
   public boolean hasMoreElements()
   {
      if (nextIndex < nodeList.size())
      {
         return true;
      }
      return false;
   }
   
   /**
    * Returns the next element of this Enumeration object if this enumeration object has at least one more element to provide
    * @return the next element of this enumeration
    */
   public CPPASTInformationNode nextElement()
   {
      CPPASTInformationNode next = null;
      if (nextIndex < nodeList.size())
      {
         next = nodeList.elementAt(nextIndex++);
      }
      return next;
   }
}
