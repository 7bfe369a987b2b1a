package com.ibm.tpf.subsystem.debug.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.system.core.ITPFConstants;
import com.ibm.tpf.system.core.TPFPlugin;
import com.ibm.tpf.system.core.TPFSystemType;
import com.ibm.tpf.system.highlight.sessions.HeartbeatThread;
import com.ibm.tpf.system.highlight.sessions.SessionInfoRequestPacket;
import com.ibm.tpf.system.highlight.sessions.SessionInfoRequestTypeEnum;
import com.ibm.tpf.system.util.RegistrationActionEnum;
import com.ibm.tpf.system.util.SessionTypeEnum;

import java.nio.file.Files;
import java.util.HashSet;
import java.util.Vector;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.junit.Test;
import org.junit.runner.RunWith;

import ztpfserver.ZTPFServer;

/**
 * Register for debug sends the session's registration to the z/TPF system (the stand-in, on the
 * TPF debug server port); the heartbeat then finds it registered from this workstation, until
 * Unregister removes it.
 */
@RunWith(testsupport.InPlatform.class)
public class DebugRegistrarTest
{
	private static final String SESSION = "0|WORKSTATIONNAME=ws1|127.0.0.1|0A0B0C|LNIATA|registraton.Program|ABCD|CREATETRACE|NOUSERTOKEN|"; //$NON-NLS-1$

	private static void send(RegistrationActionEnum action) throws Exception
	{
		Vector<RegistrationPacket> packets = new Vector<RegistrationPacket>();
		packets.add(new RegistrationPacket(SESSION, SessionTypeEnum.DEBUG, action, "s1")); //$NON-NLS-1$
		DebugRegistrar.register(new XMLRegistrationPacket(packets, null, "").getPacket(), "127.0.0.1", action, SessionTypeEnum.DEBUG); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void registerAndUnregisterWithTheZTPFSystem() throws Exception
	{
		ZTPFServer server = new ZTPFServer(Files.createTempDirectory("ztpf").toFile()); //$NON-NLS-1$
		server.start(0, 0);
		IPreferenceStore store = TPFPlugin.getDefault().getPreferenceStore();
		String oldPort = store.getString(ITPFConstants.PREFS_DBG_SERVER_PORT);
		store.setValue(ITPFConstants.PREFS_DBG_SERVER_PORT, String.valueOf(server.getRequestPort()));
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(TPFSystemType.getTypeInfo(), "tpfregtest", "127.0.0.1", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		try
		{
			send(RegistrationActionEnum.DBG_OPERATION_CONNECT);
			HeartbeatThread heartbeat = new HeartbeatThread(false, "ws1", "", 30); //$NON-NLS-1$ //$NON-NLS-2$
			SessionInfoRequestPacket info = new SessionInfoRequestPacket(SessionInfoRequestTypeEnum.RegisteredSessionNameByWorkstationName, "", false, "ws1"); //$NON-NLS-1$ //$NON-NLS-2$
			assertTrue(heartbeat.doesHostHaveRegisteredSession(info.getXMLPacket(), host));
			HashSet<String> sessions = heartbeat.getSessionForHost().get("127.0.0.1"); //$NON-NLS-1$
			assertEquals(1, sessions.size());
			assertTrue(String.valueOf(sessions), sessions.iterator().next().startsWith("D|s1|")); //$NON-NLS-1$

			send(RegistrationActionEnum.DBG_OPERATION_DISCONNECT);
			heartbeat.getSessionForHost().clear();
			assertFalse(heartbeat.doesHostHaveRegisteredSession(info.getXMLPacket(), host));
		}
		finally
		{
			registry.deleteHost(host);
			store.setValue(ITPFConstants.PREFS_DBG_SERVER_PORT, oldPort);
			server.stop();
		}
	}
}
