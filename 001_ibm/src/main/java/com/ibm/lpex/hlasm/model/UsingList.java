package com.ibm.lpex.hlasm.model;

import com.ibm.lpex.hlasm.HLAsmResources;

import java.util.Vector;

/**
 * This class represents a list of HLAsm using instructions as displayed in the Outline View. 
 * It is used to represent USINGs in a source file grouped by category.
 * <br>
 * A {@link UsingList} contains a vector of {@link Using}s which is retrieved when the
 * {@link #getChildren()} method is called. 
 */
public class UsingList extends CategoryList
{
    private static final String COPYRIGHT =
        " Licensed Materials - Property of IBM. LPEX Editor. \ufffd Copyright IBM Corp. 2006, 2012  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
    
    /**
     * An internal Vector object for holding the set of children usings.
     */
	Vector<Using> _using; 

	/**
	 * Constructor for the class. 
	 * 
	 * @param using the set of all usings that are used to form this list.
	 */
	public UsingList(Vector<Using> using)
	{
		// The vector is shared with the caller, not copied.
		this._using = using;
	}


	@Override
	public Vector<IHLAsmItem> getChildren()
	{
		// Each call returns a fresh copy, so changes callers make to the result leave _using
		// unchanged.
		Vector<IHLAsmItem> result = new Vector<IHLAsmItem>();
		result.addAll(_using);
		return result;
	}

	@Override
	public String getName()
	{
		return HLAsmResources.message("HLASM.using"); //$NON-NLS-1$
	}

    @Override
    public Vector<IHLAsmItem> getOutlineViewItems()
    {
        // This holds the same items as getChildren() and is also a fresh copy.
        Vector<IHLAsmItem> result = new Vector<IHLAsmItem>();
        result.addAll(_using);
        return result;
    }

    @Override
    public String getIcon()
    {
        return "using_obj.gif"; //$NON-NLS-1$
    }


}
