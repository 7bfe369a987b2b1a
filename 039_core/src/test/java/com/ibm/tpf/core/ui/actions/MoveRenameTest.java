package com.ibm.tpf.core.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFFolder;

/**
 * Move and rename of a project's remote file: each changes the file on the host.
 */
@RunWith(testsupport.InPlatform.class)
public class MoveRenameTest
{
	@Test
	public void dropOnAFolderMovesTheFileOnTheHost() throws Exception
	{
		HostProject host = new HostProject("j3move", "prog.asm");
		new File(host.folder, "sub").mkdir();
		TPFFolder sub = (TPFFolder) host.filter.getFolderChildren().firstElement();

		// as the navigator's drop assistant runs it for a move
		TPFMoveAction move = new TPFMoveAction();
		move.setSource(new AbstractTPFResource[] {host.file("prog.asm")});
		move.setTarget(sub);
		Display.getDefault().syncExec(move::run);

		assertFalse(new File(host.folder, "prog.asm").exists());
		assertEquals("* prog.asm\n", Files.readString(new File(host.folder, "sub/prog.asm").toPath()));
	}

	@Test
	public void renameRenamesTheFileOnTheHost() throws Exception
	{
		HostProject host = new HostProject("j3rename", "prog.asm");
		// what the action's job does with the name given in its dialog
		new TPFRenameAction().doRename("prog2.asm", host.file("prog.asm"), new NullProgressMonitor());

		assertFalse(new File(host.folder, "prog.asm").exists());
		assertEquals("* prog.asm\n", Files.readString(new File(host.folder, "prog2.asm").toPath()));
	}
}
