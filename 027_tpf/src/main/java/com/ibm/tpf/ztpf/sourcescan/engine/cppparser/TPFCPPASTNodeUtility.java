package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;

import java.util.Vector;

/**
 * Utility class that does useful things to work with CPPASTInformationNode trees.
 */

public class TPFCPPASTNodeUtility
{

	/**
	 * Directive names are matched case-insensitively against CPPDirectiveNode.getDirective(),
	 * including the leading '#'.
	 */
	private static final String S_IF_DEF_DIRECTIVE = "#ifdef";
	private static final String S_IF_NOT_DEF_DIRECTIVE = "#ifndef";

	/**
	 * isNodeAlreadyFixed tries these macro names in order: __370__, __COMPILER_VER__, then _LP64.
	 * The node counts as fixed as soon as one of them marks it fixed.
	 */
	public static final String S_370_VARIABLE_NAME = "__370__";
	public static final String S_COMPILER_VER_NAME = "__COMPILER_VER__";

	public static final String S_LP64_VARIABLE_NAME = "_LP64";
	public static final String S_LP64_DOUBLE_UNDERSCORE_VARIABLE_NAME = "__LP64__";

	private static final String S_ELSE = "#else";
	private static final String S_ENDIF = "#endif";

	/**
	 * Determines if the passed node represents a variable declaration.
	 * @param node node to check to see if it is a variable declaration.
	 * @return true if the specified node represents a variable declaration, false
	 *         otherwise.
	 */
	public static boolean isVariableDeclaration(CPPASTInformationNode node)
	{

		boolean declaration = false;

		// Only a CPPNamedTypeNode can report a declaration. Any other node, including null, gives
		// false.
		if (node instanceof CPPNamedTypeNode)
		{
			CPPNamedTypeNode typedNode = (CPPNamedTypeNode)node;
			declaration = typedNode.isVariableDeclaration();
		}

		return declaration;
	}

	/**
	 * Determines if the passed node is declared within a C structure.
	 * @param node node to check and see if it is within a structure.
	 * @return true if it is, false otherwise.
	 */
	public static boolean isDeclaredInStructure(CPPASTInformationNode node)
	{

		// Only the grandparent is tested. A struct that is the direct parent or sits higher up
		// gives false, and so does a missing parent or grandparent.
		boolean withinStruct = false;

		if (node != null)
		{
			CPPASTInformationNode parent = node.getParent();

			if (parent != null)
			{
				parent = parent.getParent();

				if (parent != null)
				{
					if (parent instanceof CPPStructTypeNode)
					{
						withinStruct = true;
					}
				}
			}
		}
		return withinStruct;
	}

	/**
	 * Determines if the passed node is declared within a C++ union
	 * @param node node to determine if it is within a union
	 * @return true if the passed node is within a C++ union, false otherwise.
	 */
	public static boolean isDeclaredInUnion(CPPASTInformationNode node)
	{

		// This is the same grandparent-only test as isDeclaredInStructure, applied to unions.
		boolean withinUnion = false;

		if (node != null)
		{
			CPPASTInformationNode parent = node.getParent();

			if (parent != null)
			{
				parent = parent.getParent();

				if (parent != null)
				{
					if (parent instanceof CPPUnionTypeNode)
					{
						withinUnion = true;
					}
				}
			}
		}
		return withinUnion;
	}

	/**
	 * Determines if the passed node is declared within a C++ class.
	 * @param node node to determine if it is within a class
	 * @return true if it is within a class, false otherwise.
	 */
	public static boolean isDeclaredInClass(CPPASTInformationNode node)
	{

		// This is the same grandparent-only test as isDeclaredInStructure, applied to classes.
		boolean withinClass = false;

		if (node != null)
		{
			CPPASTInformationNode parent = node.getParent();

			if (parent != null)
			{
				parent = parent.getParent();

				if (parent != null)
				{
					if (parent instanceof CPPClassTypeNode)
					{
						withinClass = true;
					}
				}
			}
		}
		return withinClass;
	}

