/*
 * Marks an assembler instruction as a macro call: it overrides the type attributes with style 'm'
 * and class "macroCall", and reports that it takes keywords.
 */
package com.ibm.lpex.hlasm;

/**
 * Defines a macro invocation.
 */
public class MacroInstruction extends AssemblerInstruction   {

    private final static String LICENSE_NOTICE = " Licensed Materials - Property of Example Corp. LPEX Editor. © Copyright Example Corp. 2006, 2012  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    

    public MacroInstruction(    
		String instrX) throws MacroParseException   {
		
		// Any MacroParseException from the superclass constructor passes straight to the caller.
		super(instrX);
    
    } //MacroInstruction(String)


	@Override
	protected void setTypeAttributes()   {
	
		DEFAULT_STYLE = 'm';
		class_type = "macroCall";
        
    }  //setTypeAttributes()    

    /**
     * Always true for a macro call, whatever its text.
     */
    @Override
    public boolean hasKeywords()   {
        return true;
    }
}//MacroInstruction
