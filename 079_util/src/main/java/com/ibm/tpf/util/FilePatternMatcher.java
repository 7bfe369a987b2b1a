/*
 * Matches file and folder names against filters made of a directory path plus a name pattern in
 * which * stands for any run of characters, and compares filters with one another. Paths are split
 * on both backslash and slash and compared segment by segment by comparePaths, which reports
 * equality, inclusion through a subdirectory flag, or no relation. compareWithWildcards does the
 * character-level matching with backtracking on the most recent star. The single-entry checks and
 * the filter-to-filter checks combine these two; the pattern-to-pattern methods reuse
 * compareWithWildcards by passing one pattern in as if it were a name. Every method is static and
 * no state is kept between calls, and the test methods print one line per built-in case to
 * standard output.
 */
package com.ibm.tpf.util;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Class that matches fully qualified file names against 
 * filename patterns.
 */
public class FilePatternMatcher {

    /**
     * Results of comparePaths. The PATH and FILTER sets use the same numbers 0 to 3, and
     * compareFilterStrings returns the filter result unchanged when the paths are equal.
     */
    public static final int PATHS_EQUAL = 0;
    public static final int PATH_ONE_INCLUDES_TWO = 1;
    public static final int PATH_TWO_INCLUDES_ONE = 2;
    public static final int PATHS_UNRELATED = 3;
    /**
     * Results of compareWithDoubleWildcards and compareFilterStrings; ONE_INCLUDES_TWO marks the
     * first argument as the broader one, TWO_INCLUDES_ONE the second.
     */
    public static final int FILTERS_EQUAL = 0;
    public static final int FILTER_ONE_INCLUDES_TWO = 1;
    public static final int FILTER_TWO_INCLUDES_ONE = 2;
    public static final int FILTERS_UNRELATED = 3;
     /**
     * determines whether a file or folder lies directly in the filter's path
     * (not in a subdirectory of it) and, for files, matches the filter's pattern
     *
     * @param file_name the fully qualified name of a file
     * @param filter_path the fully qualified path of the filter being tested
     * @param filter_pattern the file pattern of the filter being tested
     * @param is_folder true if the file_name represents a folder (directory)
     */
    public static boolean isFileADirectChildOfFilter(String file_name,
                                             String filter_path,
                                             String filter_pattern,
											 boolean is_folder){
        boolean is_shown;
        is_shown=true;


		// Any null argument hides the entry at once, so the tokenizers below are never built from
		// null.
		if ((file_name==null) || (filter_path==null)
			|| (filter_pattern==null)){
			is_shown = false;
		}
		else {
			// Either separator splits the string and empty segments are dropped, so /a//b and \a\b
			// both give the tokens a and b.
			StringTokenizer file_pieces = new StringTokenizer(file_name,
													 "\\/",
													 false);

			StringTokenizer path_pieces=new StringTokenizer(filter_path,
													 "\\/",
													 false);

			// match start of file name segments with filter segments

			while (path_pieces.hasMoreTokens()&&file_pieces.hasMoreTokens()){
				// Segments are compared case-sensitively here, unlike comparePaths. A mismatch
				// only clears the flag; the token count test below still runs but cannot set it
				// back to true.
				if (path_pieces.nextToken().compareTo(file_pieces.nextToken())!=0){
					is_shown=false;
					break;
				}
			}

			// exactly one file name segment must remain, otherwise the
			// file is not a direct child of the filter's path

			if(file_pieces.countTokens()!=1){
				// Zero remaining tokens means the file name is the filter path itself or shorter
				// than it; two or more means it lies in a deeper folder.
				is_shown=false;
			}
			else if (!is_folder) {
				// For files: match the remaining file name segments with the
					// file's pattern
					if ((filter_pattern == null) || (filter_pattern.length() == 0)) {
						// An empty pattern becomes *, so compareWithWildcards is never handed an
						// empty pattern from this method.
						filter_pattern = "*";
					}
				// Example: file /a/b/x.c, path /a/b, pattern *.c: a and b match, x.c is the single
				// remaining token and matches *.c, so the result stays true. Folders skip this
				// test and depend on the path alone.
				if(!compareWithWildcards(file_pieces.nextToken(),
						filter_pattern)){
					is_shown=false;
				}
			}
		}

        return is_shown;
    }


    /**
     * determines whether or not a filter should show a remote file
     * @param filter_path fully qualified path portion of the filter
     * @param filter_pattern file name portion of the filter
     * @param includes_subdirectories whether the filter includes subdirectories
     * @param file_name the name portion of the file 
     * @param file_path the path portion of the file
     * @param is_folder whether the file represents a folder (directory)
     * @return boolean
     */
    public static boolean isFileShownByFilter(String filter_path,
                                    String filter_pattern,
                                    boolean includes_subdirectories,
                                    String file_name,
                                    String file_path,
                                    boolean is_folder){
        boolean is_shown;
        is_shown=false;

		// if the file matches the pattern
		// and the filter's base path matches the file's base path

		if (is_folder) {
			// For folders: match the folder's path with the filter's base path
			int compare_result = comparePaths(filter_path, includes_subdirectories, file_path, includes_subdirectories);
			// Both sides get the same includes_subdirectories flag. With it clear, only identical
			// paths give PATHS_EQUAL; with it set, a file path below the filter path gives
			// PATH_ONE_INCLUDES_TWO, while a file path above it gives PATH_TWO_INCLUDES_ONE and is
			// hidden. Example: filter /a with subdirectories shows folder path /a/b/c.
			if ((compare_result == PATH_ONE_INCLUDES_TWO) || (compare_result == PATHS_EQUAL)) {
				is_shown = true;
			}
		} else {

			// For files: match the file's pattern with the filter's pattern
            // also match the folder's path with the filter's base path
			int compare_result = comparePaths(filter_path, includes_subdirectories, file_path, includes_subdirectories);
			if ((compare_result == PATH_ONE_INCLUDES_TWO)
				|| (compare_result == PATHS_EQUAL)){

				// Files must also pass the name pattern, and that test is case-sensitive even
				// though the path test is not.
				is_shown = compareWithWildcards(file_name, filter_pattern);
			}
		}
        return is_shown;
    }


