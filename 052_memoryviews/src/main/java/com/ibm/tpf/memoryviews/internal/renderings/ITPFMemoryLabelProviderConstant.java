/*
 * Shared images and colors for memory label providers: the changed and default memory icons from
 * the debug UI image registry, and the preference colors for changed elements and for known and
 * unknown memory history.
 */
package com.ibm.tpf.memoryviews.internal.renderings;

import org.eclipse.debug.internal.ui.DebugPluginImages;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

public interface ITPFMemoryLabelProviderConstant {

	/**
	 * Interface fields are implicitly static and final, so these are set once, when the interface
	 * is initialized; createImage allocates a new image each time it is called.
	 */
	public final static Image imageChanged = 
		DebugPluginImages.getImageDescriptor("IMG_OBJECT_MEMORY_CHANGED").createImage(); //$NON-NLS-1$
	public final static Image imageDefault = 
		DebugPluginImages.getImageDescriptor("IMG_OBJECT_MEMORY").createImage(); //$NON-NLS-1$
	 
	public final static Color colorChanged = DebugUITools.getPreferenceColor("org.eclipse.debug.ui.changedDebugElement"); //$NON-NLS-1$
	public final static Color colorKnownHistory = DebugUITools.getPreferenceColor("org.eclipse.debug.ui.MemoryHistoryKnownColor"); //$NON-NLS-1$
	public final static Color colorUnkownHistory = DebugUITools.getPreferenceColor("org.eclipse.debug.ui.MemoryHistoryUnknownColor"); //$NON-NLS-1$

}
