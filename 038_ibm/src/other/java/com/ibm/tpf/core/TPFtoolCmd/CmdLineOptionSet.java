package com.ibm.tpf.core.TPFtoolCmd;

import com.ibm.tpf.core.TPFtoolMain.ITPFtoolActionTagConstants;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.TPFtoolMain.TPFtoolServiceMap;
import com.ibm.tpf.util.ExtendedString;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * 
 * CmdLineOption's can be sorted or displayed together so that a correct 
 * layout of the syntax of the tpftoolCmd can be made.  Either a single
 * option can create a set or many becoming a 
 * many in the set.  Controllers are added to control many sets together
 * in a preferred order in the final output of the command syntax.
 * 
 * CmdLineOptionSet has been created to handle sets of command line options grouped 
 * together in the final help.  A CmdLineOptionSet can be single or multiple 
 * options.  Creating a group of options as opposed to a single option can 
 * either be "AND"ed or "OR"ed together.  This is controlled by the way in which 
 * the program uses the option.
 * 
 * These sets are organized into the object CmdLineOptionBundle (a vector)
 * so that the user can cause the help to display some options before or
 * after others.
 * 
 *
 */
public class CmdLineOptionSet implements TPFtoolCmdConstants
{
    /**
     * Holds AbstractCmdLineOption objects and nested CmdLineOptionSet objects. The Vector
     * constructor can also place other kinds of object here.
     */
    Vector  params = new Vector(); 
    boolean isOptional;
    int     type, size;
    
    /**
     * Static, so these are shared by every set in the process. They hold the last -u and -w
     * options seen by preParseOptionsForUserID, until clearUserIDInformation resets them.
     */
    private static AbstractCmdLineOption userID = null;
    private static AbstractCmdLineOption password = null;
   
	///////////////////////////////////////////////////////////////////////////
	//
	//  public CmdLineOptionSet( ( AbstractCmdLineOption option,
	//  ( boolean isOptional )
	//
	//  OBJECTIVE: Create a set with a single option in it and set the flag
	//             whether the option is optional or required.
	//                                                                        
	//  OUTPUT:    Nothing                                                    
	//                                                                        
	///////////////////////////////////////////////////////////////////////////
    public CmdLineOptionSet( AbstractCmdLineOption option, boolean isOptional )
    {
        this( option, isOptional, 0 );
    }

	///////////////////////////////////////////////////////////////////////////
	//
	//  public CmdLineOptionSet( (  AbstractCmdLineOption option,
	//  (  boolean isOptional,
	//  ( int type )
	//
	//  OBJECTIVE: Create a set with a single option in it and set the flag
	//             whether the option is optional or required and the type
	//             of the option.
	//                                                                        
	//  OUTPUT:    Nothing                                                    
	//                                                                        
	///////////////////////////////////////////////////////////////////////////
    public CmdLineOptionSet( AbstractCmdLineOption option, boolean isOptional, int type )
    {
        params.add( option );
        size++;
        this.isOptional = isOptional;
        this.type = type; 
    }

	///////////////////////////////////////////////////////////////////////////
	//
	//  public CmdLineOptionSet( (  AbstractCmdLineOption[] options,
	//  ( boolean isOptional )
	//
	//  OBJECTIVE: Create a set with an array of options in it and set the flag
	//             whether the options is optional or required.
	//  	
	//  INPUT:     AND'ed Array of options that make up the group that
	//                   makes up this set.
	//             Either, it is optional or not whether the options make
	//                    up the final command line output.
	//             
	//  OUTPUT:    Nothing                                                    
	//                                                                        
	///////////////////////////////////////////////////////////////////////////
    public CmdLineOptionSet( AbstractCmdLineOption[] options, boolean isOptional )
    {
        this( options, isOptional, 0 );
    }

	///////////////////////////////////////////////////////////////////////////
	//
	//  public CmdLineOptionSet( (  AbstractCmdLineOption[] options,
	//  (  boolean isOptional,
	//  ( int type )
	//
	//  OBJECTIVE: Create a set with an array of options in it and set the flag
	//                         whether the options is optional or required.
	//             Also create the set with the value possible "type" for
	//                         deciding where the options will
	//                         appear in the final output.
	//                         
	//  INPUT:     AND'ed Array of options that make up the group that
	//                   makes up this set.
	//             Either, it is optional or not whether the options make
	//                    up the final command line output.
	//             Is this group of options part of the
	//                    general options, CCL, tpf, etc.
	//             
	//  OUTPUT:    Nothing
	//
	///////////////////////////////////////////////////////////////////////////
    public CmdLineOptionSet( AbstractCmdLineOption[] options, boolean isOptional, int type )
    {
        for ( int c = 0; c < options.length; c++ )
        {
            // Null entries are dropped, so they are neither stored nor counted.
            if( options[c] == null ){ continue; }
            params.add( options[c] );
            size++;
        }
        this.isOptional = isOptional;
        this.type = type; 
    }