    /**
     * Compares two whole filters, each a path, a name pattern and a subdirectory flag, and reports
     * the relation as a FILTER constant. Path and pattern must point the same way: path /a with
     * subdirectories against /a/b, with patterns *.c and x.c, gives PATH_ONE_INCLUDES_TWO and
     * FILTER_ONE_INCLUDES_TWO, hence FILTER_ONE_INCLUDES_TWO; with the patterns swapped the
     * pattern relation is FILTER_TWO_INCLUDES_ONE and the result is FILTERS_UNRELATED.
     */
    public static int compareFilterStrings(String path_one,
                                    String filter_one,
                                    boolean one_includes_dirs,
                                    String path_two,
                                    String filter_two,
                                    boolean two_includes_dirs){
        int path_result;
        int filter_result;

        // first compare paths

        path_result=comparePaths(path_one,
                                    one_includes_dirs,
                                    path_two,
                                    two_includes_dirs);

        // now compare file patterns

        filter_result=compareWithDoubleWildcards(filter_one, filter_two);

        // now combine

        int result;

        // Equal paths leave the pattern relation as the whole answer, FILTERS_UNRELATED included.
        if (path_result==PATHS_EQUAL){
            result=filter_result;
        }
        else if ((path_result==PATH_ONE_INCLUDES_TWO) &&
                    ((filter_result==FILTER_ONE_INCLUDES_TWO)||
                    (filter_result==FILTERS_EQUAL))){
           result=FILTER_ONE_INCLUDES_TWO;
        }
        else if ((path_result==PATH_TWO_INCLUDES_ONE) &&
                    ((filter_result==FILTER_TWO_INCLUDES_ONE)||
                    (filter_result==FILTERS_EQUAL))){
           result=FILTER_TWO_INCLUDES_ONE;
        }
        else {
            result=FILTERS_UNRELATED;
        }
        return result;
    }


    /**
     * Matches a name against a pattern in which * stands for any run of characters, none included;
     * every other character must match exactly and case matters. At a star the name index jumps to
     * the next occurrence of the character that follows the star run, and the start point is
     * remembered. A later mismatch retries from the following occurrence of that character. If the
     * ends do not line up, the method calls itself once more so the last star takes one more
     * character. Only the most recent star is remembered.
     */
    public static boolean compareWithWildcards(String file_name, String filter_string){
           boolean match;

           // set to true.  If a difference is found, set to false, unless
           // a * was previously found

           match=true;
           int file_index;
           int filter_index;
           int file_back_track_index;
           int filter_back_track_index;
           boolean star_passed;
           int index_of_continuation;
           file_back_track_index=0;
           filter_back_track_index=0;
           star_passed=false;

           file_index=0;
           filter_index=0;
           // Index in the pattern of the first non-star character after the current star run, or
           // -1 when the run ends the pattern.
           int char_after_star=-1;

           // Example, name abcrapcd with pattern ab*cd: at the star the next c is found at 2 and c
           // matches. Then d differs from r, so the search for c resumes at index 3 and finds 6.
           // After that c and d match and both strings are used up.
           while((file_index<file_name.length()) && (filter_index<filter_string.length())){

               // if this is the beginning of an * sequence, save backtrack state

               if (filter_string.charAt(filter_index)=='*'){
                   char_after_star=getFollowChar(filter_string, filter_index);
                   // A star followed only by stars does nothing here. The shared increment lets
                   // each such star use up one name character, and checkLengthMismatch accepts
                   // whatever name is left.
                   if (char_after_star>=0){
                                // only set the star_passed state if this is not a * sequence
                        star_passed=true;
                        // The backtrack state records the name position where the star began and
                        // the star itself. For a run such as ** it ends on the last star, so
                        // filter_back_track_index+1 is the follow character.
                        file_back_track_index=file_index;
                        filter_back_track_index=filter_index;
                        index_of_continuation=matchWildCard(filter_string.charAt(char_after_star),file_back_track_index, file_name);
                        // If the follow character does not occur from here on, no placement of the
                        // star can succeed, so the match fails at once.
                        if (index_of_continuation<0){
                            match=false;
                                        break;
                        }
                        else {
                            // One is subtracted because the shared increment below runs next. The
                            // name index lands on the found character and the pattern index moves
                            // onto the follow character, so the two compare equal on the next
                            // pass.
                            file_index=index_of_continuation-1;
                        }
                    }
               }

               else if (filter_string.charAt(filter_index)!=file_name.charAt(file_index)){
                    // Before any star has been seen, a difference is final.
                    if (!star_passed){
                        match=false;
                        break;
                    }
                    else {
                        // check next spot

							index_of_continuation=matchWildCard(filter_string.charAt(char_after_star),file_back_track_index+1, file_name);
                        // The search resumes one past the last place the star ended, so each retry
                        // lets the star take more of the name. If the follow character is not
                        // found again, the match ends.
                        if (index_of_continuation<0){
                            match=false;
							break;
                        }
                        else {
                            // The found position already matches the follow character, so after
                            // the increment the name index is just past the found character and
                            // the pattern index just past the follow character. Moving the
                            // backtrack position makes the next retry start later still.
                            file_index=index_of_continuation;
                            // set filter index back to following star plus 1
                            filter_index=filter_back_track_index+1;
                            file_back_track_index=file_index;
                        }
                    }
               }

               file_index++;
               filter_index++;
           }

            if (match){
               // Both indexes are one past the last compared characters, hence the minus one.
               // checkLengthMismatch decides whether any unmatched leftover is acceptable.
               match=checkLengthMismatch(filter_string, filter_index-1, file_name, file_index-1);
               // The retry restarts at the last star with the name cut just past its backtrack
               // position, so the star absorbs that character. Each call passes a strictly shorter
               // name, and an empty name cannot set star_passed, so the recursion ends.
               if (!match && star_passed){
                   // let the last star take one more character and try the rest again
                   match=compareWithWildcards(file_name.substring(file_back_track_index+1),
                                              filter_string.substring(filter_back_track_index));
               }
           }
           return match;
    }


