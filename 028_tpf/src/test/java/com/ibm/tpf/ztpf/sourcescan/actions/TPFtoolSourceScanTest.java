/*
 * Drives the TPFtool server end to end over a local socket. serve picks a free port, writes it to
 * the tpftool preference, starts or restarts the processor, and waits until the port file shows
 * that port. send writes one request, half-closes the socket and reads the whole reply. Each test
 * builds a scan group around rule OTRPRAGc through group(), which first waits for the model to
 * load. It then sends SourceScan or SourceScanAction requests and checks the reply's trailing code
 * and the effect on files and markers. The port preference read before serve is written back at
 * the end, and the group is deleted.
 */
package com.ibm.tpf.ztpf.sourcescan.actions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.connectionmgr.errorlist.MarkerImageProviderManager;
import com.ibm.tpf.core.TPFtoolMain.TPFtoolProcessor;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanModelPersistenceFileManager;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.jobs.Job;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A TPFtool client on this workstation scans a host folder with a scan group (SourceScan), which
 * writes a results file, lists the problems of that file in the Error List and fixes them
 * (SourceScanAction).
 */
@RunWith(testsupport.InPlatform.class)
public class TPFtoolSourceScanTest
{
	private static String send(int port, String request) throws Exception
	{
		try (Socket socket = new Socket("127.0.0.1", port))
		{
			// 120000 ms is two minutes; a read blocked longer throws SocketTimeoutException, so a
			// silent server fails the test instead of hanging it.
			socket.setSoTimeout(120000);
			socket.getOutputStream().write(request.getBytes(StandardCharsets.UTF_8));
			// Half-closing sends end of stream, which is how the server learns the request is
			// complete while the socket stays open for the reply.
			socket.shutdownOutput();
			InputStream in = socket.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			// Reads until -1, so the reply is complete only once the server closes the connection.
			for (int b; (b = in.read()) != -1;)
				reply.write(b);
			return reply.toString("UTF-8");
		}
	}

	/** A scan group of rule OTRPRAGc, once the model that core's start loads in a job is there. */
	private static GroupModelObject group(String name) throws Exception
	{
		// Polls up to 300 times at 100 ms, about 30 s, until the model exists and find(null),
		// which returns every job, holds none named INIT_SOURCE_SCAN_MODEL_JOB. After the limit it
		// goes on regardless.
		for (int i = 0; i < 300 && (ModelManager.getEntireModel() == null || Arrays.stream(Job.getJobManager().find(null)).anyMatch(j -> j.getName().equals(IJobConstants.INIT_SOURCE_SCAN_MODEL_JOB))); i++)
			Thread.sleep(100);
		GroupModelObject group = new GroupModelObject(name, SourceScanModelPersistenceFileManager.getCurrentUserDefaultModelStorageFileEntry());
		group.addMember(ModelManager.getRulesRoot().getRuleWithRuleID("OTRPRAGc"));
		return group;
	}

	/** Starts TPFtool on a free port, set in its preference; returns the port. */
	private static int serve(IDObject id) throws Exception
	{
		int port;
		// Port 0 makes the OS pick a free ephemeral port; the socket is closed at once so TPFtool
		// can bind that port itself.
		try (ServerSocket free = new ServerSocket(0))
		{
			port = free.getLocalPort();
		}
		// The port goes into the preference before the processor starts or restarts, so the server
		// reads the new value.
		PreferencePersistenceManager.getInstance().set(id, "Port_number_textbox", String.valueOf(port), null, null);
		TPFtoolProcessor processor = TPFtoolProcessor.getInstance();
		// A processor that is not yet running is started; one already running is restarted, so a
		// second test's new port takes effect.
		if (!processor.isAlive())
			processor.start();
		else
			processor.restartServer();
		File portFile = new File(TPFEnvVarResolver.getTPFPROJEnvVar(), "portNumPref.txt");
		// Waits up to 100 × 100 ms, about 10 s, until portNumPref.txt under the TPFPROJ directory
		// holds exactly this port; the port is returned even if that never happens.
		for (int i = 0; i < 100 && !(portFile.exists() && Files.readString(portFile.toPath()).equals(String.valueOf(port))); i++)
			Thread.sleep(100);
		return port;
	}

