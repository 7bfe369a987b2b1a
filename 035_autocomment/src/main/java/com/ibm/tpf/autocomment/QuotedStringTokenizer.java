package com.ibm.tpf.autocomment;

import java.util.Vector;

/**
 * Break strings based on the presence of whitespace.  First, check for quote characters,
 * and keep together strings between quote characters.
 */
public class QuotedStringTokenizer 
{
	/**
	 * All tokens are split out once, in the constructor; index is the position of the next token
	 * to hand out.
	 */
	private String[] tokens;
	private int index = 0;
	
	public QuotedStringTokenizer( String s )
	{
		tokens = getAllTokens( s );
	}
	
	public String nextToken()
	{
		// Past the last token this returns null instead of throwing.
		String next = null;
		if ( hasMoreTokens() ) 
		{
			next = tokens[index++];
		}
		return next;
	}
	
	public boolean hasMoreTokens()
	{
		if ( index < tokens.length ) 
		{
			return true;
		} 
		else 
		{
			return false;
		}
	}
	
	/**
	 * Removes surrounding quotes from a string.
	 * @param original the string whose quotes are to be removed
	 * @return the same string, with quotes removed
	 */
	public static String trimQuotes( String original )
	{
		String result = original;
		
		// Strips only a matching pair of the same quote character, so 'abc' gives abc. A lone
		// quote or an empty pair gives "". A string that opens with one kind of quote and closes
		// with the other is returned unchanged.
		if ( original != null && 
			  ( (original.startsWith( "\"") && original.endsWith( "\"" ) ) ||
				 (original.startsWith( "'") && original.endsWith( "'" ) ) ) )
		{
			// candidate for removal - cursory check okay
			if (original.length() > 2) 
			{
				result = original.substring( 1, original.length() - 1 );
			}
			else
			{
				result = "";
			}
		}
		
		return result;
	}
	
	/**
	 * For the input a "b c" d the tokens are a, "b c" and d. The quotes stay in the token;
	 * trimQuotes removes them.
	 */
	private String[] getAllTokens( String original )
	{
		Vector allTokensVector = new Vector();
		
		if ( original != null )
		{
			String nextToken = new String(); 
		
			boolean inQuotes = false;
			char previousChar = ' ';
			for (int i = 0; i < original.length(); ++i)
			{
				char nextChar = original.charAt( i );
				// Both quote characters toggle the same flag, so a single quote inside double
				// quotes ends the quoted run.
				if ( nextChar == '"' || nextChar == '\'' )
				{
					// for cases where the character was supposed to appear in the string,
					// the user will add a backslash before the character
					if ( previousChar != '\\' )
					{
						inQuotes = !inQuotes;
					}
					
					// if quotes were escaped, remove the escape character from the string
					else
					{
						// An escaped quote keeps the quote but drops the backslash before it, and
						// leaves inQuotes as it was; a\"b gives a"b.
						if (nextToken.length() > 1) 
						{
							nextToken = nextToken.substring( 0, nextToken.length() - 1 );
						}
						else
						{
							nextToken = "";
						}
					}
				}
				
				// Whitespace splits tokens only outside quotes, and a run of whitespace produces
				// no empty tokens.
				if ( Character.isWhitespace( nextChar ) && inQuotes == false )
				{
					if ( nextToken.length() > 0 )
					{
						allTokensVector.addElement( nextToken );
						nextToken = new String();
					}
				}
				else
				{
					nextToken += original.charAt(i);
				}
				
				previousChar = nextChar;
			}
			
			// Flushes the last token, including when a quote was left open.
			if ( nextToken.length() > 0 )
			{
				allTokensVector.addElement( nextToken );
				nextToken = new String();
			}
		}
		
		// Null or all-whitespace input gives an empty array, so hasMoreTokens is false at once.
		String[] tokens = new String[allTokensVector.size()];
		tokens = (String[])allTokensVector.toArray( tokens );
		
		return tokens;
	}
}
