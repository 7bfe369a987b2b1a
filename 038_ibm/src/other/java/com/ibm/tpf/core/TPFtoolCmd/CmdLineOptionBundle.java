package com.ibm.tpf.core.TPFtoolCmd;

import java.util.Vector;

/**
 * 
 * This class is a bundle which holds the order in which command features
 * will be output.  It is a Vector whose components are arrays of
 * CmdLineOptionSet's.  This is done so that the constraints 
 * can be controlled of the output.  For instance, to make sure -h is last
 * in the list the user would put it in a constraint by itself.
 *
 */
public class CmdLineOptionBundle implements TPFtoolCmdConstants
{
    /**
     * Every element is a CmdLineOptionSet[]. A single set is wrapped in a one-element array by
     * add, so all entries are read the same way.
     */
    Vector   bundle;
    int      count; 
    /**
     * Index into bundle of the entry whose sets each get their own HelpPac; every other entry is
     * folded into those pacs.
     */
    int      keyIndex; 
    /**
     * These caches are built on the first call to getParams or getSortedHelp and are never
     * rebuilt. Sets added or merged afterwards do not appear in them.
     */
    Vector   allParams     = null; 
    Vector   helpSortedByType = null;
    Vector   optionHelp    = null;
    
	///////////////////////////////////////////////////////////////////////////
	//
	//  public CmdLineOptionBundle( ( Nothing
	//
	//  OBJECTIVE: Create the vector to hold the command lines and create the 
	//             integer used to track the total number of options.
	//                                                                        
	//  OUTPUT:    Nothing                                                    
	//                                                                        
	///////////////////////////////////////////////////////////////////////////
    public CmdLineOptionBundle()
    {
        bundle = new Vector();
        count  = 0;
    }
    
	///////////////////////////////////////////////////////////////////////////
	//
	//  public void add( ( CmdLineOptionSet set
	//
	//  OBJECTIVE: Add an option set to the end of the list for output.
	//  	
	//  INPUT:     CmdLineOptionSet to add to the end of the list.
	//             
	//  OUTPUT:    Nothing                                                    
	//                                                                        
	///////////////////////////////////////////////////////////////////////////
    public void add( CmdLineOptionSet set )
    {
        add( set, 0 ); 
    }
    
	///////////////////////////////////////////////////////////////////////////
	//
	//  public void add( (  CmdLineOptionSet set,
	//  ( int keyIndex )
	//
	//  OBJECTIVE: Add an option set to the end of the list for output
	//             and set which index in the list is the "key" one.
	//  	
	//  INPUT:     CmdLineOptionSet to add to the end of the list.
	//             index to make key
	//             
	//  OUTPUT:    Nothing                                                    
	//                                                                        
	///////////////////////////////////////////////////////////////////////////
    public void add( CmdLineOptionSet set, int keyIndex )
    {
        CmdLineOptionSet[] newset = new CmdLineOptionSet[1]; 
        newset[0] = set; 
        bundle.add( newset ); 
        count        += set.getOptionCount();
        // Every add overwrites the key index, so the last add wins. The one-argument overloads
        // pass 0, so a plain add after a keyed add moves the key back to the first entry.
        this.keyIndex = keyIndex; 
    }

	///////////////////////////////////////////////////////////////////////////
	//
	//  public void add( ( CmdLineOptionSet[] set
	//
	//  OBJECTIVE: Add an option set array to the end of the current list for 
	//             output.
	//  	
	//  INPUT:     Array of CmdLineOptionSet's to add to the end of the list.
	//             
	//  OUTPUT:    Nothing                                                    
	//                                                                        
	///////////////////////////////////////////////////////////////////////////
    public void add( CmdLineOptionSet[] set )
    {
        add( set, 0 ); 
    }
    
	///////////////////////////////////////////////////////////////////////////
	//
	//  public void add( (  CmdLineOptionSet[] set,
	//  ( int keyIndex )
	//
	//  OBJECTIVE: Add an option set array to the end of the list for output
	//             and set which index in the list is the "key" one.
	//  	
	//  INPUT:     Array of CmdLineOptionSet's to add to the end of the list.
	//                 An array is used because at a particular constraint there
	//                 could may be more than command to be entered.
	//             Index to make key
	//             
	//  OUTPUT:    Nothing                                                    
	//                                                                        
	///////////////////////////////////////////////////////////////////////////
    public void add( CmdLineOptionSet[] set, int keyIndex )
    {
        bundle.add( set ); 
        for ( int c = 0; c < set.length; c++ ) 
        { 
            count += set[c].getOptionCount();
        }
        this.keyIndex = keyIndex; 
    }
    
    public Vector getBundle()
    {
        return bundle; 
    }
    
    ///////////////////////////////////////////////////////////////////////////
	//
    //  public merge( ( CmdLineOptionBundle other
	//
	//  OBJECTIVE: Merge two CmdLineOptionBundle set.
	//  	
	//  INPUT:     A different CmdLineOptionBundle to merge with 
	//                   this one.
	//             
	//  OUTPUT:    Nothing                                                    
	//                                                                        
	///////////////////////////////////////////////////////////////////////////
    public void merge( CmdLineOptionBundle other )
    { 
        // Appends the other bundle's arrays themselves, not copies. The key index and any
        // already-built caches of this bundle are left as they are.
        bundle.addAll( other.getBundle() ); 
        count += other.getOptionCount(); 
    }

