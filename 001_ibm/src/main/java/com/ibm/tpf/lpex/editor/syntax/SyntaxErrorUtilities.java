package com.ibm.tpf.lpex.editor.syntax;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.editor.syntax.hlasm.HLAsmSyntaxErrorUtilities;

import org.eclipse.core.resources.IMarker;

/**
 * Both lookups hand off to the HLAsm syntax error utilities, whatever the view's parser is.
 */
public class SyntaxErrorUtilities {

	// identifier of the Lpex syntax error annotation.
	public static final String SYNTAX_ERROR_ANNOTATION_ID = "com.ibm.tpf.lpex.editor.syntax.error";
	// identifier of the Lpex syntax problem marker.
	public static final String SYNTAX_ERROR_MARKER_ID = "com.ibm.tpf.lpex.editor.syntax.problem";
	
	// used to get the view from the markers.
	public static final Object SYNTAX_ERROR_VIEW = "lpexView";
	
	/**
	 * Get the resolution for the marker.
	 * @param marker
	 * @param view
	 * @return the resolution for the marker
	 */
	public static SyntaxErrorResolution getResolutionForMarker(IMarker marker, LpexView view) {
		// The resolution is whatever the HLAsm lookup returns for this marker and view.
		SyntaxErrorResolution resolution 
			= HLAsmSyntaxErrorUtilities.getResolutionForMarker(marker, view);

		return resolution;
	}
	
	/**
	 * Does the given marker have a quick fix?
	 * @param marker marker to test
	 * @return true if it does have a quick fix, false otherwise.
	 */
	public static boolean hasQuickFix(IMarker marker) {
		// The same check decides whether the gutter shows the quick fix icon.
		boolean hasQuickFix 
			= HLAsmSyntaxErrorUtilities.hasQuickFix(marker);
		return hasQuickFix;
	}
}
