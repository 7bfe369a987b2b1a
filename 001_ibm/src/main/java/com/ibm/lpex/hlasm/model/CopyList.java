package com.ibm.lpex.hlasm.model;

import com.ibm.lpex.hlasm.HLAsmResources;

import java.util.Vector;

/**
 * This class is the category list for copy items.
 * <br>
 */
public class CopyList extends CategoryList
{
   /** the list containing the copy items */
   private Vector<Copy> _copy;

   /**
    * Create a new CopyList.
    * @param copy - the list containing the copy items.
    */
   public CopyList(Vector<Copy> copy)
   {
      // The list is held as given, so later changes by the caller show up here.
      this._copy = copy;
   }

   public Vector<IHLAsmItem> getChildren()
   {
      // A fresh vector on each call; callers may change it without touching the held copy list.
      Vector<IHLAsmItem> result = new Vector<IHLAsmItem>();
      result.addAll(_copy);
      return result;
   }

   public String getName()
   {
      return HLAsmResources.message("HLASM.copy");
   }

   public Vector<IHLAsmItem> getOutlineViewItems()
   {
      Vector<IHLAsmItem> result = new Vector<IHLAsmItem>();
      result.addAll(_copy);
      return result;
   }

   public String getIcon()
   {
      return "copy.gif";
   }
}
