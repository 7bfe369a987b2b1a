package com.ibm.tpf.autocomment.preferences;

import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.swt.widgets.Composite;

/**
 * Contributed through the "autocommentPreview" extension element's "class" attribute. A single
 * instance serves all preview tabs.
 */
public interface ISourceViewerProvider {

	// languages supported
	public static final String HLASM = "HLAsm"; //$NON-NLS-1$
	public static final String JAVA = "Java"; //$NON-NLS-1$
	public static final String C = "C"; //$NON-NLS-1$
	public static final String CPP = "CPP"; //$NON-NLS-1$
	public static final String SABRETALK = "SabreTalk"; //$NON-NLS-1$
	public static final String PLI = "PLI"; //$NON-NLS-1$
	/**
	 * ST is an alias. The preview composite maps a profile named "ST" to the SabreTalk tab and
	 * passes only tab names to setPreviewType.
	 */
	public static final String ST = "ST"; //$NON-NLS-1$

	/**
	 * Gets the source viewer for creation in the parent
	 * 
	 * @param parent the parent composite
	 * @param ruler the ruler for the editor
	 * @param styles the styles of the composite
	 * @param decorations the decorations for the composite
	 * @param maxHeight the max height of the composite
	 * @return the source viewer for the composite
	 */
	public abstract ISourceViewer getNewSourceViewer(Composite parent,
			IVerticalRuler ruler, int styles, int decorations, int maxHeight);

	/**
	 * Sets the preview on the correct type
	 * 
	 * @param type one of the variables above
	 * @param iSourceViewer the viewer to configure
	 */
	public abstract void setPreviewType(String type,
			ISourceViewer iSourceViewer);

}
