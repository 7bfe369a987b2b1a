/*
 * Creates two connections, samezl and samelx, to localhost under different system types and writes
 * a small C file into a temporary folder. It downloads the file through the first connection to
 * get its local copy. Opening the same remote file through the second connection must move the
 * copy's SystemEditableRemoteFile to the second subsystem, and a fresh download through the first
 * must move it back. Editors are closed and both hosts deleted in finally.
 */
package com.ibm.tpf.connectionmgr.core;

import static org.junit.Assert.assertSame;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.resources.IFile;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Two connections to one host name share the local copy of a file: opened through the second,
 * the copy belongs to the second connection's file subsystem.
 */
@RunWith(testsupport.InPlatform.class)
public class SameHostNameTest
{
	@Test
	public void fileOpenedThroughSecondConnectionUsesItsSubSystem() throws Exception
	{
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost zlinux = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zlinux.system"),
				"samezl", "localhost", "same host test");
		IHost linux = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("org.eclipse.rse.systemtype.linux"),
				"samelx", "localhost", "same host test");
		File dir = Files.createTempDirectory("samehost").toFile();
		try
		{
			File file = new File(dir, "a.c");
			Files.writeString(file.toPath(), "int a;\n");
			IRemoteFileSubSystem first = (IRemoteFileSubSystem) zlinux.getSubSystems()[0];
			IRemoteFileSubSystem second = (IRemoteFileSubSystem) linux.getSubSystems()[0];
			first.connect(null, false);
			second.connect(null, false);
			// The local resource returned here is the copy both connections then share for this
			// file.
			IFile local = ConnectionManager.downloadRemoteFileForEditing(first.getRemoteFileObject(file.getAbsolutePath(), null)).getLocalResource();
			// opened through the second connection (as from the Remote Systems view), then taken through the first again
			SystemEditableRemoteFile opened = new SystemEditableRemoteFile(second.getRemoteFileObject(file.getAbsolutePath(), null));
			// open needs the UI thread; a null shell is passed.
			Display.getDefault().syncExec(() -> opened.open((org.eclipse.swt.widgets.Shell) null));
			// assertSame checks identity, so an equal subsystem of the other connection would not
			// pass.
			assertSame(second, SystemEditableRemoteFile.getInstance(local).getRemoteFile().getParentRemoteFileSubSystem());
			ConnectionManager.downloadRemoteFileForEditing(first.getRemoteFileObject(file.getAbsolutePath(), null));
			assertSame(first, SystemEditableRemoteFile.getInstance(local).getRemoteFile().getParentRemoteFileSubSystem());
		}
		finally
		{
			// closeAllEditors(false) closes without asking to save.
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			registry.deleteHost(zlinux);
			registry.deleteHost(linux);
		}
	}
}
