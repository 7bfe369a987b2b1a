package com.ibm.lpex.hlasm.model;

import java.util.Vector;

/**
 * This class represents an in-line USING or DROP instruction used in a HLAsm source file.
 * It implements the {@link IHLAsmItem} interface and therefore inherits its methods.
 */
public class Using implements IHLAsmItem
{
    private static final String COPYRIGHT =
        " Licensed Materials - Property of IBM. LPEX Editor. \ufffd Copyright IBM Corp. 2006, 2012  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    /** 
     * Use this convenience method when looking to see if a string contains the 
     * HLASM DROP instruction.
     * 
     * @param instruction A String which you wish to see if the String
     * "<code>DROP</code>" matches.
     * @return A value of "<code>true</code>" is returned if the String instruction 
     * is equivalent to "<code>DROP</code>" (case-insensitive); otherwise a value of 
     * "<code>false</code>" is returned.
     */
    public static boolean isDropInstruction(String instruction)
    {
        return instruction.equalsIgnoreCase(DROP_INSTRUCTION);
    }
    
    /** 
     * Use this convenience method when looking to see if a string contains the 
     * HLASM USING instruction.
     * 
     * @param instruction A String which you wish to see if the String
     * "<code>USING</code>" matches.
     * @return A value of "<code>true</code>" is returned if the String instruction 
     * is equivalent to "<code>USING</code>" (case-insensitive); otherwise a value of 
     * "<code>false</code>" is returned.
     */
    public static boolean isUsingInstruction(String instruction)
    {
        return instruction.equalsIgnoreCase(USING_INSTRUCTION);
    }
	
	/** String constant used to represent the "DROP" instruction */
	public final static String DROP_INSTRUCTION = "DROP"; //$NON-NLS-1$
	/** String constant used to represent the "USING" instruction */
	public final static String USING_INSTRUCTION = "USING"; //$NON-NLS-1$

    /**
     * An internal IReference object for holding the reference to
     * the use that drops this using.
     */
	private IReference _dropReference;
    /** An internal Vector object for the outline view items of the USING */
	private Vector<IHLAsmItem> _outlineViewItems;
	/** An internal name field to represent the name of the USING */
	private String _name;
	/** An internal name field to represent the relevant register of the USING */
	private ISymbol _register;
	/** An internal name field to represent the label of the USING */
	private ISymbol _label;
	/** An internal name field to represent the name used in the source */
	private String _uName;
    /** An internal IReference object for holding the reference to this using */
	private IReference _reference;
	/** The parent of this using in the Outline View */
	protected IHLAsmItem _parent;

	/**
	 * Constructor for the class.
	 * 
	 * @param usingName   The name of the using in the source file.
	 * @param register The register of the using in the source file.
	 * @param label   The label of the using in the source file.
	 */
	protected Using(String usingName, ISymbol register, ISymbol label)
	{
		// The name as written in the source is kept in _uName. _name drops everything from the
		// last colon onward, so "A:B:C" gives "A:B" and a name with no colon stays unchanged.
		_uName = usingName;
		this._dropReference = null;
		this._register = register;
		this._label = label;
		this._outlineViewItems = new Vector<IHLAsmItem>();
		
		int index = _uName.lastIndexOf(":"); //$NON-NLS-1$

		if(index >= 0)
		{
			_name = _uName.substring(0, index);
		}
		else
		{
			_name = _uName;
		}
	}

	@Override
	public void addOperandReference(IReference reference)
	{
	    // Deliberately blank - no operand references for USING
	}
	
    /**
     * References are ignored, and getReferences() and getOperandReferences() return null, so
     * callers must check for null.
     */
    @Override
    public void addReference(IReference reference)
    {
        // Deliberately blank - no explicit references for USING
    }

    /**
     * This returns the internal vector itself, not a copy.
     */
    @Override
    public Vector<IHLAsmItem> getChildren()
    {   
        return getOutlineViewItems();
    }
	
	/**
	 * Retrieve the last drop instruction for this using.
	 *
	 * @return the IReference of the drop instruction, or null if there is no
	 *         drop for this using.
	 */
	public IReference getDropReference()
	{
		return _dropReference;
	}
	
