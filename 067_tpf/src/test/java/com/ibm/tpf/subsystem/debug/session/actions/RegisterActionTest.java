package com.ibm.tpf.subsystem.debug.session.actions;

import static org.junit.Assert.assertTrue;

import com.ibm.tpf.subsystem.debug.core.TPFDbgSubSystem;
import com.ibm.tpf.system.core.ITPFConstants;
import com.ibm.tpf.system.core.TPFPlugin;
import com.ibm.tpf.system.core.TPFSystemType;
import com.ibm.tpf.system.highlight.sessions.TPFSessionItem;
import com.ibm.tpf.system.highlight.sessions.TPFSystemSessionRegistrationTracker;
import com.ibm.tpf.system.util.RegistrationActionEnum;

import java.nio.file.Files;
import java.util.Vector;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.SystemFilterReference;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.junit.runner.RunWith;

import ztpfserver.ZTPFServer;

/**
 * Register on a debug session registers it with the z/TPF system (the stand-in) and hands its
 * host to the heartbeat, which then finds the session registered: the decorator marks it.
 */
@RunWith(testsupport.InPlatform.class)
public class RegisterActionTest
{
	@Test
	public void aRegisteredSessionIsTrackedByTheHeartbeat() throws Exception
	{
		ZTPFServer server = new ZTPFServer(Files.createTempDirectory("ztpf").toFile()); //$NON-NLS-1$
		server.start(0, 0);
		IPreferenceStore store = TPFPlugin.getDefault().getPreferenceStore();
		String oldPort = store.getString(ITPFConstants.PREFS_DBG_SERVER_PORT);
		store.setValue(ITPFConstants.PREFS_DBG_SERVER_PORT, String.valueOf(server.getRequestPort()));
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost(TPFSystemType.getTypeInfo(), "tpfheartbeattest", "127.0.0.1", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		try
		{
			TPFDbgSubSystem debug = null;
			for (ISubSystem ss : host.getSubSystems())
				if (ss instanceof TPFDbgSubSystem && "Debug".equals(ss.getName())) //$NON-NLS-1$
					debug = (TPFDbgSubSystem) ss;
			ISystemFilter session = debug.getSessionPool().createSystemFilter("hb1", //$NON-NLS-1$
					new String[] { "0|WORKSTATIONNAME=*|*|0A0B0C|LNIATA|registraton.Program|ABCD|CREATETRACE|NOUSERTOKEN|" }); //$NON-NLS-1$
			SystemFilterReference reference = new SystemFilterReference(session, debug);
			Display.getDefault().syncExec(() -> new RegisterAction("Register", new Shell(), RegistrationActionEnum.DBG_OPERATION_CONNECT) //$NON-NLS-1$
					.doReg(new Object[] { reference }));
			boolean registered = false;
			for (int i = 0; i < 100 && !registered; i++)
			{
				Vector<TPFSessionItem> items = TPFSystemSessionRegistrationTracker.getInstance().getRegisteredSessionsForHost(host);
				for (int j = 0; items != null && j < items.size(); j++)
					registered |= items.get(j).getSessionName().equals("hb1") && items.get(j).getState() == TPFSessionItem.StateEnum.REGISTERED; //$NON-NLS-1$
				Thread.sleep(100);
			}
			assertTrue("the heartbeat does not find the registered session", registered); //$NON-NLS-1$
		}
		finally
		{
			TPFSystemSessionRegistrationTracker.getInstance().disableActiveHost(host);
			RSECorePlugin.getTheSystemRegistry().deleteHost(host);
			store.setValue(ITPFConstants.PREFS_DBG_SERVER_PORT, oldPort);
			server.stop();
		}
	}
}
