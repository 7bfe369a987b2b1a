package com.ibm.tpf.util;

import java.util.Vector;

public class Tokenizer
{
	private static final int TOKEN_PLUS_DELIMITER = 2;

	String input, delim;

	Vector tokens;

	private boolean includeEmptyTokens;

	public Tokenizer(String input, String delimiter)
	{
		this(input, delimiter, false);
	}

	public Tokenizer(String input)
	{
		this(input, " "); //$NON-NLS-1$
	}

	public Tokenizer(String input, String delimiter, boolean includeEmptyTokens)
	{
		this.input = input;
		this.delim = delimiter;
		tokens = new Vector();
		this.includeEmptyTokens = includeEmptyTokens;
		tokenize(); // do it right now.
	}

	private void tokenize()
	{
		StringBuffer buffer = new StringBuffer();

		// input must not be null.
		for (int i = 0; i < input.length(); i++)
		{
			// The input is compared one character at a time, so only a one-character delimiter can
			// match. A longer one leaves the whole input as a single token.
			if (input.substring(i, i + 1).equals(delim))
			{
				if (buffer.length() > 0)
				{
					tokens.add(buffer.toString());
					buffer = new StringBuffer();
				}
				else if (includeEmptyTokens) // if we encounter empy tokens
				// then add them only if set
				// for.
				{
					tokens.add(""); // empty token //$NON-NLS-1$
				}
				// Delimiters are kept as tokens: "a b" gives "a", " ", "b".
				tokens.add(delim);
			}
			else
			// keep going
			{
				buffer.append(input.substring(i, i + 1));
			}
		}
		// A trailing delimiter adds no empty final token.
		if (buffer.length() > 0)
		{
			tokens.add(buffer.toString());
		}
	}

	public int countTokens()
	{
		return tokens.size();
	}

	public int countTokensWithoutDelimiters()
	{
		if (tokens != null && tokens.size() > 0)
		{
			// ["a", " ", "b"] has size 3, giving 2 values. The count is exact only when values and
			// delimiters alternate.
			return (tokens.size() + 1) / TOKEN_PLUS_DELIMITER;
		}
		return 0;
	}

	public String token(int i)
	{
		// This throws when out of range, while token(int, boolean) returns "".
		return (String) tokens.elementAt(i);
	}

	/**
	 * Access the internal vector of token strings. If the skipDelimiter is set
	 * then the vector offset will be doubled because the delimiters are stored
	 * as tokens between the values.
	 * 
	 * @param i
	 * @param skipDelimiter
	 *            boolean flag if delimiters should be skipped
	 * @return String the token
	 */
	public String token(int i, boolean skipDelimiter)
	{
		int tokenIndexAfterSkippingDelimiter = i;
		if (skipDelimiter)
		{
			// Value i sits at index 2i, so token(1, true) on "a b" returns "b".
			tokenIndexAfterSkippingDelimiter *= TOKEN_PLUS_DELIMITER;
		}
		if (tokenIndexAfterSkippingDelimiter >= 0 && tokenIndexAfterSkippingDelimiter < tokens.size())
		{
			return (String) tokens.elementAt(tokenIndexAfterSkippingDelimiter);
		}
		return ""; // empty token //$NON-NLS-1$
	}
}
