/*
 * Chains quick-fix resolutions: each one can hold a next resolution and read it back, and jump
 * acts on an error marker.
 */
package com.ibm.tpf.lpex.editor;

import org.eclipse.core.resources.IMarker;

public interface IInlineQuickFixMarkerMultipleResolution extends IInlineQuickFixMarkerResolution {
	
	public abstract void setNextResolution(IInlineQuickFixMarkerResolution nextResolution);
	
	public abstract IInlineQuickFixMarkerResolution getNextResolution();
	
	public abstract void jump(IMarker marker);
	
}
