package com.ibm.systemz.common.analysis.jviews;

import java.awt.Color;

/**
 * Provides colors used in the Program Control Flow View: the gray of the find field's placeholder
 * text and the black of typed text.
 */
public class ControlFlowDiagramColors {

	public static final org.eclipse.swt.graphics.Color
		LIGHT_GRAY = new org.eclipse.swt.graphics.Color(null, Color.LIGHT_GRAY.getRed(), Color.LIGHT_GRAY.getGreen(), Color.LIGHT_GRAY.getBlue());
	public static final org.eclipse.swt.graphics.Color
		BLACK = new org.eclipse.swt.graphics.Color(null, Color.BLACK.getRed(), Color.BLACK.getGreen(), Color.BLACK.getBlue());

}
