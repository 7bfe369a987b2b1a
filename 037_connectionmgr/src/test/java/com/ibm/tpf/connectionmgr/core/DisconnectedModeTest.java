/*
 * Compares MountLocationDecoder's count of SMB devices with the CIFS and SMB entries read from
 * /proc/mounts. It then creates a temporary Linux host, connects its first subsystem, and takes
 * every remote host offline and back through ConnectionManager.setOfflineStatusForRemoteHosts. The
 * host is deleted in finally so it does not stay in the registry for later tests.
 */
package com.ibm.tpf.connectionmgr.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.tpf.connectionmgr.wnetaccess.MountLocationDecoder;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.CommunicationsEvent;
import org.eclipse.rse.core.subsystems.ICommunicationsListener;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Disconnect all (work offline) and back: the native mount library (stubs/mountlocation) loads and
 * answers from this machine's network mounts, the remote hosts go offline with their subsystems
 * disconnected, the local host stays online, and going online again lets them connect.
 */
@RunWith(testsupport.InPlatform.class)
public class DisconnectedModeTest
{
	@Test
	public void hostsGoOfflineAndBack() throws Exception
	{
		// Each /proc/mounts line is split on spaces into device, mount point and type; entries
		// whose mount point holds a colon are left out of the count.
		long smbMounts = Files.readAllLines(Paths.get("/proc/mounts")).stream().map(l -> l.split(" "))
				.filter(f -> f[2].matches("cifs|smb3|smbfs") && !f[1].contains(":")).count();
		assertEquals(smbMounts, new MountLocationDecoder().getSMBConnectedDevices().size());

		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEM_LINUX_ID),
				"offline1", "offline1.example.com", "disconnected mode test");
		// A passive listener that ignores every event; both offline calls are given it.
		ICommunicationsListener listener = new ICommunicationsListener() {
			public void communicationsStateChange(CommunicationsEvent event) {}
			public boolean isPassiveCommunicationsListener() { return true; }
		};
		try
		{
			ISubSystem files = host.getSubSystems()[0];
			files.connect(null, false);
			assertTrue(files.isConnected());

			// A null first argument with true takes the remote hosts offline, while the local host
			// must stay online.
			ConnectionManager.setOfflineStatusForRemoteHosts(null, true, listener);
			assertTrue(host.isOffline());
			assertTrue(files.isOffline());
			assertFalse(files.isConnected());
			assertFalse(registry.getLocalHost().isOffline());
			// Connecting while offline has to throw; any exception type passes.
			try
			{
				files.connect(null, false);
				fail("an offline host connected");
			}
			catch (Exception expected)
			{
			}

			// false brings the hosts back online, after which connect must succeed again.
			ConnectionManager.setOfflineStatusForRemoteHosts(null, false, listener);
			assertFalse(host.isOffline());
			files.connect(null, false);
			assertTrue(files.isConnected());
		}
		finally
		{
			registry.deleteHost(host);
		}
	}
}
