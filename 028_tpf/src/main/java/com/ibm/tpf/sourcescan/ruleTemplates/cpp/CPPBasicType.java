package com.ibm.tpf.sourcescan.ruleTemplates.cpp;

import java.util.Arrays;
import java.util.StringTokenizer;

/**
 * Supports basic C/C++ types that can be created by combing any or all of the following tokens in any order:
 * <li>int
 * <li>short
 * <li>long
 * <li>unsigned
 * <li>signed
 * <li>char
 * <li>float
 * <li>double
 * <br>
 * <li>Otherwise the basic types <b>struct, union</b> and <b>class</b>  are supported.
 * <br>For example <b>long unsigned int</b> is a long form of <b>unsigned long</b> which is a valid basic type.
 * 
 * <br>
 * <li>Types void of any sign qualifiers are assumed to be <b><i>signed</i></b>. 
 *
 */
public class CPPBasicType {
	private static final transient String S_INT_TYPE = "int"; //$NON-NLS-1$
	private static final transient String S_SHORT_TYPE = "short"; //$NON-NLS-1$
	private static final transient String S_LONG_TYPE = "long"; //$NON-NLS-1$
	private static final transient String S_UNSIGNED = "unsigned"; //$NON-NLS-1$
	private static final transient String S_SIGNED = "signed"; //$NON-NLS-1$
	private static final transient String S_CHAR = "char"; //$NON-NLS-1$
	private static final transient String S_FLOAT = "float"; //$NON-NLS-1$
	private static final transient String S_DOUBLE = "double"; //$NON-NLS-1$
	private static final transient String S_STRUCT_TYPE = "struct"; //$NON-NLS-1$
	private static final transient String S_UNION_TYPE = "union"; //$NON-NLS-1$
	private static final transient String S_CLASS_TYPE = "class"; //$NON-NLS-1$
	/**
	 * All supported keywords. A keyword that is neither mandatory nor ignorable for a type
	 * means that the found type does not match; tokens other than these (e.g. <i>const</i>)
	 * are ignored.
	 */
	private static final transient String[] ALL_KEYWORDS = { S_INT_TYPE, S_SHORT_TYPE, S_LONG_TYPE, S_UNSIGNED,
			S_SIGNED, S_CHAR, S_FLOAT, S_DOUBLE, S_STRUCT_TYPE, S_UNION_TYPE, S_CLASS_TYPE };
	
	/**
	 * List of attributes that must be fully matched
	 */
	String[] mustMatchTokens;
	/**
	 * List of optional attributes that can be omitted because
	 * there is no ambiguity (e.g. <i>int long = long</i>) 
	 */
	String[] ignorableTokens;
	/**
	 * Basic Constructor
	 */
	private CPPBasicType() { }
	/**
	 * Copy constructor
	 * @param original
	 */
	public CPPBasicType(CPPBasicType original) {
		// The token arrays are shared with the original, not copied, so changing an element of one
		// changes the other.
		this.mustMatchTokens = original.mustMatchTokens;
		this.ignorableTokens = original.ignorableTokens;
	}
	/**
	 * 
	 * @return all supported basic types
	 */
	public static CPPBasicType[] getAllBasicTypes() {
		// Each call builds new instances. Signed and unsigned forms of int, short and long are
		// separate entries, while char, float and double each have one entry that accepts either
		// sign.
		return new CPPBasicType[] {
				//Integer Types
			    getIntType(false),
			    getIntType(true),
			    getShortType(false),
			    getShortType(true),
			    getLongType(false),
			    getLongType(true),
				// Character and floating-point types
				getCharType(),
				getFloatType(),
				getDoubleType(),
				getLongDoubleType(),
				// Non-Fundamental types
				getStructType(),
				getUnionType(),
				getClassType()
				};
	}
	/**
	 * 
	 * @return the canonical name of the Type
	 */
	public String getName() {
		// The name is built only from the mandatory tokens, so the unsigned int type is named
		// "unsigned" and unsigned long is named "unsigned long". With no mandatory tokens the name
		// is empty.
		String name = ""; //$NON-NLS-N$
		if ( this.mustMatchTokens != null ) {
			for (int i = 0; i < mustMatchTokens.length; i++){
				if( i != 0 )
					name += " "; //$NON-NLS-1$
				name += mustMatchTokens[i];
			}
		}
		return name;
	}
	/**
	 * 
	 * @param foundTypeName the type we want to assess for matching
	 * @return <code>true</code> if the type matches the given type
	 */
	public boolean isMatched(String foundTypeName) {
		// A type with no mandatory tokens matches anything, even null. When mandatory tokens
		// exist, a null name never matches.
		boolean match = mustMatchTokens == null || mustMatchTokens.length == 0;
		if( mustMatchTokens != null && mustMatchTokens.length > 0 && foundTypeName != null) {
			// The default delimiters split on whitespace, so "long  unsigned\tint" yields three
			// tokens.
			StringTokenizer foundTypeTokens = new StringTokenizer(foundTypeName);
			// Allows an arbitrary order
			boolean invalidTokenFound = false;
			int[] matchCounts = new int[mustMatchTokens == null ? 0 : mustMatchTokens.length]; 
			Arrays.fill(matchCounts,0);
			while(foundTypeTokens.hasMoreTokens()) {
				String nextToken = foundTypeTokens.nextToken();
				// A mandatory token is counted. A supported keyword that is neither mandatory nor
				// ignorable rejects the type. Any other word, such as const or a struct tag, is
				// skipped.
				int matchIndex = getMustMatchIndex(nextToken);
				if( matchIndex >= 0 )
					matchCounts[matchIndex]++;
				else {
					// For example, "unsigned long" tested against signed long stops here because
					// "unsigned" is a keyword that signed long does not allow.
					if( isKeywordToken(nextToken) && !isIgnorableToken(nextToken) ) {
						invalidTokenFound = true;
						break;
					}
				}
			}
			if( !invalidTokenFound ) {
				match = true; // Every mandatory token must have been found exactly once, in any order
				// For example, "long unsigned int" against unsigned long gives counts {1, 1} and
				// matches. "long long" against signed long gives a count of 2 and fails.
				for(int i = 0; i < matchCounts.length; i++) {
					if( matchCounts[i] != 1 ) {
						match = false;
						break;
					}
				}
			}
		}
		return match;
	}
	/**
	 * 
	 * @param token the token to check
	 * @return <code>true</code> if the token is a keyword
	 */
	private boolean isKeywordToken(String token) {
		// A null token is never a keyword.
		boolean isKeyword = false;
		if( token != null ){
			for(int i = 0; i < CPPBasicType.ALL_KEYWORDS.length; i++){
				if(token.equals(CPPBasicType.ALL_KEYWORDS[i])) {
					isKeyword = true;
					break;
				}
			}
		}
		return isKeyword;
	}
	