	/**
	 * Determines if the passed node is wrapped in the specified directive by the
	 * specified directive parameter.
	 * 
	 * @param node node to determine if it is in the specified directive.
	 * @param directiveName name of the directive that we are looking for
	 * @param directiveParameter directive parameter (the thing that the directive was parameterized
	 *                           by)
	 * @return true if the passed node is in the specified directive, false otherwise.
	 */
	private static boolean internalIsWrappedInDirectiveWithParameter(CPPASTInformationNode node,
	                                                                 String directiveName,
	                                                                 String directiveParameter)
	{
		// The walk starts at the parent, so a directive node passed in is never tested against
		// itself. Every ancestor up to the root is checked, so nesting depth does not matter.
		boolean wrapped = false;

		if (node != null)
		{
			CPPASTInformationNode parent = node.getParent();

			// Iterate hierarchy checking if the node is wrapped by the directive with the parameter
			while (parent != null)
			{
				if (parent instanceof CPPDirectiveNode)
				{
					CPPDirectiveNode possibleIfDef = (CPPDirectiveNode)parent;

					String directive = possibleIfDef.getDirective();

					// We've found our overall directive
					if (directive != null && directive.compareToIgnoreCase(directiveName) == 0)
					{
						// The parameter is taken to be the directive's first child. If that first
						// child is not a CPPUnTypedNameNode, the directive never matches, even
						// when the name appears later.
						CPPASTInformationNode parameter = possibleIfDef.getFirstChild();

						if (parameter != null && parameter instanceof CPPUnTypedNameNode)
						{
							CPPUnTypedNameNode parameterNode = (CPPUnTypedNameNode)parameter;

							if (parameterNode.name != null &&
							    parameterNode.name.compareToIgnoreCase(directiveParameter) == 0)
							{
								// If they are equal, this is in the directive with the parameter
								wrapped = true;
								// The first matching ancestor is enough, and outer directives are
								// not examined.
								break;
							}
						}
					}
				}

				parent = parent.getParent();
			}
		}

		return wrapped;
	}

