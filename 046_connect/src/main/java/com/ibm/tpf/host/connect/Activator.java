package com.ibm.tpf.host.connect;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the Host Connect plug-in: its preference store keeps the last chosen session.
 */
public class Activator extends AbstractUIPlugin
{
    public static final String PLUGIN_ID = "com.ibm.tpf.host.connect"; //$NON-NLS-1$

    private static Activator plugin;

    public Activator()
    {
        plugin = this;
    }

    public void stop(BundleContext context) throws Exception
    {
        plugin = null;
        super.stop(context);
    }

    public static Activator getDefault()
    {
        return plugin;
    }
}
