package com.ibm.lpex.hlasm;

import java.util.StringTokenizer;

/**
 * Assembler settings shared by the HLASM parsers, with small text helpers.
 * Attributes and Registers are the settings in effect (from the [ATTRIBUTES] and [REGISTERS]
 * sections of the built-in table and the macro files); the *_import fields hold what the last
 * loaded macro file itself gave, for the macro file editor.
 */
public final class AsmUtil
{
	/** Attribute letters that may precede a quote in an operand (for example L'FIELD). */
	public static String Attributes = "TLSIKNDOtlsikndo"; //$NON-NLS-1$
	/** Register names, each surrounded by blanks, for example " R1 R2 ". */
	public static String Registers = " "; //$NON-NLS-1$

	/** Attributes given by the loaded macro file. */
	public static String Attributes_import = ""; //$NON-NLS-1$
	/** Register names given by the loaded macro file, blank-separated. */
	public static String Registers_import = ""; //$NON-NLS-1$
	/** True when the loaded macro file's registers replace the default ones. */
	public static boolean Registers_replace_import = false;

	private AsmUtil()
	{
	}

	/**
	 * @param text  a line
	 * @param index 1-based number of the blank-delimited word
	 * @return the word, or an empty string when the line has fewer words
	 */
	public static String word(String text, int index)
	{
		if (text == null || index < 1)
			return ""; //$NON-NLS-1$
		StringTokenizer st = new StringTokenizer(text);
		for (int i = 1; st.hasMoreTokens(); i++)
		{
			String w = st.nextToken();
			if (i == index)
				return w;
		}
		return ""; //$NON-NLS-1$
	}

	/**
	 * Removes the escape character '\' from a string: "\x" gives "x" and "\\" gives "\".
	 */
	public static String removeEscapeCharacters(String text)
	{
		if (text == null || text.indexOf('\\') < 0)
			return text;
		StringBuilder result = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (c == '\\' && i + 1 < text.length())
				c = text.charAt(++i);
			result.append(c);
		}
		return result.toString();
	}
}
