package com.ibm.lpex.hlasm.model;

import java.util.Vector;

/**
 * This interface represents the methods needed to implement a ISection.
 * <br>
 * A interface representing a section in High Level Assembler Language.
 *
 */
public interface ISection extends IHLAsmItem
{
	/**
	 * Adds an IHLAsmItem object to the list of items that are located in the section.
	 * 
	 * @param item - the IHLAsmItem instance that will be added to the section
	 */
	public void addItem(IHLAsmItem item);
   
	/**
	 * Adds an ISection object to the list of sections that are located in the section.
	 * 
	 * @param section - the ISection instance that will be added to the section
	 */
	public void addSection(ISection section);

	/**
	 * Returns the end reference of a section.
	 * 
	 * @return the end reference of a section.
	 */
	public IReference getEndReference();

	/**
	 * Returns a list containing the operand references of all contained sections.
	 * 
	 * @param checkParent - flag that specifies whether the parent must be checked for operand references
	 * @return a list containing the operand references of all contained sections.
	 */
   public Vector<IReference> getOperandReferences(boolean checkParent);

	/**
	 * Returns a list containing all the references of all contained sections.
	 * 
	 * @param checkParent - flag that specifies whether the parent must be checked for references
	 * @return a list containing all the references of all subsections.
	 */
   public Vector<IReference> getReferences(boolean checkParent);

	/**
	 * Returns a vector containing all sections that are added with addSection(ISection section).
	 * 
	 * @return a vector containing all sections that are added with addSection(ISection section).
	 */
   public Vector<ISection> getSections();

	/**
	 * Returns the start reference of the section this IHLAsmItem is part of.
	 * 
	 * @return the start reference of the section this IHLAsmItem is part of.
	 */
   public IReference getStartReference();

	/**
	 * Returns the symbol of this section
	 * 
	 * @return the symbol of this section
	 */
   public ISymbol getSymbol();

	/**
	 * Returns true if this section is a first section.
	 * 
	 * @return true if this section is a first section.
	 */
   public boolean isFirstSection();

	/**
	 * Returns true if no symbol is assigned to this section.
	 * 
	 * @return true if no symbol is assigned to this section.
	 */
   public boolean isUnnamed();

	/**
	 * Removes the given IHLAsmItem from this sections list of IHLAsmItems.
	 * 
	 * @param item - the item that will be removed
	 */
   public void removeItem(IHLAsmItem item);

	/**
	 * Sets the end reference of this section.
	 * 
	 * @param end - the end reference of this section
	 */
   public void setEndReference(IReference end);

	/**
	 * Sets flag if this section is a first section.
	 * 
	 * @param first - flag if this section is a first section or not.
	 */
   public void setFirstSection(boolean first);

	/**
	 * Sets the start reference of this section.
	 * 
	 * @param start - the start reference of this section.
	 */
   public void setStartReference(IReference start);
}
