package com.ibm.lpex.hlasm.model;

import java.util.Vector;

/**
 * This class represents a list containing tree items that belong to a certain category.
 * <br>
 * In the HLAsmOutlineView a category list can be used to group similar tree items together.
 *
 */
public abstract class CategoryList implements IHLAsmItem
{
	/**
	 * Category lists keep no references of their own; adding either kind of reference does
	 * nothing, and the getters below return null rather than an empty list.
	 */
	public void addOperandReference(IReference reference)
   {
   }

	public void addReference(IReference reference)
	{
	}

	public String getIcon() 
   {
		return "sections_obj.gif";
	}

   public Vector<IReference> getOperandReferences()
   {
      return null;
   }

	public IHLAsmItem getOutlineViewParent() 
   {
      return null;
   }

	public Vector<IReference> getReferences()
	{
		return null;
	}

	public void setOutlineViewParent(IHLAsmItem parent)
	{
	}
   
   public boolean updateItem(IHLAsmItem item, Vector<IHLAsmItem> updatedItems)
   {
      return false;
   }
}
