/*
 * Marks a symbol reference that sits in an operand field; it is built only through the name-based
 * Reference constructor, and its outline label is its source line number.
 */
package com.ibm.lpex.hlasm.model;

/**
 * This class models the reference to a symbol in an operand field.
 */
public class OperandReference extends Reference {
    
    private static final String COPYRIGHT = " Licensed Materials - Property of Example Corp. LPEX Editor. \ufffd Copyright Example Corp. 2006, 2012  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    protected OperandReference(int line, int position, String instructionName, ISymbol symbol) {
        super(line, position, instructionName, symbol);
    }

    public String getName() {
        return new StringBuilder().append(_location.line).toString();
    }
}
