package com.ibm.tpf.util;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * This class is responsible for getting available extension points, and 
 * providing those to the caller. Right now the only use of this class is
 * to get the product ID.
 */

public class ExtensionPointManager {

	/**
	 * Only a non-null value is cached. Until some element is contributed, every call queries the
	 * registry again.
	 */
	private static String productType = null;

	/**
	 * Returns the product string that is retrieved from an indicated extension point on the system
	 * 
	 * @return the product type, or null if none is contributed
	 */
	public static String getProduct() {
		if (productType == null) {
			IExtensionRegistry	registry = Platform.getExtensionRegistry();
	
			// get a list of all elements for the specified extension point
			IConfigurationElement[] elements= registry.getConfigurationElementsFor("com.ibm.tpf.util", "productTypes");//$NON-NLS-1$ //$NON-NLS-2$
			if(elements!=null && elements.length > 0) {
				// Only the first element, in the order the registry returns them, is used. Any
				// other contributions are ignored.
				IConfigurationElement element = elements[0];
				// only the first product type is used
				productType = element.getValue();
			}
		}
		
		return productType;
	}
}
