/*
 * Stand-in for the host IDE's program analysis plug-in (com.ibm.systemz.common.analysis): its
 * dialog settings, kept in this bundle's state area.
 */
package com.ibm.systemz.common.analysis;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.FrameworkUtil;

public class CommonAnalysisPlugin {

	private static CommonAnalysisPlugin plugin;

	public static synchronized CommonAnalysisPlugin getDefault() {
		if (plugin == null) {
			plugin = new CommonAnalysisPlugin();
		}
		return plugin;
	}

	public IDialogSettings getDialogSettings() {
		return PlatformUI.getDialogSettingsProvider(FrameworkUtil.getBundle(CommonAnalysisPlugin.class)).getDialogSettings();
	}
}
