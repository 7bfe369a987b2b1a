/*
 * Presents the macro parameters category of the outline: of the symbols handed to the superclass,
 * it exposes only those whose isParameter flag is set, both as children and as outline items,
 * under a localized category name and a fixed icon.
 */
package com.ibm.lpex.hlasm.model;

import com.ibm.lpex.hlasm.HLAsmResources;

import java.util.Iterator;
import java.util.Vector;

/**
 * This class models the macro parameters category.
 */
public class MacroParameterList extends SymbolList {

    private static final String COPYRIGHT = " Licensed Materials - Property of Example Corp. LPEX Editor. \ufffd Copyright Example Corp. 2006, 2012  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    public MacroParameterList(Vector<ISymbol> parameters) {
        super(parameters);
    }

    /**
     * Filters _symbols into a new vector on each call, so callers can change the result without
     * changing the stored symbol list.
     */
    public Vector<IHLAsmItem> getChildren() {
        Vector<IHLAsmItem> out = new Vector<IHLAsmItem>();
        Iterator<ISymbol> i = _symbols.iterator();
        while (i.hasNext()) {
            ISymbol symbol = i.next();
            if (symbol.isParameter()) {
                out.add(symbol);
            }
        }
        return out;
    }

    public Vector<IHLAsmItem> getOutlineViewItems() {
        return getChildren();
    }

    public String getName() {
        return HLAsmResources.message("HLASM.macroParms");
    }

    public String getIcon() {
        return "parms_obj.gif";
    }

}
