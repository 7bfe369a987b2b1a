/*
 * Stand-in for RSE's org.eclipse.rse.ui.RSEUIPlugin, written from its callers in this project:
 * the activator of the RSE stand-in bundle, and the lookup of RSE's own messages (RSEG..., from
 * systemmessages.xml at the root of the stand-in bundle). While the bundle runs, the listener that
 * uploads saved local copies of remote files (SystemUniversalTempFileListener) watches the
 * workspace.
 */
package org.eclipse.rse.ui;

import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.rse.files.ui.resources.SystemUniversalTempFileListener;
import org.eclipse.rse.internal.ui.view.SystemPerspectiveHelpers;
import org.eclipse.rse.internal.ui.view.SystemView;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageFile;
import org.eclipse.rse.ui.model.ISystemRegistryUI;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

public class RSEUIPlugin extends SystemBasePlugin
{
	private static final String MESSAGE_FILE = "systemmessages.xml"; //$NON-NLS-1$

	private static RSEUIPlugin plugin;
	private static SystemMessageFile messageFile;

	public RSEUIPlugin()
	{
		plugin = this;
	}

	public void start(BundleContext context) throws Exception
	{
		super.start(context);
		try
		{
			ResourcesPlugin.getWorkspace().addResourceChangeListener(SystemUniversalTempFileListener.getListener(),
					IResourceChangeEvent.POST_CHANGE);
		}
		catch (IllegalStateException e)
		{
			// no workspace (e.g. a headless application without one): nothing to watch
		}
	}

	public void stop(BundleContext context) throws Exception
	{
		try
		{
			ResourcesPlugin.getWorkspace().removeResourceChangeListener(SystemUniversalTempFileListener.getListener());
		}
		catch (IllegalStateException e)
		{
			// no workspace
		}
		super.stop(context);
	}

	public static RSEUIPlugin getDefault()
	{
		return plugin;
	}

	/** Expands hosts in the Remote Systems view (on the UI thread). */
	public static ISystemRegistryUI getTheSystemRegistryUI()
	{
		return host -> Display.getDefault().asyncExec(() -> {
			SystemView view = SystemPerspectiveHelpers.findRSEView();
			if (view != null && !view.getControl().isDisposed())
			{
				view.refresh();
				view.setExpandedState(host, true);
				view.reveal(host);
			}
		});
	}

	/**
	 * @param msgId full ID of one of RSE's messages, e.g. RSEG1025
	 * @return a new instance of the message, or null when there is no such message
	 */
	public static synchronized SystemMessage getPluginMessage(String msgId)
	{
		if (messageFile == null)
		{
			Bundle bundle = FrameworkUtil.getBundle(RSEUIPlugin.class);
			messageFile = loadMessageFile(bundle, MESSAGE_FILE);
		}
		return getMessage(messageFile, msgId);
	}
}
