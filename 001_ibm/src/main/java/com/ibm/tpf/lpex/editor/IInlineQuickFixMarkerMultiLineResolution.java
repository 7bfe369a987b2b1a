package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.core.LpexDocumentLocation;

import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.IDocument;

/**
 * A resolution that acts on several places. The marker and document yield separate lists of
 * locations, replacement texts and lengths.
 */
public interface IInlineQuickFixMarkerMultiLineResolution {
	/**
	 * Returns a vector of locations
	 * @param marker
	 * @param document
	 */
	public abstract Vector<LpexDocumentLocation> getLocationsList(IMarker marker,
			IDocument document);
	/**
	 * Returns a vector of strings to display on replacement
	 * @param marker
	 * @param document
	 */
	public abstract Vector<String> getReplacementTextList(IMarker marker,
			IDocument document);
	/**
	 * Returns a vector of integers denoting the length to replace
	 * @param marker
	 * @param document
	 */
	public abstract Vector<Integer> getErrorLengthList(IMarker marker,
			IDocument document);
}
