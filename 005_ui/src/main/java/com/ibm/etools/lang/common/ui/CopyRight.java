package com.ibm.etools.lang.common.ui;

public class CopyRight {

	/**
	 * Copyright string.
	 */
	public static final transient String IBMCopyRight = "\ufffd Copyright Example Vendor Inc. 2002, 2017. All rights reserved."; //$NON-NLS-1$

}
