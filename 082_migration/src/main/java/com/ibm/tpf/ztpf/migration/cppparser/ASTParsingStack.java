package com.ibm.tpf.ztpf.migration.cppparser;

import java.util.Vector;

/**
 * ASTParsingStack
 * This class keeps track of the current search nodes during AST construction.  This is a pseudo-
 * stack in that it ensures that there will always be a current node (its root).
 */
public class ASTParsingStack
{
   /**
    * The root pushed by the constructor stays at index 0: pop and removeTop only act while more
    * than one element remains.
    */
   Vector stack = new Vector();
   private CPPASTInformationNode lastPopped = null;
   
   public ASTParsingStack(CPPASTInformationNode rootNode)
   {
      stack.addElement(rootNode);
   }
   
   public void push(CPPASTInformationNode node)
   {
      stack.addElement(node);
   }
   
   public CPPASTInformationNode pop()
   {
      return pop(true);
   }
   
   /**
    * Drops the top without attaching it to the node below and without updating lastPopped.
    */
   public void removeTop()
   {
      if (stack.size() > 1)
      {
         stack.removeElementAt(stack.size()-1);
      }
   }
   
   /**
    * The parent first gets a chance to absorb the popped node through appendAndSwap. A non-null
    * result replaces the parent on the stack, and the popped node is reported as null. Otherwise
    * the popped node becomes the parent's child when updateParentChildren is set.
    */
   private CPPASTInformationNode pop(boolean updateParentChildren)
   {
      CPPASTInformationNode popped = null;
      
      if (stack.size() > 1)
      {
         popped = top();
         stack.removeElementAt(stack.size()-1);
         
         CPPASTInformationNode parent = top();
         CPPASTInformationNode morphedParent = parent.appendAndSwap(popped);
         
         if (morphedParent != null)
         {
            // Swap the parent & morphed parent in the current stack list.
            if (parent != morphedParent)
            {
               stack.remove(stack.size()-1);
               stack.addElement(morphedParent);
            }
            // Clear the popped since we are morphing one and dropping one.
            popped = null;
         }
         else if (updateParentChildren)
         {
            parent.addChildInformation(popped);
         }
      }
      
      // Capture the last popped node.
      lastPopped = popped;
      
      return popped;
   }
   
   public CPPASTInformationNode top()
   {
      CPPASTInformationNode top = null;
      
      if (!stack.isEmpty())
      {
         //Since this is being used as a stack, get the LAST element form
         //the vector.
         top = (CPPASTInformationNode) stack.lastElement();
      }
      
      return top;
   }
   
   public CPPASTInformationNode beforeTop()
   {
      CPPASTInformationNode beforeTop = null;
      
      if (stack.size() >= 2)
      {
         beforeTop = (CPPASTInformationNode) stack.elementAt(stack.size() - 2);
      }
      
      return beforeTop;
   }
   
   public boolean isPopValid()
   {
      if (stack.size() > 1)
      {
         return true; 
      }
      else
      {
         return false;
      }
   }
   
   public CPPASTInformationNode getLastPopped()
   {
      return lastPopped;
   }
   
   /**
    * @return a list of nodes in the internal Stack/Vector in order from the top of the list to the
    * root of the list, i.e. in the reverse of the order that they were placed on the stack Vector.
    */
   public CPPASTInformationNode[] getTopDownStackList()
   {
      // Index 0 holds the top and the last index holds the root.
      CPPASTInformationNode[] topDownList = new CPPASTInformationNode[stack.size()];
      
      for (int i = stack.size()-1, topDownIndex = 0; i >= 0; i--)
      {
         topDownList[topDownIndex++] = (CPPASTInformationNode) stack.elementAt(i);
      }
      
      return topDownList;
   }
}
