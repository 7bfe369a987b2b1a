package com.ibm.tpf.connectionmgr.browse;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;

import java.util.Vector;

/**
 * This class manages all of the FilterGroup objects.  Filter groups are used
 * to describe a group of file extensions.  In a traditional swing file
 * selection dialog, the user sees a combo box with different options.  Every
 * option has a name and a set of extensions.  This is an example of one
 * combo box option:
 * 
 * C/C++ Source Files:  (*.c|*.cpp|*.C|*.CPP)
 * 
 * This class allows more than one option to be added.  
 */
public class FilterSetManager
{
  /** 
   * All of the different filter groups.  Locally, these aren't associated
   * to their parent Filter objects..., i.e. the FilterObject is not in
   * here.
   */
  private Vector groups;
  /**
   * Default extension to append to files if none exist.
   */
  private String default_extension;
  
  /**
   * Defines the comma.
   */
  public static final char COMMA = ',';

  /**
   * Constructor.
   */
  public FilterSetManager()
  {
    groups = new Vector();
  }
  
  /**
   * Add the all files filter.
   */
  public void addAllFilesFilter()
  {
    groups.add(FilterGroup.getDefaultFilterGroup());
  }
  
  /**
   * Set the default extension.  In some cases it is desired that an extension
   * be automatically appended to a file if the file involved does not 
   * have an extension.  This extension is the default.
   * @param extension A single extension (Example "txt", ".txt", "*.txt")
   */
  public void setDefaultExtension(String extension)
  {
    // The extension is normalised to the form without a dot: ".c" and "*.c" become "c", while "c"
    // stays "c". "." and "*." become null, and so does null. A null value turns off
    // getAdjustedFileName.
    if (extension != null && extension.startsWith(".")) //$NON-NLS-1$
    {      
      // extension is of the form ".c"
      if (extension.length() > 1)
      {
        // extension is of the form ".c"
        this.default_extension = extension.substring(1);
      }
      else
      {
        this.default_extension = null;
      }
    }
    else if (extension != null && extension.startsWith("*.")) //$NON-NLS-1$
    {
      // extension is of the form "*.c"
      if (extension.length() > 2)
      {
        this.default_extension = extension.substring(2);
      }
      else
      {
        this.default_extension = null;
      }
    }
    else
    {
      this.default_extension = extension;
    }
  }
  
  /**
   * This sets the extensions for the filters.  This is invoked
   * by passing an array of strings.  Every string corresponds to all of the 
   * extensions in a single filter and all of the strings are seperated by
   * the '|' character.  This method creates all the FilterGroups.
   * @param filters All of the different filters.
   */
  public void setFilters(String[] filters)
  {
    // Groups are matched by position. Existing groups keep their names, and new groups start
    // unnamed. Groups beyond filters.length are removed, and a null array throws a
    // NullPointerException.
    for (int i = 0; i < filters.length; i++)
    {
      if (i <groups.size())
      {
        FilterGroup next_group = (FilterGroup)groups.elementAt(i);
        next_group.setGroupExtensions(filters[i]);
      }
      else
      {
        FilterGroup new_group = new FilterGroup();
        new_group.setGroupExtensions(filters[i]);
        groups.add(new_group);
      }
    }
    if (groups.size() > filters.length)
    {
      // Removing from the end keeps the lower indices valid while the loop runs.
      for (int i = groups.size() - 1; i >= filters.length; i--)
      {
        groups.removeElementAt(i);
      }
    }
  }
  
  /**
   * This method sets the names of each of the different filters.  Groups that
   * do not exist yet are created.
   * @param names The names of the filters.
   */
  public void setNames(String[] names)
  {
    // Like setFilters, this trims groups beyond names.length. Calling setFilters and then setNames
    // with a shorter array drops the extra groups.
    for (int i = 0; i < names.length; i++)
    {
      if (i < groups.size())
      {
        FilterGroup next_group = (FilterGroup)groups.elementAt(i);
        next_group.setGroupName(names[i]);
      }
      else
      {
        FilterGroup new_group = new FilterGroup();
        new_group.setGroupName(names[i]);
        groups.add(new_group);
      }
    }
    if (groups.size() > names.length)
    {
      for (int i = groups.size() - 1; i >= names.length; i--)
      {
        groups.removeElementAt(i);
      }
    }
  }
  
