package com.ibm.lpex.hlasm.model;

import java.util.Vector;

/**
 * This interface represents the High Level Assembler Language ASM items
 *
 */
public interface IHLAsmItem {
	/**
	 * Adds the given Reference reference to the current IHLAsmItem.
	 * 
	 * @param reference - the reference to add
	 */
	public void addOperandReference(IReference reference);

	/**
	 * Adds the given Reference reference to the current IHLAsmItem.
	 * 
	 * @param reference - the reference to add
	 */
	public void addReference(IReference reference);

	/**
	 * Returns the child objects of the current IHLAsmItem.
	 * 
	 * @return the child objects of the current IHLAsmItem.
	 */
	public Vector<IHLAsmItem> getChildren();

	/**
	 * Returns the icon file name of the current IHLAsmItem.
	 * 
	 * @return the icon file name of the current IHLAsmItem.
	 */
	public String getIcon();

	/**
	 * Returns the name of the current IHLAsmItem.
	 * 
	 * @return the name of the current IHLAsmItem.
	 */
	public String getName();

	/**
	 * Returns list of references (in operands) regarding the current IHLAsmItem.
	 * 
	 * @return list of references (in operands) regarding the current IHLAsmItem.
	 */
	public Vector<IReference> getOperandReferences();

	/**
	 * Returns the child items of the current IHLAsmItem that are displayed in the outline view.
	 * 
	 * @return the child items of the current IHLAsmItem that are displayed in the outline view.
	 */
	public Vector<IHLAsmItem> getOutlineViewItems();

	/**
	 * Returns the parent of the current IHLAsmItem that is displayed in the outline view.
	 * 
	 * @return the parent of the current IHLAsmItem that is displayed in the outline view.
	 */
	public IHLAsmItem getOutlineViewParent();

	/**
	 * Returns list of references regarding the current IHLAsmItem.
	 * 
	 * @return list of references regarding the current IHLAsmItem.
	 */
	public Vector<IReference> getReferences();

	/**
	 * Sets the parent of the current IHLAsmItem that is displayed in the outline view.
	 * 
	 * @param parent - the parent of the current IHLAsmItem that will be displayed in the outline view.
	 */
	public void setOutlineViewParent(IHLAsmItem parent);
   
   /**
    * Updates the current IHLAsmItem with the given IHLAsmItem.
    * 
    * @param item - the IHLAsmItem that will be used to update the current IHLAsmItem
    * @param updatedItems - list of items that are already updated
    * @return true if the IHLAsmItem is successfully updated.
    */
   public boolean updateItem(IHLAsmItem item, Vector<IHLAsmItem> updatedItems);

}
