package com.ibm.systemz.common.analysis.jviews;

import java.awt.Color;

/**
 * Provides colors used in the Data Flow View.
 */
public class DataFlowDiagramColors {

	/**
	 * Background color of the whole diagram.
	 */
	public static final Color BACKGROUND_COLOR = new Color(0xe8, 0xf2, 0xfe);

	/**
	 * Fill color for program nodes.
	 */
	public static final String PROGRAM_NODE_COLOR = "#9bc9e3"; //$NON-NLS-1$

	/**
	 * Fill color for all nodes not covered by
	 * {@link DataFlowDiagramColors#PROGRAM_NODE_COLOR}
	 */
	public static final String GENERAL_NODE_COLOR = "#ffffff"; //$NON-NLS-1$

	/**
	 * A null device makes SWT use the default display. The values copy the AWT constants so SWT
	 * drawing uses the same gray and black as the AWT diagram.
	 */
	public static final org.eclipse.swt.graphics.Color
		LIGHT_GRAY = new org.eclipse.swt.graphics.Color(null, Color.LIGHT_GRAY.getRed(), Color.LIGHT_GRAY.getGreen(), Color.LIGHT_GRAY.getBlue());
	public static final org.eclipse.swt.graphics.Color
		BLACK = new org.eclipse.swt.graphics.Color(null, Color.BLACK.getRed(), Color.BLACK.getGreen(), Color.BLACK.getBlue());

}