  /**
   * Get the vector of file types contained in each filter.
   * @param index Index of the filter group.
   * @return A vector containging Strings.  Each string represents one value
   * in the filter.
   */
  public Vector getTypesAt(int index)
  {
    FilterGroup fg = getGroupAt(index);
    if (fg != null)
    {
      return fg.getGroupExtensions();
    }
    return new Vector();
  }
  
  /**
   * Return the filter group corresponding to this index.
   * @param index Index of the filter group.
   * @return The filter group at this index, or null if index is out of range.
   */
  public FilterGroup getGroupAt(int index)
  {
    // Only the upper bound is checked, so the index must not be negative.
    if (groups.size() > index)
    {
      return (FilterGroup)groups.elementAt(index);
    }
    return null;    
  }
    
  /**
   * Get the name of the filter at the passed in index.
   * @param index Index of the filter group.
   * @return The name corresponding to the given index, or an empty string if
   * index is out of range.
   */
  public String getNameAt(int index)
  {
    if (groups.size() > index)
    {
      FilterGroup fg = (FilterGroup)groups.elementAt(index);
      return fg.getGroupName();
    }
    return ""; //$NON-NLS-1$
  }
  
  /**
   *  Determines if the passed in index is within the range of the filters
   *  that are defined.
   *  @param index Index of the filter group.
   *  @return True if index is valid, false otherwise.
   */
  public boolean isFilterIndexValid(int index)
  {
    if (index >= 0 && index < groups.size())
    {
      return true;
    }
    return false;
  }
  
  /**
   * Get all of the filter names.  This returns an array of all the 
   * different filter names.
   * @return String array with all of the names of all the filters.
   */
  public String[] getAllFilterNames()
  {
    String[] all_names = new String[groups.size()];
    for (int i = 0; i < groups.size(); i++)
    {
      String next_name = ((FilterGroup)groups.elementAt(i)).getGroupName();
      all_names[i] = next_name;
    }
    return all_names;
  }
  
  /**
   * Set all of the groups in each of the filter groups at one time.  This
   * is different from setFilters in that setFilters allows the extension
   * of each group to be set as an array of strings.
   * @param groups Array of filter groups.
   */
  public void setGroups(FilterGroup [] groups)
  {
    this.groups.clear();
    for (int i = 0; groups != null && i < groups.length; i++)
    {
      if (groups[i] != null)
      {
        this.groups.addElement(groups[i]);
      }
    }
  }
  
  /**
   * Set one group.
   * @param group Group to set.
   */
  public void setGroup(FilterGroup group)
  {
    // This replaces every group. A null argument leaves the manager empty.
    groups.clear();
    if (group != null)
    {
      groups.addElement(group);
    }
  }
  
  /**
   * Determines if the file name supplied is a match to any of the filters in 
   * all of the filter groups.
   * @param file_name File name.
   * @return True if the file name is a match, false otherwise.
   */
  public boolean isFileNameAMatch(String file_name)
  {
    boolean valid = false;
    // With no groups, every name is reported as a non-match.
    for (int i = 0; groups != null && i < groups.size(); i++)
    {
      FilterGroup next_to_check = (FilterGroup)groups.elementAt(i);
      if (next_to_check.isNameAMatch(file_name))
      {
        valid = true;
        break;
      }
    }  
    return valid;
  }
  
  /**
   * Determines whether the supplied file name actually contains an extension
   * which does not correspond to a valid extension in the filter manager.  Currently
   * we only treat patterns of the form "*.ext" as extensions.  Everything
   * else is treated as a file project.  If there is a wild card in the name
   * (file filter), then we do not consider this file name to have an invalid
   * extension.  Note: files without extensions are considered valid
   * matches for filters.  A filter of *.* or * is required to use files with
   * no extension.
   * @param file_name File name.
   * @return True if the file name contains a non existing extension, false otherwise.
   */
  public boolean hasInvalidExtension(String file_name)
  {
    boolean has_invalid = false;
    // get the extension without the dot
    String extension = ConnectionPath.getFileExtension(file_name);
    // A name with no extension is never invalid. With only "*.c", "a.h" is invalid and "a" is not.
    if (extension != null && extension.length() > 0)
    {
      // determine if there is an invalid extension
      has_invalid = !isFileNameAMatch(file_name);
    }
    return has_invalid;
  }

