package com.ibm.tpf.rseextensions;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class RSEExtensionPlugin extends AbstractUIPlugin {
	private static RSEExtensionPlugin instance = null;

	public RSEExtensionPlugin() {
		// The instance is set on construction, so getDefault returns null until the platform has
		// created this plugin.
		instance = this;
	}
	
	public static RSEExtensionPlugin getDefault() {
		return instance;
	}
	
	/**
	 * Convenience method to get the active Eclipse shell.
	 * @return Shell, or null if there is no active workbench window
	 */
	public static Shell getActiveShell() {
		Shell active_shell = null;
		// Each link can be null while the workbench starts or closes, so the shell stays null
		// then.
		if((getDefault() != null) && (getDefault().getWorkbench() != null) &&
				(getDefault().getWorkbench().getActiveWorkbenchWindow() != null)) {
			active_shell = getDefault().getWorkbench().getActiveWorkbenchWindow().getShell();
		}
		return active_shell; 
	}
	
	
}
