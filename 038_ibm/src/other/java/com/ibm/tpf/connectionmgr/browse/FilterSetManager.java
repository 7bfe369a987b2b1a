package com.ibm.tpf.connectionmgr.browse;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;

import java.util.Vector;

// File save and open dialogs can specify the file type with names and pattern sets.
// This class manages a set of file "groups", where each group represents a file type family.
public class FilterSetManager 
{
	private Vector groups;
	private String default_extension;
	public static final char COMMA = ',';
	/**
	 * Resource text read once at class load and placed before the last pattern by getAllPatterns.
	 */
	public static final String S_OR = BrowseResources.getString("FilterSetManager.or_text");
	
	/**
	 * Construct the filter group.
	 */
	public FilterSetManager()
	{
		groups = new Vector();
	}
	
	/*
	 * Add a default group which includes everything.
	 */
	public void addAllFilesFilter()
	{
		groups.add(FilterGroup.getDefaultFilterGroup());
	}
	
	/*
	 * Set the default extension to use for the filter set.  It is used in determining the final
	 * file name value when the file name does not already have an extension.  A leading '.' or
	 * '*.' is stripped.
	 */
	public void setDefaultExtension(String in)
	{
		// ".c" and "*.c" become "c", while "." and "*." become null. Any other value, null
		// included, is kept as given.
		if (in != null && in.startsWith("."))
		{
			if (in.length() > 1)
				default_extension = in.substring(1);
			else default_extension = null;
		}
		else if (in != null && in.startsWith("*."))
		{
			if (in.length() > 2)
				default_extension = in.substring(2);
			else default_extension = null;
		}
		else default_extension = in;
	}
	
	/**
	 * Set the complete list of filters, as extensions, to the filter group.  This is the normal use
	 * for adding filters, adding the full filter extension set, and then adding names.
	 * @param filters string array of simple extension lists.
	 */
	public void setFilters(String[] filters)
	{
		// Groups are reused by position, so names set earlier stay attached. A null array throws.
		for (int i = 0; i < filters.length; i++)
		{
			if (i < groups.size())
			{
				// group exists, so set the groups extensions
				FilterGroup next_group = (FilterGroup)groups.elementAt(i);
				next_group.setGroupExtensions(filters[i]);
			}
			else
			{
				// group does not exist, create the group
				FilterGroup new_group = new FilterGroup();
				new_group.setGroupExtensions(filters[i]);
				groups.add(new_group);
			}
		}
		
		// if there are too many filters, delete the unneeded filters
		if (groups.size() > filters.length)
		{
			// Removing from the end keeps the indexes of the remaining groups stable.
			for (int i = groups.size() - 1; i >= filters.length; i--)
			{
				groups.removeElementAt(i);
			}
		}
	}
	
	/**
	 * Set the file type names.  This is done AFTER adding the extensions.
	 * @param names the names of each individual filter, in order.
	 */
	public void setNames(String[] names)
	{
		// This also trims to names.length, so a shorter names array drops groups that already have
		// patterns. New groups created here have no patterns and display as "name []".
		for (int i = 0; i < names.length; i++)
		{
			if (i < groups.size())
			{
				// group exists, so set the groups name
				FilterGroup next_group = (FilterGroup)groups.elementAt(i);
				next_group.setGroupName(names[i]);
			}
			else
			{
				// group does not exist, create the group
				FilterGroup new_group = new FilterGroup();
				new_group.setGroupName(names[i]);
				groups.add(new_group);
			}
		}
		
		// if there are too many filters, delete the unneeded filters
		if (groups.size() > names.length)
		{
			for (int i = groups.size() - 1; i >= names.length; i--)
			{
				groups.removeElementAt(i);
			}
		}	
	}
	
	/**
	 * Get the list of file extensions for a filter at the specified index.
	 * @param index the index of the filter to return, or an empty Vector object if there is no filter at
	 *  the specified index.
	 */
	public Vector getTypesAt(int index)
	{
		FilterGroup fg = getGroupAt(index); 
		if (fg != null) 
			return fg.getGroupExtensions();
		else return new Vector();
	}
	
	public FilterGroup getGroupAt(int index)
	{
		// Only the upper bound is checked; a negative index makes elementAt throw.
		if (groups.size() > index)
		{
			FilterGroup fg = (FilterGroup)groups.elementAt(index); 
			return fg;
		}
		else return null;
	}
	
	/**
	 * Get the name of the filter at the specified index
	 * @param index index of filter desired
	 * @return the name, empty String object is none at that index
	 */
	public String getNameAt(int index)
	{
		if (groups.size() > index)
		{
			FilterGroup fg = (FilterGroup)groups.elementAt(index); 
			return fg.getGroupName();	
		}
		else return "";
	}
	
	public boolean isFilterIndexValid(int index)
	{
		if (index >= 0 && index < groups.size())
			return true;
		else return false;
	}
	
