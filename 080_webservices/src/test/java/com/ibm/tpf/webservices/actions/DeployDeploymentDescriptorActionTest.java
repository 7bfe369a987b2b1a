/*
 * Tests run the web services Deploy action end to end and check which web services actions each
 * file's menu offers. The deploy test starts a ztpfserver.ZTPFServer child process that serves FTP
 * on port 21 from a temporary root directory. It gives a host project a target environment with
 * the web services menu options and the loopback address, runs the Deploy entry found on the
 * descriptor's menu, and waits for the copy under etc/tpf-ws. useWebServicesMenus must run before
 * action looks anything up, because the menu entries come from the project's current target
 * environment.
 */
package com.ibm.tpf.webservices.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.ITargetSystemConstants;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.core.ui.actions.HostProject;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.system.core.TPFSystemType;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Map;
import java.util.Vector;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Deploy, from the file menu of the web services menu options of the file's target environment,
 * sends a provider deployment descriptor over FTP to the z/TPF system at the environment's address
 * (the stand-in, stubs/ztpf, on loopback), into its /etc/tpf-ws.
 */
@RunWith(testsupport.InPlatform.class)
public class DeployDeploymentDescriptorActionTest
{
	@Test
	public void deployPutsTheDescriptorInTheTPFSystemsTPFWSFolder() throws Exception
	{
		// the action's FTP port is the protocol's own (21), which this machine must let the stand-in bind
		try (ServerSocket probe = new ServerSocket(21))
		{
		}
		catch (java.io.IOException cannotBind)
		{
			// The test is skipped, not failed, when port 21 can't be bound, for instance when the
			// port is privileged or already taken. The probe socket is closed by
			// try-with-resources before the server needs the port.
			Assume.assumeNoException(cannotBind);
		}
		File root = Files.createTempDirectory("ztpf").toFile();
		// The server runs on the same JVM as the test, with the module's compiled classes on its
		// class path. Its error stream is merged, so the first line read below is whatever the
		// process prints first.
		Process ztpf = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", new File("target/classes").getAbsolutePath(),
				"ztpfserver.ZTPFServer", "21", "0", root.getPath()).redirectErrorStream(true).start();
		HostProject project = null;
		try
		{
			// This blocks until the server prints its first line, so the action can't connect
			// before port 21 is listening. If the process exits without output, readLine returns
			// null and contains throws here.
			assertTrue(new java.io.BufferedReader(new java.io.InputStreamReader(ztpf.getInputStream())).readLine().contains("FTP on port 21"));
			project = new HostProject("WSDeployProj", "hello.xml");
			// The descriptor text is written after the project exists, and the final comparison
			// reads this same file back.
			Files.writeString(new File(project.folder, "hello.xml").toPath(), "<?xml version=\"1.0\"?><ztpf:ProviderDeploymentDescriptor"
					+ " xmlns:ztpf=\"http://www.ibm.com/xmlns/prod/ztpf/soap\"><ztpf:ServiceURI>/hello</ztpf:ServiceURI></ztpf:ProviderDeploymentDescriptor>");
			useWebServicesMenus(project);

			TPFFile file = project.file("hello.xml");
			assertNotNull(file);
			ActionItem deploy = action(file, "com.ibm.tpf.webservices.deploy.action");
			assertNotNull("no Deploy on the descriptor's file menu", deploy);

			// signed on to the z/TPF system as before (the first Deploy asks for the user ID and password)
			TPFPasswordManager.setCachedPassword("127.0.0.1", "tpfuser", "secret", TPFSystemType.getTypeInfo());
			Field users = DeployDeploymentDescriptorAction.class.getDeclaredField("systemUseridMap");
			users.setAccessible(true);
			MenuEditorEvent event = new MenuEditorEvent();
			event.setSelection(new StructuredSelection(file));
			event.setEngine(TPFCorePlugin.getEngine());
			// This must match the environment name created in useWebServicesMenus.
			event.setTargetEnvironmentName("WSDEPLOYTE");
			// as the menu shows it for the selected file
			deploy.setSelection(new StructuredSelection(file));
			((Map<String, String>) users.get(null)).put("127.0.0.1", "tpfuser");
			// The test doesn't assume the transfer is done when this returns, hence the polling
			// below.
			deploy.runWithEvent(event);

			File deployed = new File(root, "etc/tpf-ws/hello.xml");
			// This polls up to 300 times at 100 ms, about 30 seconds. The extra 500 ms allows for
			// the upload to finish, since the file existing doesn't show that all bytes have
			// arrived.
			for (int i = 0; i < 300 && !deployed.exists(); i++)
				Thread.sleep(100);
			Thread.sleep(500);
			assertEquals(new String(Files.readAllBytes(new File(project.folder, "hello.xml").toPath())), new String(Files.readAllBytes(deployed.toPath())));
		}
		finally
		{
			// The server is stopped whether or not the assertions pass. The project is deleted
			// only if its constructor succeeded.
			ztpf.destroy();
			if (project != null)
				project.project.getBaseIResource().delete(true, null);
		}
	}

	@Test
	public void theFileMenuOffersDeployOnDescriptorsAndTheCodeGenerationOnWSDLFiles() throws Exception
	{
		// No content is written to either file before the menu checks.
		HostProject project = new HostProject("WSMenuProj", "hello.xml", "hello.wsdl");
		try
		{
			useWebServicesMenus(project);
			TPFFile descriptor = project.file("hello.xml"), wsdl = project.file("hello.wsdl");
			// Deploy appears only for the descriptor. Provider wrapper and consumer stub
			// generation appear only for the WSDL.
			assertNotNull(action(descriptor, "com.ibm.tpf.webservices.deploy.action"));
			assertNull(action(descriptor, "com.ibm.tpf.webservices.consumerstub.action"));
			assertNotNull(action(wsdl, "com.ibm.tpf.webservices.providerwrapper.action"));
			assertNotNull(action(wsdl, "com.ibm.tpf.webservices.consumerstub.action"));
			assertNull(action(wsdl, "com.ibm.tpf.webservices.deploy.action"));
		}
		finally
		{
			project.project.getBaseIResource().delete(true, null);
		}
	}

	/** Gives the project a target environment with the web services menu options and the stand-in's address. */
	private static void useWebServicesMenus(HostProject project)
	{
		// The one-element array carries the environment out of the lambda run on the UI thread.
		TargetSystemObject[] env = new TargetSystemObject[1];
		Display.getDefault().syncExec(() -> {
			// The defaults are persisted and then reloaded, so that the z/TPF default environment
			// and the web services menu options can be looked up by their constants.
			TargetSystemUtil.persistDefaultTargetEnvironments(DefaultPersistenceManager.getInstance(), true, true);
			TargetSystemsManager.getInstance().loadPersistedTargetSystems();
			env[0] = new TargetSystemObject("WSDEPLOYTE", TargetSystemsManager.getInstance().getTargetSystem(ITargetSystemConstants.DEFAULT_TARGET_ENV_FOR_ZTPF));
			env[0].setMenuOptionsBB(TargetSystemsManager.getInstance().getMenuOptions(ITargetSystemConstants.DEFAULT_MENU_OPTIONS_WITH_WEBSERVICES_FOR_ZTPF));
			env[0].setIpAddress("127.0.0.1");
			env[0].save(PreferencePersistenceManager.getInstance(), new IDObject(), true, true, true);
		});
		Vector<TargetSystemObject> envs = new Vector<TargetSystemObject>();
		envs.add(env[0]);
		// env[0] becomes the project's only applicable environment and its current one, which
		// action relies on.
		project.project.setApplicableTargetSystems(envs, env[0]);
	}

	/** The action of the given id on the file's menu, or null. */
	private static ActionItem action(TPFFile file, String id)
	{
		// The first entry with a matching id is returned. The loop falls through to null when the
		// id isn't on the menu.
		for (Object action : file.getApplicableActionsBasedOnCurrentTargetEnvironment())
			if (id.equals(((ActionItem) action).getId()))
				return (ActionItem) action;
		return null;
	}
}