	///////////////////////////////////////////////////////////////////////////
	//
	//  public CmdLineOptionSet( (  Vector options,
	//  (  boolean isOptional,
	//  ( int type )
	//
	//  OBJECTIVE: Create a set with an vector of options in it and set the flag
	//                         whether the options is optional or required.
	//             Also create the set with the value possible "type" for
	//                         deciding where the options will
	//                         appear in the final output.
	//                         
	//  INPUT:     AND'ed vector of options that make up the group that
	//                   makes up this set.
	//             Either, it is optional or not whether the options make
	//                    up the final command line output.
	//             Is this group of options part of the
	//                    general options, CCL, tpf, etc.
	//             
	//  OUTPUT:    Nothing
	//
	///////////////////////////////////////////////////////////////////////////
    public CmdLineOptionSet( Vector options, boolean isOptional, int type )
    {
        Object element;
        
        for ( int c = 0; c < options.size(); c++ )
        {
            if (options.elementAt(c) == null ) { continue; }

            element = options.elementAt(c);
            if( element != null ) 
            { 
                params.add( element );
                // A nested set contributes its own option count, a plain option counts one, and
                // any other stored object counts zero.
                if ( element instanceof CmdLineOptionSet )
                {
                    size += ((CmdLineOptionSet)element).getOptionCount();
                }
                else if ( element instanceof AbstractCmdLineOption )
                {
                    size++;
                }
            }
        }
        this.isOptional = isOptional;
        this.type = type; 
    }
        
	///////////////////////////////////////////////////////////////////////////
	//
	//  public AbstractCmdLineOption[] getParams(
	//  (   void )
	//
	//  OBJECTIVE: Retrieve the params for this set.  
	//                                                                        
	//  OUTPUT:    List of options that are contained in this set                                                    
	//                                                                        
	///////////////////////////////////////////////////////////////////////////
    public AbstractCmdLineOption[] getParams() 
    { 
		Vector optionList = getOptionList();
		// A new array is built on every call. Nested sets are flattened depth first, so the
		// options come out in the order they would print.
		AbstractCmdLineOption[] to_return = new AbstractCmdLineOption[ optionList.size() ];
		optionList.copyInto(to_return);
		return to_return;
    }
    
    
    /**
     * Get a vector of the options of this set and the subsets of this set.
     */
    public Vector getParamsInVector() 
    { 
		return getOptionList();
    }

    /**
     * Returns the optionList in a vector.  This vector includes
     * all options contained in this set and the subsets of this set.
     */
	private Vector getOptionList()
	{
		Vector optionsList = new Vector();
		Iterator i = params.iterator();
		Object obj;
		
		while (i.hasNext())
		{
			obj = i.next();
			if (obj == null ) 
			{ 
				continue; 
			}
			
			if ( obj instanceof CmdLineOptionSet )
			{
				// Recursion lists the nested options at the position the subset holds in this set.
				optionsList.addAll(((CmdLineOptionSet)obj).getOptionList());
			}
			else if ( obj instanceof AbstractCmdLineOption )
			{
				optionsList.add(obj);
			}			
		}
		
		return optionsList;
	}
    
	///////////////////////////////////////////////////////////////////////////
	//
	//  public boolean isOptional( (  void )
	//
	//  OBJECTIVE: Retrieve whether this set is optional to the final output.
	//                                                                        
	//  OUTPUT:    Boolean representing if this set is optional.                                                    
	//                                                                        
	///////////////////////////////////////////////////////////////////////////
    public boolean isOptional() { return isOptional; }

