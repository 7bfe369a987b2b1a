/*
 * Maps attribute names to the formatters a context-label framework uses to show each attribute.
 * The constructor fills one map once; lookups by name return the matching formatter, and
 * getSupportAttributes lists the map's keys. Each GenericFormatProvider gets a message key prefix,
 * an optional icon file and the mode numbers it supports.
 */
package com.ibm.tpf.performance.context.c;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.hyades.ui.provisional.context.IContextLabelFormatProvider;
import org.eclipse.hyades.ui.provisional.context.IContextProvider;

/**
 * @see IContextProvider
 */
public class ContextProvider implements IContextProvider {

	/**
	 * Keyed by attribute name and filled only in the constructor, so the supported attributes are
	 * fixed for each instance.
	 */
	private Map<String, IContextLabelFormatProvider> contextProviders;
	
	public ContextProvider() {
		contextProviders = new HashMap<String, IContextLabelFormatProvider>();
		// Mode numbers: 0 column header, 1 element label, 2 view action, 3 view filter
		contextProviders.put("package.name", new PackageNameFormatter()); //$NON-NLS-1$
		// Supports modes 1, 0 and 3; header and filter text come from message keys built from the
		// prefix, such as "ClassName_columnHeader".
		contextProviders.put("class.name", new GenericFormatProvider("ClassName", "compileunit.gif", 1, 0, 3)); //$NON-NLS-1$ //$NON-NLS-2$
		contextProviders.put("method.name", new GenericFormatProvider("MethodName", "function2.gif", 1, 0, 3)); //$NON-NLS-1$ //$NON-NLS-2$
		// Base-time attributes offer only the view filter mode.
		contextProviders.put("package.base.time" , new GenericFormatProvider("PackageBaseTime", 3)); //$NON-NLS-1$ //$NON-NLS-2$
		contextProviders.put("class.base.time", new GenericFormatProvider("ClassBaseTime", 3)); //$NON-NLS-1$ //$NON-NLS-2$
		contextProviders.put("method.base.time", new GenericFormatProvider("MethodBaseTime", 3)); //$NON-NLS-1$ //$NON-NLS-2$
		// Show-level entries offer only the view action mode, with an icon.
		contextProviders.put("show.package.level", new GenericFormatProvider("ShowPackageLevel", "package2.gif", 2)); //$NON-NLS-1$ //$NON-NLS-2$
		contextProviders.put("show.class.level", new GenericFormatProvider("ShowClassLevel", "classfile.gif", 2)); //$NON-NLS-1$ //$NON-NLS-2$
		contextProviders.put("show.method.level", new GenericFormatProvider("ShowMethodLevel", "function3.gif", 2)); //$NON-NLS-1$ //$NON-NLS-2$
		// Coverage entries offer only a column header.
		contextProviders.put("cov.methods.hit", new GenericFormatProvider("CoverageMethodHit", 0)); //$NON-NLS-1$ //$NON-NLS-2$
		contextProviders.put("cov.methods.missed", new GenericFormatProvider("CoverageMethodMissed", 0)); //$NON-NLS-1$ //$NON-NLS-2$
		contextProviders.put("cov.perc.methods.hit", new GenericFormatProvider("CoverageMethodPercHit", 0)); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public String getBaseProvider() {
		return "Java"; //$NON-NLS-1$
	}

	public IContextLabelFormatProvider getContextLabelFormatProvider(String attributeName) {
		// Returns null for any name not registered in the constructor.
		return contextProviders.get(attributeName);
	}

	public String getDescription() {
		return Messages.ContextProvider_description;
	}

	public String getName() {
		return Messages.ContextProvider_name;
	}

	public String[] getSupportAttributes() {
		// The array is sized to the map so toArray fills it in place; key order follows the
		// HashMap and is not fixed.
		String[] result = new String[contextProviders.size()];
		contextProviders.keySet().toArray(result);
		return result;
	}

}
