/*
 * Starts a ZTPFServer in a temporary directory, points the TPF debug server port preference at its
 * request port, and creates a TPF host with one session filter. On the UI thread it opens the
 * Remote Systems view and runs the Register action's connect on that session. It then polls up to
 * 150 times at 100 ms (about 15 seconds), expanding the subsystem again and reading the tree
 * labels, until the session's label ends with the registered mark. The finally block stops
 * heartbeat tracking for the host, deletes the host, restores the preference and stops the server.
 */
package com.ibm.tpf.system.highlight.sessions;

import static org.junit.Assert.assertTrue;

import com.ibm.tpf.subsystem.debug.core.TPFDbgSubSystem;
import com.ibm.tpf.subsystem.debug.session.actions.RegisterAction;
import com.ibm.tpf.system.core.ITPFConstants;
import com.ibm.tpf.system.core.TPFPlugin;
import com.ibm.tpf.system.core.TPFSystemType;
import com.ibm.tpf.system.util.RegistrationActionEnum;

import java.nio.file.Files;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.filters.SystemFilterReference;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.internal.ui.view.SystemView;
import org.eclipse.rse.internal.ui.view.SystemViewPart;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

import ztpfserver.ZTPFServer;

/**
 * A debug session registered with z/TPF (the stand-in) is marked "[Registered]" in the Remote
 * Systems view, by the heartbeat decorator, once the heartbeat finds it registered.
 */
@RunWith(testsupport.InPlatform.class)
public class RegisteredSessionMarkTest
{
	@Test
	public void theRemoteSystemsViewMarksARegisteredSession() throws Exception
	{
		ZTPFServer server = new ZTPFServer(Files.createTempDirectory("ztpf").toFile()); //$NON-NLS-1$
		server.start(0, 0);
		IPreferenceStore store = TPFPlugin.getDefault().getPreferenceStore();
		// The old port is kept so that finally can restore it; otherwise later tests would send to
		// a server that has been stopped.
		String oldPort = store.getString(ITPFConstants.PREFS_DBG_SERVER_PORT);
		store.setValue(ITPFConstants.PREFS_DBG_SERVER_PORT, String.valueOf(server.getRequestPort()));
		InstanceScope.INSTANCE.getNode("com.ibm.debug.daemon").put("daemonPort", "0"); // the debug daemon on a free port //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost(TPFSystemType.getTypeInfo(), "tpfmarktest", "127.0.0.1", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		try
		{
			TPFDbgSubSystem debug = null;
			for (ISubSystem ss : host.getSubSystems())
				if (ss instanceof TPFDbgSubSystem && "Debug".equals(ss.getName())) //$NON-NLS-1$
					debug = (TPFDbgSubSystem) ss;
			ISystemFilter session = debug.getSessionPool().createSystemFilter("mark1", //$NON-NLS-1$
					new String[] { "0|WORKSTATIONNAME=*|*|0A0B0C|LNIATA|registraton.Program|ABCD|CREATETRACE|NOUSERTOKEN|" }); //$NON-NLS-1$
			final TPFDbgSubSystem subsystem = debug;
			// One-element arrays let the UI-thread lambdas hand the view and the label back to the
			// test thread.
			final SystemView[] view = new SystemView[1];
			// The view and the action are widget code, so they run inside syncExec, and the test
			// waits until they finish.
			Display.getDefault().syncExec(() -> {
				try
				{
					view[0] = ((SystemViewPart) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
							.showView(SystemViewPart.ID)).getSystemView();
				}
				catch (Exception e)
				{
					throw new IllegalStateException(e);
				}
				// Expanding the host and then the subsystem creates the tree items, so the
				// session's item exists before it is registered.
				view[0].expandToLevel(host, 1);
				view[0].expandToLevel(subsystem, 1);
				new RegisterAction("Register", new Shell(), RegistrationActionEnum.DBG_OPERATION_CONNECT) //$NON-NLS-1$
						.doReg(new Object[] { new SystemFilterReference(session, subsystem) });
			});
			String mark = "[" + HighlightSessionsResources.HighlightSessions_Registered + "]"; //$NON-NLS-1$ //$NON-NLS-2$
			final String[] label = new String[1];
			// The loop stops early once the mark appears; if it runs all 150 rounds, the assertion
			// reports the last label read.
			for (int i = 0; i < 150 && (label[0] == null || !label[0].endsWith(mark)); i++)
			{
				Thread.sleep(100);
				Display.getDefault().syncExec(() -> {
					view[0].expandToLevel(subsystem, 1);
					// The walk goes host items, then subsystem items, then session items, and
					// finds the session by its filter reference's name, because its label text
					// changes once the mark is added.
					for (TreeItem hostItem : view[0].getTree().getItems())
						for (TreeItem ssItem : hostItem.getItems())
							for (TreeItem item : ssItem.getItems())
								if (item.getData() instanceof ISystemFilterReference && ((ISystemFilterReference) item.getData()).getName().equals("mark1")) //$NON-NLS-1$
									label[0] = item.getText();
				});
			}
			assertTrue("the session's label: " + label[0], label[0] != null && label[0].endsWith(mark)); //$NON-NLS-1$
		}
		finally
		{
			// Tracking for this host is turned off before the host is deleted.
			TPFSystemSessionRegistrationTracker.getInstance().disableActiveHost(host);
			RSECorePlugin.getTheSystemRegistry().deleteHost(host);
			store.setValue(ITPFConstants.PREFS_DBG_SERVER_PORT, oldPort);
			server.stop();
		}
	}
}
