package com.ibm.tpf.toolkit.api.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.core.TPFtoolMain.TPFtoolProcessor;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.toolkit.api.resource.ITPFToolkitProject;

/**
 * The public API sends its requests as XML to the TPFtool listener of the running Toolkit, on the
 * port it finds in %TPFPROJ%/portNumPref.txt, and turns a failed reply into a TPFException.
 */
@RunWith(testsupport.InPlatform.class)
public class TPFCommonUtilTest {

	@Test
	public void requestsRunInTheToolkit() throws Exception {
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
		for (int i = 0; i < 100 && !String.valueOf(port).equals(portInFile(portFile)); i++)
			Thread.sleep(100);
		try {
			TPFCommonUtil.setPreferenceUserVariable("USR_APITEST", "fromApi", true); //$NON-NLS-1$ //$NON-NLS-2$
			assertEquals("fromApi", TPFCommonUtil.queryVariable("USR_APITEST")); //$NON-NLS-1$ //$NON-NLS-2$

			File dir = Files.createTempDirectory("apiproj").toFile(); //$NON-NLS-1$
			ITPFToolkitProject project = TPFCommonUtil.createProject("apiproj", null, TPFCommonUtil.listTargetEnvironments().get(0)); //$NON-NLS-1$
			assertNotNull(project);
			assertNotNull(TPFCommonUtil.createFilter("apiproj", "src", "\\\\localhost" + dir.getPath() + "/*.c", false, false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			TPFCommonUtil.deleteProject(project);
			try {
				TPFCommonUtil.deleteProject("apiproj"); //$NON-NLS-1$
				fail("a project that is gone was deleted"); //$NON-NLS-1$
			} catch (TPFException expected) {
			}
		} finally {
			PreferencePersistenceManager.getInstance().set(id, "Port_number_textbox", savedPort == null ? "" : savedPort, null, null); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/** The port in the file, or null while the listener rewrites it (it deletes the old file first). */
	private static String portInFile(File portFile) {
		try {
			return Files.readString(portFile.toPath());
		} catch (java.io.IOException rewriting) {
			return null;
		}
	}
}
