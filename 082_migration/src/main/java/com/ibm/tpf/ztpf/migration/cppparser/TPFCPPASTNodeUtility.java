package com.ibm.tpf.ztpf.migration.cppparser;

/**
 * This sort of acts like a static extension class to CPPASTInfomationNode. All methods are static.
 * Contains odd bits of functionality that are used ubiquitously. 
 *
 */
public class TPFCPPASTNodeUtility {

    /**
     * Determines if the given statement node is a variable declaration
     * @param statement the statement node
     * @return True if the node represents a variable declaration.
     */
    public static boolean isVariableDeclaration(CPPASTInformationNode statement)
    {
        boolean isVariableDeclaration = false;
        // instanceof is false for null, so a null statement or any node that is not a
        // CPPNamedTypeNode counts as not a declaration.
        if (statement instanceof CPPNamedTypeNode)
        {
            CPPNamedTypeNode statementTypeNode = (CPPNamedTypeNode)statement;
            isVariableDeclaration = statementTypeNode.isVariableDeclaration();
        }
        
        return isVariableDeclaration;
    }

    /**
     * Checks if the given node represents a variable declared within a struct definition.
     * @param statement the statement node
     * @return True if the grandparent of the node is a struct type node.
     */
    public static boolean isDeclaredInStructure(CPPASTInformationNode statement)
    {
        boolean inStructure = false;
        if (statement != null)
        {
            // The struct check looks two levels up, at the parent's parent. A null statement or
            // null parent yields false.
            CPPASTInformationNode nameNode = statement.getParent();
            if (nameNode != null)
            {
                nameNode = nameNode.getParent();
                if (nameNode instanceof CPPStructTypeNode)
                {
                    inStructure = true;
                }
            }
        }
        return inStructure;
    }
}