	/**
	 * 
	 * @param token the token to be matched against the mandatory attributes
	 * @return the index of the mandatory token if any, -1 otherwise.
	 * 
	 */
	private int getMustMatchIndex(String token) {
		// The first mandatory position holding the token is returned. No type here repeats a
		// mandatory token.
		int index = -1;
		if ( mustMatchTokens != null && token != null )
			for(int i=0; i < mustMatchTokens.length; i++)
				if(token.equals(mustMatchTokens[i])){
					index = i;
					break;
				}
		return index;
	}
	
	/**
	 * 
	 * @param token the token to be matched against the optional attributes
	 * @return <code>true</code> if the token is one of the ignorable tokens
	 * 
	 */
	private boolean isIgnorableToken(String token) {
		boolean ignorable = false;
		if ( ignorableTokens != null && token != null )
			for(int i=0; i < ignorableTokens.length; i++)
				if(token.equals(ignorableTokens[i])){
					ignorable = true;
					break;
				}
		return ignorable;
	}
	
	/**
	 * 
	 * @param unsigned <code>false</code> for the signed version, <code>true</code> for the unsigned one
	 * @return the C/C++ <b><i>int</i></b> basic type, <b>unsigned</b> if specified so
	 * <p>
	 * The function explicitly adds the tokens <b><i>unsigned</i></b> or <b><i>signed</i></b> depending on the case.
	 * <br>While some compilers accept an unqualified <b><i>int</i></b>, others interpret it as signed int.
	 * <br>Therefore we cannot assume anything here, but unqualified basic types
	 * are signed by default, so we assume this.
	 */
	private static CPPBasicType getIntType(boolean unsigned) {
		// Unsigned needs only "unsigned", so "unsigned" and "int unsigned" both match. Signed
		// needs "int", so "int" and "signed int" match, while "signed" alone does not.
		CPPBasicType intType =  new CPPBasicType();
		if( unsigned ) {
			intType.mustMatchTokens = new String[] { S_UNSIGNED };
			intType.ignorableTokens = new String[] { S_INT_TYPE };
		} else {
			intType.mustMatchTokens = new String[] { S_INT_TYPE };
			intType.ignorableTokens = new String[] { S_SIGNED };
		}
		return intType;
	}
	/**
	 * 
	 * @param unsigned <code>false</code> for the signed version, <code>true</code> for the unsigned one
	 * @return the C/C++ <b><i>short int</i></b> basic type.
	 * <p>  The function explicitly adds the tokens <b><i>unsigned</i></b> ,<b><i>signed</i></b> , <b><i>short</i></b> or <b><i>int</i></b> depending on the case.
	 * <br>While some compilers accept an unqualified <b><i>short</i></b>, others interpret it as
	 * signed short.
	 * <br>Therefore we cannot assume anything here, but unqualified basic types
	 * are signed by default, so we assume this.
	 */
	private static CPPBasicType getShortType(boolean unsigned) {
		CPPBasicType shortType =  new CPPBasicType();
		if( unsigned ) {
			// "short unsigned int" matches here in any order. Plain "short" is rejected because
			// "unsigned" is mandatory.
			shortType.mustMatchTokens = new String[] { S_UNSIGNED, S_SHORT_TYPE };
			shortType.ignorableTokens = new String[] { S_INT_TYPE } ;
		} else {
			// Only "short" is mandatory, so "short", "signed short" and "short int" all match.
			// "unsigned short" does not.
			shortType.mustMatchTokens = new String[] { S_SHORT_TYPE };
			shortType.ignorableTokens = new String[] { S_SIGNED, S_INT_TYPE };
		}
		return shortType;
	}
	/**
	 * 
	 * @param unsigned <code>false</code> for the signed version, <code>true</code> for the unsigned one
	 * @return the C/C++ <b><i>long int</i></b> basic type.
	 * <p>The function explicitly adds the tokens <b><i>unsigned</i></b> ,<b><i>signed</i></b> , <b><i>long</i></b> or <b><i>int</i></b> depending on the case.
	 * <br>While some compilers accept an unqualified <b><i>long</i></b>, others interpret it as
	 * signed long.
	 * <br>Therefore we cannot assume anything here, but unqualified basic types
	 * are signed by default, so we assume this.
	 * 
	 */
	private static CPPBasicType getLongType(boolean unsigned) {
		CPPBasicType longType =  new CPPBasicType();
		if( unsigned ) {
			longType.mustMatchTokens = new String[] { S_UNSIGNED, S_LONG_TYPE };
			longType.ignorableTokens = new String[] { S_INT_TYPE } ;
		} else {
			longType.mustMatchTokens = new String[] { S_LONG_TYPE };
			longType.ignorableTokens = new String[] { S_SIGNED, S_INT_TYPE };
		}
		return longType;	
	}
	/**
	 * 
	 * @return the C/C++ <b><i>char</i></b> basic type.
	 */
	private static CPPBasicType getCharType() {
		CPPBasicType charType =  new CPPBasicType();
		// Both sign keywords are ignorable, so "char", "signed char" and "unsigned char" all match
		// this single type.
		charType.mustMatchTokens = new String[] { S_CHAR };
		charType.ignorableTokens = new String[] { S_UNSIGNED, S_SIGNED };
		return charType;
	}
	/**
	 * 
	 * @return the C/C++ <b><i>float</i></b> basic type.
	 */
	private static CPPBasicType getFloatType() {
		CPPBasicType floatType =  new CPPBasicType();
		floatType.mustMatchTokens = new String[] { S_FLOAT };
		floatType.ignorableTokens = new String[] { S_SIGNED, S_UNSIGNED };
		return floatType;
	}
	/**
	 * 
	 * @return the C/C++ <b><i>double</i></b> basic type.
	 */
	private static CPPBasicType getDoubleType() {
		CPPBasicType doubleType =  new CPPBasicType();
		doubleType.mustMatchTokens = new String[] { S_DOUBLE };
		doubleType.ignorableTokens = new String[] { S_SIGNED, S_UNSIGNED };
		return doubleType;
	}
	/**
	 * 
	 * @return the C/C++ <b><i>long double</i></b> basic type.
	 */
	private static CPPBasicType getLongDoubleType() {
		CPPBasicType longDoubleType =  new CPPBasicType();
		// Both tokens are mandatory. "long double" is rejected by the double type because "long"
		// is a keyword it does not allow, and by the long types because of "double".
		longDoubleType.mustMatchTokens = new String[] { S_LONG_TYPE, S_DOUBLE };
		longDoubleType.ignorableTokens = new String[] { S_SIGNED, S_UNSIGNED };
		return longDoubleType;
	}
	/**
	 * 
	 * @return the C/C++ <b><i>struct</i></b> basic type.
	 */
	private static CPPBasicType getStructType() {
		// A tag name is not a keyword, so "struct node" matches. "struct union" does not.
		CPPBasicType structType =  new CPPBasicType();
		structType.mustMatchTokens = new String[] { S_STRUCT_TYPE };
		structType.ignorableTokens = new String[] { S_SIGNED, S_UNSIGNED };
		return structType;
	}

	/**
	 * 
	 * @return the C/C++ <b><i>union</i></b> basic type.
	 */
	private static CPPBasicType getUnionType() {
		CPPBasicType unionType =  new CPPBasicType();
		unionType.mustMatchTokens = new String[] { S_UNION_TYPE };
		unionType.ignorableTokens = new String[] { S_SIGNED, S_UNSIGNED };
		return unionType;
	}
	/**
	 * 
	 * @return the C/C++ <b><i>class</i></b> basic type.
	 */
	private static CPPBasicType getClassType() {
		CPPBasicType classType =  new CPPBasicType();
		classType.mustMatchTokens = new String[] { S_CLASS_TYPE };
		classType.ignorableTokens = new String[] { S_SIGNED, S_UNSIGNED };
		return classType;
	}			
}
