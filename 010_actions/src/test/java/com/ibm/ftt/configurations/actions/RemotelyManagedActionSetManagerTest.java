package com.ibm.ftt.configurations.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.ftt.configurations.core.ConfigurationsCorePlugin;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The example action set of plugin.xml (type ON, label Example, platform MVS) is enabled on a host
 * when a connect finds that the host's "saf" access control (the ftt stand-in's, from its
 * preference "saf.<host name>") grants read access to FEK.USR.ON.Example.MVS, and off again after
 * the disconnect; the ftt stand-in's start tells the manager of both.
 */
@RunWith(testsupport.InPlatform.class)
public class RemotelyManagedActionSetManagerTest {

	@Test
	public void safReadAccessEnablesTheExampleSetWhileConnected() throws Exception {
		RemotelyManagedActionSetManager manager = RemotelyManagedActionSetManager.getActionSetManager();
		RemotelyManagedActionSet example = null;
		for (RemotelyManagedActionSet set : manager.getActionSets()) {
			if ("Example".equals(set.getLabel())) {
				example = set;
			}
		}
		assertNotNull(example);
		assertEquals("com.ibm.tpf.core.builders.TPFCompileAction", example.getActions().get(0).getExistingId());

		ISubSystem subSystem = RSECorePlugin.getTheSystemRegistry().getLocalHost().getSubSystems()[0];
		String hostName = subSystem.getHost().getHostName();
		InstanceScope.INSTANCE.getNode(ConfigurationsCorePlugin.PLUGIN_ID).put("saf." + hostName, "FEK.USR.ON.Example.MVS");
		subSystem.getConnectorService().disconnect(null);
		assertFalse("an ON set is off until a connect finds access", example.isEnabledForSystem(hostName));

		// the ftt stand-in's core listens from the workbench's early startup on, which may not have run yet
		for (int i = 0; i < 100 && !manager.isConnectionProcessed(hostName); i++) {
			subSystem.getConnectorService().disconnect(null);
			subSystem.connect(null, false);
			Thread.sleep(100);
		}
		assertTrue(example.isEnabledForSystem(hostName));

		subSystem.getConnectorService().disconnect(null);
		assertFalse(example.isEnabledForSystem(hostName));
	}
}
