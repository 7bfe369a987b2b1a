package com.ibm.lpex.hlasm.model;

import java.util.List;
import java.util.Vector;

/**
 * This interface represents the methods needed to implement an IHLAsmModelExtension.
 * <br>
 * This interface can be implemented to extend the {@link HLAsmModel} in the Outline View.
 *
 */
public interface IHLAsmModelExtension
{
	/**
	 * Returns the list of categories from this IHLAsmModelExtension
	 * 
	 * @return the list of categories from this IHLAsmModelExtension
	 */
	public List<CategoryList> getCategories();

	/**
	 * Returns true if the given language is supported by this IHLAsmModelExtension
	 * 
	 * @param language - the name of the language this methods checks for
	 * @return true if the given language is supported by this IHLAsmModelExtension
	 */
	public boolean isApplicableLanguage(String language);

	/**
	 * Returns a copy of the IHLAsmItem with the given name in a list containing all items of this IHLAsmModelExtension
	 * 
	 * @param name - the name of the IHLAsmItem that will be retrieved from the list of items of this IHLAsmModelExtension
	 * @return - a copy of the IHLAsmItem with the given name if it exists in this IHLAsmModelExtension
	 */
	public IHLAsmItem getModelObject(String name);

	/**
	 * Removes all items from the list of this IHLAsmModelExtension.
	 */
	public void resetModel();

	/**
	 * Updates the internal model of this IHLAsmModelExtension with the given newModel
	 * <br>
	 * This method causes a lookup for current items with the same name as an item again the internal model.
	 * If there is a name match the currently existing element gets updates to the newModel, if not the item will
	 * be added to the internal model
	 * 
	 * @param newModel - the model that will update the internal model of this IHLAsmModelExtension
	 */
	public void updateModel(Vector<IHLAsmItem> newModel);
}
