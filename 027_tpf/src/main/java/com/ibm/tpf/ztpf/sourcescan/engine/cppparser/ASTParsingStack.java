package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

import java.util.Vector;

/**
 * Stack of the AST nodes still open during parsing. The root is never popped, so the stack always
 * keeps at least one entry.
 */
public class ASTParsingStack {
	Vector stack = new Vector();
    
	// some temporary state information to make it easier to determine occurrences of certain scenarios
	private CPPASTInformationNode lastPopped = null;
	private boolean pushedAfterPop = false;
	
	// the last popped #ifdef, #ifndef, #else or #endif directive node
	private CPPDirectiveNode lastPoppedDirectiveNode = null;

	public ASTParsingStack(CPPASTInformationNode rootNode) 
	{
      stack.addElement(rootNode);
	}
   
	public void push(CPPASTInformationNode node) 
	{
      stack.addElement(node);      
      this.pushedAfterPop = true;
	}

	/**
	 * @return the popped node, or null if nothing was popped or it was absorbed by its parent
	 */
	public CPPASTInformationNode pop() 
	{
		return pop(true);
	}
	
	public void removeTop()
	{
		// Discards the top without attaching it to its parent or updating lastPopped. The root is
		// never removed.
		if (stack.size() > 1)
		{
			stack.removeElementAt(stack.size() - 1);
		}
	}

	private CPPASTInformationNode pop(boolean updateParentChildren) 
	{
		CPPASTInformationNode popped = null;
		
		
		if (stack.size() > 1)
		{
			popped = top();
			stack.removeElementAt(stack.size() - 1);
			CPPASTInformationNode parent = top();
			
			// Now we need to possibly calculate if we need to appendAndSwap
			CPPASTInformationNode morphedParent = parent.appendAndSwap(popped);
			// A non-null result means the parent absorbed popped, possibly replacing itself with a
			// new node. In that case popped is not added as a child, and null is returned.
			if (morphedParent != null)
			{
			   // the parent morphed, and we need to take note of that by updating stack
			   if (parent != morphedParent)
			   {
				   // The replacement takes the parent's slot, so later pops attach to it.
				   stack.remove(stack.size()-1);
				   stack.addElement(morphedParent);
			   }
			   
			   // we now need to examine popped and make sure that it's untyped children
			   // don't get added as children of any complex type
			   try
			   {
				   
				   if (parent instanceof CPPComplexTypeNode)
				   {
					   CPPASTInformationNode[] children = popped.getChildren();
					   if (children != null)
					   {
						   for (int i = 0; i < children.length; i++) // the first element may be a code block wrapping the body information
						   {
							   // Each untyped name among the popped node's children becomes a
							   // named type node bound to the complex-type parent. It is pushed
							   // and stays open until it is popped itself.
							   if((i != 0 || children[i] == null || ! (children[i] instanceof CPPCodeBlockNode)) && (children[i] != null && children[i] instanceof CPPUnTypedNameNode))
							   {
								   CPPUnTypedNameNode untyped = (CPPUnTypedNameNode) children[i];
								   CPPNamedTypeNode var = new CPPNamedTypeNode(untyped.name, (CPPComplexTypeNode) parent);
								   push(var);
							   }
						   }
					   }
				   }
					
			   }catch(Exception e)
			   {
				   e.printStackTrace();
			   }
			   // update popped to reflect that it's not added as a child of anything
			   popped = null;
			}
			else if (updateParentChildren)
			{
              // Only on this path does popped become a child of its parent.
              parent.addChildInformation(popped);
			}
		}
		// Recorded even when null, that is, when nothing was popped or the node was absorbed.
		lastPopped = popped;
		// Reset even after the pushes above, so getPushedAfterPop reports only pushes made after
		// this pop returns.
		pushedAfterPop = false;
		if (popped instanceof CPPDirectiveNode)
		{
			CPPDirectiveNode directiveNode = (CPPDirectiveNode)popped;
			
	        // Only conditional-compilation directives are remembered; any other directive leaves
	        // the previous one in place.
	        if (directiveNode.isIfdef() || directiveNode.isIfndef() || directiveNode.isElse()
	    	 		  || directiveNode.isEndIf())
	        {
	    	 	// okay, this is one of the directives that we're actually caring about			
	    	 	this.lastPoppedDirectiveNode = directiveNode;
	        }
		}
		return popped;
	}
	
	public CPPASTInformationNode top() {
		CPPASTInformationNode top = null;
		if (!stack.isEmpty()) {
			top = (CPPASTInformationNode) stack.lastElement();
		}
		return top;
	}

	public CPPASTInformationNode beforeTop() {
		CPPASTInformationNode beforeTop = null;
		if (stack.size() >= 2) {
			beforeTop = (CPPASTInformationNode) stack.elementAt(stack.size() - 2);
		}
		return beforeTop;
	}
	
	public boolean isPopValid() {
	   if (stack.size() > 1) {
	      return true;
	   }
	   else {
	      return false;
	   }
	}
	
	public CPPASTInformationNode getLastPopped()
	{
		return lastPopped;
	}
	
	public CPPDirectiveNode getLastPoppedDirectiveNode()
	{
		return this.lastPoppedDirectiveNode;
	}
	
	public CPPASTInformationNode[] getTopDownStackList()
	{
	   CPPASTInformationNode[] topDownList = new CPPASTInformationNode[stack.size()];
	   int topDownIndex = 0;
	   // Index 0 of the result is the top of the stack, and the last element is the root.
	   for (int i = stack.size()-1; i >= 0; --i)
	   {
	      topDownList[topDownIndex++] = (CPPASTInformationNode) stack.elementAt(i);
	   }
	   return topDownList;
	}
	
	public boolean getPushedAfterPop()
	{
		return pushedAfterPop;
	}
	
}
