package com.ibm.tpf.memoryviews.internal.ui;

import org.eclipse.ui.IViewPart;

/**
 * A customized RenderingViewPane for the LREC: System view
 */
public class LRECRenderingViewPane extends TPFRenderingViewPane {

	/**
	 * Construct a new LRECRenderingViewPane.
	 */
	public LRECRenderingViewPane(IViewPart parent) {
		// This pane behaves exactly like TPFRenderingViewPane; only the type differs.
		super(parent);
	}
}
