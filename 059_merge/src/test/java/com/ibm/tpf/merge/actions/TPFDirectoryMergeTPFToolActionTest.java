package com.ibm.tpf.merge.actions;

import static org.junit.Assert.assertEquals;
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
 * The TPFtool directory merge of three local folders into a new output folder opens the merge
 * editor on the files the folders share, copies the unmatched files into the output folder, and
 * the editor saves each merged file there.
 */
@RunWith(testsupport.InPlatform.class)
public class TPFDirectoryMergeTPFToolActionTest {

	@Test
	public void threeWayDirectoryMerge() throws Exception {
		File root = Files.createTempDirectory("tdmerge").toFile(); //$NON-NLS-1$
		for (String d : new String[] { "d1", "d2", "d3" }) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			new File(root, d).mkdir();
		Files.writeString(new File(root, "d1/a.c").toPath(), "one\ntwo\nthree\n"); //$NON-NLS-1$ //$NON-NLS-2$
		Files.writeString(new File(root, "d2/a.c").toPath(), "one\nTWO\nthree\n"); //$NON-NLS-1$ //$NON-NLS-2$
		Files.writeString(new File(root, "d3/a.c").toPath(), "one\ntwo\nthree\nfour\n"); //$NON-NLS-1$ //$NON-NLS-2$
		Files.writeString(new File(root, "d1/b.c").toPath(), "x\ny\n"); //$NON-NLS-1$ //$NON-NLS-2$
		Files.writeString(new File(root, "d2/b.c").toPath(), "x\nY\n"); //$NON-NLS-1$ //$NON-NLS-2$
		Files.writeString(new File(root, "d3/b.c").toPath(), "x\ny\n"); //$NON-NLS-1$ //$NON-NLS-2$
		Files.writeString(new File(root, "d1/only1.c").toPath(), "only\n"); //$NON-NLS-1$ //$NON-NLS-2$
		File out = new File(root, "out"); //$NON-NLS-1$
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		IDObject id = new IDObject();
		id.setPropertyID("com.ibm.tpf.core.tpftool"); //$NON-NLS-1$
		Object savedPort = PreferencePersistenceManager.getInstance().get(id, "Port_number_textbox"); //$NON-NLS-1$
		PreferencePersistenceManager.getInstance().set(id, "Port_number_textbox", String.valueOf(port), null, null); //$NON-NLS-1$
		TPFtoolProcessor processor = TPFtoolProcessor.getInstance();
		if (!processor.isAlive())
			processor.start();
		else
			processor.restartServer();
		File portFile = new File(TPFEnvVarResolver.getTPFPROJEnvVar(), "portNumPref.txt"); //$NON-NLS-1$
		for (int i = 0; i < 100 && !(portFile.exists() && Files.readString(portFile.toPath()).equals(String.valueOf(port))); i++)
			Thread.sleep(100);
		String reply;
		try (Socket socket = new Socket("127.0.0.1", port)) { //$NON-NLS-1$
			socket.setSoTimeout(60000);
			socket.getOutputStream().write(("-s TPFDirectoryMerge -dir1 " + root + "/d1 -dir2 " + root + "/d2 -dir3 " + root //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					+ "/d3 -output " + out + " -copyunmatched\n\n").getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$ //$NON-NLS-2$
			socket.shutdownOutput();
			InputStream in = socket.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			for (int b; (b = in.read()) != -1;)
				bytes.write(b);
			reply = bytes.toString("UTF-8"); //$NON-NLS-1$
		} finally {
			PreferencePersistenceManager.getInstance().set(id, "Port_number_textbox", savedPort == null ? "" : savedPort, null, null); //$NON-NLS-1$ //$NON-NLS-2$
		}
		assertTrue(reply, reply.endsWith("<>0")); //$NON-NLS-1$
		assertEquals("only\n", Files.readString(new File(out, "only1.c").toPath())); //$NON-NLS-1$ //$NON-NLS-2$
		final IEditorPart[] editor = new IEditorPart[1];
		Display.getDefault().syncExec(() -> editor[0] = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor());
		assertTrue(String.valueOf(editor[0]), editor[0] instanceof MergeResultEditor);
		MergeResultEditor merge = (MergeResultEditor) editor[0];
		assertEquals(2, merge.getMergeUI().getMergeDialogParams().getDirMergeList().size());
		// the first shared file is open; saved, it is written into the new output folder
		Display.getDefault().syncExec(() -> merge.doSave(new NullProgressMonitor()));
		assertTrue(Files.readString(new File(out, "a.c").toPath()).startsWith("one\n")); //$NON-NLS-1$ //$NON-NLS-2$
		Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
	}
}
