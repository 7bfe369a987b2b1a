package com.ibm.ftt.configurations.actions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.ftt.configurations.extensionpoints.IConfigurationAccessControl;
import com.ibm.ftt.properties.IPropertyGroup;
import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.ContributorFactoryOSGi;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.FrameworkUtil;

@RunWith(testsupport.InPlatform.class)
public class RemotelyManagedActionSetManagerTest {

	/** The existing action that the contributed remotely managed action supplements. */
	public static class BuildAction {
	}

	/** The "saf" access control: grants read access to the profiles in granted. */
	public static class SafAccess implements IConfigurationAccessControl {
		static final Set<String> granted = new HashSet<String>();

		public boolean[] checkResourceAccess(String[] resourceNames, ISubSystem subSystem) {
			boolean[] access = new boolean[resourceNames.length];
			for (int i = 0; i < resourceNames.length; i++) {
				access[i] = granted.contains(resourceNames[i]);
			}
			return access;
		}

		public void clearCache() {
		}
	}

	private static final String POINT = "com.ibm.ftt.configurations.extensionpoints.";

	private static void contribute(String extensions) throws Exception {
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		Object token = registry.getClass().getMethod("getTemporaryUserToken").invoke(registry);
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><plugin>" + extensions + "</plugin>";
		registry.addContribution(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
				ContributorFactoryOSGi.createContributor(FrameworkUtil.getBundle(RemotelyManagedActionSetManagerTest.class)),
				false, "test", null, token);
	}

	@Test
	public void safReadAccessEnablesTheActionsOfAnOnSetWhileConnected() throws Exception {
		// extension ids are relative to the contributing bundle
		String actionId = FrameworkUtil.getBundle(RemotelyManagedActionSetManagerTest.class).getSymbolicName() + ".build";
		contribute("<extension id=\"build\" point=\"" + POINT + "remotelyManagedAction\">"
				+ "<supplementalBehavior supplementalClass=\"" + RemotelyManagedAction.class.getName() + "\" existingClass=\"" + BuildAction.class.getName() + "\"/></extension>"
				+ "<extension id=\"buildset\" name=\"Build\" point=\"" + POINT + "remotelyManagedActionSet\">"
				+ "<action id=\"" + actionId + "\"/><type>ON</type><platform>MVS</platform></extension>"
				+ "<extension point=\"" + POINT + "accessControl\"><accessControl id=\"saf\" class=\"" + SafAccess.class.getName() + "\"/></extension>");

		RemotelyManagedActionSetManager manager = RemotelyManagedActionSetManager.getActionSetManager();
		final ISubSystem subSystem = RSECorePlugin.getTheSystemRegistry().getLocalHost().getSubSystems()[0];
		final String hostName = subSystem.getHost().getHostName();
		final IOSImage system = new IOSImage() {
			public String getName() {
				return hostName;
			}

			public String getIpAddress() {
				return hostName;
			}

			public boolean isConnected() {
				return true;
			}

			public Object getSystemImplementation() {
				return subSystem;
			}

			public Object getRoot() {
				return null;
			}
		};
		Object[] selection = { new IPhysicalResource() {
			public IOSImage getSystem() {
				return system;
			}

			public IPropertyGroup getCurrentPropertyGroup() {
				return null;
			}

			public String getName() {
				return "BUILD.MVS"; //$NON-NLS-1$
			}

			public org.eclipse.core.runtime.IPath getFullPath() {
				return new org.eclipse.core.runtime.Path("/BUILD.MVS"); //$NON-NLS-1$
			}
		} };

		assertFalse("an ON set is off until the host grants access", manager.isActionEnabled(new BuildAction(), selection));
		assertTrue("other actions are not managed", manager.isActionEnabled(new Object(), selection));

		SafAccess.granted.add("FEK.USR.ON.Build.MVS");
		manager.systemConnected(subSystem);
		for (int i = 0; i < 100 && !manager.isConnectionProcessed(hostName); i++) {
			Thread.sleep(50);
		}
		assertTrue(manager.isActionEnabled(new BuildAction(), selection));

		manager.systemDisconnected(subSystem);
		assertFalse(manager.isActionEnabled(new BuildAction(), selection));
	}
}
