package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

import java.util.Iterator;
import java.util.Vector;

/**
 * Iterates forward from a start node. It first returns every descendant of the start node,
 * depth-first in child order, then each following sibling with its descendants. It never climbs
 * above the start node's parent. next() returns null when exhausted instead of throwing.
 */
public class ASTDownwardScopeIterator implements Iterator
{
   private CPPASTInformationNode currentNode = null;
   private int siblingIndex = -1;
   private Vector siblings = null;
   private boolean siblingsStarted = false;
   
   private boolean childrenStarted = false;
   
   private Vector childrenToParseStack = new Vector();
   
   // we need to slightly cache the next statement for hasNext to avoid going down a parent hierarchy twice
   // when searching for the next parent
   private Object cachedNext = null;
   /**
    * True means cachedNext must be recomputed. hasNext clears it, and next sets it again once it
    * hands out the cached value.
    */
   private boolean cacheStale = true;
   
   
   public ASTDownwardScopeIterator(CPPASTInformationNode start)
   {
      currentNode = start;
   }
   
   public boolean hasNext()
   {
      boolean hasNext = false;
      if (!cacheStale) // we've already done the work, just return the cached next
      {
         hasNext = (cachedNext != null);
      }
      else
      {
         cacheStale = false; // the cache will now be fresh
         cachedNext = getNext();
         hasNext = (cachedNext != null);
      }
      
      return hasNext;
   }
   
   private Object getNext()
   {
      Object next = null;

      if (currentNode != null)
      {
         // first, we should try to iterate through all children
         if (!childrenStarted)
         {  // starting children
            childrenStarted = true;
            // The start node's children form the first frame, so they are returned before any
            // sibling.
            childrenToParseStack.addElement(new ASTIteratorTemporaryEnviornment(currentNode.getChildrenVector()));
         }

         if (!childrenToParseStack.isEmpty())
         {
            next = parseNextChild(childrenToParseStack);
         }

         // now that we've exhausted all children check the current node's following siblings
         if (next == null)
         {
            if (!siblingsStarted)
            {  // starting siblings
               siblingsStarted = true;
               if (currentNode.getParent() != null)
               {
                   boolean inFunctionDeclaration = false;
                   if (currentNode.getParent() instanceof CPPParenthesisedSection &&
                       (currentNode.getParent().getParent() != null && currentNode.getParent().getParent() instanceof CPPNamedTypeNode))
                   {
                       CPPNamedTypeNode funcDec = (CPPNamedTypeNode) currentNode.getParent().getParent();
                       if (funcDec.isFunctionDeclaration()) // we're in a function declaration
                       {
                           inFunctionDeclaration = true;
                       }
                   }
                   
                   if (inFunctionDeclaration)
                   {
                       siblings = currentNode.getParent().getParent().getChildrenVector();
                       // Inside a function declaration's parameter list, siblings come from the
                       // declaration node.
                       siblingIndex = 1; // the first 'child' of the NamedType Node is a CPPParenthesisedSection, so we can't re-parse it
                   }
                   else
                   {
                      siblings = currentNode.getParent().getChildrenVector();
                      int currentIndex = siblings.indexOf(currentNode);
                      // indexOf gives -1 for a node not among its parent's children, which makes
                      // this 0, so all siblings are walked.
                      siblingIndex = currentIndex + 1;
                   }
               
               }
               else  // scope above top-level scope
               {
                  siblingIndex = -1;
               }
            }
            if (siblingIndex >= 0 && siblings.size() > siblingIndex) // there are siblings left to look at
            {
               next = siblings.elementAt(siblingIndex++);
               // Pushing the sibling's children makes the following calls walk its subtree before
               // moving on to the next sibling.
               childrenToParseStack.addElement(new ASTIteratorTemporaryEnviornment(((CPPASTInformationNode)next).getChildrenVector()));
            }            
         }
      }
      return next;
   }
   
   public Object next()
   {
      // Without a prior hasNext the value is computed directly, so calling next() alone still
      // advances.
      if (!cacheStale && cachedNext != null)
      {
         cacheStale = true;
         return cachedNext;
      }
      else
      {
         return getNext();
      }

   }
   
   /**
    * Removal is not supported and does nothing.
    */
   public void remove() {}
   
   private Object parseNextChild(Vector stack)
   {
      Object nextChild = null;
      
      if (!stack.isEmpty())
      {
         ASTIteratorTemporaryEnviornment currentChildren = (ASTIteratorTemporaryEnviornment) stack.lastElement();
         if (currentChildren.index < currentChildren.children.size())
         {
            // The depth-first frame stack is why a child's whole subtree comes before that child's
            // next sibling.
            nextChild = (CPPASTInformationNode) currentChildren.children.elementAt(currentChildren.index++);
            stack.addElement(new ASTIteratorTemporaryEnviornment(((CPPASTInformationNode)nextChild).getChildrenVector()));
         }
         else
         {
            stack.removeElementAt(stack.size() - 1);
            nextChild = parseNextChild(stack);
         }
      }
      return nextChild;
   }
   

}
