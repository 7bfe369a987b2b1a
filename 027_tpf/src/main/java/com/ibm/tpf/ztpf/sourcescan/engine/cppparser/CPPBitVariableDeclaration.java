/*
 * Models a bit-field declaration as a binary operator node whose children can be the declared
 * variable, a constant holding the width or trailing attribute text, and preprocessor directive
 * nodes. Each query walks these children afresh and keeps no state of its own. The first child,
 * when it is a named type, gives the variable and its signedness, and a variable followed by a
 * constant gives the full source range. The constant, or else the #ifdef/#ifndef directives, are
 * searched for an __attribute__ that holds __mode__(byte).
 */
package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;

import java.util.StringTokenizer;
import java.util.Vector;

public class CPPBitVariableDeclaration extends CPPBinaryOperatorNode
{
    private static final String S_UNSIGNED = "unsigned"; //$NON-NLS-1$
    private static final String S_ATTRIBUTE = "__attribute__"; //$NON-NLS-1$
    private static final String S_MODE = "__mode__"; //$NON-NLS-1$
    private static final String S_BYTE = "byte"; //$NON-NLS-1$
    
    public CPPBitVariableDeclaration(String string,
                                     int lineNumber,
                                     int columnNumber,
                                     int endNumber)
    {
        super(string, lineNumber, columnNumber, endNumber);
        
    }

    public CPPNamedTypeNode getVariableDeclaration()
    {
        CPPNamedTypeNode result = null;
        // Only the first child is checked; a named type in any other position is not found and
        // null is returned.
        CPPASTInformationNode possibleVarDec = this.getFirstChild();
        if (possibleVarDec != null && possibleVarDec instanceof CPPNamedTypeNode)
        {
            result = (CPPNamedTypeNode)possibleVarDec;
        }
        return result;
    }
    