	/**
	 * Determines if passed node curNode is in the else branch of an '#ifdef'/'#ifndef
	 * PARAMETER ...
	 * <br>
	 * ... <br>
	 * '#else'
	 * 
	 * @param curNode node to determine if it is in the else branch
	 * @param directiveName name of the directive (i.e. '#ifdef", "#ifndef")
	 * @param directiveParameter directive parameter (i.e. "__370__")
	 * @return true if the specified node is in the else branch, false otherwise.
	 */
	private static boolean internalInElseOfDirectiveWithParameter(CPPASTInformationNode curNode,
	                                                              String directiveName,
	                                                              String directiveParameter)
	{

		// A null node or a root node is never in an else branch.
		if (curNode == null || curNode.getParent() == null)
		{
			// If there is no parent or node then curNode is obviously not in an else
			return false;
		}
		else
		{
			// Get the parent of the node -- this should contain the #else node and the
			// #ifdef node
			CPPASTInformationNode[] children = curNode.getParent().getChildren();

			// Only siblings that come before curNode in the parent's child list are scanned. An
			// #else after curNode is ignored.
			if (children != null && children.length > 0)
			{
				// Find the #else node and whether it applies after curNode
				// (if it applies to curNode, there should be an #endif after it), and that #else
				// bounds curNode -- otherwise, it isn't adjacent to curNode and it refers to an
				// earlier block
				int i = 0;

				// Iterate over all of the children
				for (; i < children.length; i++)
				{
					// If you found the current node -- stop looking
					if (children[i] != null && children[i].equals(curNode))
					{
						break;
					}
					// If the child node is an #else then see if there is an #endif before the
					// current node -- otherwise you have found the current entity's #else
					else
					if (children[i] != null && children[i] instanceof CPPDirectiveNode)
					{
						CPPDirectiveNode directiveNode = (CPPDirectiveNode)children[i];

						// Found an #else, now find if #endif before curNode
						if (directiveNode.getDirective() != null &&
						    directiveNode.getDirective().equalsIgnoreCase(S_ELSE) == true)
						{
							// With children [#else, x] and x == curNode, there is no #endif in
							// between, so the #else applies. With [#else, #endif, x] the #endif
							// closes that block first and the #else is rejected.
							boolean validElse = true;

							// Iterate down the list of nodes
							for (int j = i + 1; j < children.length; j++)
							{
								// If there is an end-if, then this #else doesn't apply to curNode
								if (children[j] != null &&
								    children[j] instanceof CPPDirectiveNode &&
								    ((CPPDirectiveNode)children[j]).getDirective() != null &&
								    ((CPPDirectiveNode)children[j]).getDirective()
								                                   .equalsIgnoreCase(S_ENDIF) == true)
								{
									validElse = false;
									break;
								}
								// Otherwise, if you have found the current node, there definitely
								// isn't an #endif between #else and this node (save this node) --
								// this #else is for the current node
								else
								if (children[j] != null &&
								    (children[j].equals(curNode) ||
								     (children[j] instanceof CPPNamedTypeNode &&
								      ((CPPNamedTypeNode)children[j]).getType() != null &&
								      ((CPPNamedTypeNode)children[j]).getType().equals(curNode))))
								{
									// A named type whose type is curNode also ends the search, so
									// a type node is reached through its declaration.
									break;

								}
							}

							// We now have an else and it applies to curNode -- just find whether
							// or not it is for the correct variable
							if (validElse == true &&
							    directiveNode.getParent() != null &&
							    directiveNode.getParent() instanceof CPPDirectiveNode &&
							    ((CPPDirectiveNode)directiveNode.getParent()).getDirective() != null &&
							    ((CPPDirectiveNode)directiveNode.getParent()).getDirective()
							                                                 .equalsIgnoreCase(directiveName))
							{
								// The #else is a sibling of curNode, so its parent is also
								// curNode's parent. This checks that the shared parent is the
								// requested directive carrying the requested parameter.
								CPPASTInformationNode parameter =
								          ((CPPDirectiveNode)directiveNode.getParent()).getFirstChild();

								if (parameter != null && parameter instanceof CPPUnTypedNameNode)
								{
									CPPUnTypedNameNode parameterNode = (CPPUnTypedNameNode)parameter;

									if (parameterNode.name != null &&
									    parameterNode.name.compareToIgnoreCase(directiveParameter) ==
									                                                                0)
									{
										// A match ends the whole search at once, without looking
										// at enclosing directives.
										return true;
									}
								}
							}

						}
					}
				}// for&if NOT found the current node, curNode, yet

				// if not yet found curNode, curNode, in the correct directive, then
				// perhaps it is in the correct directive but not the else, i.e. evaluate
				// the current variable definition?
				if (curNode.getParent() instanceof CPPDirectiveNode &&
					((CPPDirectiveNode)curNode.getParent()).getDirective() != null &&
				    ((CPPDirectiveNode)curNode.getParent()).getDirective()
				                                           .equalsIgnoreCase(directiveName))
				{
					// No applicable #else comes before curNode. If the parent is itself the
					// requested directive, curNode is in the if branch, so the answer is false and
					// no outer directive is consulted.
					CPPASTInformationNode parameter =
				          ((CPPDirectiveNode)curNode.getParent()).getFirstChild();

					if (parameter != null && parameter instanceof CPPUnTypedNameNode)
					{
						CPPUnTypedNameNode parameterNode = (CPPUnTypedNameNode)parameter;

						if (parameterNode.name != null &&
						    parameterNode.name.compareToIgnoreCase(directiveParameter) ==
						                                                                0)
						{
							// Otherwise the same test repeats one level up, so the else branch of
							// an enclosing directive also counts.
							return false;
						}
					}
				}

				// Otherwise, check whether the parent is in the else of the directive with
				// this parameter.
				return internalInElseOfDirectiveWithParameter(curNode.getParent(), directiveName, directiveParameter);

			}// if the current node has any siblings -- that is kind of necessary because there has
			 // to be an #ifdef/#ifndef, so we have to find an if contains a variable
		}

		// This is reached only when the parent has no children. Every other path returns above,
		// directly or through the recursive call, which stops at the root where the parent is
		// null.
		return false;
	}

