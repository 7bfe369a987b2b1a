/*
 * Stand-in for the host IDE's com.ibm.ftt.database.connections.util.wizard.ConnectionUtilities,
 * written from its callers in this project: the names of the workbench's connection profiles (DTP),
 * and the new-connection wizard. The DB2 connection wizard of the host IDE is not part of this
 * installation: invokeDBConnectionWizard says so and creates no connection.
 */
package com.ibm.ftt.database.connections.util.wizard;

import java.util.Vector;

import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.ProfileManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class ConnectionUtilities
{
	private ConnectionUtilities()
	{
	}

	/** @return the names of all connection profiles */
	public static Vector<String> getAllConnectionNamesInVector()
	{
		return getAll(null);
	}

	/** @return the given base property (or the name when key is null) of each connection profile, "" where it is unset */
	public static Vector<String> getAll(String key)
	{
		Vector<String> result = new Vector<String>();
		for (IConnectionProfile profile : ProfileManager.getInstance().getProfiles())
		{
			String value = key == null ? profile.getName() : profile.getBaseProperties().getProperty(key);
			result.add(value == null ? "" : value); //$NON-NLS-1$
		}
		return result;
	}

	/** Opens the new database connection wizard (not in this installation: a message says so). */
	public static void invokeDBConnectionWizard()
	{
		Display display = Display.getCurrent() != null ? Display.getCurrent() : Display.getDefault();
		MessageDialog.openInformation(display.getActiveShell(), "New Database Connection", //$NON-NLS-1$
				"The DB2 connection wizard is not part of this installation."); //$NON-NLS-1$
	}
}