    /**
     * determines whether a path actually represents a child of a given path
     * @param path the portion of the fully qualified name up to the file/folder
	 *        (not included)
     * @param file_or_folder_name extent of the file or folder's fully qualified
     * name to compare to the path (path must match some or all of the extent, or
	 *        else the path is deemed not to match)
     * @param ignore_case whether or not to ignore case differences
     * @param is_folder whether file_or_folder_name represents a folder
     */
    public static boolean isChildOfPath(String path,
                                        String file_or_folder_name,
										boolean ignore_case,
										boolean is_folder){

		// getPathMatchExtent hands the work to MatchResult.comparePaths; its parameter order puts
		// is_folder before ignore_case, the reverse of this method's.
		MatchResult mr = getPathMatchExtent(path,
						file_or_folder_name,
						is_folder,
						ignore_case);

        int match_extent=0;
		if (mr!=null){
			match_extent = mr.getMatchExtent();
		}

        // A null result and an extent of zero both count as not a child; any positive extent
        // counts as a child.
        if (match_extent>0){
            return true;
        }
        else {
            return false;
        }
    }


    /**
     * Index of the next follow_char in s_portion at or after start_index, or -1; a start at or
     * past the end also gives -1.
     */
    private static int matchWildCard(char follow_char, int start_index, String s_portion){
        return s_portion.indexOf(follow_char,
                                  start_index);

    }


    /**
     * Skips the run of stars beginning at star_index and returns the index of the first other
     * character, or -1 if the pattern is null or ends in stars. Example: in a**b with star_index 1
     * the result is 3.
     */
    private static int getFollowChar(String filter_string, int star_index){
        int follow_char_index=-1;
        int next_index=star_index+1;
        if(filter_string!=null){
            while (filter_string.length()>next_index){
                if (filter_string.charAt(next_index)!='*'){
                    follow_char_index=next_index;
                    break;
                }
                next_index++;
            }
        }
        return follow_char_index;
    }


    /**
     * Receives the indexes of the last characters the loop compared and decides whether the match
     * stands. True when both strings were used up exactly, when the pattern was used up with its
     * last character a star and name characters remain, or when the name ran out and the rest of
     * the pattern is all stars. Example: name a against a* stops with both indexes at 0; only * is
     * left, so the result is true. An empty name matches an empty or all-star pattern.
     */
    private static boolean checkLengthMismatch(String filter_string, int filter_index, String file_string, int file_index){
        boolean match;
        match=false;

        if ((filter_string==null)||(filter_string.length()==filter_index+1)){
            if((file_string==null)||(file_string.length()==file_index+1)){
                if ((file_string!=null)&&(filter_string!=null)){
                    match=true;
                }
            }
            else {
                if (file_string.length()>file_index){
                    // is filter remaining string star's only?
                    if (isStarsOnly(filter_string.substring(filter_index))){
                        match=true;
                    }
                    else {
                        match=false;
                    }
                }
            }
        }
        else {
            if (filter_string.length()>filter_index+1){
                if (filter_string.charAt(filter_index+1)=='*'){
                    if (isStarsOnly(filter_string.substring(filter_index+1))){
                        match=true;
                    }
                    else {
                        match=false;
                    }
                }
            }
        }
        return match;
    }




    /**
     * True for null and for the empty string, since no character breaks the rule; otherwise true
     * only if every character is *.
     */
    private static boolean isStarsOnly(String s){
        boolean all_stars;
        all_stars=true;
        if (s!=null){
            for(int i=0; i<s.length(); i++){
                if (s.charAt(i)!='*'){
                    all_stars=false;
                    break;
                }
            }
        }
        return all_stars;
    }