	/**
	 * Determines if the passed node is wrapped in an '#ifdef __370__' or '#ifdef __COMPILER_VER__'
	 * @param node node to determine if it is in an if def block
	 * @param ifdefParameter the thing that the #ifdef is parameterized by (i.e. __370__,
	 *        __COMPILER_VER__
	 * @return true if the passed node is in an '#ifdef'
	 */
	public static boolean isWrappedInIfDefWithParameter(CPPASTInformationNode node,
	                                                    String ifdefParameter)
	{

		return internalIsWrappedInDirectiveWithParameter(node,
		                                                 S_IF_DEF_DIRECTIVE,
		                                                 ifdefParameter);
	}

	/**
	 * Determines if the passed node is wrapped in an '#ifndef __370__' or '#ifndef __COMPILER_VER__'
	 * @param node node to determine if it is in an if not def block
	 * @param ifndefParameter the thing that the #ifndef is parameterized by (i.e. __370__,
	 *        __COMPILER_VER__
	 * @return true if the passed node is in an '#ifndef'
	 */
	public static boolean isWrappedInIfNDefWithParameter(CPPASTInformationNode node,
	                                                     String ifndefParameter)
	{

		return internalIsWrappedInDirectiveWithParameter(node,
		                                                 S_IF_NOT_DEF_DIRECTIVE,
		                                                 ifndefParameter);
	}

	/**
	 * Returns true if the passed node is in the else branch of the passed ifdef parameter, false
	 * otherwise. Examples: after processing "#ifdef __370__ ... #else ... #endif", the variable
	 * surrounded by the "#ifdef __370__ ... #else" would return false and the other variable would
	 * return true
	 * 
	 * @param curNode node to determine if it is in an else case
	 * @param ifdefParameter parameter specified for the "#ifdef" directive (i.e., __370__,
	 *        __COMPILER_VER__)
	 * @return true curNode if node is in the else of the specified IFDEF, false otherwise.
	 */
	public static boolean inElseOfIfdefWithParameter(CPPASTInformationNode curNode,
	                                                 String ifdefParameter)
	{

		return internalInElseOfDirectiveWithParameter(curNode,
		                                              S_IF_DEF_DIRECTIVE,
		                                              ifdefParameter);
	}

	/**
	 * Returns true if the passed node is in the else branch of the passed ifndef parameter, false
	 * otherwise. Examples: after processing "#ifndef __370__ ... #else ... #endif", the variable
	 * surrounded by the "#ifndef __370__ ... #else" would return false and the other variable would
	 * return true
	 * @param curNode node to determine if it is in an else case
	 * @param ifndefParameter parameter specified for the "#ifndef" directive (i.e., __370__,
	 *        __COMPILER_VER__)
	 * @return true curNode if node is in the else of the specified IFNDEF, false otherwise.
	 */
	public static boolean inElseOfIfNDefWithParameter(CPPASTInformationNode curNode,
	                                                  String ifndefParameter)
	{
		return internalInElseOfDirectiveWithParameter(curNode, S_IF_NOT_DEF_DIRECTIVE, ifndefParameter);
	}

