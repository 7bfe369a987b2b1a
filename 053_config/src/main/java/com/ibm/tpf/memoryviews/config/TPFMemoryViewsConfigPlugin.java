package com.ibm.tpf.memoryviews.config;

import com.ibm.tpf.memoryviews.config.internal.core.TPFDbgFilterChangeListener;

import org.eclipse.rse.core.RSECorePlugin;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The memory view configurations plug-in. While it runs, its filter change listener keeps the
 * saved session configurations in step when debug sessions are renamed or deleted.
 */
public class TPFMemoryViewsConfigPlugin implements BundleActivator
{
	private TPFDbgFilterChangeListener filterChangeListener;

	public void start(BundleContext context) throws Exception
	{
		filterChangeListener = new TPFDbgFilterChangeListener();
		RSECorePlugin.getTheSystemRegistry().addSystemModelChangeListener(filterChangeListener);
	}

	public void stop(BundleContext context) throws Exception
	{
		RSECorePlugin.getTheSystemRegistry().removeSystemModelChangeListener(filterChangeListener);
		filterChangeListener = null;
	}
}
