/*
 * Orders groups alphabetically by name with String.compareTo; when either group or either name is
 * null, it returns the fixed value -99.
 */
package com.ibm.tpf.ztpf.sourcescan.model;

import java.util.Comparator;

class GroupNameComparator implements Comparator<GroupModelObject>
{

   public int compare(GroupModelObject group1, GroupModelObject group2)
   {
      int result = -99;
      if (group1 != null && group2 != null && group1.getName() != null && group2.getName() != null)
      {
         result = group1.getName().compareTo(group2.getName());
      }
      return result;
   }

}
