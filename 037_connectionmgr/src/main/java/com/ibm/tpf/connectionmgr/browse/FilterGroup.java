package com.ibm.tpf.connectionmgr.browse;

import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.util.FilePatternMatcher;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class defines a filter group.  A group of filters consists of a name and 
 * all of the file extensions that make up the filter.  For instance a 
 * two filter group sets for C++ files could consite of 3 FilterGroups as follows...
 * 
 * C/C++ Source Files:  (*.c|*.cpp|*.C|*.CPP)
 * C/C++ Header Files:  (*.h|*.hpp|*.H|*.HPP)
 * All Files:           (*.*)
 *
 */
public class FilterGroup 
{
  /** 
   * The name of the group.
   */ 
  private String name;
  /** 
   * The name that gets shown to the user.
   */ 
  private String display_name;
  /** 
   * All of the extensions that compose the group.
   */ 
  private Vector extensions;
  
  /**
   * The display name is built as name + GROUP_PREFIX + patterns joined by PATTERN_SEPARATOR +
   * GROUP_SUFFIX. For example, "Objects" with "*.o|*.obj" gives "Objects [*.o , *.obj]".
   */
  public static final String GROUP_PREFIX = " [";
  public static final String PATTERN_SEPARATOR = " , ";
  public static final String GROUP_SUFFIX = "]";
  
  private static final String S_XML_FILES_GROUP_NAME = BrowseResources.getString("FilterGroup.XMLFilesGroupName"); //$NON-NLS-1$
  
  /**
   * True when any stored pattern does not start with "*.". Every method that replaces the patterns
   * recomputes it.
   */
  private boolean has_non_extension_pattern = false;
  
  /**
   * Default constructor.
   */
  public FilterGroup()
  {
    // The display name stays empty until setGroupName or a setter for the extensions rebuilds it.
    // A group with no name and no patterns then shows as " []".
    name = ""; //$NON-NLS-1$
    display_name = ""; //$NON-NLS-1$
    extensions = new Vector();
  }
  
  /**
   * Constructor.  Requires a name, and a string representing all of the extensions.
   * The extensions are separated by a '|' character.
   * @param name Name of this filter group.
   * @param extensions All of the extensions in the filter group separated by a '|'.
   */
  public FilterGroup(String name, String extensions)
  {
    this.name = name;
    this.extensions = new Vector();
    populateExtensionVector(extensions);
    display_name = appendExtensionsToName();
  }
  
  /**
   * Set the group name.
   * @param name New group name.
   */
  public void setGroupName(String name) 
  {  
    this.name = name; 
    display_name = appendExtensionsToName();
  }
  
  /**
   * Set the group extensions.
   * @param extensions All of the extensions in the filter group separated by a '|'.
   */
  public void setGroupExtensions(String extensions) 
  { 
    populateExtensionVector(extensions);
    display_name = appendExtensionsToName();
  }
  
  /**
   * Set the group extensions.
   * @param extensions Vector of all extension strings in group.
   */
  public void setGroupExtenstions(Vector extensions)
  {
    // The flag is reset before the rescan so a non-extension pattern from the previous set does
    // not carry over.
    has_non_extension_pattern = false;
    if (extensions == this.extensions)
    {
      extensions = new Vector(extensions);
    }
    this.extensions.clear();
    if (extensions != null)
    {
      for (int i = 0; i < extensions.size(); i++)
      {
        // Elements that are not Strings are traced and dropped. This keeps the (String) casts in
        // isNameAMatch and getExtensionStrings valid.
        if (extensions.elementAt(i) instanceof String)
        {
          // This clears and refills the same vector, so a vector returned earlier by
          // getGroupExtensions sees the new contents.
          this.extensions.addElement(extensions.elementAt(i));
          if (!isExensionFilter((String)extensions.elementAt(i)))
          {
            has_non_extension_pattern = true;
          }
        }
        else
        {
          ConnectionPlugin.writeTrace(getClass().getName(), "Invalid object type for string extension found.", 40);  //$NON-NLS-1$
        }
      }
    }
    display_name = appendExtensionsToName();
  }
  
  /**
   * Get the group name.
   * @return The name of this group.
   */
  public String getGroupName(){ return display_name;}
  
  /**
   * Get All of the group extensions.
   * @return All of the extensions that make up this filter group in a vector
   * of strings.  Each string in the vector represents an extension pattern.
   */
  public Vector getGroupExtensions(){ return extensions;}
  
  /**
   * Only a leading "*." counts as an extension pattern. "*", "foo.lst" and null are not extension
   * patterns.
   */
  public boolean isExensionFilter(String pattern)
  {
    boolean is_extension_filter = false;
    if (pattern != null)
    {
      if (pattern.startsWith("*."))
      { 
        is_extension_filter = true;
      }
    }
    return is_extension_filter;
  }
  
