package com.ibm.tpf.core.common;

import com.ibm.tpf.core.TPFCorePlugin;

/** 
 * This class is used for pattern matching.  An asterisk in the pattern
 * matches zero or more characters; every other character is matched
 * literally.  Case may optionally be ignored.
 */
public class PatternMatcher
{

   public static String TRACEPREFIX = null;
   
   /**
    * thread stays null until a PatternMatcher is constructed, so traces from the static compare
    * before that pass null.
    */
   public static Thread thread = null; 

   /***  
    * Sets TRACEPREFIX and thread variables
    * 
    */
   public PatternMatcher()
   {
      // Both fields are static, so every new instance overwrites the values seen by all callers.
      TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");
      thread = Thread.currentThread();
      if (TPFCorePlugin.DEBUG)
         TPFCorePlugin.writeTrace(getClass().getName(), 
            "entered and exiting PatternMatcher()", 
            300, thread);
   }

   /***  
    * Determines whether the string matches the pattern.
    *
    * @param pattern     the pattern containing asterisks and literal characters
    * @param compareStr  the string to be tested
    * @param noCase      whether case is ignored
    * @return true if the string matches the pattern; false otherwise or if
    *         either argument is null
    */  
   public static boolean compare(String pattern, String compareStr, boolean noCase)
   {
      if (TPFCorePlugin.DEBUG)
         TPFCorePlugin.writeTrace(PatternMatcher.class.getName(), 
                                  "entered compare(String pattern, String compareStr, boolean noCase)", 
                                  300, thread);
      // Checked before the case conversion, which would fail on null.
      if ((pattern == null) || (compareStr == null)) {
    	  if (TPFCorePlugin.DEBUG)
    		  TPFCorePlugin.writeTrace(PatternMatcher.class.getName(), 
    				  "exiting compare(String pattern, String compareStr, boolean noCase) - null input", 
    				  300, thread);
    	  return false;
      }

      // convert strings to uppercase if not case sensitive
      if (noCase)
      {
         // toUpperCase here uses the default locale, so case folding follows the platform locale.
         pattern = pattern.toUpperCase();
         compareStr = compareStr.toUpperCase();
      }

      int iText = 0 ;	// current testStr (compareStr) pointer
      int iPattern = 0 ; // pattern pointer
      // Zero means no asterisk seen yet; a stored value is always at least 1 because iPattern was
      // already advanced past the asterisk.
      int lastStar = 0; // where to reset to if no match
      int len = compareStr.length();
      int patternLen = pattern.length();

      while ( iPattern < patternLen) {  // while not at the end of the pattern
         char p = pattern.charAt(iPattern++); 			// where it's at or if no match where to go next char
         if (p == '*') // if pattern matches asterisk then
         {
            // A trailing asterisk matches whatever is left, so "AB*" against "ABCD" returns true
            // at once.
            if (iPattern >= patternLen) // trailing asterisk matches rest of testStr
            {
               iText = len;
               if (TPFCorePlugin.DEBUG)
                  TPFCorePlugin.writeTrace(PatternMatcher.class.getName(), 
                                           "exiting compare(String pattern, String compareStr, boolean noCase) - pattern matched - site A", 
                                           300, thread);
               return true;
            }
            else
            {
                 // lastStar holds the index of the pattern character after the asterisk, where
                 // each retry restarts.
                 lastStar = iPattern;  /* set up to reset to if no match */
            }
         }

         else // not *
         {
            // Literals remain but the text is used up, so "ABC" against "AB" fails here.
            if ( iText >= len ) // don't test past end of testStr
            {
               if (TPFCorePlugin.DEBUG)
                  TPFCorePlugin.writeTrace(PatternMatcher.class.getName(), 
                                           "exiting compare(String pattern, String compareStr, boolean noCase) - pattern not matched - site A", 
                                           300, thread);
               return false; // return no match
            }
            char t = compareStr.charAt(iText++); 		// where it's at or if no match where to go next char
            if(p == t) // matches so get next compareStr pointer
            {			// or pattern pointer
               // Keep going unless an asterisk was seen, the pattern is used up and text remains;
               // then retry so the asterisk takes one more character. E.g. "*B" against "BAB"
               // fails after the first 'B' and matches on the last.
               if ( (lastStar <= 0) || (iPattern < patternLen) || (iText >= len) )
                  continue; // get next pattern pointer
               // pattern ended before testStr, so retry after the asterisk
            }
            else if (lastStar <= 0)
            {
               // no match at current position and no asterisk to fall back on
               if (TPFCorePlugin.DEBUG)
                  TPFCorePlugin.writeTrace(PatternMatcher.class.getName(), 
                                           "exiting compare(String pattern, String compareStr, boolean noCase) - pattern not matched - site B", 
                                           300, thread);
               return false;
            }
            //  We have an asterisk; one or more can be skipped so try next test string char
            int matched = iPattern - lastStar - 1 - 0;			// -1 for subscript 0 and then one more for next test string char
            iPattern = lastStar; // try next char from pattern string after *
            iText -= matched;	// or skip the one for this position
         }  // else // not *
      }  // while pattern not finished

      // The pattern is used up; it is only a match if the whole string was consumed as well.
      if ( iText >= len ) // whole testStr consumed
      {
         if (TPFCorePlugin.DEBUG)
            TPFCorePlugin.writeTrace(PatternMatcher.class.getName(), 
                                     "exiting compare(String pattern, String compareStr, boolean noCase) - pattern matched - site B", 
                                     300, thread);
         return true; // return match for pattern
      }
  	  if (TPFCorePlugin.DEBUG)
  		  TPFCorePlugin.writeTrace(PatternMatcher.class.getName(), 
  				  "exiting compare(String pattern, String compareStr, boolean noCase) - pattern not matched - site C", 
  				  300, thread);
      return false;
   }
}