    /**
     * Get the constant node starting from this node
     * @param stopDirective True if we should stop searching when we find a directive.
     */
    public CPPConstantNode getConstantNode(boolean stopDirective)
    {
        CPPConstantNode result = null;
        CPPASTInformationNode[] children = this.getChildren();
        if (children != null)
        {
            // Children are scanned in order and the first constant is returned; with stopDirective
            // set, a directive seen before any constant ends the search with null, e.g. children
            // [name, directive, constant] give null for true but the constant for false.
            for (int i = 0; i < children.length; i++)
            {
                if (children[i] != null)
                {
                    if (children[i] instanceof CPPConstantNode )
                    {
                        result = (CPPConstantNode)children[i];
                        break;
                    }
                    else if (stopDirective && children[i] instanceof CPPDirectiveNode)
                    {
                        break;
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * Get the directive nodes among the children, up to the first constant node.
     */
    private Vector<CPPDirectiveNode> getDirectiveNode()
    {
        // Returns an empty vector, never null, when there are no children or no directives.
        Vector<CPPDirectiveNode> result = new Vector<CPPDirectiveNode>();
        CPPASTInformationNode[] children = this.getChildren();
        if (children != null)
        {
            for (int i = 0; i < children.length; i++)
            {
                if (children[i] != null)
                {
                    // Only directives that come before the first constant are collected, e.g.
                    // [directive, constant, directive] yields one element.
                    if (children[i] instanceof CPPDirectiveNode)
                    {
                        result.add((CPPDirectiveNode)children[i]);
                    }
                    else if (children[i] instanceof CPPConstantNode)
                    {
                        break;
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * Get if it a signed type or not.
     */
    public boolean isSignedType()
    {
        // Defaults to signed, so a missing declaration, type or type name all count as signed.
        boolean result = true;

        CPPNamedTypeNode varDec = this.getVariableDeclaration();
        if (varDec != null && varDec.getType() != null)
        {
            CPPTypeNode type = varDec.getType();
            String typeName = type.getName();
            if (typeName != null && typeName.length() > 0)
            {
                // The type name is split on whitespace and each word is compared
                // case-insensitively, so "unsigned int" and "Unsigned char" are unsigned, while
                // "uint" is not.
                StringTokenizer strTok= new StringTokenizer(typeName);
                if (strTok != null)
                {
                    while (strTok.hasMoreTokens())
                    {
                        String nextToken= strTok.nextToken();
                        if (nextToken != null && S_UNSIGNED.equalsIgnoreCase(nextToken))
                        {
                            result = false;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Get the location of the bitfield.
     */
    public SourceFileRangeLocation getFullDeclarationLocation()
    {
        SourceFileRangeLocation result = null;
        
        CPPASTInformationNode[] children = this.getChildren();
        
        // A range is produced only for the exact shape [named type, constant] with both locations
        // set; any extra child, such as a directive, gives null.
        if (children != null && children.length == 2 &&
            children[0] != null && children[0].getLocation() != null && children[0] instanceof CPPNamedTypeNode && 
            children[1] != null && children[1].getLocation() != null && children[1] instanceof CPPConstantNode)
        {
            SourceFileRangeLocation startLoc = children[0].getLocation();
            SourceFileRangeLocation endLoc = children[1].getLocation();
            // The range runs from the variable's start to the constant's end, e.g. a variable
            // starting at 3:5 and a constant ending at 3:20 give 3:5 to 3:20.
            result = new SourceFileRangeLocation(startLoc.getStartLineNumber(), 
                                                 startLoc.getStartColumnNumber(), 
                                                 endLoc.getEndLineNumber(), 
                                                 endLoc.getEndColumnNumber());
        }
        return result;
    }
    
    /**
     * Check if mode byte attribute is present. May or may not be ifndef.
     * @param node
     */
    private boolean isModeBytePresent(CPPASTInformationNode node)
    {
        boolean result = false;
        // Follows first children only, along the chain: parenthesised section, parenthesised
        // section, type node named __mode__, parenthesised section, untyped name "byte". Both name
        // comparisons are case-sensitive, any other shape returns false, and node itself must not
        // be null.
        if (node.getFirstChild() != null &&node.getFirstChild() instanceof CPPParenthesisedSection)
        {
            CPPParenthesisedSection firstParen = (CPPParenthesisedSection)node.getFirstChild();
            if (firstParen.getFirstChild() != null && firstParen.getFirstChild() instanceof CPPParenthesisedSection)
            {
                CPPParenthesisedSection secondParen = (CPPParenthesisedSection)firstParen.getFirstChild();
                if (secondParen.getFirstChild() != null && secondParen.getFirstChild() instanceof CPPTypeNode)
                {
                    CPPTypeNode modeNode = (CPPTypeNode)secondParen.getFirstChild();
                    if (modeNode.getName() != null && S_MODE.equals(modeNode.getName()) &&
                        modeNode.getFirstChild() != null && modeNode.getFirstChild() instanceof CPPParenthesisedSection)
                    {
                        CPPParenthesisedSection paren = (CPPParenthesisedSection)modeNode.getFirstChild();
                        if (paren.getFirstChild() != null && paren.getFirstChild() instanceof CPPUnTypedNameNode)
                        {
                            CPPUnTypedNameNode byteNode = (CPPUnTypedNameNode)paren.getFirstChild();
                            if (byteNode.name != null && S_BYTE.equals(byteNode.name))
                            {
                                result = true;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * Check to see if this is specified as __mode__(byte) within the __attribute__. 
     */
    public boolean isModeByteAttributeSpecified()
    {
        boolean isAttributeSpecified = false;
        
        // Passing true means that a directive placed before the constant sends the check into the
        // directive branch instead.
        CPPConstantNode constNode = this.getConstantNode(true);
        if (constNode == null)
        {
            // If no constant node found, check for directive
            Vector<CPPDirectiveNode> nodes = this.getDirectiveNode();
            // Every qualifying directive is checked in turn with no early exit, so the last one
            // examined decides the result.
            if (nodes != null && nodes.size() > 0)
            {
                for (int i = 0; i < nodes.size(); i++)
                {
                    CPPDirectiveNode node = nodes.elementAt(i);
                    if (node != null && node.getDirective() != null)
                    {
                        boolean isIfdef = "#ifdef".equalsIgnoreCase(node.getDirective()); //$NON-NLS-1$
                        boolean isIfndef = "#ifndef".equalsIgnoreCase(node.getDirective()); //$NON-NLS-1$
                        if (isIfdef || isIfndef)
                        {
                            CPPASTInformationNode[] children = node.getChildren();
                            // A qualifying directive has exactly three children, the first two
                            // untyped names: the guard macro and then the attribute name.
                            if (children != null && children.length == 3 && children[0] instanceof CPPUnTypedNameNode && children[1] instanceof CPPUnTypedNameNode)
                            {
                                CPPUnTypedNameNode ifndefParameterNode = (CPPUnTypedNameNode)children[0];
                                if (ifndefParameterNode != null && ifndefParameterNode.name != null)
                                {
                                    // Only #ifndef __370__ or #ifdef _LP64 count, compared
                                    // case-insensitively; for example, #ifdef __370__ is skipped.
                                    if ((isIfndef && "__370__".equalsIgnoreCase(ifndefParameterNode.name)) ||  //$NON-NLS-1$
                                        (isIfdef && "_LP64".equalsIgnoreCase(ifndefParameterNode.name))) //$NON-NLS-1$
                                    {
                                        CPPUnTypedNameNode attribNode = (CPPUnTypedNameNode)children[1];
                                        if (attribNode != null)
                                        {
                                            String attribName = attribNode.name;
                                            // Here the attribute name must equal __attribute__
                                            // exactly, whereas the constant branch below accepts
                                            // any name that ends with it.
                                            if (attribName != null && attribName.equals(S_ATTRIBUTE))
                                            {
                                                isAttributeSpecified = isModeBytePresent(attribNode);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        else
        {
            String constName = constNode.name;
            // A constant found before any directive is examined directly, and the directive branch
            // is skipped.
            if (constName != null && constName.endsWith(S_ATTRIBUTE))
            {
                isAttributeSpecified = this.isModeBytePresent(constNode);
            }
        }
        return isAttributeSpecified; 
    }
    
    /**
     * Check to see if this is specified as __mode__(byte) within the __attribute__ outside of ifndef.. 
     */
    public boolean isModeByteAttributeSpecifiedOutsideIfndef()
    {
        boolean isAttributeSpecified = false;
        
        // Passing false searches past directives, so only a constant anywhere among the children
        // is examined and the directives themselves are never inspected.
        CPPConstantNode constNode = this.getConstantNode(false);
        if (constNode != null)
        {
            String constName = constNode.name;
            if (constName != null && constName.endsWith(S_ATTRIBUTE))
            {
                isAttributeSpecified = this.isModeBytePresent(constNode);
            }
        }
        return isAttributeSpecified; 
        
    }
}