	///////////////////////////////////////////////////////////////////////////
	//
	//  public int getOptionCount( (  void )
	//
	//  OBJECTIVE: Retrieve how many options make up this set.
	//                                                                        
	//  OUTPUT:    Int representing number of options that make up this set.                                                    
	//                                                                        
	///////////////////////////////////////////////////////////////////////////
    public int getOptionCount() { return size; }
    
    
	///////////////////////////////////////////////////////////////////////////
	//
	//  public String getSyntaxHelp( ( void )
	//
	//  OBJECTIVE: Create a string detailing syntax for how a user should use 
	//                   this option set.
	//  INPUT:     Nothing
	//   
	//  OUTPUT:    A string specifying syntax for this set.
	///////////////////////////////////////////////////////////////////////////    
    public String getSyntaxHelp()
    {
        String syntaxHelp = ""; 
        Object param;
        if ( isOptional )
        {
            syntaxHelp += "[";
        }
        for ( int c = 0; c < params.size(); c++ )
        {
            if((param = params.elementAt(c)) == null ){ continue; }
            if ( param instanceof CmdLineOptionSet )
            {   // Use recursion to display any subLevel CmdLineOptionSets.
                syntaxHelp += ( (CmdLineOptionSet)param ).getSyntaxHelp();
            }
            else if ( param instanceof AbstractCmdLineOption )// Just add any options for this level.
            {
                // Each option is followed by one space, so a set's syntax help ends with a space.
                syntaxHelp += ((AbstractCmdLineOption)params.elementAt(c)).getOptionSyntaxHelp() + " ";
            }
        }
        if ( isOptional )
        {
            // Trimming drops the trailing space of the last option before the bracket closes,
            // giving for example "[-a x -b] " rather than "[-a x -b ] ".
            syntaxHelp = syntaxHelp.trim();
            syntaxHelp += "] ";
        }
        return syntaxHelp;
    }
    
	///////////////////////////////////////////////////////////////////////////
	//
	//  public String getOptionsHelp( ( void )
	//
	//  OBJECTIVE : Create a string detailing each option in this option set.
	//                                             
	//  OUTPUT:    A string of each option and their descriptions.
	///////////////////////////////////////////////////////////////////////////    
    public String getOptionsHelp()
    {
        String optionsHelp = ""; 
        Object param;
        for ( int c = 0; c < params.size(); c++ )
        {
        	if( ( param = params.elementAt(c) ) == null ) { continue; }
            if ( param instanceof CmdLineOptionSet )
            {
                optionsHelp += ( (CmdLineOptionSet)param ).getOptionsHelp();
            }
            else if ( param instanceof AbstractCmdLineOption )
            {
                AbstractCmdLineOption option = ((AbstractCmdLineOption)params.elementAt(c));
                String optionPrefix = new String( "-" + option.getTag() );
                if ( option.getValueName() != null )
                {
                    optionPrefix += " " + option.getValueName(); 
                }
                // Pads the tag and value name to 20 columns so the descriptions line up. "-t
                // tpftype" is 10 characters and gets 10 spaces. A prefix of 20 or more characters
                // gets no padding, and the description follows it directly.
                for ( int d = 20 - optionPrefix.length(); d > 0; d-- )
                {
                    optionPrefix += " ";
                }
                optionsHelp += TPFtoolServiceMap.formatString( optionPrefix + option.getOptionDescription() ) + "\n";
            }
        }
        return optionsHelp;
    }
     