	@Override
	public String getIcon() 
	{
		return "domain_obj.gif"; //$NON-NLS-1$
	}
	
	/**
	 * Retrieve the label for this using.
	 * 
	 * @return The label for this using.
	 */
	public ISymbol getLabel()
	{
		return _label;
	}
	
    @Override
    public String getName()
    {
        // updateItem() matches on this prefixed form and strips the prefix again, so changing the
        // prefix affects both places.
        return "USING " + _name; //$NON-NLS-1$
    }
	
	/**
	 * Retrieve the operands for this using.
	 * 
	 * @return The operands for this using.
	 */
	public String getOperands()
	{
		// This is the name with any colon suffix removed, not the raw source text. For that, use
		// getUsingName().
		return _name;
	}

    @Override
    public Vector<IReference> getOperandReferences()
    {
        // There are no operands references
        return null;
    }

	@Override
	public Vector<IHLAsmItem> getOutlineViewItems()
	{
		return _outlineViewItems;
	}
	
	@Override
	public IHLAsmItem getOutlineViewParent()
	{
		return _parent;
	}

	/**
	 * Retrieve the location in the source file of this using.
	 * 
	 * @return An IReference for this using.
	 */
	public IReference getReference()
	{
		return _reference;
	}

    @Override
    public Vector<IReference> getReferences()
    {
        // A using keeps no list of references
        return null;
    }

	/**
	 * Retrieve the register for this using.
	 * 
	 * @return The register for this using.
	 */
	public ISymbol getRegister()
	{
		return _register;
	}
	
	/**
	 * Retrieve the using's name as it is really used in the source file.
	 *  
	 * @return The using's name as it is really used in the source file.
	 */
	public String getUsingName()
	{
		return _uName;
	}
	
	/**
	 * Set the drop reference for this using.
	 * 
	 * @param reference the reference to use as drop for this using.
	 */
	public void setDropReference(IReference reference)
	{
		// A null reference clears the drop but leaves any drop items already in the outline list.
		this._dropReference = reference;
		
		if(reference != null)
		{
			this._outlineViewItems.add(_dropReference);
			// The drop reference's parent is set to this using, so it appears under the USING in
			// the Outline View.
			_dropReference.setOutlineViewParent(this);
		}
	}
	
	@Override
	public void setOutlineViewParent(IHLAsmItem parent)
	{
		_parent = parent;
	}
	
	/**
	 * Set the reference for this using.
	 * 
	 * @param reference the location in the source file attributed to this using.
	 */
	public void setReference(IReference reference)
	{
		_reference = reference;
	}
	
	/**
	 * Returns the name of the using as it is used in the 
	 * source file. Is equivalent to {@link #getUsingName()}.
	 */
	@Override
	public String toString()
	{
		return getUsingName();
	}

    @Override
    public boolean updateItem(IHLAsmItem item, Vector<IHLAsmItem> updatedItems)
    {
        /*
         * Two usings are treated as the same if they have the same name or
         * take place on the same line in the source file. In that case the
         * current using takes over the details of the new using.
         */
        if (item instanceof Using) {
            Using newDefine = (Using) item;
            IReference newLocation = newDefine.getReference();
            IReference thisLocation = this.getReference();

            // && binds tighter than ||. A name match alone is enough, and the line numbers are
            // compared only when both references are non-null.
            if (newDefine.getName().equalsIgnoreCase(this.getName())
                    || newLocation != null && thisLocation != null
                    && newLocation.getLocation().line == thisLocation.getLocation().line) {
                // Reinitialise the Outline View items
                this._outlineViewItems = new Vector<IHLAsmItem>();
    
                // Reset the References for this using
                this.setDropReference(newDefine.getDropReference());
                this.setReference(newDefine.getReference());
                this._register = newDefine.getRegister();
                this._label = newDefine.getLabel();
                this._uName = newDefine.getUsingName();
                this._name = newDefine.getName();
    
                // Removes the USING directive prefix 
                int index = _name.indexOf(" "); //$NON-NLS-1$
                if(index >= 0)
                {
                    _name = _name.substring(index + 1);
                }
                
                return true;
            }
        } 
        
        return false;
    }
}
