package com.ibm.tpf.core.targetsystems.composite;

import com.ibm.tpf.core.ui.composites.IEnabledComposite;

import org.eclipse.swt.widgets.Composite;

/**
 * A page section that tracks whether its values have been loaded and can reset its fields to
 * default values.
 */
public interface IBuildingBlockComposite extends IEnabledComposite
{
	/**
	 * @return Returns the _isLoaded.
	 */
	public boolean isLoaded();

	/**
	 * @param isLoaded
	 *            The _isLoaded to set.
	 */
	public void setLoaded(boolean isLoaded);
	
	/**
	 * Return the main composite for this composite.
	 * 
	 * @return Returns the mainComposite.
	 */
	public Composite getMainComposite();


	/**
		 * Clears the contents of the build group (resets all fields to default)
		 *
		 *
		 */
	public void clear();

}
