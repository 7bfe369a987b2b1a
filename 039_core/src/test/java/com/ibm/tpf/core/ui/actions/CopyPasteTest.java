package com.ibm.tpf.core.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.ibm.tpf.core.model.TPFProjectFilter;

/**
 * Copy a remote file of a project's filter and paste it into another filter of the project: the
 * file is copied on the host into the folder the target filter lists.
 */
@RunWith(testsupport.InPlatform.class)
public class CopyPasteTest
{
	@Test
	public void pasteIntoAFilterCopiesTheFileOnTheHost() throws Exception
	{
		HostProject host = new HostProject("j3copy", "prog.asm");
		File target = new File(host.folder.getParentFile(), "j3copy-target");
		target.mkdirs();
		// a copy left by an earlier run (target/hosts outlives the workspace) would ask to replace it
		new File(target, "prog.asm").delete();
		TPFProjectFilter targetFilter = HostProject.addFilter(host.project, "target", target);

		TPFCopyAction copy = new TPFCopyAction();
		select(copy, host.file("prog.asm"));
		TPFPasteAction paste = new TPFPasteAction();
		select(paste, targetFilter);
		assertTrue(paste.isEnabled());
		Display.getDefault().syncExec(() -> {
			copy.run();
			paste.run();
		});

		File copied = new File(target, "prog.asm");
		for (int i = 0; i < 50 && !copied.exists(); i++)
			Thread.sleep(100);
		assertEquals("* prog.asm\n", Files.readString(copied.toPath()));
	}

	static void select(TPFSelectionListenerAction action, Object item)
	{
		ISelectionProvider provider = new ISelectionProvider() {
			public void addSelectionChangedListener(ISelectionChangedListener listener) {}
			public ISelection getSelection() { return new StructuredSelection(item); }
			public void removeSelectionChangedListener(ISelectionChangedListener listener) {}
			public void setSelection(ISelection selection) {}
		};
		action.selectionChanged(new SelectionChangedEvent(provider, provider.getSelection()));
	}
}
