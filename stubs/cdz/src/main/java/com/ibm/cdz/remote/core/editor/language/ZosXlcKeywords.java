/*
 * Stand-in for com.ibm.cdz.remote.core.editor.language.ZosXlcKeywords (CDZ), written from its
 * callers in this project: the keywords of the z/OS XL C and C++ compilers that the editors
 * highlight. refreshKeywords builds the list again (after the language settings changed).
 */
package com.ibm.cdz.remote.core.editor.language;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

public class ZosXlcKeywords
{
	private static final String[] C = { "auto", "break", "case", "char", "const", "continue", "default", "do", "double", "else", "enum", "extern", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$
		"float", "for", "goto", "if", "inline", "int", "long", "register", "restrict", "return", "short", "signed", "sizeof", "static", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$ //$NON-NLS-14$
		"struct", "switch", "typedef", "union", "unsigned", "void", "volatile", "while", "_Packed", "__cdecl", "_Export" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$
	private static final String[] CPP_ONLY = { "bool", "catch", "class", "const_cast", "delete", "dynamic_cast", "explicit", "false", "friend", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
		"mutable", "namespace", "new", "operator", "private", "protected", "public", "reinterpret_cast", "static_cast", "template", "this", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$
		"throw", "true", "try", "typeid", "typename", "using", "virtual", "wchar_t" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$

	public static final ZosXlcKeywords ALL_C_KEYWORDS = new ZosXlcKeywords(false);
	public static final ZosXlcKeywords ALL_CPP_KEYWORDS = new ZosXlcKeywords(true);

	private final boolean cpp;
	private Set<String> keywords;

	private ZosXlcKeywords(boolean cpp)
	{
		this.cpp = cpp;
		refreshKeywords();
	}

	public synchronized void refreshKeywords()
	{
		Set<String> set = new TreeSet<String>(Arrays.asList(C));
		if (cpp)
			set.addAll(Arrays.asList(CPP_ONLY));
		keywords = set;
	}

	public synchronized boolean isKeyword(String word)
	{
		return keywords.contains(word);
	}

	public synchronized String[] getKeywords()
	{
		return keywords.toArray(new String[keywords.size()]);
	}
}
