/*
 * Receives a quick-fix resolution together with the marker it applies to.
 */
package com.ibm.tpf.lpex.editor;

import org.eclipse.core.resources.IMarker;

public interface IQuickFixCompletionProcessor
{
	public void setQuickFixCompletion(IInlineQuickFixMarkerResolution resolution, IMarker marker);
}
