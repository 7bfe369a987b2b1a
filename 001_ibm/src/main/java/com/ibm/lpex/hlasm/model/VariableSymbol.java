package com.ibm.lpex.hlasm.model;

/**
 * This class is used to represent variable symbols in a HLAsm source.
 */
public class VariableSymbol extends Symbol
{
    private static final String COPYRIGHT =
        " Licensed Materials - Property of IBM. LPEX Editor. \ufffd Copyright IBM Corp. 2006, 2012  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$


    /**
     * A convenience method for checking if a variable symbol name is valid.
     * 
     * @param symbolName The name of the variable symbol.
     * @return true if the name is valid, otherwise false.
     */
    public static boolean isVariableSymbolName(String symbolName)
    {
        /* Make sure it begins with & but isnt a system variable */
        if(symbolName.startsWith("&") && !(SystemVariableSymbol.isSystemVariableSymbolName(symbolName))) //$NON-NLS-1$
        {
            return true;
        }
        else 
        {
            return false;
        }
    }

	/**
	 * Constructor for the class. 
	 * 
	 * @param name The name of the symbol.
	 */
	public VariableSymbol(String name)
	{
		super(name);
	}

	@Override
	public String getIcon()
	{
		// _isParameter comes from Symbol. Parameters get a different icon from other variable
		// symbols.
		if(_isParameter)
		{
			return "parm_obj.gif"; //$NON-NLS-1$
		}
		
		return "variable_obj.gif"; //$NON-NLS-1$
	}
}
