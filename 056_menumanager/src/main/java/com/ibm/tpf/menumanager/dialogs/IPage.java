/*
 * Declares a page type exposing a state-change notification and its owning shell.
 */
package com.ibm.tpf.menumanager.dialogs;

import org.eclipse.swt.widgets.Shell;

public interface IPage 
{
	public void stateChanged();
	public Shell getShell();
}