    /**
     *
     * @param s_one - one of the files to compare File patter (may include *)
     * @param s_two - other of the files to compare File patter (may include *)
     * @return one of the FILTER constants
     */
    private static int compareWithDoubleWildcards(String s_one, String s_two){
        int result;

        // check first to see if one includes two
        // to do this, compare and count the number of anything
        // but * chars

        int s_one_chars=countRegularChars(s_one);
        // The pattern with more non-star characters is taken as the narrower one. It is fed to
        // compareWithWildcards as if it were a name, so its own stars become literal characters
        // the other pattern must match. Example: ab*cd has 4 and a*d has 2; the text ab*cd matches
        // a*d, so the result is FILTER_TWO_INCLUDES_ONE.
        int s_two_chars=countRegularChars(s_two);

        if (s_one_chars>s_two_chars){
            // see if everything in s_two matches s_one
                String strict=s_one;
                String loose=s_two;
                if (doesOneIncludeTwo(loose, strict)){
                    result=FILTER_TWO_INCLUDES_ONE;
                }
                else {
                    result=FILTERS_UNRELATED;
                }
        }
        else if (s_two_chars>s_one_chars){
            // see if everything in s_one matches s_two
            String strict=s_two;
            String loose=s_one;
            if (doesOneIncludeTwo(loose, strict)){
                result=FILTER_ONE_INCLUDES_TWO;
            }
            else {
                result=FILTERS_UNRELATED;
            }
        }
        else {
            // if equal number of regular chars
            if (s_one.equals(s_two)){
                // With equal counts only identical strings are related, so a* and *a come out as
                // FILTERS_UNRELATED.
                result=FILTERS_EQUAL;
            }
            else {
                result=FILTERS_UNRELATED;
            }
        }
        return result;
    }


    /**
     * Counts characters other than *; null counts as 0.
     */
    public static int countRegularChars(String s){
        int count;
        count=0;
        if (s!=null){
            for (int i=0;i<s.length(); i++){
                if(s.charAt(i)!='*'){
                    count++;
                }
            }
        }
        return count;
    }


    // return true if loose includes strict
    private static boolean doesOneIncludeTwo(String loose, String strict){
        // The arguments change places here: strict is the text and loose the pattern.
        return compareWithWildcards(strict, loose);
    }
    
    /**
     * Builds a MatchResult for a filter written as one string. The bare filter * gets
     * MatchResult(1, false). Any other filter is split at its last separator into path and
     * pattern, and null is returned when the filter is null or has no separator.
     */
    public static MatchResult findMatchExtent(String filter,
    											String file_or_folder,
												boolean is_folder,
												boolean ignore_case){
    	
    	
    	MatchResult match_result = null;
    	if ((filter!=null) && (filter.equals("*"))){
    		
    		match_result = new MatchResult(1, false);
    	}
    	else {
    	
    	String filter_path = extractPathOnly(filter);
    	String filter_pattern = extractPatternOnly(filter);
    	// Both parts must be found, and a filter with no separator yields neither.
    	if ((filter_path!=null) && (filter_pattern!=null) ){
    		match_result = new MatchResult(filter_path, 
    												filter_pattern,
													file_or_folder,
													is_folder,
													ignore_case);
    	}
    	
    	}
    	
    	return match_result;
    }
    
    private static String extractPathOnly(String filter_pattern){
		String path = null;
		if (filter_pattern!=null){
		  int last_delimiter = filter_pattern.lastIndexOf("\\");
		  if (last_delimiter<=0){
		  	  last_delimiter = filter_pattern.lastIndexOf("/");
		  }
		  if (last_delimiter>=0){
		  	  if (last_delimiter>0) {
		  	  	path = filter_pattern.substring(0, last_delimiter);
		  	  }
		  	  else {
		  	  	path = filter_pattern.substring(0, 1);
		  	  }
		  }
		}
		return path;
    }
    
    /**
     * Chooses the separator the same way as extractPathOnly and returns the text after it, or *
     * when the separator is the final character, so /a/b/ gives *. Without a separator the result
     * is null.
     */
    private static String extractPatternOnly(String filter_pattern){
		String pattern = null;
		if (filter_pattern!=null){
		  int last_delimiter = filter_pattern.lastIndexOf("\\");
		  if (last_delimiter<=0){
		  	  last_delimiter = filter_pattern.lastIndexOf("/");
		  }
		  if (last_delimiter>=0){
		  	  if (last_delimiter <  (filter_pattern.length()-1)){
		  	  	pattern = filter_pattern.substring(last_delimiter+1);
		  	  }
		  	  else {
		  	  	pattern = "*";
		  	  }
		  }
		}
		return pattern;
    }
    
    /** @param filter_pattern the pattern from which the filename is to be
     * extracted
     */
    public static String extractNameOnly(String filter_pattern){
    	// Like extractPatternOnly but with no default. The result is null when there is no
    	// separator, when it is the last character, or when it is at index 0, so /x.c gives null
    	// while /a/x.c gives x.c.
    	String name = null;
		if (filter_pattern!=null){
		  int last_delimiter = filter_pattern.lastIndexOf("\\");
		  if (last_delimiter<=0){
		  	  last_delimiter = filter_pattern.lastIndexOf("/");
		  }
		  if (last_delimiter>0){
		  	  if (last_delimiter <  (filter_pattern.length()-1)){
		  	  	name = filter_pattern.substring(last_delimiter+1);
		  	  }
		  }
		}
		return name;
    }
    

        /**
         * Passes its arguments unchanged, in the same order, to MatchResult.comparePaths.
         */
        public static MatchResult getPathMatchExtent(String path,
											String file_or_folder_name,
											boolean is_folder,
											boolean ignore_case){

		return MatchResult.comparePaths(path, file_or_folder_name, 
										is_folder, ignore_case);
    }


