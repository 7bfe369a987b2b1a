/*
 * Represents a sequence symbol; a name counts as one whenever it starts with a period.
 */
package com.ibm.lpex.hlasm.model;

/**
 * This class models sequence symbols.
 */
public class SequenceSymbol extends Symbol {
    
    private static final String COPYRIGHT = " Licensed Materials - Property of Example Corp. LPEX Editor. \ufffd Copyright Example Corp. 2006, 2012  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    /**
     * Neither case nor length is checked: "." alone and ".loop" both return true; the name must
     * not be null.
     */
    public static boolean isSequenceSymbolName(String symbol) {
        return symbol.startsWith(".");
    }
    
    public SequenceSymbol(String name) {
        super(name);
    }

    public String getIcon() {
        return "sequence_obj.gif";
    }

}
