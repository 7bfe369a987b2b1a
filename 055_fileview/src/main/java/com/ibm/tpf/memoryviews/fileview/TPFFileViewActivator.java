package com.ibm.tpf.memoryviews.fileview;

import com.ibm.tpf.memoryviews.fileview.internal.core.TPFFileMemoryBlockManager;

import org.eclipse.rse.ui.SystemBasePlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle.<br>
 * 
 */
public class TPFFileViewActivator extends SystemBasePlugin {
	
	// The plug-in singleton
	private static TPFFileViewActivator plugin;
	
	// The memory block manager of the TPF file monitors, created on first use
	private TPFFileMemoryBlockManager memoryBlockManagerTPF;
	
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// getDefault returns null before start and after stop.
		plugin = this;
	}
	
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}
	
	/**
	 * Callers look these images up by the string keys given here.
	 */
	protected void initializeImageRegistry() {
		putImageInRegistry("ICON_IMAGE_ID_OFFSET_E", "icons/gotolocation_e.gif");
		putImageInRegistry("ICON_IMAGE_ID_EDIT_E", "icons/editFile_e.gif");
		putImageInRegistry("ICON_IMAGE_ID_COMPARE_E", "icons/compareFile_e.gif");
		putImageInRegistry("ICON_IMAGE_ID_SWITCH", "icons/changeContext.gif");
		putImageInRegistry("ICON_IMAGE_ID_UNDO", "icons/undo.gif");
	}

	/**
	 * Returns the shared instance
	 */
	public static TPFFileViewActivator getDefault() {
		return plugin;
	}

	/**
	 * Get the TPFFileMemoryBlockManager
	 * 
	 * @return TPFFileMemoryBlockManager
	 */
	public TPFFileMemoryBlockManager getTPFMemoryBlockManager() {
		// Created on the first call; every later call returns the same manager.
		if (memoryBlockManagerTPF == null) {
			memoryBlockManagerTPF = new TPFFileMemoryBlockManager();
		}
		return memoryBlockManagerTPF;
	}
	
}
