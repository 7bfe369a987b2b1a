package com.ibm.tpf.scm.copyactions;

import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in of the SCM copy actions (copy to and from a remote system).
 */
public class SCMCopyPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.ibm.tpf.scm.copyactions"; //$NON-NLS-1$

	private static SCMCopyPlugin plugin;

	public SCMCopyPlugin() {
		plugin = this;
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static SCMCopyPlugin getDefault() {
		return plugin;
	}

	/**
	 * The image descriptor of an icon of this plug-in.
	 * @param name the icon's path under the icons folder, e.g. etool16/copy_local_remote.gif
	 * @return its descriptor, the missing-image descriptor when the icon is not there
	 */
	public ImageDescriptor getTPFImageDescriptor(String name) {
		URL url = getBundle().getEntry("icons/" + name); //$NON-NLS-1$
		return url != null ? ImageDescriptor.createFromURL(url) : ImageDescriptor.getMissingImageDescriptor();
	}
}
