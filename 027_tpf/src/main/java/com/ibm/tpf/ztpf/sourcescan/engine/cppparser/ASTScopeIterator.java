package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

import java.util.Iterator;
import java.util.Vector;

/**
 * Iterates backward and outward from a start node. It returns each preceding sibling, nearest
 * first, followed by its descendants, then the parent, then the parent's preceding siblings, and
 * so on to the top. Neither the start node nor its own children are returned. next() returns null
 * when exhausted.
 */
public class ASTScopeIterator implements Iterator
{
   private CPPASTInformationNode currentNode = null;
   private int siblingIndex = -1;
   private Vector siblings = null;
   private boolean parentDone = false;
   private boolean siblingsStarted = false;
   
   private Vector childrenToParseStack = new Vector();
   
   // we need to slightly cache the next statement for hasNext to avoid going down a parent hierarchy twice
   // when searching for the next parent
   private Object cachedNext = null;
   private boolean cacheStale = true;
   
   
   public ASTScopeIterator(CPPASTInformationNode start)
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
         if (!childrenToParseStack.isEmpty())
         {
            next = parseNextChild(childrenToParseStack);
         }
         // now proceed to siblings of currentNode
         if (next == null)
         {
            
            if (!siblingsStarted)
            {  // starting siblings
               siblingsStarted = true;
               if (currentNode.getParent() != null)
               {
                  siblings = currentNode.getParent().getChildrenVector();
                  int currentIndex = siblings.indexOf(currentNode);
                  // indexOf gives -1 for a node not among its parent's children, which leaves
                  // siblingIndex at -2, so no siblings are walked.
                  siblingIndex = currentIndex - 1;
               }
               else  // scope above top-level scope
               {
                  siblingIndex = -1;
               }
            }
            if (siblingIndex >= 0 && siblings.size() > siblingIndex) // there are siblings left to look at
            {
               next = siblings.elementAt(siblingIndex--);
               // The children pushed here are returned on the following calls, before the next
               // earlier sibling.
               childrenToParseStack.addElement(new ASTIteratorTemporaryEnviornment(((CPPASTInformationNode)next).getChildrenVector()));
            }
            else if (!parentDone)
            {
               parentDone = true;
               // Returned after all preceding siblings. At the top level this is null, and
               // iteration ends.
               next = currentNode.getParent();
            }
            else  // parent returned, look for that parent's sibling
            {
               // reset variables for parent scope
               siblingsStarted = false;
               parentDone = false;
               if (currentNode.getParent() != null)
               {
                  currentNode = currentNode.getParent();
               }
               else  // scope above top-level scope
               {                 
                  currentNode = null;
               }
               
               // we should also be parsing the siblings of the parent's siblings too if any exist
               next = getNext(); // this will go through the full next logic above all over again
            }
         }
      }
      return next;
   }
   
   public Object next()
   {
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
