/*
 * Declares what a quick fix for an error marker supplies: its name, the error's start and end
 * characters, the error length and the replacement text.
 */
package com.ibm.tpf.lpex.editor;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.IDocument;

public interface IInlineQuickFixMarkerResolution {
	
	public abstract String getQuickFixName(IMarker marker, IDocument document);
	
	public abstract int getErrorStartChar(IMarker marker);

	public abstract int getErrorEndChar(IMarker marker);
	 
	public abstract int getErrorLength(IMarker marker, IDocument document); // document can be null
	
	public abstract String getReplacementText(IMarker marker, IDocument document);
	
}
