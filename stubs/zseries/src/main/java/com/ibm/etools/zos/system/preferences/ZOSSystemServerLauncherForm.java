/*
 * Stand-in for the z/OS system type's server launcher form (com.ibm.etools.zos.system.preferences),
 * written from its callers in this project: the z/OS flavour of the z/Series launcher form.
 */
package com.ibm.etools.zos.system.preferences;

import org.eclipse.rse.ui.messages.ISystemMessageLine;
import org.eclipse.swt.widgets.Shell;

import com.ibm.etools.zseries.util.preferences.ZseriesServerLauncherForm;

public class ZOSSystemServerLauncherForm extends ZseriesServerLauncherForm
{
	public ZOSSystemServerLauncherForm(Shell shell, ISystemMessageLine msgLine)
	{
		super(shell, msgLine);
	}
}
