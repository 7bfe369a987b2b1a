package com.ibm.lpex.hlasm.model;

import com.ibm.lpex.hlasm.HLAsmResources;

import java.util.Iterator;
import java.util.Vector;

/**
 * This class represents a list of HLAsm symbol references as displayed in the Outline View. 
 * It is used to represent symbols and labels in a source file grouped by category.
 * <br>
 * A {@link SymbolList} contains a vector of {@link ISymbol}s, the relevant ones of which
 * are retrieved when the {@link #getChildren()} method is called. 
 */
public class SymbolList extends CategoryList
{
    private static final String COPYRIGHT =
        " Licensed Materials - Property of IBM. LPEX Editor. \ufffd Copyright IBM Corp. 2006, 2012  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
    
    /**
     * An internal Vector object for holding the set of children symbols.
     */
    protected Vector<ISymbol> _symbols; 
    
    
    /**
     * Constructor for the class.
     * 
     * @param symbols the set of all symbols that are used to form this list.
     */
    public SymbolList(Vector<ISymbol> symbols)
    {
        // The vector is kept as given, not copied, so later changes the caller makes to it show up
        // in this list.
        this._symbols = symbols;
    }
    
    
    @Override
    public String getIcon()
    {
        return "symbols_obj.gif"; //$NON-NLS-1$
    }
    
    /**
     * Children leave out parameters and also symbols not declared in this file, so this can be a
     * subset of getOutlineViewItems(). A new vector is built on each call, so callers may change
     * it without touching _symbols.
     */
    @Override
    public Vector<IHLAsmItem> getChildren()
    {
        Vector<IHLAsmItem> result = new Vector<IHLAsmItem>();
        
    	for(Iterator<ISymbol> iterator = _symbols.iterator(); iterator.hasNext();)
    	{
    		ISymbol symbol = iterator.next();
    		
    		/* 
    		 * Only display the children symbols that aren't parameters and have
    		 * been explicitly declared within this file.
    		 */
    		if(!symbol.isParameter() && symbol.isDeclared())
    		{
    			result.add(symbol);
    		}
    	}
    	
        return result;
    }

    @Override
    public String getName()
    {
        return HLAsmResources.message("HLASM.symbols"); //$NON-NLS-1$
    }
    
    /**
     * Unlike getChildren(), undeclared symbols are kept here; only parameters are dropped.
     */
    @Override
    public Vector<IHLAsmItem> getOutlineViewItems()
    {
        Vector<IHLAsmItem> result = new Vector<IHLAsmItem>();

    	for(Iterator<ISymbol> iterator = _symbols.iterator(); iterator.hasNext();)
    	{
    		ISymbol symbol = iterator.next();
    		
    		// Only display the children symbols that aren't parameters
    		if(!symbol.isParameter())
    		{
    			result.add(symbol);
    		}
    	}
        
        return result;
    }
}
