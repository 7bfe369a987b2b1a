/*
 * Runs zOLDR Display All on a TPF project whose target environment points at a loopback z/TPF
 * server process, and checks that the server's reply reaches a message handler the test registers
 * itself. The handler is added as a runtime plugin contribution, and the extension point manager's
 * static instance is then replaced with one made after that contribution. The TPF daemon is moved
 * to a free port, the server is started on another free port, and the test waits for it to accept
 * connections before it creates the project and runs the action. Replies pass from the handler to
 * the test through a static queue, and the finally block stops the server, restores the daemon
 * port preference and deletes the project.
 */
package com.ibm.tpf.core.make.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.core.ExtensionPointManager;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFDaemon;
import com.ibm.tpf.core.common.ITargetSystemConstants;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.core.targetsystems.wizards.NewTPFProjectWizard;
import com.ibm.tpf.core.util.AbstractTPFDaemonMessageHandler;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.system.core.ITPFConstants;
import com.ibm.tpf.system.core.TPFPlugin;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.TPFJobManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ContributorFactoryOSGi;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.FrameworkUtil;

/**
 * zOLDR Display All sends its XML packet over TCP to the z/TPF system of the project's target
 * environment (the loopback stand-in, stubs/ztpf), whose reply comes back through the TPF
 * daemon to the contributed message handlers.
 */
@RunWith(testsupport.InPlatform.class)
public class ZOLDRActionsTest
{
	/**
	 * A blocking queue lets the test wait, up to a timeout, for the first reply the handler
	 * receives instead of polling.
	 */
	static final LinkedBlockingQueue<Vector<String>> replies = new LinkedBlockingQueue<Vector<String>>();

	/**
	 * Public and static so that its class name can stand in the contributed extension XML below.
	 */
	public static class Handler extends AbstractTPFDaemonMessageHandler
	{
		public boolean handleMessage(Vector<String> messageLines, boolean isError)
		{
			// Copies the lines, so later changes to the vector passed in do not alter what the
			// test reads.
			replies.add(new Vector<String>(messageLines));
			return true;
		}
	}

	/**
	 * Binding port 0 makes the system pick an unused port; the socket closes before the caller
	 * binds that port, so another process could still take it in between.
	 */
	static int freePort() throws Exception
	{
		try (ServerSocket free = new ServerSocket(0))
		{
			return free.getLocalPort();
		}
	}

	@Test
	public void displayAllGoesToTheTPFSystemAndTheReplyComesThroughTheDaemon() throws Exception
	{
		// Waits up to 30 seconds (300 tries of 100 ms) for the TPF core init job; the loop stops
		// early once the job is finished, and the test goes on either way.
		for (int i = 0; i < 300 && !TPFJobManager.getInstance().isJobFinished(IJobConstants.INIT_TPFCORE_JOB); i++)
			Thread.sleep(100);
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		// A minimal plugin.xml that names Handler as a handler class of the TPF daemon message
		// handler extension point.
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><?eclipse version=\"3.4\"?><plugin>"
				+ "<extension point=\"com.ibm.tpf.core.TPFDaemonMessageHandler\"><handlerClass class=\""
				+ Handler.class.getName() + "\"/></extension></plugin>";
		// The token comes from the registry's implementation class by reflection, and
		// addContribution takes it as its user token.
		Object token = registry.getClass().getMethod("getTemporaryUserToken").invoke(registry);
		// The false argument keeps the contribution from being persisted past this run of the
		// platform.
		registry.addContribution(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
				ContributorFactoryOSGi.createContributor(FrameworkUtil.getBundle(ZOLDRActionsTest.class)), false,
				"ZOLDRActionsTest", null, token);
		// The non-public constructor is opened so a fresh manager can be put into the static inst
		// field; later lookups then use an instance created after the contribution was added.
		Constructor<ExtensionPointManager> constructor = ExtensionPointManager.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		Field inst = ExtensionPointManager.class.getDeclaredField("inst");
		inst.setAccessible(true);
		inst.set(null, constructor.newInstance());

		// the TPF daemon, on a free port of its preference (its default may be taken on this machine)
		IDObject daemonPrefs = new IDObject();
		daemonPrefs.setPropertyID("com.ibm.tpf.core.tpftool");
		// The old value is kept so the finally block can restore it.
		Object daemonPort = PreferencePersistenceManager.getInstance().get(daemonPrefs, "Text_TPF_Daemon_Port");
		PreferencePersistenceManager.getInstance().set(daemonPrefs, "Text_TPF_Daemon_Port", String.valueOf(freePort()), null, null);
		// Restarted so the daemon listens on the port just stored.
		TPFDaemon.getInstance().restartServer();
		// the z/TPF system on the server port of the preferences
		int port = freePort();
		TPFPlugin.getDefault().getPreferenceStore().setValue(ITPFConstants.PREFS_DBG_SERVER_PORT, String.valueOf(port));
		// The server runs in a separate JVM from target/classes with a fresh temporary directory;
		// its output is discarded so the child cannot stall on a full pipe.
		Process ztpf = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", new File("target/classes").getAbsolutePath(),
				"ztpfserver.ZTPFServer", "0", String.valueOf(port), Files.createTempDirectory("ztpf").toString()).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("zoldrproj");
		try
		{
			// Tries to connect up to 100 times, 100 ms apart, and leaves the loop on the first
			// success; the probe socket closes at once, and after 10 seconds the test goes on
			// anyway.
			for (int i = 0; i < 100; i++)
				try (Socket probe = new Socket("127.0.0.1", port))
				{
					break;
				}
				catch (java.io.IOException notYet)
				{
					Thread.sleep(100);
				}
			// a copy of the default z/TPF target environment whose z/TPF address is the stand-in's
			TargetSystemObject env = new TargetSystemObject("ZOLDRTE", TargetSystemsManager.getInstance().getTargetSystem(ITargetSystemConstants.DEFAULT_TARGET_ENV_FOR_ZTPF));
			env.setIpAddress("127.0.0.1");
			// Saved so that project creation can find the environment by its name, ZOLDRTE.
			env.save(PreferencePersistenceManager.getInstance(), new IDObject(), true, true, true);
			ConnectionPath work = new ConnectionPath(System.getProperty("java.io.tmpdir"), "*", "localhost", "tpfuser");
			assertEquals(0, new NewTPFProjectWizard().TPFtoolCreateProject(project, null, work, work, "ZOLDRTE", false, null, true));

			// The event carries what the menu would give the action: the project's container as
			// selection and the core engine.
			MenuEditorEvent event = new MenuEditorEvent();
			event.setSelection(new StructuredSelection(TPFProjectUtil.findTPFContainer(project)));
			event.setEngine(TPFCorePlugin.getEngine());
			new ZOLDRDisplayAllLoadsetsTPFProjectAction().runWithEvent(event);

			// Waits up to 30 seconds; with no reply the poll gives null, which the assertion
			// message shows as "null".
			Vector<String> reply = replies.poll(30, TimeUnit.SECONDS);
			assertTrue(String.valueOf(reply), reply != null && reply.contains("ZOLDR DISPLAY ALL - NO LOADSETS"));
		}
		finally
		{
			ztpf.destroy();
			// When no port was stored before, 8234 is written back instead of null.
			PreferencePersistenceManager.getInstance().set(daemonPrefs, "Text_TPF_Daemon_Port", daemonPort == null ? "8234" : daemonPort, null, null);
			PreferencePersistenceManager.getInstance().saveToFile();
			// Deletes the project's contents as well as the project.
			project.delete(true, true, null);
		}
	}
}