    /**
     * True when both filters sit on the same path level and their name patterns overlap.
     * PATHS_EQUAL needs the same segments, compared case-insensitively, and subdirectory flags
     * that are both set or both clear. Any null argument gives false.
     */
    public static boolean doFiltersOverlapOnSameLevel(String path_one,
    													String filter_one,
														boolean one_includes_subdirs,
														String path_two,
														String filter_two,
														boolean two_includes_subdirs){

    	boolean overlap = false;
 
    	// make sure both are valid
    	if ((path_one!=null) && (filter_one!=null)
    		&& (path_two!=null) && (filter_two!=null)){
    	
    		// if paths equal
    		
    		int path_result = comparePaths(path_one, 
            one_includes_subdirs,
            path_two,
            two_includes_subdirs);
    		if (path_result ==PATHS_EQUAL){
    			
    			overlap = hasDoubleWildcardOverlap(filter_one, filter_two);
    		}
    	}
    	return overlap;
    }

	
	/**
	 * Reports overlap only for filters whose paths nest; unrelated or equal paths give false. A
	 * null path makes comparePaths answer PATHS_UNRELATED, and null patterns make
	 * hasDoubleWildcardOverlap answer false. Example: /a with subdirectories against /a/b without
	 * gives PATH_ONE_INCLUDES_TWO; the paths still differ with the flags cleared, so the patterns
	 * decide.
	 */
	public static boolean doFiltersOverlapOnMultipleLevels(String path_one,
			String filter_one,
			boolean one_includes_dirs,
			String path_two,
			String filter_two,
			boolean two_includes_dirs){

		boolean overlap = false;

		int path_result = comparePaths(path_one,
							one_includes_dirs,
							path_two,
							two_includes_dirs);

		if(path_result==PATHS_UNRELATED){
			overlap = false;
		}
		else if(path_result==PATHS_EQUAL){
			overlap=false;
		}
		else {

			// one includes two or two includes one

			// if filters on same path level, then overlap is filter overlap

			int just_folder_result = comparePaths(path_one,
												false,
												path_two,
												false);
			// Comparing again with both flags cleared singles out pairs in the same folder that
			// differ only in the subdirectory flag, such as /a with and /a without. Those were
			// reported as inclusion above and are answered false here.
			if(just_folder_result==PATHS_EQUAL){
				overlap=false;
			}
			else {
				// there is an overlap if either filter starts or ends with *,
				// or if they are equal, or if they match except when one contains
				// a * which matches one or more of the other
				overlap = hasDoubleWildcardOverlap(filter_one, filter_two);
			}
		}
		return overlap;
	}


  /**
   * Decides whether two name patterns could both match some name by applying a series of tests,
   * cheapest first. Null patterns give false.
   */
  private static boolean hasDoubleWildcardOverlap(String pattern_one,
										String pattern_two){

		boolean overlap=false;

		// there is an overlap if

		// one filter begins with * and the other ends with *

		// or either filter contains no wildcard an the other
		// matches it with wildcards

		// or one starts or ends a pattern the other
		// matches it if substitutions are made for *

		// or one starts or ends a pattern that matches one broken up by *'s
		// in the other (including the start and ending patterns)

		if ((pattern_one!=null) && (pattern_two!=null)){
			// A leading star on one pattern and a trailing star on the other settles it at once:
			// *ab*ef against ab*dk* is true here.
			if (((pattern_one.startsWith("*"))&&(pattern_two.endsWith("*")))
					||((pattern_two.startsWith("*"))&&(pattern_one.endsWith("*")))){
				overlap=true;
			}
			else {
				// now check for matches ignoring * - including partial matches
				
				
				if (pattern_one.indexOf("*")<0){
					// A pattern without stars is a plain name, so it is matched directly against
					// the other pattern, as with cat against ca*.
					overlap = compareWithWildcards(pattern_one, 
											pattern_two);
				}
				else if (pattern_two.indexOf("*")<0){
					overlap = compareWithWildcards(pattern_two, 
											pattern_one);
				}
				else {
				
				// From here both patterns contain stars. If one pattern starts and ends with a
				// star, the other becomes strict; otherwise pattern_one is strict when neither of
				// its ends is a star, and pattern_two when one is. weak is always the pattern not
				// chosen.
				String strict = getStrictEndString(pattern_one, pattern_two);
				String weak = getWeakEndString(pattern_one, pattern_two);
				// The tokens are the star-free pieces of strict; runs of stars produce no empty
				// tokens.
				StringTokenizer strict_pieces = new StringTokenizer(strict, "*");
				boolean start_ok = true;
				// When strict begins with text, that text must match the start of weak up to and
				// including weak's first star, cut to the same length when weak's part is longer.
				// Example: for *cat* and d*g, strict is d*g and weak is *cat*, and d against *
				// succeeds.
				if (!(strict.startsWith("*"))){
					if (strict_pieces.hasMoreTokens()){
						String strict_start_piece = strict_pieces.nextToken();
						int star_index = weak.indexOf("*");
						if (star_index>=0){
							String weak_start_piece = weak.substring(0, star_index+1);
							if ((weak_start_piece.length()>strict_start_piece.length())
								&& (strict_start_piece.length()!=strict.length())){
								weak_start_piece = weak_start_piece.substring(0, 
													strict_start_piece.length());
							}
							if (!compareWithWildcards(strict_start_piece, 
												weak_start_piece)){

								start_ok=false;
							}
							// check if the entire length is in the piece
							else if (strict.length()==strict_start_piece.length()){
								// reset the strict pieces tokenizer for the end part
								strict_pieces = new StringTokenizer(strict, "*");
							}
							else if ((strict.length()==strict_start_piece.length()+1)
								&& (strict.endsWith("*"))){

								// A strict pattern that is its first piece plus one trailing star
								// needs no end test.
								overlap=true;
							}
						}
						else if (weak.compareToIgnoreCase(strict)==0){
							overlap = true;
						}
					}	
				}
				
				// The end test runs only if the start neither ruled out nor proved overlap and
				// strict has text left. The text after strict's last star is matched against weak
				// from its last star on, or against just weak's last characters of equal length
				// when that tail is longer than the text plus one. Example: *ab*ef against *dk*ef
				// compares ef with *ef and overlaps, while *ab*dk compares dk with *ef and does
				// not.
				if ((start_ok)&&(!overlap)&&(strict_pieces.hasMoreTokens())){
					// compare the last piece of strict with the end of weak
					if (!(strict.endsWith("*"))){
						int last_star = strict.lastIndexOf("*");
						String strict_end_piece = strict.substring(last_star+1);
						last_star = weak.lastIndexOf("*");
						if (last_star>=0){
							String weak_end_piece = weak.substring(last_star);
							if (weak_end_piece.length()>(strict_end_piece.length()+1)){
								weak_end_piece = weak_end_piece.substring(
										weak_end_piece.length()-strict_end_piece.length());
							}
							if (compareWithWildcards(strict_end_piece, weak_end_piece)){
								overlap = true;
							}
						}
					}
				}
				}
			}
		}
		return overlap;
	}

