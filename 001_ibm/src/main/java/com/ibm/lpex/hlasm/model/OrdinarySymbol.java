/*
 * Represents an ordinary symbol with its own outline icon; the static test classifies a name as
 * ordinary purely by exclusion, when it is not a variable, system variable or sequence symbol
 * name.
 */
package com.ibm.lpex.hlasm.model;

/**
 * This class models ordinary symbols.
 */
public class OrdinarySymbol extends Symbol {

    private static final String COPYRIGHT = " Licensed Materials - Property of Example Corp. LPEX Editor. \ufffd Copyright Example Corp. 2006, 2012  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    public OrdinarySymbol(String name) {
        super(name);
    }

    public String getIcon() {
        return "ordinary_obj.gif";
    }

    /**
     * For example, ".LOOP" starts with a period, so isSequenceSymbolName accepts it and this
     * returns false.
     */
    public static boolean isOrdinarySymbol(String symbol) {
        return !(VariableSymbol.isVariableSymbolName(symbol)
            || SystemVariableSymbol.isSystemVariableSymbolName(symbol) || SequenceSymbol
            .isSequenceSymbolName(symbol));
    }

}
