package com.ibm.tpf.subsystem.monitors.util;

import com.ibm.debug.daemon.CoreDaemon;
import com.ibm.tpf.subsystem.debug.core.IDebugMessages;
import com.ibm.tpf.system.core.TPFPlugin;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * What the monitor actions share: the attributes an ECB shows by default and the start of the
 * debug daemon that the debug sessions of a snapshot or a dump connect to.
 */
public class MonitorUtil
{
	/** The ECB attributes shown before the ECB address when the subsystem names none. */
	public static final String[] INCLUDED_ECB_ATTRIBUTES_DEFAULT = { "SSU", "PGM", "minutes", "seconds" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	/**
	 * Starts the debug daemon listening; when it cannot, says so in a dialog on the shell (the
	 * message the debug registration shows in that case).
	 *
	 * @return true when the daemon listens
	 */
	public static boolean startDebugDaemon(Shell shell)
	{
		boolean listening = CoreDaemon.startListening();
		if (!listening && shell != null)
		{
			SystemMessage msg = TPFPlugin.getDefault().getPluginMessage(IDebugMessages.MSG_DEBUG_DAEMOM_NOT_STARTED);
			if (msg != null)
				new SystemMessageDialog(shell, msg).open();
		}
		return listening;
	}
}
