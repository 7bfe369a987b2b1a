/*
 * Adds three actions to the exportimportAction extension point at run time: a class that
 * implements IPropertiesAction, one that does not, and one that cannot be loaded. The registry is
 * expected to keep only an instance of the first.
 */
package com.ibm.ftt.properties.extensionpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.runtime.ContributorFactoryOSGi;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.FrameworkUtil;

@RunWith(testsupport.InPlatform.class)
public class PropertiesActionClassRegistryTest {

	public static class ExportAction implements IPropertiesAction {
	}

	public static class NotAnAction {
	}

	@Test
	public void loadsTheContributedPropertiesActionsOnly() throws Exception {
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		// addContribution needs the registry's user token, and getTemporaryUserToken is not
		// declared on IExtensionRegistry, so it is called reflectively on the implementation.
		Object token = registry.getClass().getMethod("getTemporaryUserToken").invoke(registry);
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><plugin>"
				+ "<extension point=\"com.ibm.ftt.properties.extensionpoints.exportimportAction\">"
				+ "<action class=\"" + ExportAction.class.getName() + "\"/>"
				+ "<action class=\"" + NotAnAction.class.getName() + "\"/>"
				+ "<action class=\"com.example.Missing\"/>"
				+ "</extension></plugin>";
		registry.addContribution(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
				ContributorFactoryOSGi.createContributor(FrameworkUtil.getBundle(PropertiesActionClassRegistryTest.class)),
				false, "test", null, token);

		// Created only after addContribution, so the new extension is already in the registry
		// whenever this object reads the extension point.
		PropertiesActionClassRegistry actions = new PropertiesActionClassRegistry();

		assertEquals(1, actions.getLoadedClasses().size());
		assertTrue(actions.getLoadedClasses().get(0) instanceof ExportAction);
	}
}