	@Test
	public void scanAFolderThenListItsProblems() throws Exception
	{
		File dir = Files.createTempDirectory("s4scan").toFile();
		Files.writeString(new File(dir, "qpr4.c").toPath(), "#pragma strings(readonly)\nint main() { return 0; }\n");
		// The results file sits in the parent directory, next to the scanned folder, so the scan
		// never sees its own output.
		File results = new File(dir.getParentFile(), dir.getName() + ".results");
		GroupModelObject group = group("S4pragmas");
		// Persists the model with the new group before any request names the group.
		ModelManager.saveToFileSystem();

		IDObject id = new IDObject();
		id.setPropertyID("com.ibm.tpf.core.tpftool");
		// Kept so the user's port preference can be restored after the test; null is written back
		// as "".
		Object savedPort = PreferencePersistenceManager.getInstance().get(id, "Port_number_textbox");
		int port = serve(id);

		// The Java literal yields \\localhost followed by the absolute folder path, for example
		// \\localhost/tmp/s4scan123. The blank line at the end closes the request.
		String reply = send(port, "-s SourceScan -o \\\\localhost" + dir + " -scan S4pragmas -d " + results + " -r\n\n");
		// The reply is passed as the message, so a failure shows the server's full output.
		assertTrue(reply, reply.endsWith("<>0"));
		assertTrue(Files.readString(results.toPath()).contains("OTRPRAGc"));

		reply = send(port, "-s SourceScanAction -i " + results + " -a list\n\n");
		assertTrue(reply, reply.endsWith("<>0"));
		boolean marked = false;
		// Searches every workspace resource, to any depth, for migration markers of the source
		// scan.
		for (IMarker marker : ResourcesPlugin.getWorkspace().getRoot().findMarkers("com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarker", true, IResource.DEPTH_INFINITE))
			// listed in the Remote Error List with the source scan's image
			marked |= marker.getAttribute("sourceFileName", "").endsWith("/qpr4.c") && marker.getAttribute(IMarker.MESSAGE, "").startsWith("OTRPRAGc")
					&& MarkerImageProviderManager.getErrorListImageForMarker(marker) != null;
		// At least one marker must meet all three conditions at once.
		assertTrue(marked);

		reply = send(port, "-s SourceScanAction -i " + results + " -a fix\n\n");
		assertTrue(reply, reply.endsWith("<>0"));
		assertTrue(Files.readString(new File(dir, "qpr4.c").toPath()).contains("#ifndef _LP64"));

		PreferencePersistenceManager.getInstance().set(id, "Port_number_textbox", savedPort == null ? "" : savedPort, null, null);
		// Deleting and saving again leaves the stored model without the test group.
		group.delete();
		ModelManager.saveToFileSystem();
	}

	@Test
	public void aHiddenScanGroupIsRefused() throws Exception
	{
		File dir = Files.createTempDirectory("s4hidden").toFile();
		Files.writeString(new File(dir, "qpr5.c").toPath(), "#pragma strings(readonly)\n");
		File results = new File(dir.getParentFile(), dir.getName() + ".results");
		GroupModelObject group = group("S4hidden");
		// The group is hidden but not saved here, so the request meets it only as the in-memory
		// model has it.
		group.setHidden(true);
		IDObject id = new IDObject();
		id.setPropertyID("com.ibm.tpf.core.tpftool");
		Object savedPort = PreferencePersistenceManager.getInstance().get(id, "Port_number_textbox");
		int port = serve(id);

		// a hidden group is refused as an unknown one (-7), and nothing is scanned
		String reply = send(port, "-s SourceScan -o \\\\localhost" + dir + " -scan S4hidden -d " + results + "\n\n");
		assertTrue(reply, reply.endsWith("<>-7"));
		assertFalse(results.exists());

		PreferencePersistenceManager.getInstance().set(id, "Port_number_textbox", savedPort == null ? "" : savedPort, null, null);
		// Unhidden before delete so the model returns to its visible state.
		group.setHidden(false);
		group.delete();
	}
}
