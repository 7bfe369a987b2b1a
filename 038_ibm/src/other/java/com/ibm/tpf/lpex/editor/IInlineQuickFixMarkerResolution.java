/*
 * Describes an inline quick fix for a marker: the replacement text, the error span given by start,
 * end and length, and a display name.
 */
package com.ibm.tpf.lpex.editor;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.IDocument;

public interface IInlineQuickFixMarkerResolution
{
	public String getReplacementText(IMarker marker, IDocument document);
	
	public int getErrorStartChar(IMarker marker);
	
	public int getErrorEndChar(IMarker marker);	
	
	public int getErrorLength(IMarker marker);

	public String getQuickFixName(IMarker marker, IDocument document);
}
