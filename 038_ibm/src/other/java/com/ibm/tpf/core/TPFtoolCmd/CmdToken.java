package com.ibm.tpf.core.TPFtoolCmd;

import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolMain.TPFtoolServiceMap;

/**
 * 
 *  This is a single token of the tpftoolCmd, e.g., "-t posx"
 */
public class CmdToken implements TPFtoolCmdConstants
{
    
    private String token;
    private TPFtoolServiceMap serviceMap = TPFtoolServiceMap.getInstance();
    private SubstitutionEngine subEngine = null;

	///////////////////////////////////////////////////////////////////////////
	//
	//  public CmdToken( ( String s
	//
	//  OBJECTIVE:  Creates a single token for the command string passed
	//              from the client.
	//
	//  OUTPUT:     Nothing
	//
	///////////////////////////////////////////////////////////////////////////
    public CmdToken(String s)
    {
        // Trimmed once here, so the tag and field lookups can rely on no leading or trailing
        // blanks.
        token = s.trim();
    }

	///////////////////////////////////////////////////////////////////////////
	//
	//  public String getOptionField( ( void )
	//
	//  OBJECTIVE: Returns the value associated with this option.
	//  		
	//  OUTPUT:    String value of the value associated with this option.
	//                                                                        
	///////////////////////////////////////////////////////////////////////////	
	public String getOptionField()
	{
		String optionField;
		
		// Splits at the first space only, so the field may itself contain spaces. "-t posx" gives
		// "posx", and a token with no space gives "".
		int separatorIndex = token.indexOf(" ");
		if ( separatorIndex != -1 ) // an option was set, so lets stuff in the field
		{
			optionField = token.substring(separatorIndex + 1).trim();
			// Fetched lazily. If the engine is unavailable, the field is returned without
			// substitution and the lookup is retried on the next call.
			if(subEngine == null)
			{
				subEngine = TPFCorePlugin.getEngine(); 
			}
			if ( subEngine != null )
			{
				// transforms %var% to &var& before substitution
				String st = replaceDelimiters(optionField);
				String new_st = subEngine.parse(st, null, null);
				// When parsing changes nothing, the original field is returned with its %
				// delimiters, not the & form.
				if ( !st.equals(new_st))
				{
					optionField = new_st;
				}
			}
			return optionField;
		}
		else
		{
		    return "";
		}
	}

    /**
     * Replaces each pair of '%' variable delimiters with '&' delimiters,
     * e.g. %var% becomes &var&.
     */
    private String replaceDelimiters(String optionField) 
    {
        String newString = null;
    	
        int d1 = optionField.indexOf("%");
        // Each call converts the first pair of % signs and then recurses on the result, so
        // "%a%/%b%" becomes "&a&/&b&". A lone unmatched % is left as it is.
        int d2 = optionField.indexOf("%", d1 + 1);
        if (d1 != -1 && d2 != -1)
        {
			newString = optionField.substring(0, (d1>=0) ? d1 : 0) + "&" + optionField.substring(d1 + 1, d2) + "&" + optionField.substring(d2 + 1);
			
			d1 = newString.indexOf("%");
			d2 = newString.indexOf("%");
			return replaceDelimiters(newString);
		}
		      
		return optionField;
    }

    /**
     * Get the option tag for the option specified in the token.
     */
	public String getOptionTag()
	{
		int separatorIndex = token.indexOf(" ");
		if ( separatorIndex == -1 )
		{
		    // With no space the whole token is the tag. The leading dash is kept, so "-t posx"
		    // gives "-t".
		    separatorIndex = token.length();
		}
	            
		return token.substring(0,separatorIndex).trim();
	}
}