  /**
   * Picks the pattern whose ends are more fixed, by the order described where
   * hasDoubleWildcardOverlap calls it; null input gives the empty string.
   */
  private static String getStrictEndString(String pattern_one, String pattern_two){
  	
  	String strict_end_string="";
  	
	if ((pattern_one!=null) && (pattern_two!=null)){
  		if ((pattern_one.startsWith("*"))&&(pattern_one.endsWith("*"))){
  			strict_end_string = pattern_two;
  		}
  		else if ((pattern_two.startsWith("*"))&&(pattern_two.endsWith("*"))){
  			strict_end_string = pattern_one;
  		}
  		else if ((!pattern_one.startsWith("*"))
  					&&(!pattern_one.endsWith("*"))){
  					
  			strict_end_string = pattern_one;
  		}
  		else {
  			strict_end_string = pattern_two;
  		}
  	}
  	return strict_end_string;
  }
  
  	/**
  	 * Returns whichever pattern getStrictEndString did not pick, using the same four-way test;
  	 * null input gives the empty string.
  	 */
  	private static String getWeakEndString(String pattern_one, String pattern_two){
  	
  		String weak_end_string = "";
  	
   		if ((pattern_one!=null) && (pattern_two!=null)){
  			if ((pattern_one.startsWith("*"))&&(pattern_one.endsWith("*"))){
  				weak_end_string = pattern_one;
  			}
  			else if ((pattern_two.startsWith("*"))&&(pattern_two.endsWith("*"))){
  					weak_end_string = pattern_two;
  			}
  			else if ((!pattern_one.startsWith("*"))
  					&&(!pattern_one.endsWith("*"))){
  					
  				weak_end_string = pattern_two;
  			}
  			else {
  				weak_end_string = pattern_one;
  			}
  		}
  		return weak_end_string;
	  }
  
   /**
    * Compares two directory paths segment by segment, ignoring case and treating backslash and
    * slash alike, and uses the subdirectory flags to decide inclusion. A null path gives
    * PATHS_UNRELATED.
    */
   public static int comparePaths(String path_one,
                                    boolean path_one_includes_subs,
                                    String path_two,
                                    boolean path_two_includes_subs){
        int compare_result;
        if ((path_one==null)||(path_two==null)){
            compare_result=PATHS_UNRELATED;
        }
        else {

			boolean match=true;

			StringTokenizer first_one = new StringTokenizer(path_one, "\\/", false);
			StringTokenizer second_one = new StringTokenizer(path_two, "\\/", false);
			while (first_one.hasMoreTokens()&&second_one.hasMoreTokens()){
				String first_one_name = first_one.nextToken();
				String second_one_name = second_one.nextToken();

				// Case insensitive

				if (first_one_name.compareToIgnoreCase(second_one_name)!=0){
					match=false;
					break;
				}
			}

			// countTokens gives the segments left after the shared prefix, not the path lengths,
			// so after a full prefix match at most one side has any left.
			int first_count=first_one.countTokens();
			int second_count=second_one.countTokens();

			if (match && (first_count!=second_count)){
				// if one path is shorter and other includes sub-directories, then match
				if ((first_count<second_count)&& path_one_includes_subs){
					// The shorter path includes the longer one only if its own flag is set; the
					// other path's flag plays no part. Example: /a with subdirectories against
					// /a/b/c gives PATH_ONE_INCLUDES_TWO, while /a without them gives
					// PATHS_UNRELATED.
					compare_result=PATH_ONE_INCLUDES_TWO;

				}
				else {
					if ((second_count<first_count)&&path_two_includes_subs){
						compare_result=PATH_TWO_INCLUDES_ONE;
					}
					else {
						compare_result=PATHS_UNRELATED;
					}
				}

			}
			else if (match && (first_count==second_count)){
				// same number of elements

				if (path_one_includes_subs && !path_two_includes_subs){
					// With the same segments, a flag set on exactly one side makes that side the
					// broader one; equal flags, set or clear, give PATHS_EQUAL.
					compare_result=PATH_ONE_INCLUDES_TWO;
				}
				else if (path_two_includes_subs && !path_one_includes_subs){
					compare_result=PATH_TWO_INCLUDES_ONE;
				}
				else {
					compare_result=PATHS_EQUAL;
				}
			}
			else {
				// A differing segment makes the paths unrelated, whatever the flags.
				compare_result=PATHS_UNRELATED;
			}
		}
		return compare_result;
    }