  /**
   * Get all of the display filter names, group names separated by a comma and 
   * the word "or".
   * @param use_word_or Whether or not to use the word or between the last two items.  Should
   * typically be true unless there is only one file associated with a group.
   * @param as_extensions Whether or not to shorten the strings to just be 
   * extensions.  Note, either as_extensions must be true or use_word_or must be true.
   * @param include_dot_in_extensions Whether or not to include the dot in an 
   * extension.
   * @return All of the "or separated" filter names.
   */
  public String getAllPatterns(boolean use_word_or, boolean as_extensions, boolean include_dot_in_extensions)
  {
    String all = ""; //$NON-NLS-1$
    Vector all_patterns = new Vector();
    // Patterns from all groups are flattened in group order, and duplicates are kept.
    for (int i = 0; i < groups.size(); i++)
    {
      FilterGroup next_group = (FilterGroup)groups.elementAt(i);
      all_patterns.addAll(next_group.getGroupExtensions());
    }
    for (int i = 0; i < all_patterns.size(); i++)
    {
      String next_name = (String)all_patterns.elementAt(i);
      // truncate to file extensions only if requested
      if (as_extensions)
      {
        next_name = getExtensionOnly(next_name, include_dot_in_extensions);
      }
      
      
      
      // For "*.c", "*.h", "*.s" with as_extensions and the dot, this gives ".c, .h, " + S_OR + "
      // .s". With two patterns it is "a, " + S_OR + " b", one pattern stands alone, and none gives
      // "".
      if (i == 0)
      {
        all = next_name;  
      }
      else if (i == all_patterns.size() - 1)
      {
        all += ", " + //$NON-NLS-1$
            (use_word_or ? (S_OR + " ") : "") + next_name; //$NON-NLS-1$ //$NON-NLS-2$
      }
      else
      {
        all += ", " + next_name; //$NON-NLS-1$
      }
    }
    return all;
  }
  
  /**
   * This text is intended to be the word "or".
   */
  public static final String S_OR = BrowseResources.getString("FilterSetManager.or_text"); //$NON-NLS-1$
      
  /**
   * Sometimes it is desired to automatically have an extension added to a file
   * if it currently doesn't have one.
   * @param name File name that is valid for the filters.
   * @param exists Whether or not the file exists (often this is an 
   * input field and this value is not known).
   * @return The adjusted file name with an extension if an only if there is
   * a default extension and the file currently has no extensions (i.e. there is no
   * dot in the name) and the file doesn't exist.
   */
  protected String getAdjustedFileName(String name, boolean exists)
  {
    // A name is extended only if it does not exist, a non-empty default is set, and the name
    // contains no dot anywhere. For example, "main" with default "c" becomes "main.c", while
    // "dir.x/main" is left as is.
    if (name != null && !exists && default_extension != null && default_extension.length() > 0)
    {
      if (name.indexOf(".") < 0) //$NON-NLS-1$
      {
        return name + "." + default_extension; //$NON-NLS-1$
      }
      else
      {
        return name;
      }
    }
    else
    {
      return name;
    }
  }
  
  /**
   * Get just the extension of the pattern.  For instance if the passed in
   * pattern is "*.c", the result will be ".c" if include_dot is true 
   * "c" if include_dot is false.  If the passed in pattern is "foo.lst", the result
   * will be ".lst" if include dot is true and "lst" if include dot is false.
   * @param pattern Passed in pattern. 
   * @param include_dot Whether or not to include the dot before the extension.
   * @return Just the extension without anything to the left of the extension.
   */
  private static String getExtensionOnly(String pattern, boolean include_dot)
  {
    String extension = pattern;
    if (pattern != null)
    {
      // The last dot is used, so "a.b.c" gives ".c". A pattern with no dot, such as "*", is
      // returned unchanged. "*." with include_dot false gives "".
      int extension_index = pattern.lastIndexOf("."); //$NON-NLS-1$
      if (extension_index >= 0)
      {
        if (include_dot)
        {
          extension = pattern.substring(extension_index);
        }
        else
        {
          if (pattern.length() > (extension_index + 1))
          {
            extension = pattern.substring(extension_index + 1);
          }
          else
          {
            extension = ""; //$NON-NLS-1$
          }
        }
      }
    }
    return extension;
  }
  
  /**
   * Returns the live vector, so changes made through it change this manager.
   */
  public Vector<FilterGroup> getGroups()
  {
    return groups;
  }

  public void addFilterGroup(FilterGroup select_group)
  {
    this.groups.add(select_group);
  }

  public void removeFilterGroup(FilterGroup select_group)
  {
    // FilterGroup does not override equals, so only the same instance is removed, and only its
    // first occurrence.
    this.groups.remove(select_group);
  }

}
