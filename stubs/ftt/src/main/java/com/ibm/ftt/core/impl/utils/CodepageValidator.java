/*
 * Stand-in for the host IDE's code page helper (com.ibm.ftt.core.impl.utils): maps a code page name
 * (e.g. IBM-037) to the name Java knows it by.
 */
package com.ibm.ftt.core.impl.utils;

import java.nio.charset.Charset;

public class CodepageValidator {

	private CodepageValidator() {
	}

	/** The Java name of the code page, or null when Java does not know it. */
	public static String getCodepage(String codepage) {
		for (String name : new String[] { codepage, codepage.replace("-", ""), "x-" + codepage.replace("-", "") }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			try {
				if (Charset.isSupported(name)) {
					return Charset.forName(name).name();
				}
			} catch (IllegalArgumentException e) {
				// not a valid charset name
			}
		}
		return null;
	}
}