    ///////////////////////////////////////////////////////////////////////////
	//
    //  public Vector getParams( ( void )
	//
	//  OBJECTIVE: Retrieve the option list that is contained in this bundle.
	//  	
	//  OUTPUT:    List of options that this bundle contains.
	//                                                                        
	///////////////////////////////////////////////////////////////////////////    
    public Vector getParams() 
    { 
        // Flattens every set of every entry, in bundle order, into one list of options.
        if ( allParams == null )
        {
            allParams = new Vector(); 
            int    c, d;
	        
            for ( c = 0; c < bundle.size(); c++ )
            {
                // Skips any entry that is not an array of sets.
                if ( bundle.elementAt(c) instanceof CmdLineOptionSet[] )
                {
                    CmdLineOptionSet[] sets = (CmdLineOptionSet[])bundle.elementAt(c);                
                    for ( d = 0; d < sets.length; d++ )
                    {
                        AbstractCmdLineOption[] params = sets[d].getParams(); 
                        for ( int e = 0; e < params.length; e++ )
                        {
                            allParams.add( params[e] ); 
                        }
                    }
                }
            }
        }
        return allParams;
    }
    
    public AbstractCmdLineOption[] getParamsArray()
    {
        Vector paramsVector = getParams();
        AbstractCmdLineOption[] params = new AbstractCmdLineOption[paramsVector.size()];
        // A fresh array is returned each call, but the option objects inside are the shared ones.
        paramsVector.copyInto(params);
        return params;
    }
    
    ///////////////////////////////////////////////////////////////////////////
	//
    //  public int getOptionCount( ( void )
	//
	//  OBJECTIVE: Return the total number of options that exist in this bundle.
	//                                                                        
	//  OUTPUT:    Total number of options contained in this bundle.                                                    
	//                                                                        
	///////////////////////////////////////////////////////////////////////////    
    public int getOptionCount() { return count; }
    
    ///////////////////////////////////////////////////////////////////////////
	//
    //  public Vector getSortedHelp( ( void )
	//
	//  OBJECTIVE: Return the options sorted with the controlling type that have
	//             been stored for this object. 
	//                                                                        
	//  OUTPUT:    Vector of HelpPacs for this bundle.                                                    
	//                                                                        
	///////////////////////////////////////////////////////////////////////////  
    public Vector getSortedHelp()
    {
        if ( helpSortedByType == null )
        {
            buildHelpPac();
        }
        return helpSortedByType;
    }
    
    ///////////////////////////////////////////////////////////////////////////
	//
    //  private void buildHelpPac( ( void )
	//
	//  OBJECTIVE: Fill in the helpSortedByType vector with the help strings
	//             that will be placed into the final help string.
	//                                                                        
	//  OUTPUT:    nothing                                                    
	//                                                                        
	///////////////////////////////////////////////////////////////////////////  
    private void buildHelpPac()
    {
        helpSortedByType = new Vector();
        
        int c;
        // The cast requires the key entry to be an array of sets. An empty bundle or a key index
        // past the end makes get throw ArrayIndexOutOfBoundsException.
        CmdLineOptionSet[] keySet = (CmdLineOptionSet[])bundle.get(keyIndex);
        for ( c = 0; c < keySet.length; c++ )
        {
            // One pac per key set, tagged with that set's type so later lookups can select it.
            helpSortedByType.add( new HelpPac( keySet[c].type, keySet[c] ) );
        }
        // the last pac collects the options help of the other sets
        helpSortedByType.add(new HelpPac(5, null));
        
        for ( c = 0; c < bundle.size(); c++ )
        {
            // Every other entry is merged into the pacs already built, in bundle order.
            if( c != keyIndex ) { buildHelpPac( helpSortedByType, (CmdLineOptionSet[]) bundle.elementAt(c) ); }
        }
    }
    
    private void buildHelpPac( Vector syntaxHelp, CmdLineOptionSet[] sets )
    {
        if( sets == null || sets.length == 0 ){ return; }
            
        for ( int c = 0; c < sets.length; c++ )
        {
            // The bound stops before the last pac. Syntax help from a non-key set goes into every
            // key pac, and its options help goes only into the collecting last pac. With two key
            // sets A and B and another set S, A and B both get S's syntax, and the last pac gets
            // S's descriptions.
            for ( int d = 0; d < syntaxHelp.size() - 1; d++ )
            {
                Object obj = syntaxHelp.elementAt(d); 
                if( obj == null || !(obj instanceof HelpPac)) { continue; }
                ((HelpPac) obj).appendSyntaxHelp( sets[c] );
            }
            Object lastElement = syntaxHelp.lastElement();
            if( lastElement == null || !(lastElement instanceof HelpPac)) { continue; }
            ((HelpPac) lastElement).appendOptionsHelp( sets[c] );                                                
        }        
    }
}
