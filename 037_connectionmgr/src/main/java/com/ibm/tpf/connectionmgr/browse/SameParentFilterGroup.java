package com.ibm.tpf.connectionmgr.browse;

import org.eclipse.swt.widgets.TreeItem;

/**
* This is simply a class used to group last level filter strings with the
* parent TreeItem as their grouped item.
*/
class SameParentFilterGroup
{
  /**
   * Names that were added as non-exact matches and as exact matches.
   */
  public String[] file_or_folder_names = new String[0];
  /**
   * Both arrays start empty rather than null, so the length checks never meet null.
   */
  public String[] exact_matches = new String[0];
  
  // our TreeItem that is the common parent.
  public TreeItem parent_filter;
  
  
  public SameParentFilterGroup(TreeItem parent_filter)
  {
    this.parent_filter = parent_filter;
  }
  
  public void addFileOrFolderName(String next_name, boolean is_exact_match)
  {
    // Null names are dropped and are not added to either list.
    if (next_name != null)
    {
      if (is_exact_match)
        exact_matches = addToStringArray(exact_matches, next_name);
      else
        file_or_folder_names = addToStringArray(file_or_folder_names, next_name);
    }
  }
  
  /**
   * Checks whether 'parent_filter' is the same TreeItem as this group's
   * common parent.
   * @param parent_filter is the parent item we are trying to determine whether or
   *        not it belongs to the group.
   * @return true if 'parent_filter' is this group's parent.
   */
  public boolean belongsInGroup(TreeItem parent_filter)
  {
    // Membership is by TreeItem identity. A null item never belongs, even when this group's parent
    // is null.
    if (null != parent_filter && null != this.parent_filter
        && parent_filter==this.parent_filter)
      return true;
    return false;
  }
  
  public boolean shouldIncludeFilterAsMatch()
  {
    // True once at least one exact match has been added.
    if (null != exact_matches && exact_matches.length > 0)
      return true;
    return false;
  }
  
  private String[] addToStringArray(String[] original, String new_string)
  {
    String[] modified_list;
    // A null array is treated as empty, giving a one-element result.
    if (null != original)
    {
      // add the new path to the list
      modified_list = new String[original.length+1];
      for(int i=0; i<original.length ; i++)
        modified_list[i] = original[i];
      modified_list[original.length] = new_string;
    }
    else
      modified_list = new String[]{new_string};
    return modified_list;
  }
  
}
