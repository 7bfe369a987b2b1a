package com.ibm.tpf.core;

import java.util.Vector;

/**
 * Splits up a string into tokens either separated by a blank, or some special delimiter if specified.
 */
public class Tokenizer {

	private static final int TOKEN_PLUS_DELIMITER = 2;
	
	String input;
	String delim;
	Vector<String> tokens;
	Vector<Integer> tokenIndices;
	private boolean includeEmptyTokens;
	
	/**
	 * Use this constructor to add delimiters in as tokens like operators
	 * or keep track of index number for each toke.
	 * @param input String input string
	 * @param delimiter String delimiter
	 * @param includeEmptyTokens boolean whether empty tokens are to be used (for different commands)
	 */
	public Tokenizer(String input, String delimiter, boolean includeEmptyTokens)
	{
		this.input = input;
		this.delim = delimiter;
		this.tokens = new Vector();
		tokenIndices = new Vector();
		this.includeEmptyTokens = includeEmptyTokens;
		tokenize();
	}
	
	/**
	 * @param input String input string
	 * @param delimiter String delimiter
	 */
	public Tokenizer(String input, String delimiter)
	{
		this(input, delimiter, false);
	}
	
	/**
	 * Default blank delimiter.
	 * @param input String input string
	 */
	public Tokenizer(String input)
	{
		this(input, " ");
	}
	
	/**
	 * Take in an input string and a delimiter and create a token vector.  Delimiters are kept as tokens.
	 */
	private void tokenize()
	{
		StringBuffer curToken = new StringBuffer();
		// Compares one character at a time, so only a one-character delimiter can ever match.
		// Example with " " on "a  b": tokens "a"," "," ","b" at indices 0,1,2,3. With
		// includeEmptyTokens they are "a"," ",""," ","b" at indices 0,1,2,2,3.
		for (int i = 0;i< input.length(); i++)
		{
			//check for delim
			if (input.substring(i,i+1).equals(delim))
			{
				//means the token is complete... add it
				if (curToken.length() > 0)
				{
					tokens.add(curToken.toString());
					// Start index of the finished token, since i is the delimiter just past its
					// last character.
					tokenIndices.add(Integer.valueOf(i - curToken.length()));
					curToken = new StringBuffer();
				}
				else if (includeEmptyTokens)
				{
					tokens.add("");
					tokenIndices.add(Integer.valueOf(i));
				}
				
				//add the delimiter to the array of tokens
				tokens.add(delim);
				tokenIndices.add(Integer.valueOf(i));
				
			}
			else
				curToken.append(input.substring(i,i+1));  //ok to do single char append here
		}
	
		//cleanup
		if (curToken.length() > 0  )
		{
			tokens.add(curToken.toString());
			tokenIndices.add(Integer.valueOf(input.length() - curToken.length()));
		}
	}
	
	public int countTokens()
	{
		return  tokens.size();
	}
	
	/**
	 * Returns the token at position i, counting delimiter tokens as well.
	 */
	public String token(int i)
	{
			// Throws for an out-of-range i, unlike token(i, boolean), which returns "".
			return tokens.elementAt(i);
	}
	
	public String token(int i, boolean skipDelimiter)
	{
		// Doubling assumes tokens alternate with delimiters. With includeEmptyTokens false, a
		// leading or repeated delimiter breaks that alternation.
		if (skipDelimiter) { i *= 2; }
		if (i >= 0 && i < (tokens.size() )) 
			return tokens.elementAt(i);
		else
			return "";
	}
	
	public int getIndex(int i)
	{
		Integer v = tokenIndices.get(i);
		if (v != null) return v.intValue();
		else return -1;
	}
	
	public void appendToNextNonDelimToken(int i)
	{
		// Only a delimiter with a token before and after it is handled; the token before
		// and the delimiter are prepended to the token after it.  Otherwise nothing is done.
		if (i > 0 && i < countTokens() - 1)
		{
			String cToken = token(i - 1);
			String nToken = token(i + 1);
			// Only the token text changes. The token count and tokenIndices stay as they were.
			tokens.set(i + 1, cToken + delim + nToken);
		}
	}
	
}