	/**
	 * Determines if the passed node is one that has already been fixed. This checks if
	 * the node is in the fixed branch of an "#ifdef" or "#ifndef" for the __370__,
	 * __COMPILER_VER__ or _LP64 variable.
	 * @param node node to check
	 * @return true if the passed node appears to be in the fixed branch of a surrounding
	 *         &quot;#ifdef&quot; or &quot;#ifndef&quot;, false otherwise.
	 */
	public static boolean isNodeAlreadyFixed(CPPASTInformationNode node)
	{

		// For __370__ and __COMPILER_VER__ the fixed branch is the #ifdef body or the #else of an
		// #ifndef. For _LP64 it is the reverse: the #ifndef body or the #else of an #ifdef.
		boolean result = false;

		// We grab this once, because non-trivial to compute
		boolean isWrappedInIfDef370 = isWrappedInIfDefWithParameter(node, S_370_VARIABLE_NAME);
		boolean inElseOfIfDef370 = inElseOfIfdefWithParameter(node, S_370_VARIABLE_NAME);
		boolean isWrappedInIfNDef370 = isWrappedInIfNDefWithParameter(node, S_370_VARIABLE_NAME);
		boolean inElseOfIfNDef370 = inElseOfIfNDefWithParameter(node, S_370_VARIABLE_NAME);

		// If the node is wrapped by both an #ifndef and an #ifdef of the same name, only the
		// #ifndef result is used.
		if (isWrappedInIfNDef370 == true)
		{
			// We are in a ifndef __370__
			// We are already fixed if we are in the else (negative, negative is a positive so we
			// are in IFDEF __370__ )
			if (inElseOfIfNDef370 == true)
			{
				// We are in the else of the ifndef (i.e., IFDEF __370__ has been entered)
				result = true;
			}

		}
		else
		if (isWrappedInIfDef370 == true)
		{
			// We are in an ifdef __370__
			// We are already fixed if we are not in the else of the (i.e., IFDEF __370__ has been
			// entered)
			if (inElseOfIfDef370 == false)
			{
				result = true;
			}
		} // check to see if we are already fixed
		else
		{
			// if we are neither in an IFDEF/IFNDEF &/OR we are not in an ELSE of an
			// IFDEF/!IFDEF we have not yet fixed ourself --> bounce to code below to see if we have
			// fixed ourself on pass 2
		}

		// If you made it here, assume we aren't fixed and try again with the second variable
		if (result == false)
		{
			// This is reached only when __370__ did not mark the node fixed. Sitting in the
			// unfixed branch of a __370__ directive does not stop this check.
			if (isWrappedInIfNDefWithParameter(node, S_COMPILER_VER_NAME) == true)
			{
				// We are in a ifndef __COMPILER_VER__
				// We are already fixed if we are in the else
				if (inElseOfIfNDefWithParameter(node, S_COMPILER_VER_NAME) == true)
				{
					// We are in the else of the ifndef (i.e. #ifndef __COMPILER_VER__)
					result = true;
				}

			}
			else
			if (isWrappedInIfDefWithParameter(node, S_COMPILER_VER_NAME) == true)
			{
				// We are in an ifdef __COMPILER_VER__
				// We are already fixed if we are not in the else
				if (inElseOfIfdefWithParameter(node, S_COMPILER_VER_NAME) == false)
				{
					result = true;
				}
			} // check to see if we are already fixed
			else
			{
				// if we are neither in an IFDEF/IFNDEF OR we are not in an ELSE or an IFDEF/!IFDEF
				// we have not yet fixed ourself --> bounce to code below to see if we have fixed
				// ourself on pass 3
			}
		}

		// If you made it here, assume we aren't fixed and try again with the third variable:
		// "_LP64"
		if (result == false)
		{
			boolean isWrappedInIfDefLP64 = isWrappedInIfDefWithParameter(node, S_LP64_VARIABLE_NAME);
			boolean inElseOfIfDefLP64 = inElseOfIfdefWithParameter(node, S_LP64_VARIABLE_NAME);
			boolean isWrappedInIfNDefLP64 = isWrappedInIfNDefWithParameter(node, S_LP64_VARIABLE_NAME);
			boolean inElseOfIfNDefLP64 = inElseOfIfNDefWithParameter(node, S_LP64_VARIABLE_NAME);

			// The sense is reversed from the two names above. Inside "#ifndef _LP64" counts as
			// fixed, and so does the #else of "#ifdef _LP64".
			if (isWrappedInIfNDefLP64 == true)
			{
				// We are in a "#ifndef _LP64"
				// We are already fixed if we are not in the else
				if (inElseOfIfNDefLP64 == false)
				{
					// We are not in the else for index _LP64, we are inside the "#ifndef _LP64"
					result = true;
				}

			}
			else
			if (isWrappedInIfDefLP64 == true)
			{
				// We are in an "#ifdef _LP64"
				// We are already fixed if we are in the else
				if (inElseOfIfDefLP64 == true)
				{
					// We are in the else
					result = true;
				}

			} // check to see if we are already fixed
			else
			{
				// If we are neither in an '#ifdef' or '#ifndef' for _LP64, we have not yet fixed
				// ourself.
			}
		}

		// The result is false when no __370__, __COMPILER_VER__ or _LP64 directive wraps the node,
		// or when the node sits only in unfixed branches.
		return result;
	}

