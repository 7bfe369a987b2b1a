package com.ibm.lpex.hlasm.model;

/**
 * This class is used to represent system variable symbols in a HLAsm source.
 */
public class SystemVariableSymbol extends Symbol 
{
    private static final String COPYRIGHT =
        " Licensed Materials - Property of IBM. LPEX Editor. \ufffd Copyright IBM Corp. 2006, 2012  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
    
    /** System variables that are global to HLASM scope. */
    private static final String[] GLOBAL_SCOPE_VARIABLES = {"&SYSSTMT", "&SYSM_HSEV", "&SYSM_SEV"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    
    /** Predefined system variable symbol names */
    public static final String[] SYSTEM_VARIABLE_NAMES = {
        "&SYSADATA_DSN", "&SYSADATA_MEMBER", "&SYSADATA_VOLUME", "&SYSASM",    //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        "&SYSCLOCK",     "&SYSDATC",         "&SYSDATE",         "&SYSECT",     //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        "&SYSIN_DSN",    "&SYSIN_MEMBER",    "&SYSLIN_VOLUME",   "&SYSLIST",    //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        "&SYSLOC",       "&SYSMAC",          "&SYSM_HSEV",       "&SYSM_SEV",   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        "&SYSNDX",       "&SYSNEST",         "&SYSOPT_DBCS",     "&SYSOPT_OPTABLE",  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        "&SYSOPT_RENT",  "&SYSOPT_XOBJECT",  "&SYSPARM",         "&SYSPRINT_DSN",    //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        "&SYSPRINT_MEMBER", "&SYSPRINT_VOLUME", "&SYSPUNCH_DSN", "&SYSPUNCH_MEMBER", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        "&SYSPUNCH_VOLUME", "&SYSSEQF",           "&SYSSTEP",      "&SYSSTMT",          //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        "&SYSSTYP",         "&SYSTEM_ID",         "&SYSTERM_DSN",  "&SYSTERM_MEMBER",   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        "&SYSTERM_VOLUME",  "&SYSTIME",           "&SYSVER"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$


    /**
     * A convenience method for checking if a name is a predefined system
     * variable symbol name.
     * 
     * @param symbolName The name of the variable symbol.
     * @return true if the name is a system variable symbol name, otherwise false.
     */
    public static boolean isSystemVariableSymbolName(String symbolName)
    {
        // A null name throws here. The "&SYS" prefix check is a quick reject before the linear
        // scan, and it is safe because every listed name starts with "&SYS".
        int i = 0, found; 
        /* If the name doesn't start with &SYS then its not a system variable */
        if (symbolName.toUpperCase().startsWith("&SYS")) { //$NON-NLS-1$
            while (i < SYSTEM_VARIABLE_NAMES.length) {
                // The match is case-insensitive, so "&sysndx" and "&SYSNDX" both match.
                found = symbolName.compareToIgnoreCase(SYSTEM_VARIABLE_NAMES[i++]);
                if(found == 0) {
                    return true;    
                }
            }            
        }
        
        return false;
    }
    
	/**
	 * Constructor for the class. 
	 * 
	 * @param name The name of the symbol.
	 */
	public SystemVariableSymbol(String name)
	{
		// The name is stored upper-cased, so "&sysndx" is kept as "&SYSNDX".
		super(name.toUpperCase());
	}

    @Override
    public String getIcon()
    {
        // No icon is defined for system variable symbols
        return null;
    }

    /**
     * True only for "&SYSSTMT", "&SYSM_HSEV" and "&SYSM_SEV", in any case. Each of these also
     * appears in SYSTEM_VARIABLE_NAMES.
     */
    public boolean isGlobal()
    {
        int i = 0, found; 
        /* If the name doesn't start with &SYS then its not global */
        if (_name.toUpperCase().startsWith("&SYS")) { //$NON-NLS-1$
            while (i < GLOBAL_SCOPE_VARIABLES.length) {
                found = _name.compareToIgnoreCase(GLOBAL_SCOPE_VARIABLES[i++]);
                if(found == 0) {
                    return true;    
                }
            }            
        }
        
        return false;
    }
}
