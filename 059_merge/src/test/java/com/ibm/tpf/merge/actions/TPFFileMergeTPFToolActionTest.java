/*
 * Drives a two-way file merge through the TPFtool socket server and checks the merge editor it
 * opens. The test writes two small files that differ in one changed line and one added line, and
 * points the TPFtool port preference at a free port. It then starts or restarts the processor,
 * waits for its port file, sends one merge command, and reads the reply until the server closes
 * the stream. The saved port is restored whatever happens, and the editor is then found, saved and
 * checked on the UI thread.
 */
package com.ibm.tpf.merge.actions;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.core.TPFtoolMain.TPFtoolProcessor;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.merge.MergeResultEditor;

/**
 * The TPFtool file merge of two local files, given by their paths on this workstation, opens the
 * merge editor on their differences, and the editor saves the output file.
 */
@RunWith(testsupport.InPlatform.class)
public class TPFFileMergeTPFToolActionTest {

	@Test
	public void fileMergeOpensTheMergeEditor() throws Exception {
		File dir = Files.createTempDirectory("tfmerge").toFile(); //$NON-NLS-1$
		Files.writeString(new File(dir, "a.c").toPath(), "one\ntwo\nthree\n"); //$NON-NLS-1$ //$NON-NLS-2$
		Files.writeString(new File(dir, "b.c").toPath(), "one\nTWO\nthree\nfour\n"); //$NON-NLS-1$ //$NON-NLS-2$
		int port;
		// Port 0 lets the system pick a free port. The socket is closed at once so the TPFtool
		// server can bind that port.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		IDObject id = new IDObject();
		id.setPropertyID("com.ibm.tpf.core.tpftool"); //$NON-NLS-1$
		// The old value is put back in the finally block below. A null old value is stored back as
		// an empty string.
		Object savedPort = PreferencePersistenceManager.getInstance().get(id, "Port_number_textbox"); //$NON-NLS-1$
		PreferencePersistenceManager.getInstance().set(id, "Port_number_textbox", String.valueOf(port), null, null); //$NON-NLS-1$
		TPFtoolProcessor processor = TPFtoolProcessor.getInstance();
		// start only applies to a thread that is not yet running. A running processor restarts its
		// server instead, so it picks up the new port preference.
		if (!processor.isAlive())
			processor.start();
		else
			processor.restartServer();
		File portFile = new File(TPFEnvVarResolver.getTPFPROJEnvVar(), "portNumPref.txt"); //$NON-NLS-1$
		// Polls up to 100 times, 100 ms apart (about 10 s), until the port file holds the new port
		// number. When time runs out, the loop just ends and the test goes on to connect.
		for (int i = 0; i < 100 && !(portFile.exists() && Files.readString(portFile.toPath()).equals(String.valueOf(port))); i++)
			Thread.sleep(100);
		String reply;
		try (Socket socket = new Socket("127.0.0.1", port)) { //$NON-NLS-1$
			socket.setSoTimeout(60000);
			// The command ends with a blank line. shutdownOutput then closes the sending side, and
			// the byte loop below reads until the server closes the stream, with each read bounded
			// by the 60 s timeout.
			socket.getOutputStream().write(("-s TPFFileMerge -file1 " + dir + "/a.c -file2 " + dir + "/b.c -output " + dir + "/out.c -overwrite\n\n").getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			socket.shutdownOutput();
			InputStream in = socket.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int b; (b = in.read()) != -1;)
				out.write(b);
			reply = out.toString("UTF-8"); //$NON-NLS-1$
		} finally {
			PreferencePersistenceManager.getInstance().set(id, "Port_number_textbox", savedPort == null ? "" : savedPort, null, null); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// The whole reply is the failure message, so the server's output is shown when it does not
		// end in "<>0".
		assertTrue(reply, reply.endsWith("<>0")); //$NON-NLS-1$
		final IEditorPart[] editor = new IEditorPart[1];
		Display.getDefault().syncExec(() -> editor[0] = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor());
		assertTrue(String.valueOf(editor[0]), editor[0] instanceof MergeResultEditor);
		// b.c changes line two and adds a fourth line, so the merge page must count at least one
		// difference.
		assertTrue(((MergeResultEditor) editor[0]).getMergeUI().getMergeUIParams().totalDifferences > 0);
		// saved: the output file holds the merge's lines
		Display.getDefault().syncExec(() -> editor[0].doSave(new NullProgressMonitor()));
		// Both inputs begin with "one", so the saved output starts with that line whichever side
		// each difference took.
		assertTrue(Files.readString(new File(dir, "out.c").toPath()).startsWith("one\n")); //$NON-NLS-1$ //$NON-NLS-2$
		// false closes the editors without asking to save, so no dialog blocks the UI thread.
		Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
	}
}
