package com.ibm.tpf.ztpf.migration.cppparser;

import java.util.Iterator;
import java.util.Vector;

/**
 * ASTScopeIterator
 * An implementation of the Iterator used to iterate over the scope of
 * parsed C source code.  Enumeration state is kept internally and 
 * nodes are enumerated in column/line order (nodes lower on the hierarchy).
 */
public class ASTScopeIterator implements Iterator
{
   private CPPASTInformationNode currentNode = null;
   
   private int siblingIndex = -1;
   private Vector siblings = null;

   private boolean parentDone = false;
   private boolean siblingsStarted = false;

   /**
    * Each ChildParserEnvironment holds a children vector and the next index. Together they walk
    * the subtrees of earlier siblings depth first.
    */
   private Vector childrenToParseStack = new Vector();
   
   /**
    * hasNext stores its result here so the following next call returns the same node. cacheStale
    * forces a fresh getNext.
    */
   private Object cachedNext = null;
   private boolean cacheStale = true;
   
   public ASTScopeIterator(CPPASTInformationNode start)
   {
      currentNode = start;
   }
   
   /**
    * @see java.util.Iterator.hasNext()
    */
   public boolean hasNext()
   {
      boolean hasNext = false;
      
      if (!cacheStale)
      {
         hasNext = cachedNext != null;
      }
      else
      {
         cacheStale = false;
         cachedNext = getNext();
         
         hasNext = cachedNext != null;
      }
      
      return hasNext;
   }

   /**
    * Order per level: each earlier sibling nearest first, followed by its descendants, then the
    * parent. The walk then climbs to the parent and repeats. The start node and its own children
    * are never returned. Returns null once the root's parent step is reached.
    */
   private Object getNext()
   {
      Object next = null;
      
      if (currentNode != null)
      {
         if (!childrenToParseStack.isEmpty())
         {
            //Keep trying to resolve all of the children.
            next = parseNextChild(childrenToParseStack);
         }

         if (next == null)
         {
            if (!siblingsStarted)
            {
               siblingsStarted = true;

               //Initialize the parameters for parsing the siblings of this node
               //(i.e. the siblings that were created before this one in the
               //scope are returned (ascending line/column)).
               if (currentNode.getParent() != null)
               {
                  siblings = currentNode.getParent().getChildrenVector();
                  // If currentNode is not among its parent's children, indexOf gives -1, so
                  // siblingIndex becomes -2 and no siblings are returned.
                  int currentIndex = siblings.indexOf(currentNode);
                  siblingIndex = currentIndex-1;
               }
               else
               {
                  siblingIndex = -1;
               }
            }

            // siblings is only null when there is no parent. In that case siblingIndex is -1, so
            // the size check is never reached.
            if (siblingIndex >= 0 && siblings.size() > siblingIndex)
            {
               //If there is an independent sibling (i.e. a node that was declared before the 
               //current node within the same scope as the current node) then return that
               //element.
               next = siblings.elementAt(siblingIndex--);

               
               // Since the child was declared before the current node, it's lower on the hierarchy
               // so we add it to the list of nodes to resolve children for (this will not cause
               // any cyclical problems since we start with the sibling before the current node unless the 
               // tree is mangled some how). 
               childrenToParseStack.addElement(new ChildParserEnvironment(
                  ((CPPASTInformationNode)next).getChildrenVector()));
            }
            else
            {
               if (!parentDone)
               {
                  //Get the parent node and change the currentNode to it. This results in a
                  //descending hierarchy search (encountering nodes in ascending line/column order
                  //usually).
                  parentDone = true;
                  // At the root this is null, which ends the iteration.
                  next = currentNode.getParent();
               }
               else
               {
                  //Reset all of the state and go one level lower in the hierarchy.
                  siblingsStarted = false;
                  parentDone = false;
                  
                  if (currentNode.getParent() != null)
                  {
                     //Step down 1 level
                     currentNode = currentNode.getParent();
                  }
                  else
                  {
                     //At the top of the AST.
                     currentNode = null;
                  }

                  //Get the next node if there is one
                  next = getNext();
               }
            }
         }
      }
      
      return next;
   }
   
   /**
    * @see java.util.Iterator.next()
    */
   public Object next()
   {
      // Without a prior hasNext the next node is computed directly and not cached. When exhausted
      // this returns null instead of throwing.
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
    * @see java.util.Iterator.remove()
    */
   public void remove()
   {
      // Do Nothing.
   }
   
   /**
    * Each returned child pushes its own children, so the next call descends before moving to the
    * next sibling. Exhausted levels are popped and the search retried.
    */
   private Object parseNextChild(Vector stack)
   {
      Object nextChild = null;
      
      //Find the next child node using a depth first search pattern.
      if (!stack.isEmpty())
      {
         ChildParserEnvironment currentChildren = (ChildParserEnvironment)
            stack.lastElement();
         if (currentChildren.index < currentChildren.children.size())
         {
            nextChild = (CPPASTInformationNode)
               currentChildren.children.elementAt(currentChildren.index++);
         
            stack.addElement(new ChildParserEnvironment(
               ((CPPASTInformationNode)nextChild).getChildrenVector()));
         }
         else
         {
            stack.removeElementAt(stack.size()-1);
            nextChild = parseNextChild(stack);
         }
      }
      
      return nextChild;
   }
   
}
