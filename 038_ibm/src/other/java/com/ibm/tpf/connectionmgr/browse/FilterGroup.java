package com.ibm.tpf.connectionmgr.browse;

import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.util.FilePatternMatcher;

import java.util.StringTokenizer;
import java.util.Vector;

// This class defines a grouping of file types, complete with names.  A single Group is typically one selection item
// in the filter list (for example, 'C Files (*.c)', which has one element.  'C and C++ Sources (*.c, *.cpp)', which
// has two elements.  The idea behind this concept is that the same type of file can have different extensions, and
// the actual file group may be TPF specific.
public class FilterGroup 
{
	/**
	 * Plain group name without patterns; display_name is always rebuilt from this plus the current
	 * patterns.
	 */
	private String name; // i.e., 'C Source Files'
	private String display_name; // i.e., 'C Source Files [*.c , *.cpp]'
	private Vector extensions;
	/**
	 * True when any pattern does not start with "*."; recomputed every time the pattern list is
	 * replaced.
	 */
	private boolean has_non_extension_pattern = false;
	
	public static final String GROUP_PREFIX = " [";
	public static final String PATTERN_SEPARATOR = " , ";
	public static final String GROUP_SUFFIX = "]";
	/**
	 * Read once at class load; both all-files groups share this name.
	 */
	private static final String s_all_files_name =   BrowseResources.getString("BrowseDialog.all_files_filter");
	
	/**
	 * Construct an empty group.
	 */
	public FilterGroup()
	{
		name = "";
		display_name = "";
		extensions = new Vector();
	}
	
	/**
	 * Construct a group from a name and a set of extensions.
	 * @param in the name
	 * @param ext_csl the extensions, separated by '|' or spaces
	 */
	public FilterGroup(String in, String ext_csl)
	{
		name = in;
		extensions = new Vector();
		// Patterns must be loaded before the display name is built, since appendExtensionsToName
		// reads them. Example: "C Files" with "*.c|*.h" displays as "C Files [*.c , *.h]".
		populateExtensionVector(ext_csl);		
		display_name = appendExtensionsToName();		
	}
	
	/**
	 * Set the name.
	 * @param in the name
	 */
	public void setGroupName(String in)
	{
		name = in;
		display_name = appendExtensionsToName();
	}
	
	/**
	 * Set the extensions that comprise this group.
	 * @param ext_csl extensions separated by '|' or spaces
	 */
	public void setGroupExtensions(String ext_csl)
	{
		populateExtensionVector(ext_csl);
		display_name = appendExtensionsToName();
	}
	
	/**
	 * Set the extensions that comprise this group.
	 * @param exts_in list of strings describing extensions
	 */
	public void setGroupExtenstions(Vector exts_in)
	{
		// Reset before rebuilding so a flag from the previous pattern set does not survive.
		has_non_extension_pattern = false;
		if (exts_in == extensions)
		{
			exts_in = new Vector(exts_in);
		}
		// Cleared in place, so a Vector returned earlier by getGroupExtensions now shows the new
		// patterns.
		extensions.clear();
		if (exts_in != null)
		{
			for (int i = 0; i < exts_in.size(); i++)
			{
				// Non-String elements are traced at level 40 and skipped; they affect neither the
				// flag nor the display name.
				if (exts_in.elementAt(i) instanceof String)
				{
					extensions.addElement(exts_in.elementAt(i));
					if (!isExensionFilter((String) exts_in.elementAt(i)))
					{
						has_non_extension_pattern = true;
					}
				}
				else ConnectionPlugin.writeTrace(this.getClass().getName(),
						                  "Invalid object type for string extension found.", 
						                  40); 
				
			}
		}
		display_name = appendExtensionsToName();
	}
	
	/**
	 * Get the display name of this group.
	 * @return the name
	 */
	public String getGroupName()
	{
		return display_name;
	}
	
	/**
	 * Get all the extensions for this group.
	 * @return the extensions
	 */
	public Vector getGroupExtensions()
	{
		// This is the live Vector; changes made through it update neither the flag nor the display
		// name.
		return extensions;
	}
	