	/**
	 * Returns the text for the specified node in a file.
	 * @param node node to get the text for
	 * @param fileView LpexView representing the file
	 * @param stripComments if true, this routine will strip out comments from the returned
	 *                      contents
	 * @return The contents of the node.  The result may be null.
	 */
	public static String getNodeContent(CPPASTInformationNode node,
										LpexView fileView,
										boolean stripComments)
	{
		// A null node or a node without a location gives null. A location with no collected lines
		// gives an empty string.
		String args = null;
		if(node!=null)
		{
			SourceFileRangeLocation nodeLoc = node.getLocation();

			if (nodeLoc != null)
			{
				// Collect the lines the node spans
				Vector<String> argLines = new Vector<String>();
				int startLine = nodeLoc.getStartLineNumber();
				int endLine = nodeLoc.getEndLineNumber();
				// With a null view no lines are collected, so the result is an empty string rather
				// than null.
				if(fileView!=null)
				{
					for (int i = startLine; i <= endLine; i++)
					{
						// Show lines are skipped, so only document elements contribute text.
						if (fileView.show(i) == false)
						{
							String curLine = fileView.elementText(i);

							// A null element text is dropped, which moves the following lines up
							// by one in argLines.
							if (curLine != null)
							{
								// Here the style string holds one character per text character,
								// and 'c' is taken to mark comment text.
								String styleBits = fileView.elementStyle(i);

								if (stripComments == true && styleBits != null)
								{
									// Strip comments -- change them to spaces in style array
									StringBuffer buf = new StringBuffer(curLine);
									int styleBitsLength = styleBits.length();

									// Characters beyond the end of the style string are kept, and
									// the line length never changes, so column positions still
									// line up after stripping.
									for (int j = 0; j < curLine.length(); j++)
									{
										if (j < styleBitsLength)
										{
											char element = styleBits.charAt(j);

											if ('c' == element)
											{
												// Found comment, turn into a space
												buf.setCharAt(j, ' ');
											}
										}
									}
									curLine = buf.toString();
								}

								argLines.add(curLine);
							}
						}
					}
				}
				
				int startColumn = nodeLoc.getStartColumnNumber();
				int endColumn = nodeLoc.getEndColumnNumber();
				int numArgLines = argLines.size();

				// Scan through lines and build up the node's text
				args = new StringBuffer().toString();
				if (numArgLines > 0)
				{
					StringBuffer argsBuf = new StringBuffer();

					// Iterate over each line of the node
					for (int i = 0; i < numArgLines; i++)
					{
						String curLine = argLines.elementAt(i);
						// The end cut runs before the start cut so that both columns index the
						// original line. The node's first and last characters, the parentheses
						// of a parenthesised section, are left out. For example, with line
						// "f(abc)", startColumn 2 and endColumn 6, substring(0, 5) gives "f(abc",
						// then substring(2) gives "abc". A one-character node gives "".
						if (i == numArgLines - 1)
						{
							// Cut off the end of the last line
							curLine = curLine.substring(0, endColumn - 1);
						}
						if (i == 0)
						{
							// Cut off the beginning
							curLine = curLine.substring(Math.min(startColumn, curLine.length()));
						}

						// Apply to args
						argsBuf.append(curLine);

						// Preserve new line if not last line
						if (i != numArgLines - 1)
						{
							// Lines are joined with "\n", with no newline after the last line.
							argsBuf.append("\n");
						}
					}
					args = argsBuf.toString();
				}
			}

		}
		
		return (args);
	}
}
