package com.ibm.tpf.lpex.editor;

import org.eclipse.core.resources.IMarker;
import org.eclipse.ui.texteditor.AbstractMarkerAnnotationModel;

/**
 * Implemented by content assist processors that can resolve an error marker with a quick fix.
 */
public interface IQuickFixCompletionProcessor {

	 /**
     * Sets the quick fix completion to use when resolving the given error marker
     * @param completion
     * @param marker
     * @param model
     */
    public abstract void setQuickFixCompletion(IInlineQuickFixMarkerResolution completion, IMarker marker, AbstractMarkerAnnotationModel model);
	
}
