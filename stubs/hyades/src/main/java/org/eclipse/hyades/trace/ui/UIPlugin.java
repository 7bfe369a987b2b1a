/* Stand-in for Hyades/TPTP (org.eclipse.hyades): plain replacement, written from its callers in 062_performance and 071_codecoverage. */
package org.eclipse.hyades.trace.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The trace UI plug-in: its preference store and dialog settings, and the profile events that
 * tell the trace views of loaded traces.
 */
public class UIPlugin extends AbstractUIPlugin
{
	private static UIPlugin plugin;
	private final List<IProfileEventListener> listeners = new ArrayList<IProfileEventListener>();

	public UIPlugin()
	{
		plugin = this;
	}

	public void start(BundleContext context) throws Exception
	{
		super.start(context);
		getPreferenceStore().setDefault("prj_name", "ProfileProject"); //-NLS-1$ //-NLS-2$
		getPreferenceStore().setDefault("mon_name", "DefaultMonitor"); //-NLS-1$ //-NLS-2$
	}

	public static UIPlugin getDefault()
	{
		return plugin;
	}

	public static IWorkbenchPage getActivePage()
	{
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		return window == null ? null : window.getActivePage();
	}

	/** A new event for the next notification. */
	public ProfileEvent getProfileEvent()
	{
		return new ProfileEvent();
	}

	public void addProfileEventListener(IProfileEventListener listener)
	{
		synchronized (listeners)
		{
			listeners.add(listener);
		}
	}

	public void removeProfileEventListener(IProfileEventListener listener)
	{
		synchronized (listeners)
		{
			listeners.remove(listener);
		}
	}

	public void notifyProfileEventListener(ProfileEvent event)
	{
		IProfileEventListener[] copy;
		synchronized (listeners)
		{
			copy = listeners.toArray(new IProfileEventListener[listeners.size()]);
		}
		for (IProfileEventListener listener : copy)
		{
			listener.handleProfileEvent(event);
		}
	}
}
