package com.ibm.tpf.lpex.editor;

import org.eclipse.core.resources.IMarker;

/**
 * This interface is used to indicate that a resolution can change the length of an error
 *
 */
public interface IInlineQuickFixExpandingResolution {
	
	/**
	 * True when applying this resolution changes the marker's error length.
	 */
	public abstract boolean isExpanding(IMarker marker);
	
}