  /**
   * Determines if the file name is a match for any of the extensions in 
   * this filter group.
   * @param file_name This can be a file name or file extension.
   * @return The status of the check.
   */
  public boolean isNameAMatch(String file_name)
  {
    boolean valid = false;
    if (extensions != null && file_name != null)
    {
      String next_type = ""; //$NON-NLS-1$
      for (int i = 0; i < extensions.size(); i++)
      {
        next_type = (String) extensions.elementAt(i);
        // An extension pattern is compared against the whole name, so a pattern of more than one
        // extension ("*.tdm.xml") matches too. Both sides are upper-cased, so ".C" matches "*.c".
        if (isExensionFilter(next_type))
        {
          // the file name must contain a '.' and the extension must be after 
          // that '.'.  This is to treat E080.c as "E080.c" rather than a match for ".c".
          int extension_start = file_name.lastIndexOf('.');
          // A name with no dot never matches an extension pattern, not even "*.*". Only a plain
          // "*" accepts such names.
          if (extension_start >= 0)
          {
            if (FilePatternMatcher.compareWithWildcards(file_name.toUpperCase(), next_type.toUpperCase()))
            {
              valid = true;
              break;
            }
          }
        }
        else if (FilePatternMatcher.compareWithWildcards(file_name.toUpperCase(), next_type.toUpperCase()))
        {
          valid = true;
          break;
        }
      }
    }
    return valid;
  }

  
  /**
   * Breaks the passed in string into all of the different file type extensions.
   * @param extensions sample *.C|*.CPP   
   */
  private void populateExtensionVector(String extensions)
  {
    has_non_extension_pattern = false;
    // This installs a new vector rather than clearing the old one, so a vector returned earlier by
    // getGroupExtensions keeps the old patterns.
    this.extensions = new Vector();
    if (extensions != null)
    {
      // Both '|' and space act as delimiters, so "*.c | *.h" yields two patterns and no pattern
      // can contain a space. Empty tokens are dropped, and an empty string yields no patterns.
      StringTokenizer tokenizer = new StringTokenizer(extensions, "| "); //$NON-NLS-1$
      while (tokenizer.hasMoreTokens())
      {
        String next_token = tokenizer.nextToken();
        this.extensions.addElement(next_token);
        if (!isExensionFilter(next_token))
        {
          has_non_extension_pattern = true;
        }
      }
    }
  }
  
  /**
   * Get the default filter group.  The default group is all of the files, including
   * extensions.
   * @return The default filter group.
   */
  protected static FilterGroup getDefaultFilterGroup()
  {
    return getAllFilesFilter();
  }
  
  /**
   * Get the filter that represents all files without requiring that they have
   * a dot as part of the name.
   * @return All files group (no extension pattern required).
   */
  public static FilterGroup getAllFilesFilter()
  {
    FilterGroup all_files_group = new FilterGroup();
    // The name is set first. The following call rebuilds the display name again, now including
    // "*".
    all_files_group.setGroupName(s_all_files_name);
    all_files_group.setGroupExtensions("*"); //$NON-NLS-1$
    
    return all_files_group;
  }
  
  /**
   * Get the filter for all files that contain extensions.  All of the files
   * in this class are files that contain at least one period.
   * @return File filter with extensions.
   */
  public static FilterGroup getAllFilesWithExtensions()
  {
    FilterGroup all_files_group = new FilterGroup();
    all_files_group.setGroupName(s_all_files_name);
    all_files_group.setGroupExtensions("*.*"); //$NON-NLS-1$
    
    return all_files_group;
  }
  
  private static final String s_all_files_name = BrowseResources.getString("BrowseDialog.all_files_filter"); //$NON-NLS-1$

  /**
   * Get the object extensions filter group.  There may be multiple object 
   * extensions.  They will all be listed here.  This filter group is useful
   * when builds are desired.  This is the way that objects get determined.
   * @return The filter group containing all object extensions.
   */
  public static FilterGroup getObjectFilesExtension()
  {
    FilterGroup object_files_group = new FilterGroup(s_object_files_name, "*.o|*.obj");  //$NON-NLS-1$
    
    return object_files_group;
  }
  
  /**
   * Similar to getObjectsFileExtension, except it only contains the ".o" extension.
   * @return Filter group for just the ".o" extension.
   */
  public static FilterGroup getOFilesExtension()
  {
    FilterGroup object_files_group = new FilterGroup(s_object_files_name, "*.o");  //$NON-NLS-1$
    
    return object_files_group;
  }
  
  /**
   * Similar to getObjectsFileExtension, except it only contains the ".obj" extension.
   * @return Filter group for just the ".obj" extension.
   */
  public static FilterGroup getObjFilesExtension()
  {
    FilterGroup object_files_group = new FilterGroup(s_object_files_name, "*.obj");  //$NON-NLS-1$
    
    return object_files_group;
  }
  
  private static final String s_object_files_name = BrowseResources.getString("BrowseDialog.object_file_filter"); //$NON-NLS-1$
  
  /**
   * @return String representing the group name plus the extensions
   * that apply to this group (name [*.h, *.h90, *.hpp]).
   */
  private String appendExtensionsToName()
  {
    // getGroupName returns this decorated string, not the raw name. Passing it back to
    // setGroupName would nest the brackets.
    return name + GROUP_PREFIX + getExtensionStrings() + GROUP_SUFFIX;
  }
  
  /**
   * @return The extension strings to be shown in the display.
   */
  private String getExtensionStrings()
  {
    String s_extensions = ""; //$NON-NLS-1$
    // The separator goes only between entries. ["*.c", "*.h"] gives "*.c , *.h", and no patterns
    // gives "".
    for (int i = 0; i < extensions.size(); i++)
    {
      s_extensions += (String)extensions.elementAt(i);
      if (extensions.size() > (i+1))
      {
        s_extensions += PATTERN_SEPARATOR;
      }
    }
    return s_extensions;
  }
  
  /**
   * Returns true if there is any any comparison in this group that is not
   * an extension pattern comparison.
   * @return True if there is a non extension pattern, false otherwise.
   */
  public boolean hasNonFileExtensionFilterPattern()
  {
    return has_non_extension_pattern;
  }
  
  /**
   * Get the filter for xml files.
   * @return The filter group containing all xml files.
   */
  public static FilterGroup getXMLFilesFilter()
  {
    return new FilterGroup(S_XML_FILES_GROUP_NAME, "*.xml"); //$NON-NLS-1$
  }
}