	/**
	 * Get the array of names for each filter, in order
	 * @return array of all names
	 */
	public String[] getAllFilterNames()
	{
		// These are display names with their patterns, e.g. "C Files [*.c]".
		String[] all_names = new String[groups.size()];
		String next_name = null;
		for (int i = 0; i < groups.size(); i++)
		{
			next_name = ((FilterGroup)groups.elementAt(i)).getGroupName(); 
			all_names[i] = next_name;
		}
		return all_names;
	}
	
	public void setGroups(FilterGroup[] groups_in)
	{
    	groups.clear();
    	// A null array leaves the set empty; null entries are skipped.
    	for (int i = 0; (groups_in != null) && i < groups_in.length; i++)
    	{
    		if (groups_in[i] != null)
    		{
    			groups.addElement(groups_in[i]);
    		}
    	}
	}
	
	public void setGroup(FilterGroup group_in)
	{
    	groups.clear();
    	if (group_in != null)
    	{
    		groups.addElement(group_in);
    	}		
	}
	
	/**
	 * Check whether a file name matches any of the filter groups.
	 * @param file_name the file name to check
	 */
	public boolean isFileNameAMatch(String file_name)
	{
		boolean valid = false;
		FilterGroup next_to_check = null;
		// With no groups, nothing matches.
		for (int i = 0; (groups != null) && i < groups.size(); i++)
		{
			next_to_check = (FilterGroup)groups.elementAt(i);
			if (next_to_check.isNameAMatch(file_name))
			{
				valid = true;
				break;
			}
		}
		return valid;
	}
	
	public boolean hasInvalidExtension(String file_name)
	{
		boolean has_invalid = false;
		String extension = ConnectionPath.getFileExtension(file_name);
		// A name whose extension comes back null or empty is never flagged, even if no group
		// matches it.
		if ((extension != null) && (extension.length() > 0))
		{
			has_invalid = !isFileNameAMatch(file_name);
		}
		return has_invalid;
	}
	
	/**
	 * Get the pattens for all the filter sets
	 * @param use_word_or put the 'or' word before the last pattern
	 * @param as_extensions reduce each pattern to its extension
	 * @param include_dot_in_extensions keep the '.' when reducing to extensions
	 * @return the patterns, separated by commas
	 */
	public String getAllPatterns(boolean use_word_or, boolean as_extensions, boolean include_dot_in_extensions)
	{
		String all = "";
		String next_name = "";
		// get a vector of the whole pattern set
		Vector all_patterns = new Vector();
		for (int i = 0; i < groups.size(); i++)
		{
			FilterGroup next_group = (FilterGroup)groups.elementAt(i);
			// Patterns are concatenated in group order; duplicates across groups are kept.
			all_patterns.addAll(next_group.getGroupExtensions());
		}

		// loop through the new all set, adding to the string
		for (int i = 0; i < all_patterns.size(); i++)
		{
			next_name = (String)all_patterns.elementAt(i);
			if (as_extensions) 
				next_name = getExtensionOnly(next_name, include_dot_in_extensions);
			// For "*.c", "*.h", "*.s" with use_word_or this gives "*.c, *.h, " + S_OR + " *.s". A
			// single pattern gets no separator.
			if (i == 0)
			{
				// append with no comma or 'OR'
				all = next_name;
			}
			else if (i == (all_patterns.size()-1))
			{
				// use both the COMMA and the 'OR' string
				all += (COMMA + " " + (use_word_or?(S_OR+" "):"") + next_name);
			}
			else
			{
				// use just the comma, there is at least one more to come.
				all += (COMMA+ " " + next_name);
			}
		}
		return all;		
	}
	
	/**
	 * Get an adjusted file name: if the file does not exist and has no extension, the
	 * default extension is appended.
	 * @param name input file name to check
	 * @param exists whether the file already exists
	 * @return adjusted file name, in most cases the same as the input value
	 */
	protected String getAdjustedFileName(String name, boolean exists)
	{
		// Only a new file with no '.' anywhere is extended: "prog" with default "c" becomes
		// "prog.c", but "dir.x/prog" is left as is.
		if ((name != null) && !exists && (default_extension != null) && (default_extension.length() > 0))
		{
			// if no '.' exists, then tack an extension at the end
			if (name.indexOf(".") < 0)
			{
				return (name + "." + default_extension);
			}
			else return name;
		}
		else return name;
	}
	
	/*
	 * Given a pattern, get the extension, with or without the '.'.
	 */
	private static String getExtensionOnly(String pattern, boolean include_dot)
	{
		String extension = pattern;
		if (pattern != null)
		{
			// "*.c" gives ".c" or "c". "*" has no '.' and is returned unchanged. "*." without the
			// dot gives "".
			int extension_index = pattern.lastIndexOf(".");
			if (extension_index >= 0)
			{
				if (include_dot) 
				{
					extension = pattern.substring(extension_index);
				}
				else 
				{
					if (pattern.length() > (extension_index+1))
					{
						extension = pattern.substring(extension_index+1);
					}
					else extension = "";
				}
			}
		}
		return extension;
	}
}
