/*
 * Stand-in for the host IDE's common z/OS editor plug-in (com.ibm.systemz.common.editor): its
 * image registry, which holds the icons of this bundle's icons folder under their paths
 * (e.g. "icons/occ_read.gif").
 */
package com.ibm.systemz.common.editor;

import java.net.URL;
import java.util.Enumeration;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class Activator {

	public static final String PLUGIN_ID = "com.ibm.systemz.common.editor"; //$NON-NLS-1$

	private static Activator plugin;

	private ImageRegistry imageRegistry;

	public static synchronized Activator getDefault() {
		if (plugin == null) {
			plugin = new Activator();
		}
		return plugin;
	}

	/** Must be called in the UI thread the first time. */
	public synchronized ImageRegistry getImageRegistry() {
		if (imageRegistry == null) {
			imageRegistry = new ImageRegistry();
			Bundle bundle = FrameworkUtil.getBundle(Activator.class);
			Enumeration<URL> icons = bundle == null ? null : bundle.findEntries("icons", "*.gif", true); //$NON-NLS-1$ //$NON-NLS-2$
			while (icons != null && icons.hasMoreElements()) {
				URL icon = icons.nextElement();
				imageRegistry.put(icon.getPath().substring(1), ImageDescriptor.createFromURL(icon));
			}
		}
		return imageRegistry;
	}
}
