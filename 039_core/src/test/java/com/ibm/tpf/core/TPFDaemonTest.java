package com.ibm.tpf.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.util.AbstractTPFDaemonMessageHandler;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.TPFJobManager;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.runtime.ContributorFactoryOSGi;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.FrameworkUtil;

/**
 * The TPF daemon, listening on the port of its preference, hands each message (the lines up to
 * &lt;eom&gt;) to the contributed TPFDaemonMessageHandler extensions.
 */
@RunWith(testsupport.InPlatform.class)
public class TPFDaemonTest
{
	static final LinkedBlockingQueue<Vector<String>> received = new LinkedBlockingQueue<Vector<String>>();

	public static class Handler extends AbstractTPFDaemonMessageHandler
	{
		public boolean handleMessage(Vector<String> messageLines, boolean isError)
		{
			handlePopupMessage(messageLines);
			if (!messageLines.isEmpty())
				received.add(new Vector<String>(messageLines));
			return true;
		}
	}

	@Test
	public void messagesReachTheContributedHandler() throws Exception
	{
		// the core init job starts the daemon
		for (int i = 0; i < 300 && !TPFJobManager.getInstance().isJobFinished(IJobConstants.INIT_TPFCORE_JOB); i++)
			Thread.sleep(100);
		// contributed as a plug-in would, to core's extension point
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><?eclipse version=\"3.4\"?><plugin>"
				+ "<extension point=\"com.ibm.tpf.core.TPFDaemonMessageHandler\"><handlerClass class=\""
				+ Handler.class.getName() + "\"/></extension></plugin>";
		Object token = registry.getClass().getMethod("getTemporaryUserToken").invoke(registry);
		assertTrue(registry.addContribution(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
				ContributorFactoryOSGi.createContributor(FrameworkUtil.getBundle(TPFCorePlugin.class)), false,
				"TPFDaemonTest", null, token));
		// the manager reads the extensions once, as at the start of the workbench
		Constructor<ExtensionPointManager> constructor = ExtensionPointManager.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		Field inst = ExtensionPointManager.class.getDeclaredField("inst");
		inst.setAccessible(true);
		inst.set(null, constructor.newInstance());

		int port;
		try (ServerSocket free = new ServerSocket(0))
		{
			port = free.getLocalPort();
		}
		IDObject id = new IDObject();
		id.setPropertyID("com.ibm.tpf.core.tpftool");
		Object saved = PreferencePersistenceManager.getInstance().get(id, "Text_TPF_Daemon_Port");
		PreferencePersistenceManager.getInstance().set(id, "Text_TPF_Daemon_Port", String.valueOf(port), null, null);
		try (Socket backend = new Socket())
		{
			// as the TPFtool preference page does when the daemon port changes
			TPFDaemon.getInstance().restartServer();
			assertEquals(port, TPFDaemon.getInstance().getCurrentPort());

			backend.connect(new InetSocketAddress("127.0.0.1", port));
			OutputStream out = backend.getOutputStream();
			out.write("first line\nsecond\u0007 line\n<eom>\nnext message\n<eom>\n".getBytes(StandardCharsets.UTF_8));
			out.flush();
			assertEquals(Arrays.asList("first line", "second  line"), received.poll(30, TimeUnit.SECONDS));
			assertEquals(Arrays.asList("next message"), received.poll(30, TimeUnit.SECONDS));
		}
		finally
		{
			PreferencePersistenceManager.getInstance().set(id, "Text_TPF_Daemon_Port", saved == null ? "8234" : saved, null, null);
			PreferencePersistenceManager.getInstance().saveToFile();
		}
	}

	@Test
	public void theDaemonClosesAConnectionOnceItsMessagesAreRead() throws Exception
	{
		for (int i = 0; i < 300 && !TPFJobManager.getInstance().isJobFinished(IJobConstants.INIT_TPFCORE_JOB); i++)
			Thread.sleep(100);
		if (TPFDaemon.getInstance().getCurrentPort() == 0)
			TPFDaemon.getInstance().restartServer();
		try (Socket backend = new Socket("127.0.0.1", TPFDaemon.getInstance().getCurrentPort()))
		{
			backend.getOutputStream().write("<eom>\n".getBytes(StandardCharsets.UTF_8));
			backend.shutdownOutput();
			backend.setSoTimeout(30000);
			// the daemon's end of the connection is closed, not left open
			assertEquals(-1, backend.getInputStream().read());
		}
	}
}
