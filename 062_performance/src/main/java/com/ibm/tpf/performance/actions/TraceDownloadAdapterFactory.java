/*
 * An Eclipse adapter factory that provides a configuration adapter for Performance Analyzer
 * subsystem configurations. The adapter extends the standard PA one and appends three trace
 * download actions to the actions offered for a filter reference (a PA session). It answers only
 * that adapter type, and only for TPFPASubSystemConfiguration; any other request gets null.
 */
package com.ibm.tpf.performance.actions;

import com.ibm.tpf.subsystem.debug.core.TPFPASubSystemConfiguration;
import com.ibm.tpf.subsystem.debug.core.TPFPASubSystemConfigurationAdapter;

import java.util.Vector;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.ui.subsystems.ISubSystemConfigurationAdapter;
import org.eclipse.swt.widgets.Shell;

/**
 * Gives the Performance Analyzer subsystem configuration the menus of its adapter with the trace
 * actions added on each PA session: download, download and convert, download and analyze.
 */
public class TraceDownloadAdapterFactory implements IAdapterFactory
{
	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType)
	{
		// Both conditions are needed: other adapter types, or configurations of other subsystems,
		// fall through to null.
		if (adapterType == ISubSystemConfigurationAdapter.class && adaptableObject instanceof TPFPASubSystemConfiguration)
		{
			// A new anonymous adapter is made per request, so nothing is shared between calls.
			return adapterType.cast(new TPFPASubSystemConfigurationAdapter()
			{
				protected Vector getAdditionalFilterReferenceActions(ISubSystemConfiguration config,
						ISystemFilterReference selectedFilterRef, Shell shell)
				{
					Vector actions = super.getAdditionalFilterReferenceActions(config, selectedFilterRef, shell);
					// The superclass may give null when it has no extra actions, so an empty
					// Vector is used and the three actions are still offered.
					actions = actions == null ? new Vector() : actions;
					actions.add(new DownloadTraceFileAction());
					actions.add(new DownloadAndConvertTraceAction());
					actions.add(new DownloadAndAnalyzeTraceAction());
					return actions;
				}
			});
		}
		return null;
	}

	public Class<?>[] getAdapterList()
	{
		// Lists the only adapter type getAdapter can return.
		return new Class[] { ISubSystemConfigurationAdapter.class };
	}
}