    /**
     * Runs compareWithWildcards over a table of triples kept in one Vector: pattern, name, and yes
     * or no for the expected match. Each case prints one line ending in O.K. or RESULT WRONG;
     * nothing is returned.
     */
    public static void testCompare(){

        Vector patterns_and_filters;
        patterns_and_filters=new Vector();

        patterns_and_filters.addElement("*a*");
        patterns_and_filters.addElement("abc");
        patterns_and_filters.addElement("yes");

        patterns_and_filters.addElement("a*");
        patterns_and_filters.addElement("abc");
        patterns_and_filters.addElement("yes");

        patterns_and_filters.addElement("a*");
        patterns_and_filters.addElement("babc");
        patterns_and_filters.addElement("no");

        patterns_and_filters.addElement("a*");
        patterns_and_filters.addElement("a");
        patterns_and_filters.addElement("yes");

        patterns_and_filters.addElement("*a*");
        patterns_and_filters.addElement("a");
        patterns_and_filters.addElement("yes");

        patterns_and_filters.addElement("*a*");
        patterns_and_filters.addElement("b");
        patterns_and_filters.addElement("no");

        patterns_and_filters.addElement("*ab*");
        patterns_and_filters.addElement("abc");
        patterns_and_filters.addElement("yes");

        patterns_and_filters.addElement("*ab*");
        patterns_and_filters.addElement("acacacab");
        patterns_and_filters.addElement("yes");

        patterns_and_filters.addElement("*ab");
        patterns_and_filters.addElement("acabac");
        patterns_and_filters.addElement("no");

        patterns_and_filters.addElement("*ab");
        patterns_and_filters.addElement("acacab");
        patterns_and_filters.addElement("yes");

        patterns_and_filters.addElement("ab*");
        patterns_and_filters.addElement("abacac");
        patterns_and_filters.addElement("yes");

        patterns_and_filters.addElement("ab*");
        patterns_and_filters.addElement("acacab");
        patterns_and_filters.addElement("no");

        patterns_and_filters.addElement("a*");
        patterns_and_filters.addElement("ab");
        patterns_and_filters.addElement("yes");

       patterns_and_filters.addElement("ab*cd");
        patterns_and_filters.addElement("ab");
        patterns_and_filters.addElement("no");

      patterns_and_filters.addElement("ab*cd");
        patterns_and_filters.addElement("abcd");
        patterns_and_filters.addElement("yes");

        patterns_and_filters.addElement("ab*cd");
        patterns_and_filters.addElement("abcrapcd");
        patterns_and_filters.addElement("yes");

        patterns_and_filters.addElement("ab*cd");
        patterns_and_filters.addElement("abefg");
        patterns_and_filters.addElement("no");

       patterns_and_filters.addElement("ab*cd");
        patterns_and_filters.addElement("abc");
        patterns_and_filters.addElement("no");

       patterns_and_filters.addElement("ab*cd");
        patterns_and_filters.addElement("abcde");
        patterns_and_filters.addElement("no");

       patterns_and_filters.addElement("ab*cd*ef");
        patterns_and_filters.addElement("abcdef");
        patterns_and_filters.addElement("yes");

                patterns_and_filters.addElement("ab*cd*ef");
        patterns_and_filters.addElement("abcdecdfcdef");
        patterns_and_filters.addElement("yes");


        // Stepping by 3 keeps each triple aligned, so the table length must stay a multiple of 3
        // or elementAt runs past the end.
        for (int i=0; i<patterns_and_filters.size(); i+=3){
            String pattern=(String)patterns_and_filters.elementAt(i);
            String file=(String)patterns_and_filters.elementAt(i+1);
            boolean should_match=(((String)patterns_and_filters.elementAt(i+2)).compareTo("yes")==0);
            // The name is passed first and the pattern second, matching compareWithWildcards'
            // parameters.
            boolean match=compareWithWildcards( file, pattern);

            String message="";
            message=message+"Pattern: "+pattern+"\t\t";
            message=message+"File: "+file+"\t\t";

            if (match){
                message=message+"Match";
            }
            else {
                message=message+"No Match";
            }

            if (match!=should_match){
                message=message+"\t\tRESULT WRONG";
            }
            else {
                message=message+"\t\tO.K.";
            }

            System.out.println(message);
        }
    }


    /**
     * Uses the same table form as testCompare, but the third entry is the expected FILTER constant
     * as an Integer, and each pair goes to compareWithDoubleWildcards.
     */
    public static void testCompareDouble(){
        Vector patterns_and_filters;
        patterns_and_filters=new Vector();

        patterns_and_filters.addElement("ab*cd");
        patterns_and_filters.addElement("ab*c*");
        patterns_and_filters.addElement(new Integer(FILTER_TWO_INCLUDES_ONE));

        patterns_and_filters.addElement("ab*cd");
        patterns_and_filters.addElement("a*d");
        patterns_and_filters.addElement(new Integer(FILTER_TWO_INCLUDES_ONE));

        patterns_and_filters.addElement("ab*cd*ef");
        patterns_and_filters.addElement("ab*ef");
        patterns_and_filters.addElement(new Integer(FILTER_TWO_INCLUDES_ONE));

        patterns_and_filters.addElement("*ab");
        patterns_and_filters.addElement("*a*");
        patterns_and_filters.addElement(new Integer(FILTER_TWO_INCLUDES_ONE));

        patterns_and_filters.addElement("*ab*ef*");
        patterns_and_filters.addElement("a*dk*");
        patterns_and_filters.addElement(new Integer(FILTERS_UNRELATED));

        patterns_and_filters.addElement("a*cd*ef");
        patterns_and_filters.addElement("ab*ef");
        patterns_and_filters.addElement(new Integer(FILTERS_UNRELATED));


        for (int i=0; i<patterns_and_filters.size(); i+=3){
            String s_one=(String)patterns_and_filters.elementAt(i);
            String s_two=(String)patterns_and_filters.elementAt(i+1);
            int expected_result=((Integer)patterns_and_filters.elementAt(i+2)).intValue();
            int match=compareWithDoubleWildcards(s_one,
                                                 s_two);

            String s_match;
            s_match="";
            // A code outside the four FILTER values leaves the label empty.
            if (match==FILTER_ONE_INCLUDES_TWO){
                s_match="One Includes Two";
            }
            else if (match==FILTER_TWO_INCLUDES_ONE){
                s_match="Two Includes One";
            }
            else if (match==FILTERS_EQUAL){
                s_match="EQUAL";
            }
            else if (match==FILTERS_UNRELATED){
                s_match="UNRELATED";
            }


            String message="";
            message=message+"String One: "+s_one+"\t\t";
            message=message+"String Two: "+s_two+"\t\t";

            message=message+s_match;

            if (match!=expected_result){
                message=message+"\t\tRESULT WRONG";
            }
            else {
                message=message+"\t\tO.K.";
            }

            System.out.println(message);
        }
    }

