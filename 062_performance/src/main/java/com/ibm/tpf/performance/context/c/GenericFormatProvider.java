package com.ibm.tpf.performance.context.c;

import org.eclipse.hyades.ui.provisional.context.IContextLabelFormatProvider;
import org.eclipse.swt.graphics.Image;

/**
 * This is a generic format provider. It supports icon, column header, 
 * view action, view filter, converter... 
 * Not specified icon means no image
 * Column header is the resource ID + "_columnHeader". If not found, "!" + key + "!" is shown
 * View action is the resource ID + "_viewAction". If not found, "!" + key + "!" is shown
 * View filter is the resource ID + "_viewFilter". If not found, "!" + key + "!" is shown
 * No tooltips are supported
 * As default, convert is identity.
 */
public class GenericFormatProvider implements IContextLabelFormatProvider {

	protected String moduleName;
	protected String iconFile;
	private int[] supportModes; 
		
	/**
	 * The cast binds null to the icon parameter, so this delegates to the icon constructor and
	 * yields no image.
	 */
	protected GenericFormatProvider(String module, int... support) {
		this(module, (String)null, support);
	}
	
	protected GenericFormatProvider(String module, String icon, int... support) {
		moduleName = module;
		iconFile = icon;
		// The varargs array is kept as given and returned by getSupportModes.
		supportModes = support;
	}
	/**
	 * @see IContextLabelFormatProvider
	 */
	public Image getDisplayImageByElement(Object element, Object context, int mode) {
		// The mode is not considered here
		if ((iconFile == null) || (iconFile == "")) { //$NON-NLS-1$
			return null;
		} else {
			return Messages.getImage(iconFile);
		}
	}

	/**
	 * @see IContextLabelFormatProvider
	 */
	public String getDisplayStringFromElement(Object element, Object context, int mode) {
		String label = ""; //$NON-NLS-1$
		// The mode is not checked against supportModes: mode 2 on "ClassName" looks up
		// ClassName_viewAction and shows "!ClassName_viewAction!". Modes outside 0 to 3 give "".
		switch (mode) {
		case 0:
			// column header
			label = Messages.getString(moduleName + "_columnHeader"); //$NON-NLS-1$
			break;
		case 1:
			// element label
			if ((element != null) && (element instanceof String)) {
				label = (String)element;
			}
			break;
		case 2:
			// view action
			label = Messages.getString(moduleName + "_viewAction"); //$NON-NLS-1$
			break;
		case 3:
			// view filter
			label = Messages.getString(moduleName + "_viewFilter"); //$NON-NLS-1$
			break;
		}
		
		return label;
	}

	/**
	 * @see IContextLabelFormatProvider
	 */
	public int[] getSupportModes() {
		return supportModes;
	}

	/**
	 * @see IContextLabelFormatProvider
	 */
	public String convertDisplayStringToModelValue(String element) {
		return element;
	}

	/**
	 * @see IContextLabelFormatProvider
	 */
	public String convertModelValueToDisplayString(String element) {
		return element;
	}

	/**
	 * @see IContextLabelFormatProvider
	 */
	public String getDisplayDescription() {
		return null;
	}

	/**
	 * @see IContextLabelFormatProvider
	 */
	public String getDisplayToolTip() {
		return null;
	}

}
