package com.ibm.tpf.lpex.editor.cics;

import org.eclipse.rse.ui.SystemBasePlugin;
import org.osgi.framework.BundleContext;

/**
 * Plug-in class of the CICS editor support; keeps the shared instance and
 * registers the image of the CICS proposals.
 */
public class EditorCICSPlugin extends SystemBasePlugin
{
	// The ID of the plug-in
	public static final String PLUGIN_ID = "com.ibm.tpf.lpex.editor.cics"; //$NON-NLS-1$

	// Key of the CICS proposal image (the simple name of the CICS outline item class)
	public static final String CICS_ITEM_IMAGE = "HLAsmCicsItem"; //$NON-NLS-1$

	// The shared plug-in instance
	private static EditorCICSPlugin plugin;

	public EditorCICSPlugin()
	{
		super();
	}

	@Override
	public void start(BundleContext context) throws Exception
	{
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception
	{
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared plug-in instance, null before start and after stop.
	 */
	public static EditorCICSPlugin getDefault()
	{
		return plugin;
	}

	/**
	 * Registers the image of the CICS proposals.
	 */
	protected void initializeImageRegistry()
	{
		putImageInRegistry(CICS_ITEM_IMAGE, "icons/obj16/cics_item.gif"); //$NON-NLS-1$
	}
}
