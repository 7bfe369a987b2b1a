package com.ibm.tpf.core.common;

import com.ibm.tpf.core.TPFCorePlugin;

/**
 * <code>PatternMatcher</code> is a class used for matching a string
 * to a pattern that contains wild card characters (i.e. *)
 */
public class PatternMatcher {

	/**
	 * Each construction replaces the static TRACEPREFIX and thread for every caller. The static
	 * compare passes that thread to its trace calls, and it stays null until an instance has been
	 * built.
	 */
	public PatternMatcher() {
			TRACEPREFIX = new String(": " + this.getClass().getName() + ": "); //$NON-NLS-1$ //$NON-NLS-2$
			thread = Thread.currentThread();
			if (TPFCorePlugin.DEBUG){
				TPFCorePlugin.writeTrace(this.getClass().getName(),"entered and exiting PatternMatcher()", //$NON-NLS-1$
						300, thread);	
			}
	}

	public static String TRACEPREFIX=null;
	public static Thread thread = null;
	
	/**
	 * Does a wild card compare on a string and a pattern
	 * @param pattern - the pattern to compare the string with
	 * @param compareStr - the string to compare with the pattern
	 * @param noCase - if the compare should be case insensitive,
	 * 				   then pass in true, else false
	 * @return true if the string matches the pattern, else false
	 */
	public static boolean compare(String pattern, String compareStr, boolean noCase){
		
		if (TPFCorePlugin.DEBUG){
			TPFCorePlugin.writeTrace(PatternMatcher.class.getName(),"entered compare(String pattern, String compareStr, boolean noCase)",  //$NON-NLS-1$
					300, thread);	
		}

		if((pattern == null) || (compareStr == null)){
			if (TPFCorePlugin.DEBUG){
				TPFCorePlugin.writeTrace(PatternMatcher.class.getName(),"exiting compare(String pattern, String compareStr, boolean noCase) - null input", //$NON-NLS-1$
						300, thread);	
			}

			return false;
		}
		// toUpperCase() uses the default locale.
		if (noCase) {
			pattern = pattern.toUpperCase();
			compareStr = compareStr.toUpperCase();
		}    
		    
		new String(""); //$NON-NLS-1$
		int iText = 0;
		int iPattern = 0;
		int lastStar = 0;
		char p, t;

		int len = compareStr.length();
		int patternLen = pattern.length();

		while( iPattern < patternLen )
		{
			p = pattern.charAt(iPattern++);
			if( p == '*' )
			{
				// A star at the end of the pattern matches any remaining text, including none.
				if( iPattern >= patternLen )
				{
				    while( iText < len) iText++;
					if (TPFCorePlugin.DEBUG){
						TPFCorePlugin.writeTrace(PatternMatcher.class.getName(),"exiting compare(String pattern, String compareStr, boolean noCase) - pattern matched - site A", //$NON-NLS-1$
								300, thread);	
					}

				    return true;
				}
				// lastStar is the index just after the star, so 0 means no star has been seen.
				lastStar = iPattern;
				continue;
			}
			else if(iText >= len){
				if (TPFCorePlugin.DEBUG){
					TPFCorePlugin.writeTrace(PatternMatcher.class.getName(),"exiting compare(String pattern, String compareStr, boolean noCase) - pattern not matched - site A", //$NON-NLS-1$
							300, thread);	
				}

				return false;
			}

			t = compareStr.charAt(iText++);
			if( p == t )
			{
				// pattern exhausted but text remains: retry from the last star
				if( (lastStar > 0) && (iPattern >= patternLen) && (iText < len) )
				{
					int matched = (iPattern - lastStar) - 1;
					iPattern = lastStar;
					iText -= matched;
				}
				continue;
			}
			else
			{
				// Without an earlier star, the pattern is anchored to the start of the text.
				if( lastStar == 0 )
				{
					if (TPFCorePlugin.DEBUG){
						TPFCorePlugin.writeTrace(PatternMatcher.class.getName(),"exiting compare(String pattern, String compareStr, boolean noCase) - pattern not matched - site B", //$NON-NLS-1$
								300, thread);	
					}

					return false;
				}
				// For example, "a*bc" against "abxbc" fails at 'x' with iPattern 4, so matched is
				// (4 - 2) - 1 = 1. The text then rewinds to index 2, one past the start of the
				// failed try.
				int matched = (iPattern - lastStar) - 1;
				iPattern = lastStar;
				iText -= matched;
				continue;
			}
		}

		// Only '*' is a wildcard. With the pattern used up, "ab" fails against "abc", and an empty
		// pattern matches only empty text.
		if( iText >= len )
		{
			if (TPFCorePlugin.DEBUG){
				TPFCorePlugin.writeTrace(PatternMatcher.class.getName(),"exiting compare(String pattern, String compareStr, boolean noCase) - pattern matched - site B", //$NON-NLS-1$
						300, thread);	
			}

			return true;
		}

		if (TPFCorePlugin.DEBUG){
			TPFCorePlugin.writeTrace(PatternMatcher.class.getName(),"exiting compare(String pattern, String compareStr, boolean noCase) - pattern not matched - site C", //$NON-NLS-1$
					300, thread);	
		}

		return false;
	}
}
