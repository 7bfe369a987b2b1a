package com.ibm.tpf.util;

import java.util.StringTokenizer;

/**
 * This class is used to determine how well one path string matches another.
 * 
 */
public class MatchResult
{
	/**
	 * A value of 0 means no match. A positive value counts the matching path elements, plus one
	 * when the path starts with a separator.
	 */
	private int path_match_extent = 0;
	private boolean exact_match = false;
	
	/**
	 * Constructor.
	 */
	public MatchResult()
	{
		path_match_extent = 0;
		exact_match = false;
	}

	/**
	 * Constructor.
	 * 
	 * @param extent - the number of matching path elements
	 * @param exact - true if the match is exact
	 */
	public MatchResult(int extent, boolean exact)
	{
		path_match_extent = extent;
		exact_match = exact;
	}

	/**
	 * Constructor.
	 * 
	 * @param path - the path to match against
	 * @param name_pattern - the name pattern a file name must match
	 * @param file_or_folder - the full path of the file or folder
	 * @param is_folder - true if file_or_folder specifies a folder
	 * @param ignore_case - true if case is to be ignored
	 */
	public MatchResult(String path, 
					   String name_pattern,
					   String file_or_folder, 
					   boolean is_folder,  
					   boolean ignore_case)
	{		
		path_match_extent = 0;
		exact_match = false;
		
		// compare the path parts
		MatchResult path_result = comparePaths(path,file_or_folder,is_folder,ignore_case);
		
		// we have a match on partial path only if the path parts match
		if (path_result.path_match_extent > 0)
		{
			// A file needs both its folders and its name to match. A folder needs only a match-all
			// pattern.
			if (!is_folder)
			{
				String file_name = 
					FilePatternMatcher.extractNameOnly(file_or_folder);

				// name pattern must also match
				if (FilePatternMatcher.compareWithWildcards(file_name,name_pattern))
				{
					// partial path has matched and name has matched
					path_match_extent = path_result.path_match_extent;
					exact_match = path_result.exact_match;
				}
			}
			// check for wildcard pattern that matches anything, which also makes a folder a partial match
			else if (name_pattern.compareToIgnoreCase("*.*") == 0 || name_pattern.compareToIgnoreCase("*") == 0) //$NON-NLS-1$ //$NON-NLS-2$
			{
				path_match_extent = path_result.path_match_extent;
				exact_match = path_result.exact_match;				
			}
		}
	}

	/**
	 * Compares two path strings and notes how much of the path they have in common.
	 * <p>
	 * In the comparison, if the file or folder to compare is deeper in the folder
	 * hierarchy but all path elements of the supplied path match, then it counts as
	 * a match.  If both have the same depth, it counts as a match only if the given
	 * file or folder is a folder and all path elements match. 
	 * @param path - this path to match against
	 * @param file_or_folder_name - the full path of the file or folder
	 * @param is_folder - true if file_or_folder_name specifies a folder
	 * @param ignore_case - true if case is to be ignored
	 * @return a MatchResult, whose path_match_extent variable will contain the
	 * number of path elements in the two path strings that match in order.
	 */
	public static MatchResult comparePaths(String path, String file_or_folder_name, boolean is_folder, boolean ignore_case)
	{
		MatchResult result = new MatchResult();
		boolean is_child = false;
		boolean match_so_far = true;

		if (path != null && file_or_folder_name != null)
		{
			// Both separators split the path, and repeated separators give no empty pieces, so
			// "/a//b" and "\a\b" compare equal.
			StringTokenizer path_pieces = new StringTokenizer(path,"\\/"); //$NON-NLS-1$
			StringTokenizer file_pieces = new StringTokenizer(file_or_folder_name,"\\/"); //$NON-NLS-1$

			// loop until all path pieces match or are exhausted
			while (path_pieces.hasMoreTokens() && file_pieces.hasMoreTokens())
			{
				String path_piece = path_pieces.nextToken();
				String file_piece = file_pieces.nextToken();

				// check for match -- either exact case or different case
				if ((ignore_case && path_piece.compareToIgnoreCase(file_piece) == 0) ||
					(!ignore_case && path_piece.compareTo(file_piece) == 0))
				{
					++result.path_match_extent;
				}
				else
				{
					match_so_far = false;
					break;
				}
			}

			// Example: path "/a/b" against "/a/b/c.txt". a and b match and the file has more
			// pieces, so it is a child with extent 2, which becomes 3 for the leading '/'.
			if (match_so_far)
			{
				// all paths seen so far match
				if (!path_pieces.hasMoreTokens())
				{
					// all possible path pieces from path have matched
					boolean file_or_folder_is_over = !file_pieces.hasMoreTokens();
					if (file_or_folder_is_over)
					{
						// At the same depth only a folder matches, and then exactly. A file at the
						// same depth as the path is no match.
						if (is_folder)
						{
							// A folder counts as a child of its own path.
							is_child = true;
							result.exact_match = true;
						}
					}
					else
					{
						is_child = true;
					}
				}
			}
		}

		// a leading separator in the path counts as one more matching element
		if (is_child)
		{
			// path is non-null here, because is_child is set only inside the null check.
			if (path.startsWith("/") || path.startsWith("\\")) //$NON-NLS-1$ //$NON-NLS-2$
			{
				++result.path_match_extent;
			}
		}
		else
		{
			// A mismatch, or a path deeper than the file, resets the extent to 0 even when leading
			// pieces matched.
			result.path_match_extent = 0;
		}

		return result;
	}

	/**
	 * Returns the integer that specifies how much of the path matched.
	 * 
	 * @return the number of matching path elements.  Note that 0 means no match. 
	 */
	public int getMatchExtent()
	{
		return path_match_extent;
	}

	/**
	 * Returns whether we're certain that the match is exact. 
	 * @return true if we are certain that the match is an exact match
	 */
	public boolean isExactMatch()
	{
		return exact_match;
	}
}