    ///////////////////////////////////////////////////////////////////////////
	//
    //  public Reply validateAndStuff( (( HashMap valuesFromClient 
	//
	//  OBJECTIVE: Validate the option using each option's isValid method.  If 
	//             the option is valid, we will then set the option's value 
	//             using the setValue method.
	//  	
	//  INPUT:     HashMap valuesFromClient 
	//             
	//  OUTPUT:    Reply
	//                                                                        
	///////////////////////////////////////////////////////////////////////////
    public Reply validateAndStuff( HashMap valuesFromClient, String serviceName, String menuManagerActionName ) 
    {
        Object param, valueGiven; 
        for ( int c = 0; c < params.size(); c++ )
        {
        	if( ( param = params.elementAt(c) ) == null ) { continue; }
            if ( param instanceof CmdLineOptionSet )
            {
                Reply reply = ( (CmdLineOptionSet)param ).validateAndStuff( valuesFromClient, serviceName, menuManagerActionName );  // recursively call next CmdLineOptionSet
                if ( reply != null && !reply.isValid() ) 
                {
                    // Stops at the first failing subset. Options earlier in this set have already
                    // had setValue applied, and their values are not undone.
                    return reply;  // didn't make it at sublevel
                }
            }
            else if ( param instanceof AbstractCmdLineOption )
            {
                AbstractCmdLineOption optionToStuff = ((AbstractCmdLineOption)param);
                // Keys in the map are tags without the dash, as returned by getTag. Values are
                // cast to String, so any other value type throws ClassCastException.
                if ( valuesFromClient.containsKey( optionToStuff.getTag() ) ) // client included the tag
                {
                    valueGiven = valuesFromClient.get(optionToStuff.getTag());
                    if ( optionToStuff.isValid( (String)valueGiven ) )  // valid field
                    {
                        // Only reached after isValid has accepted the text, so setValue's own
                        // check passes as well.
                        optionToStuff.setValue((String)valueGiven); 
                    }
                    else
                    {  
                    	String msg;
                    	msg = ExtendedString.substituteVariables(
                    			"$#", 
                    			TPFtoolCmdResources.getString("error.invalid.option"),
                    			new String[] { 
                    					CMD_DELIMITER + optionToStuff.getTag() +
                    					( optionToStuff.getValueName() == null ? "" : " " + optionToStuff.getValueName() ) 
                    			});
                    	
                    	// The option's own error text, filled in by the isValid call above,
                    	// follows the generic invalid-option line.
                    	msg += "\n" + optionToStuff.getErrorMsg() + "\n";
                        return new Reply( false, msg, null);
                    }
                } // if: optionToStuff.tag in valuesFromClient
                else if( !isOptional() && !optionToStuff.isEntireOptionOptional() ) 
                {   // Is this required and not in client?
                	String msg;
                	
                	msg = ExtendedString.substituteVariables( "$#", 
                			TPFtoolCmdResources.getString("error.missing.option"),
                			new String[] { serviceName + 
                			((menuManagerActionName == null) ? "" : ":" + menuManagerActionName)
                			});
                	
                    // Returns on the first missing required option, with a message naming the
                    // service and, if given, the menu action after a colon.
                    return new Reply( true, msg, null );
                }
            } // else if: ( param instanceof AbstractCmdLineOption )
        } // for: next CmdLineOptionSet or AbstractCmdLineOption
        // Null means every present option was valid and stored. Callers check for null before
        // calling isValid on the reply.
        return null;
    } // end: validateAndStuff
    
    
    /***********************************************************************
     * Pre-parse the Options for the User ID information...we need to look
     * for -u and -w and set those values now...
     */
    public void preParseOptionsForUserID(HashMap valuesFromClient)
    {
		Object next;
		AbstractCmdLineOption nextOption;
		    	
    	for (int i = 0; i < params.size(); i++)
    	{
    		next = params.elementAt(i);
    		if (next != null && next instanceof AbstractCmdLineOption)
    		{
    			nextOption = (AbstractCmdLineOption)next;
    			extractUserInformationFromOption(nextOption, valuesFromClient);	
    		}
    		else if (next instanceof AbstractCmdLineOption[])
    		{
    			AbstractCmdLineOption[] nextOptions = (AbstractCmdLineOption[])next;
    			for (int j = 0; j < nextOptions.length; j++)
    			{
    				extractUserInformationFromOption(nextOptions[j], valuesFromClient);
    			}
    		}
    	}
    }
    
    private void extractUserInformationFromOption(AbstractCmdLineOption nextOption, HashMap valuesFromClient)
    {
    	Object valueGiven;
    	boolean stuff = false;
		
		// The option is recorded in the static field even when the client did not supply the tag.
		// Precondition: optionTag is not null.
		if (nextOption.optionTag.equals(ITPFtoolActionTagConstants.USERID_TAG_U))
		{
			stuff = true;
			userID = nextOption;
		}
		else if (nextOption.optionTag.equals(ITPFtoolActionTagConstants.PASSWORD_TAG_W))
		{
			stuff = true;
			password = nextOption;
		}
		
		if (stuff && valuesFromClient.containsKey(nextOption.getTag()))
		{
			valueGiven = valuesFromClient.get(nextOption.getTag());
			// An invalid user ID or password value is ignored here without an error. The later
			// validateAndStuff pass reports it.
			if (nextOption.isValid((String)valueGiven)) 
			{
				nextOption.setValue((String)valueGiven); 
			}
		}
    }
    
    /**
     * Before parsing the options, the old information needs to be cleared.
     */
	public static void clearUserIDInformation()
	{
		// Must run before each pre-parse so options recorded from an earlier command do not carry
		// over.
		userID = null;
		password = null;
	}

	/**
	 * @return Returns the user ID option.
	 */
	public static AbstractCmdLineOption getUserID() 
	{
		return userID;
	}
	/**
	 * @return Returns the password option.
	 */
	public static AbstractCmdLineOption getPassword() 
	{
		return password;
	}
}