    /**
     * Checks hasDoubleWildcardOverlap on pattern pairs, each with a yes or no expectation, and
     * prints one line per pair.
     */
    public static void testOverlap(){

        Vector patterns_and_filters;
        patterns_and_filters=new Vector();

        patterns_and_filters.addElement("cat");
        patterns_and_filters.addElement("dog*");
        patterns_and_filters.addElement("no");

        patterns_and_filters.addElement("*cat");
        patterns_and_filters.addElement("dog");
        patterns_and_filters.addElement("no");

        patterns_and_filters.addElement("*cat");
        patterns_and_filters.addElement("*dog");
        patterns_and_filters.addElement("no");

        patterns_and_filters.addElement("cat*");
        patterns_and_filters.addElement("dog*");
        patterns_and_filters.addElement("no");

        patterns_and_filters.addElement("cat");
        patterns_and_filters.addElement("dog");
        patterns_and_filters.addElement("no");

        patterns_and_filters.addElement("*cat*");
        patterns_and_filters.addElement("dog");
        patterns_and_filters.addElement("no");

        patterns_and_filters.addElement("cat");
        patterns_and_filters.addElement("ca*");
        patterns_and_filters.addElement("yes");

        patterns_and_filters.addElement("*at");
        patterns_and_filters.addElement("cat");
        patterns_and_filters.addElement("yes");

        patterns_and_filters.addElement("*at");
        patterns_and_filters.addElement("*t");
        patterns_and_filters.addElement("yes");

        patterns_and_filters.addElement("ca*");
        patterns_and_filters.addElement("c*");
        patterns_and_filters.addElement("yes");

        patterns_and_filters.addElement("cat");
        patterns_and_filters.addElement("cat");
        patterns_and_filters.addElement("yes");


        patterns_and_filters.addElement("*cat*");
        patterns_and_filters.addElement("cat");
        patterns_and_filters.addElement("yes");

        patterns_and_filters.addElement("*ab*ef");
        patterns_and_filters.addElement("ab*dk*");
        patterns_and_filters.addElement("yes");

        patterns_and_filters.addElement("*ab*ef*");
        patterns_and_filters.addElement("ab*dk");
        patterns_and_filters.addElement("yes");

        patterns_and_filters.addElement("*ab*ef");
        patterns_and_filters.addElement("*ab*dk");
        patterns_and_filters.addElement("no");

        patterns_and_filters.addElement("*ab*ef");
        patterns_and_filters.addElement("*dk*ef");
        patterns_and_filters.addElement("yes");

                patterns_and_filters.addElement("*cat*");
        patterns_and_filters.addElement("d*g");
        patterns_and_filters.addElement("yes");

                patterns_and_filters.addElement("*cat*");
        patterns_and_filters.addElement("d*o*g");
        patterns_and_filters.addElement("yes");

        patterns_and_filters.addElement("*cat*");
        patterns_and_filters.addElement("dcatg");
        patterns_and_filters.addElement("yes");

                patterns_and_filters.addElement("*cat*");
        patterns_and_filters.addElement("docatog");
        patterns_and_filters.addElement("yes");


        patterns_and_filters.addElement("cat");
        patterns_and_filters.addElement("ca");
        patterns_and_filters.addElement("no");

        patterns_and_filters.addElement("cat");
        patterns_and_filters.addElement("cat");
        patterns_and_filters.addElement("yes");

        for (int i=0; i<patterns_and_filters.size(); i+=3){
            String pattern_1=(String)patterns_and_filters.elementAt(i);
            String pattern_2=(String)patterns_and_filters.elementAt(i+1);
            boolean should_match=(((String)patterns_and_filters.elementAt(i+2)).compareTo("yes")==0);
            boolean match=hasDoubleWildcardOverlap( pattern_1, pattern_2);

            String message="";
            message=message+"Pattern 1: "+pattern_1+"\t\t";
            message=message+"Pattern 2: "+pattern_2+"\t\t";

            if (match){
                message=message+"Overlap";
            }
            else {
                message=message+"No Overlap";
            }

            if (match!=should_match){
                message=message+"\t\tRESULT WRONG";
            }
            else {
                message=message+"\t\tO.K.";
            }

            System.out.println(message);
        }
    }

 }
