package com.ibm.tpf.core;

import java.util.Vector;

/**
 * Tokenizers allows developers to break a string into tokens.
 */
public class Tokenizer 
{
    /**
     * token(i, true) reads index 2*i, which is valid only when text and delimiter tokens
     * alternate. With includeEmptyTokens true, "a::b" gives a, :, "", :, b, so index 4 is b.
     * Without it, the same input gives a, :, :, b, and 2*1 lands on a delimiter.
     */
    private static final int TOKEN_PLUS_DELIMITER = 2;
    
	String input;
	String delim;
	Vector tokens;
	
	// true iff we want an empty string returned as a token before a delimiter
	// that has no text in front of it (e.g. between two consecutive delimiters).
	// No empty token is added after a trailing delimiter.
	private boolean includeEmptyTokens;	
	
	
	public Tokenizer(String input, String delimiter)
	{
	    this(input, delimiter, false);
	}
	
	public Tokenizer(String input)
	{
	    this(input, " "); //$NON-NLS-1$
	}
	
	/**
	 * Creates a tokenizer with the specified input string and
	 * delimiter.
	 * 
	 * @param input The string to parse.
	 * @param delimiter The delimiter to apply to the string.
	 * @param includeEmptyTokens Enable this feature to treat empty String tokens as valid returned tokens.
	 *                           An empty String occurs in the case of two consecutive delimiters.
	 */
	public Tokenizer(String input, String delimiter, boolean includeEmptyTokens)
	{
		// A null input fails in tokenize through input.length().
		this.input = input;
		this.delim = delimiter;
		tokens = new Vector();
		this.includeEmptyTokens = includeEmptyTokens;
		tokenize();
	}
	
	/**
	 * Performs the actual tokenization.
	 */
	private void tokenize()
	{
		// semi-parse to get the tokens and store
		// in a buffer until required
		StringBuffer buffer = new StringBuffer();
		
		// start parsing
		for(int i=0; i<input.length(); i++) 
		{
			// check the current character against the delimiter
			if(input.substring(i, i+1).equals(delim)) 
			{
				// add the buffer as a token
			    if( buffer.length() > 0 )
			    {
				tokens.add(buffer.toString());
				buffer = new StringBuffer();
			    } else if( includeEmptyTokens )
			    {
			        // no text before this delimiter, so add an empty token
			        tokens.add("");
			    }
			    

				// add the delim as a token
				tokens.add( delim );
			}
			else
			{
				buffer.append(input.substring(i, i+1));
			}
		}
		
		// add the buffer as a token
		if(buffer.length()>0) 
		{
			tokens.add(buffer.toString());
		}
	}
	
	/**
	 * Returns the number of tokens in the string.
	 * 
	 * @return int
	 */
	public int countTokens()
	{
		return tokens.size();
	}
	
	/**
	 * Returns the 'ith' token.
	 * 
	 * @param i The index of the token to fetch (0 based).
	 * @return String Gets the token.
	 */
	public String token(int i)
	{
		// Unlike token(int, boolean), an out-of-range index throws ArrayIndexOutOfBoundsException.
		return ((String)tokens.elementAt(i));
	}
	
	  /**
     * returns the 'ith' token where index is computed from (2*i) if flag indicates; empty string if index invalid
     * 
     * Ex. string1 = "cookie monster" with delim = " "
     *    (token(0, false) = "cookie", token(0, true) = "cookie"); (token(1, false) = " ", token(1, true) = "monster")
     * 
     * Ex: str = a:b:c && delim = ":"
     * tokens: a : b : c
     * token(0, false) = a, token(0, true) = a
     * token(1, false) = :, token(1, true) = b
     * 
     * @param skipDelimiter true iff we want to multiply the index param by 2 (to skip the delimiter tokens)
     */
    public String token(int i, boolean skipDelimiter)
    {
    	int tokenIndex = i;
    	if (skipDelimiter)
    	{
    	    tokenIndex = TOKEN_PLUS_DELIMITER*i;
    	}
    	
    	// Negative or too-large indexes return "" instead of throwing.
    	if (tokenIndex >= 0 && tokenIndex < tokens.size())
    	{
    		return ((String)tokens.elementAt(tokenIndex));
    	}
    	else
    	{
    		return "";
    	}
    }
}
