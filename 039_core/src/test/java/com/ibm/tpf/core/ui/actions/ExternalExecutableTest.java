package com.ibm.tpf.core.ui.actions;

import static org.junit.Assert.assertEquals;

import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.IRemoteFileBaseItem;
import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.core.model.TPFFile;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Run External Program on a TPF file: the menu action's program runs on the local copy of the file,
 * which is then saved back to the host.
 */
@RunWith(testsupport.InPlatform.class)
public class ExternalExecutableTest
{
	@Test
	public void theProgramEditsTheLocalCopyAndTheFileIsSavedBack() throws Exception
	{
		runOnAFile("sed -i s/old/new/");
	}

	/** A program that writes more than a pipe holds still runs to its end, and the file is saved. */
	@Test(timeout = 60000)
	public void aProgramWithMuchOutputFinishes() throws Exception
	{
		runOnAFile("sh -c \"head -c 300000 /dev/zero; head -c 300000 /dev/zero >&2; sed -i s/old/new/ $0\"");
	}

	private static void runOnAFile(String commandString) throws Exception
	{
		File file = new File(Files.createTempDirectory("tpfexternal").toFile(), "prog.c");
		Files.write(file.toPath(), "int old;\n".getBytes());
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IRemoteFileSubSystem fs = registry.getFileSubSystems(registry.getLocalHost())[0];
		fs.connect(null, false);
		final MenuEditorEvent event = new MenuEditorEvent();
		event.setSelection(new StructuredSelection(new TPFFile(new IRemoteFileBaseItem(fs.getRemoteFileObject(file.getPath(), null)))));
		Command command = new Command();
		command.setCommandString(commandString);
		event.data = command;
		Display.getDefault().syncExec(() -> new LaunchExternalExecutableAction().runWithEvent(event));
		assertEquals("int new;\n", new String(Files.readAllBytes(file.toPath())));
	}
}
