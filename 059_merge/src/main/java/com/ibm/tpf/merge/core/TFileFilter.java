package com.ibm.tpf.merge.core;

import com.ibm.tpf.merge.util.FileTools;

import java.io.File;
import java.util.Vector;

/**
 * 
 * This class filters file name list based on the criterion
 * (file names or file names with partial names and/or * signs).
 *
 */
public class TFileFilter
	{

	// ----------------------------------------------
	// --- Finals
	// ----------------------------------------------

	/*
	 * where the filtering is on the file list
	 */
	private static final String SEARCH_POSITION__SINGLE_START_AT_END = "starts";

	/**
	 * These values are only tags compared with equals in search, so they must stay distinct, and
	 * their text has no meaning. A filter with no asterisk is also searched as "starts", so "ab"
	 * accepts both "ab" and "abc".
	 */
	private static final String SEARCH_POSITION__SINGLE_STAR_IN_MIDDLE = "both";

	private static final String SEARCH_POSITION__SINGLE_START_AT_START = "ends";

	private static final String SEARCH_POSITION__MORE_THAN_ONE_STAR = "complex";

	/**
	 * return the directories in the return list
	 */
	public static final int RETURN_DIRECTORIES = 0;

	/**
	 * do not return the directories in the return list.  this is used for
	 * the output file to remove all of the directory names, both.
	 */
	public static final int IGNORE_DIRECTORIES = 1;

	/**
	 * return the files of the matching directories in the return list
	 * based on the search filter
	 */
	public static final int EXPAND_DIRECTORIES = 2;

	//-------------------------------------
	// Member variables
	//-------------------------------------

	// the list of files
	private Vector<String> fileList;

	// the filtered list
	private Vector<String> newList;

	// the list of full paths of the file list
	private Vector<String> fullPathList = null;

	// the list of full paths of corresponding files in the filtered list
	private Vector<String> newFullPathList = null;

	// the directory options. this determines if:
	// 1. keep all of the sub-directories,
	// 2. remove all sub-directories
	// 3. expand all of the sub-directories and list the files below.
	private int dirOption = RETURN_DIRECTORIES;

	// the directory of the list of files
	private String directory = null;

	// this determines if the case is ignored
	private boolean ignoreCase = TPFMerge.ignoreCase;

	// the number of directories in the name, used to parse out a full path directory name to use
	private int dirsInName = 0;

	/**
	 * Constructor
	 */
	public TFileFilter()
		{

		// create the filter file list
		fileList = new Vector<String>(5, 5);

		// create the filtered file list
		newList = new Vector<String>(5, 5);
		}

	/**
	 * Constructor
	 *
	 * @param ls array of files
	 */
	public TFileFilter(String[] ls)
		{

		// retrieve the file names from the dir list
		fileList = getFilesFromDir(ls);

		// create the filtered file list
		newList = new Vector<String>(ls.length, 5);
		}

	/**
	 * Constructor
	 *
	 * @param ls vector contains file names
	 */
	public TFileFilter(Vector<String> ls)
		{

		// assign the file list
		fileList = ls;

		// create the filtered file list
		newList = new Vector<String>(ls.size(), 5);
		}

	/**
	 * Constructor
	 *
	 * @param dir File object directory
	 */
	public TFileFilter(File dir)
		{

		// retrieve the file names from the dir list
		fileList = getFilesFromDir(dir.list());

		// create the filtered file list
		newList = new Vector<String>(fileList.size(), 5);
		}

	/**
	 * Constructor
	 *
	 * @param dir File object directory
	 * @param dirOpt how to handle directories: RETURN_DIRECTORIES, IGNORE_DIRECTORIES
	 * or EXPAND_DIRECTORIES
	 */
	public TFileFilter(File dir, int dirOpt)
		{
		this(dir, dirOpt, 0);
		}

	/**
	 * Constructor
	 *
	 * @param dir File object directory
	 * @param dirOpt how to handle directories: RETURN_DIRECTORIES, IGNORE_DIRECTORIES
	 * or EXPAND_DIRECTORIES
	 * @param dirs number of directories in each file name
	 */
	public TFileFilter(File dir, int dirOpt, int dirs)
		{

		// retrieve the file names from the dir list
		fileList = getFilesFromDir(dir.list());

		// create the filtered file list
		newList = new Vector<String>(fileList.size(), 5);

		// store the directory name
		directory = dir.toString();

		// store the directory option
		dirOption = dirOpt;

		// This is only read in startFilter when the option is EXPAND_DIRECTORIES, where it is
		// handed to FileTools.getFileNamesOnly.
		dirsInName = dirs;

		// make sure the directory ends with a separator
		if (directory.endsWith(File.separator) == false)
			{
			// Names are joined to the directory by plain concatenation in expand and filesOnly.
			// Without the separator, "dir" + "a.c" would become "dira.c".
			directory += File.separator;
			}

		// check if the expand sub-directories option is used
		if (dirOpt == EXPAND_DIRECTORIES)
			{
			// create the full path filter file list
			fullPathList = new Vector<String>(fileList.size(), 5);

			// create the full path filtered file list
			newFullPathList = new Vector<String>(fileList.size(), 5);
			}
		}

	/**
	 *  Store all the files in a vector list
	 *
	 * @param ls array of files 
	 * @return vector of file names
	 */
	private Vector<String> getFilesFromDir(String[] ls)
		{

		// create a temporary vector
		Vector<String> temp = new Vector<String>();

		// check if the array of file names is null
		if (ls != null)
			{
			// File.list returns null when the path is not a directory or cannot be read. That case
			// falls through to the empty vector instead of throwing.
			for (int i = 0; i < ls.length; i++)
				{
				// add the file names into a temporary vector
				temp.addElement(ls[i]);
				}

			// return the temporary vector
			return temp;
			}
		else
			{
			//else return the empty temporary vector
			return temp;
			}
		}

	/**
	 *  Returns the filtered file list
	 *
	 * @return vector of filtered file names
	 */
	public Vector<String> getFileList()
		{
		// This is the live vector, not a copy. Matches accumulate across calls to filter, and
		// after a lone "*" it is the vector that held the unfiltered list.
		return newList;
		}

	/**
	 * Returns the filtered full path names of files
	 *
	 * @return vector of full path names
	 */
	public Vector<String> getFullPathList()
		{
		// This stays null unless the directory option is EXPAND_DIRECTORIES, since only then are
		// the full path vectors created.
		return newFullPathList;
		}

	/**
	 * Private filter method. This performs the file name filtering.
	 *
	 * @param fileFilterList filter description
	 */
	private void startFilter(Vector<String> fileFilterList)
		{

		// check if the expand sub-directories option is used and the expansion is not done yet
		if (dirOption == EXPAND_DIRECTORIES && fullPathList.isEmpty() && newFullPathList.isEmpty())
			{
			// expand the directories below to include all files contained
			// in the sub-directories,
			// and retrieve the full path file names from the sub-directories
			expand(directory, fileList);

			// filter out the directory names, just get the file names
			fileList = FileTools.getFileNamesOnly(fullPathList, dirsInName);
			}
		else if (dirOption == IGNORE_DIRECTORIES)
			{
			// filter out all directory names, just use the file names
			fileList = filesOnly(fileList);
			}

		// check if the filter list contains an entry consisting only of an asterisk
		if (fileFilterList.contains("*") == false)
			{
			// apply each filter item in turn
			for (int i = 0; i < fileFilterList.size(); i++)
				{
				// get the filter item
				String temp = fileFilterList.elementAt(i);

				// get the asterisk location in the filter item
				int firstStarPos = temp.indexOf('*');

				// check if the asterisk is found in the filter item
				if (firstStarPos == -1)
					{
					// if the asterisk can not be found in the filter item,
					// perform the search by looking from the beginning of the item
					search(temp, SEARCH_POSITION__SINGLE_START_AT_END);
					}
				else
					{
					// if there's more than one asterisk in the filter item
					if (firstStarPos != temp.lastIndexOf('*'))
						{
						// Two or more asterisks anywhere in the item, including at the ends as in
						// "*a*", go to the segment-by-segment match.
						search(temp, SEARCH_POSITION__MORE_THAN_ONE_STAR);
						}
					else
						{
						// if the asterisk is the starting character of the item
						if (temp.startsWith("*"))
							{
							// if the asterisk is the beginning character in the item,
							// perform the search by removing the asterisk and look from the end
							search(temp.substring(1, temp.length()), SEARCH_POSITION__SINGLE_START_AT_START);
							}
						// if the asterisk is the terminating character of the item
						else if (temp.endsWith("*"))
							{
							// if the asterisk is the ending character in the item,
							// perform the search by removing the asterisk and look from the beginning
							search(temp.substring(0, temp.length() - 1), SEARCH_POSITION__SINGLE_START_AT_END);
							}
						// the asterisk is somewhere in the middle
						else
							{
							// This is exactly one asterisk strictly inside, as in "ab*cd". The
							// name must start with "ab", end with "cd", and be at least four
							// characters long so the two parts cannot overlap. So "aba" is
							// rejected for "ab*ba" even though it starts with "ab" and ends with
							// "ba".
							search(temp, SEARCH_POSITION__SINGLE_STAR_IN_MIDDLE);
							}
						}
					}
				}
			}
		else
			{
			// this is the situation where the filter description
			// contains the asterisk character,
			// simple list the file names found in the list
			newList = fileList;
			fileList = new Vector<String>(5, 5);

			// if expand the sub-directories option is used, list the full path of the file names
			if (dirOption == EXPAND_DIRECTORIES)
				{
				// Both vectors are handed over from the unfiltered lists rather than copied, and
				// the unfiltered lists start empty. Any earlier matches in newList are replaced
				// rather than added to.
				newFullPathList = fullPathList;
				fullPathList = new Vector<String>(5, 5);
				}
			}
		}

	/**
	 * Expand out the directories and get all the files contained in the sub-directories
	 *
	 * @param dir directory containing files to be expanded
	 * @param list list containing the directories to be expanded
	 */
	private void expand(String dir, Vector<String> list)
		{

		// loop through the directory list
		for (int n = 0; n < list.size(); n++)
			{
			// get the file names
			String name = list.elementAt(n);

			// generate the files from the found directory
			File f = new File(dir + name);

			// check if the found item is a directory
			if (f.isDirectory() == false)
				{
				// the item is a file, make an absolute path
				fullPathList.addElement(dir + name);
				}
			else
				{
				// the item is a directory, expand it further
				expand(f.toString() + File.separator, getFilesFromDir(f.list()));
				}
			}
		}

	/**
	 * Assuming directory is set, and being used.  The names passed in do not have a directory prefix,
	 * just remove anything that is a directory.
	 *
	 * @param list vector of file names
	 */
	private Vector<String> filesOnly(Vector<String> list)
		{

		// create a new list which will only contain lists of file names
		Vector<String> filesOnlyList = new Vector<String>(list.size());

		String name;
		for (int n = 0; n < list.size(); n++)
			{
			// This relies on directory having been set by a constructor that takes the directory
			// and ends it with a separator. The names in the list carry no prefix.
			name = directory + list.elementAt(n);
			File file = new File(name);

			// isDirectory is also false for a name that no longer exists, so such entries stay in
			// the list.
			if (file.isDirectory() == false)
				{
				// this is a file, so this is to stay in the list
				filesOnlyList.addElement(list.elementAt(n));
				}
			}

		// try to minimize the memory being used
		filesOnlyList.trimToSize();

		return filesOnlyList;
		}

	/**
	 * public interface to filter the file name list
	 *
	 * @param fileFilterList file filter list
	 */
	public Vector<String> reFiltering(Vector<String> fileFilterList)
		{

		// filter the vector with new filter
		startFilter(fileFilterList);

		// return the filtered list
		return newList;
		}

	/**
	* public interface to filter the file name list
	 *
	 * @param specs file filter list
	 */
	public void filter(Vector<String> specs)
		{

		// filter the vector with new filter
		startFilter(specs);
		}

	/**
	 * This routine searchs the files thorough the list of files in the given cariteria:
	 * i.e. begins with, ends with, or in the middle of the file name.
	 *
	 * @param fileFilter file filter description
	 * @param SEARCH_POSITION type of filtering to be applied
	 */
	private void search(String fileFilter, String SEARCH_POSITION)
		{
		// create a temporary copy of the filter criteria
		String filter = new String(fileFilter);

		// assume the name matches the filter
		boolean accept = true;

		// look through the list and compare each file name to the
		// filter criteria
		for (int i = 0; i < fileList.size();)
			{
			// assume the name matches the filter
			accept = true;

			// initialize the new file name
			String fileName = new String(fileList.elementAt(i));

			// check to make sure all the alphabet are in the upper case
			if (ignoreCase)
				{
				// Both sides are upper-cased only for comparing. The entry added to newList is the
				// original name from fileList, so its case is kept. Upper-casing the filter again
				// on later passes leaves it unchanged.
				filter = filter.toUpperCase();

				fileName = fileName.toUpperCase();
				}

			// check where the asterisk is located in the filter criteria
			if (SEARCH_POSITION__SINGLE_START_AT_END.equals(SEARCH_POSITION))
				{
				// the asterisk is the ending character in this given criteria,
				// look for the name which starts with the filter
				accept = fileName.startsWith(filter);
				}
			else if (SEARCH_POSITION__SINGLE_START_AT_START.equals(SEARCH_POSITION))
				{
				// the asterisk is the beginning character in the criteria,
				// look for the name which ends with the filter
				accept = fileName.endsWith(filter);
				}
			else if (SEARCH_POSITION__SINGLE_STAR_IN_MIDDLE.equals(SEARCH_POSITION))
				{
				// the asterisk is the in the middle of two characters
				// find where the asterisk located in the criteria
				int starLoc = filter.indexOf('*');

				// look for the name from the left and right of the asterisk
				accept =
					(fileName.length() >= filter.length() - 1)
						&& (fileName.startsWith(filter.substring(0, starLoc)) && fileName.endsWith(filter.substring(
							starLoc + 1,
							filter.length())));
				}
			else if (SEARCH_POSITION__MORE_THAN_ONE_STAR.equals(SEARCH_POSITION))
				{
				// Take the filter "a*b*c" on "axbyc". The prefix "a" matches and tempFilter
				// becomes "*b*c". The loop finds "b" at index 2, cuts fileName to "yc" and
				// tempFilter to "*c". No asterisk remains after the first, so the tail check needs
				// "yc" to end with "c", and the name is accepted.
				String tempFilter = new String(filter);
				int starLoc = tempFilter.indexOf('*');

				// A leading asterisk means no prefix is required. Otherwise tempFilter is cut so
				// that it starts with its first asterisk, which the loop and the tail check expect
				// at index 0.
				if (starLoc != 0)
					{
					accept = fileName.startsWith(tempFilter.substring(0, starLoc));
					if (accept)
						{
						fileName = fileName.substring(starLoc);
						}
					tempFilter = tempFilter.substring(starLoc);
					}

				// Searching from index 1 skips the asterisk that tempFilter always starts with.
				// The text between it and the next asterisk is one segment, of length starLoc - 1.
				while (accept == true && (starLoc = tempFilter.indexOf('*', 1)) != -1)
					{
					// accept will be false if the search returns -1 as the position
					int matchLoc = fileName.indexOf(tempFilter.substring(1, starLoc));
					accept = matchLoc != -1;

					if (accept == true)
						{
						tempFilter = tempFilter.substring(starLoc);
						// This cuts the name just past the matched segment, at matchLoc plus the
						// segment length of starLoc - 1, so later segments must appear after it in
						// order. With two asterisks in a row the segment is empty, matches at 0,
						// and nothing is cut.
						fileName = fileName.substring(matchLoc + starLoc - 1);
						}
					}

				// A length of 1 means the filter ended with an asterisk, so any tail is accepted.
				if (accept == true && tempFilter.length() > 1)
					{
					accept = fileName.endsWith(tempFilter.substring(1));
					}
				}

			// if the name requiredare in the given criteria,
			// add the name to the list
			if (accept)
				{
				// Accepted names move out of fileList, so a name matched by one filter item is not
				// added again by a later item. The index i is left unchanged because the next name
				// has shifted into slot i.
				newList.addElement(fileList.elementAt(i));

				// remove the item from the previous list
				fileList.removeElementAt(i);

				// update the full path list too if the expand option is used
				if (dirOption == EXPAND_DIRECTORIES)
					{
					// fullPathList must stay index-aligned with fileList, which startFilter
					// derived from it, so both lose the same slot.
					newFullPathList.addElement(fullPathList.elementAt(i));
					fullPathList.removeElementAt(i);
					}
				}
			else
				{
				// increment the loop counter,
				// since an item is removed from the list 
				// when the name matches the file filter
				i++;
				}
			}
		}
	}
