package com.ibm.tpf.core.util;

import java.util.Vector;

/**
 * Listener of FilterStringPropertyComposite: told each time its list of filter strings changes.
 */
public interface IFilterStringCompositeChangeListener
{
	/**
	 * @param filterStrings the filter strings now in the composite
	 */
	public void filterStringCompositeChanged(Vector filterStrings);
}
