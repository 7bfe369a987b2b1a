package com.ibm.tpf.autocomment;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in class of the auto-comment (change flag) plug-in. Its state location holds the saved
 * profiles (auto_comment.properties, see AutoCommenter) and its bundle root holds the images that
 * AutoCommentImages loads.
 */
public class AutocommentPlugin extends AbstractUIPlugin
{
	public static final String PLUGIN_ID = "com.ibm.tpf.autocomment"; //$NON-NLS-1$

	// The shared instance.
	private static AutocommentPlugin plugin;

	public AutocommentPlugin()
	{
		super();
		plugin = this;
	}

	public void start(BundleContext context) throws Exception
	{
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception
	{
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static AutocommentPlugin getDefault()
	{
		return plugin;
	}
}
