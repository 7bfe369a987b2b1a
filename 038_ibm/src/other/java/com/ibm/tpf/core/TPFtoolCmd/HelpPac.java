package com.ibm.tpf.core.TPFtoolCmd;

/**
 * 
 * Help pac represents a single set of syntax help and corresponding options 
 * help.  They are packed according to the "type" they are for printing out
 * the final tpftoolCmd help.  They are also cached so that the HelpPacs are
 * not generated every time a request for help is needed.  The CmdLineOptionBundle
 * returns this vector.
 *
 */
public class HelpPac 
{
    /**
     * Lets callers pick the pac that belongs to a given type of option set. The bundle's
     * collecting pac passes no set here.
     */
    private int    type; 
    private String syntaxHelp   = "";
    private String optionsHelp  = ""; 
    
	///////////////////////////////////////////////////////////////////////////
	//
	//  public HelpPac(  int type,
	//  ( CmdLineOptionSet set )
	//
	//  OBJECTIVE: Create the new help pac with the initial set and the type
	//             known for later lookup.
	//  INPUT:     The CmdLineOptionSet to be used to initialize this object
	//  		       with the parameters and values of this one.
	//  INPUT:     The type this set is used for in the actual running of 
	//                     tpftool.  This type value is used for later searching 
	//                     the CmdLineOptionBundle for options of this type. 
	//                                                                        
	//  OUTPUT:    Nothing                                                    
	//                                                                        
	///////////////////////////////////////////////////////////////////////////   
    public HelpPac( int type, CmdLineOptionSet set )
    {
        this.type = type; 
        // A null set leaves both strings empty, so the pac starts blank and is filled only by the
        // append calls.
        if ( set != null ) 
        {
            // A snapshot of the set's text at construction. Later changes to the set are not
            // reflected.
            syntaxHelp  = set.getSyntaxHelp(); 
            optionsHelp = set.getOptionsHelp();
        }
    }

	///////////////////////////////////////////////////////////////////////////
	//
	//  public int getType( ( void )
	//
	//  OBJECTIVE: Retrieve the type.
	//                                                                        
	//  OUTPUT:    type of this set
	//                                                                        
	///////////////////////////////////////////////////////////////////////////   
    public int getType() { return type; }

	///////////////////////////////////////////////////////////////////////////
	//
	//  public String getSyntaxHelp( ( void )
	//
	//  OBJECTIVE: Get the syntax help for this set.
	//                                                                        
	//  OUTPUT:    syntax help for this set
	//                                                                        
	///////////////////////////////////////////////////////////////////////////       
    public String getSyntaxHelp()  { return syntaxHelp; }

	///////////////////////////////////////////////////////////////////////////
	//
	//  public String getOptionsHelp( ( void )
	//
	//  OBJECTIVE: Return the options help for this set.
	//                                                                        
	//  OUTPUT:    options help for this set.                                                     
	//                                                                        
	///////////////////////////////////////////////////////////////////////////       
    public String getOptionsHelp() { return optionsHelp; }
 
	///////////////////////////////////////////////////////////////////////////
	//
	//  public void appendHelp( (  CmdLineOptionSet set ) )
	//
	//  OBJECTIVE: Add the new dataSet to the current help and syntax help
	//             strings.
	//                                                                        
	//  OUTPUT:    nothing                                                    
	//                                                                        
	///////////////////////////////////////////////////////////////////////////    
    public void appendHelp( CmdLineOptionSet set ) 
    { 
        // Syntax is appended before options help. Each string is simply concatenated with no
        // separator added.
        appendSyntaxHelp( set );
        appendOptionsHelp( set );
    }
    
	///////////////////////////////////////////////////////////////////////////
	//
	//  public void appendOptionsHelp( (  CmdLineOptionSet set ) )
	//
	//  OBJECTIVE: Append the options help from the option set to this pac
	//                                                                        
	//  OUTPUT:    nothing                                                    
	//                                                                        
	///////////////////////////////////////////////////////////////////////////       
    public void appendOptionsHelp( CmdLineOptionSet set ) 
    {
        if ( set == null || set.getOptionsHelp() == null ){ return; }
        optionsHelp = optionsHelp + set.getOptionsHelp();        
    }
	///////////////////////////////////////////////////////////////////////////
	//
	//  public void appendSyntaxHelp( (  CmdLineOptionSet set ) )
	//
	//  OBJECTIVE: Append the syntax help from the option set to this pac.
	//                                                                        
	//  OUTPUT:    nothing                                                    
	//                                                                        
	///////////////////////////////////////////////////////////////////////////       
    public void appendSyntaxHelp( CmdLineOptionSet set ) 
    {
        if ( set == null || set.getSyntaxHelp() == null ){ return; }
        // No space is inserted between pieces. The set's own syntax help already ends with a
        // space.
        syntaxHelp = syntaxHelp + set.getSyntaxHelp();        
    }
}
