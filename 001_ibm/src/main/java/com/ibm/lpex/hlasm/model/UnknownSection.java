package com.ibm.lpex.hlasm.model;

/**
 * This class extends the {@link Section} class and is used to represent
 * unknown section control symbols in a HLAsm source.
 */
public class UnknownSection extends Section
{
    private static final String COPYRIGHT =
        " Licensed Materials - Property of IBM. LPEX Editor. \ufffd Copyright IBM Corp. 2006, 2012  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    /**
	 * Constructor for the class.
	 * 
	 * @param symbol The unknown section's control symbol used in the source
	 *               file.
	 */
	public UnknownSection(ISymbol symbol)
	{
		// The symbol is passed to Section as is.
		super(symbol);
	}

    /**
     * This icon marks unknown sections in the Outline View.
     */
    @Override
    public String getIcon()
    {
        return "usect_obj.gif"; //$NON-NLS-1$
    }
}
