package com.ibm.tpf.core.make;

import com.ibm.tpf.util.Tokenizer;

import java.util.Vector;

/**
 * An abstract class containing common methods for parsing the
 * different objects within a TPF makefile.
 *
 */
public abstract class AbstractTPFMakeContentObject implements ITPFMakeConstants
{
	/**
	 * Builds a TPFMakefileContentEntry object from the provided line.
	 * 
	 * The line may contain only a target OR it may have a target with dependencies.
	 * 
	 * @param line a String containing a line to be parsed for tokens
	 * 
	 * @return a TPFMakefileContentEntry object for the line, or null if the line is null or empty
	 */
	protected TPFMakefileContentEntry extractTokens(String line)
	{
		TPFMakefileContentEntry makeEntry = null;
		
		// A null or empty line gives null, but a line holding only spaces still builds an entry.
		if (line != null && line.length() > 0)
		{
			makeEntry = new TPFMakefileContentEntry(line);
		}			
		return makeEntry;	
	}
	
	/**
	 * Tokenizes a string into multiple strings and adds each one to the vector provided.
	 * 
	 * @param vector the vector to which the tokenized elements will be added
	 * @param values the String that needs to be tokenized
	 */
	protected void addListOfValuesTo(Vector vector, String values)
	{
		Tokenizer tokenizer = new Tokenizer(values, " ", false); //$NON-NLS-1$
		if (tokenizer != null)
		{
			String value = ""; //$NON-NLS-1$
			for (int i = 0; i < tokenizer.countTokens(); i++)
			{
				value = tokenizer.token(i,true);
				// Blank tokens are skipped, so runs of spaces add no empty elements; kept values
				// are added untrimmed.
				if (value != null && value.trim().length() > 0)
				{
					
					vector.addElement(value);
				}
			}
		}
	}	
}