	/**
	 * Given a String which represents a generic filter pattern, determine whether it is a file extension
	 * filter like '*.c', or if it is a more complex filter pattern like 'file.*'.
	 * @param pattern the pattern in question, may be null
	 */
	public boolean isExensionFilter(String pattern)
	{
		boolean is_extension_filter = false;
		if (pattern != null)
		{
			// Only the "*." prefix counts: "*.c" and "*.*" are extension filters, while "file.*"
			// and "*" are not.
			if (pattern.startsWith("*."))
			{
				is_extension_filter = true;
			}
		}
		return is_extension_filter;
	}
	
	
	/**
	 * Given a file name, check to see if it matches this group or not.  Extension patterns
	 * are compared against the file's extension only, other patterns against the whole name.
	 * @param file_name either a fully qualified path name, or just a simple name
	 * @return <code>true</code> if it matches, <code>false</code> if not
	 */
	public boolean isNameAMatch(String file_name)
	{
		boolean valid = false;
		if ((extensions != null) && (file_name != null))
		{			
			String next_type = "";
			for (int i = 0; i < extensions.size(); i++)
			{
				next_type = (String)extensions.elementAt(i);
				// Extension patterns are compared with the text from the last '.' onward; other
				// patterns are compared with the whole file_name, including any path.
				if (isExensionFilter(next_type))
				{
					// "/a/b.tar.gz" gives ".GZ" against the upper-cased pattern, so the case of
					// the name does not matter. A name with no '.' never matches an extension
					// pattern.
					int extension_start = file_name.lastIndexOf('.');
					if (extension_start >= 0)
					{
						String extension = file_name.substring(extension_start);
						
						// using the dos match, convert each name to upper case
						if (FilePatternMatcher.compareWithWildcards(extension.toUpperCase(), 
								                         next_type.toUpperCase()))
						{
							valid = true;
							break;
						}
					}
				}
				else
				{
					// here, we'll assume we have a non-extension pattern, something like "readme.*"
					if (FilePatternMatcher.compareWithWildcards(file_name.toUpperCase(), 
				             next_type.toUpperCase()))
					{
						valid = true;
						break;
					}
				}
			}
		}
		return valid;
	}
	
	/**
	 * Helper function to read all the extensions from the string into the vector.
	 * @param ext_csl the list of extensions, separated by '|' or spaces.
	 *  Example:  '*.c *.b' or '*.c|*.b'
	 */
	private void populateExtensionVector(String ext_csl)
	{
		has_non_extension_pattern = false;
		// A new Vector replaces the old one, so a Vector returned earlier by getGroupExtensions
		// keeps the old patterns.
		extensions = new Vector();
		String next_token = "";
		if (ext_csl != null)
		{
			// '|' and space both split, and runs collapse, so "*.c || *.h" gives two patterns. A
			// null, empty or all-blank string leaves the group with no patterns.
			StringTokenizer tokenizer = new StringTokenizer(ext_csl, "| ");
			while (tokenizer.hasMoreTokens())
			{
				next_token = tokenizer.nextToken();
				extensions.addElement(next_token);
				if (!isExensionFilter(next_token))
				{
					has_non_extension_pattern = true;
				}
			}
		}
	}
	
	/**
	 * Get the default filter a new filter set would use.
	 * @return the default
	 */
	protected static FilterGroup getDefaultFilterGroup()
	{
		return getAllFilesFilter();
	}
	
	/**
	 * Get a 'All Files' filter group, which is the default for many situations.
	 * @return the default group
	 */
	public static FilterGroup getAllFilesFilter()
	{
		// could be simplified to include *.*, but this includes it all in case a file does not have an extension
		// for some reason (although name filtering will prevent selection in a lot of cases)
		FilterGroup all_files_group = new FilterGroup();
		all_files_group.setGroupName(s_all_files_name);
		// "*" is not an extension filter, so it is matched against the whole name (names with no
		// '.' included) and hasNonFileExtensionFilterPattern returns true.
		all_files_group.setGroupExtensions("*");
		return all_files_group;
	}
	
	/**
	 * Get an 'All Files With Extensions' filter group, which is for actual use on files
	 * that have an extension.
	 * @return a <code>FilterGroup</code> object
	 */
	public static FilterGroup getAllFilesWithExtensions()
	{
		FilterGroup all_files_group = new FilterGroup();
		all_files_group.setGroupName(s_all_files_name);
		// "*.*" is an extension filter, so names without a '.' do not match.
		all_files_group.setGroupExtensions("*.*");
		return all_files_group;	
	}
	
	private String appendExtensionsToName()
	{
		// With no patterns this gives name + " []".
		return name + GROUP_PREFIX + getExtensionStrings() + GROUP_SUFFIX;
	}
	
	private String getExtensionStrings()
	{
		String s_extensions = "";
		for (int i = 0; i < extensions.size(); i++)
		{
			s_extensions += (String)extensions.elementAt(i);
			// The separator goes only between patterns: "*.c , *.cpp".
			if (extensions.size() > i+1)
			{
				s_extensions += PATTERN_SEPARATOR;
			}
		}
		return s_extensions;
	}
	
	/*
	 * Return true if this filter group has any filter patterns that are not simple file
	 * extension patters, like '*.c'.
	 */
	public boolean hasNonFileExtensionFilterPattern()
	{
		return has_non_extension_pattern;
	}
}
