/* Stand-in for the BIRT chart examples (com.ibm.examples.chart): plain replacement written from its callers in 071_codecoverage; the chart model is BIRT's own (org.eclipse.birt.runtime), drawn here with SWT. */
package com.ibm.examples.chart;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;

import com.ibm.tpf.util.ccv.histogram.IChartCallbackListener;

/**
 * The chart examples plug-in: its workbench, and the listeners (extension point
 * chartCallbackListeners) told when a bar of a chart is selected.
 */
public class ChartPlugin extends AbstractUIPlugin
{
	public static final String PLUGIN_ID = "com.ibm.examples.chart"; //$NON-NLS-1$
	private static ChartPlugin plugin;
	private List<IChartCallbackListener> listeners;

	public ChartPlugin()
	{
		plugin = this;
	}

	public static ChartPlugin getDefault()
	{
		return plugin;
	}

	/** The contributed listeners, made at the first call. */
	public synchronized List<IChartCallbackListener> getChartCallbackListeners()
	{
		if (listeners == null)
		{
			listeners = new ArrayList<IChartCallbackListener>();
			for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(PLUGIN_ID, "chartCallbackListeners")) //$NON-NLS-1$
			{
				try
				{
					listeners.add((IChartCallbackListener) e.createExecutableExtension("class")); //$NON-NLS-1$
				}
				catch (CoreException ex)
				{
					getLog().log(ex.getStatus());
				}
			}
		}
		return listeners;
	}
}
