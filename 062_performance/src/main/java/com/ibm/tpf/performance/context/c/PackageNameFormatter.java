package com.ibm.tpf.performance.context.c;

import org.eclipse.swt.graphics.Image;

/**
 * This formats the package name by changing the separator "." to ::.
 */
public class PackageNameFormatter extends GenericFormatProvider {

	public PackageNameFormatter() {
		// Mode 2 is left out, and its case below returns an empty label.
		super("PackageName", 1, 0, 3); //$NON-NLS-1$
	}
	/**
	 * @see IContextLabelFormatProvider
	 */
	@Override
	public Image getDisplayImageByElement(Object element, Object context, int mode) {
		// The mode is not considered here
		return Messages.getImage("package-round.gif"); //$NON-NLS-1$
	}

	/**
	 * @see IContextLabelFormatProvider
	 */
	@Override
	public String getDisplayStringFromElement(Object element, Object context, int mode) {
		String label = ""; //$NON-NLS-1$
		switch (mode) {
		case 0:
			// column header
			label = Messages.getString(moduleName + "_columnHeader"); //$NON-NLS-1$
			break;
		case 1:
			// element label
			if ((element != null) && (element instanceof String)) {
				label = (String)element;
				// The dot is escaped because replaceAll takes a regex, where a bare "." matches
				// any character; "com.ibm.tpf" becomes "com::ibm::tpf".
				label = label.replaceAll("\\.", "::"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			break;
		case 2:
			// View Action is not applicable here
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
	@Override
	public String convertDisplayStringToModelValue(String element) {
		// Reverses the display form, so a name that already contains "::" comes back with "." in
		// its place. A null element throws NullPointerException.
		return element.replaceAll("::", "."); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @see IContextLabelFormatProvider
	 */
	@Override
	public String convertModelValueToDisplayString(String element) {
		return element.replaceAll("\\.", "::"); //$NON-NLS-1$ //$NON-NLS-2$
	}

}
