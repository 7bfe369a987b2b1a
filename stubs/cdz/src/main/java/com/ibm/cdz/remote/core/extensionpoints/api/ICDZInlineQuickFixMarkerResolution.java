/*
 * Stand-in for com.ibm.cdz.remote.core.extensionpoints.api.ICDZInlineQuickFixMarkerResolution
 * (CDZ), written from its implementers in this project: a quick fix of a marker that the remote
 * C/C++ editor offers in place, in its content assist window.
 */
package com.ibm.cdz.remote.core.extensionpoints.api;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;
import org.eclipse.ui.texteditor.AbstractMarkerAnnotationModel;

public interface ICDZInlineQuickFixMarkerResolution
{
	/** @return the length of the text in error that the fix replaces */
	public int getErrorLength(IMarker marker);

	/** @return where the fix goes in the document, or null for the marker's own position */
	public Position getFixLocation(AbstractMarkerAnnotationModel model, IMarker marker, IDocument document);

	public String getQuickFixName(IMarker marker, IDocument document);

	public String getReplacementText(IMarker marker, IDocument document);
}
