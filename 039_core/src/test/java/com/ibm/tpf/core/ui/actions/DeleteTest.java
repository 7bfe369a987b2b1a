/*
 * Deletes folder src and the file src2/prog.asm of a host project through TPFDeleteAction, where
 * one folder's name is a prefix of the other's, and checks that both are gone from disk. The
 * action runs asynchronously on the UI thread because it opens a modal confirmation dialog.
 * Meanwhile the test thread finds that dialog, presses its default button and waits for the
 * deletions.
 */
package com.ibm.tpf.core.ui.actions;

import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.ibm.tpf.core.dialogs.DeleteConfirmationDialog;
import com.ibm.tpf.core.model.TPFFolder;

/**
 * Delete of a project's remote folder and file, confirmed by the user: each is deleted on the host.
 */
@RunWith(testsupport.InPlatform.class)
public class DeleteTest
{
	@Test
	public void deleteTakesAFileOfAFolderWhoseNameStartsWithTheOtherFolders() throws Exception
	{
		HostProject host = new HostProject("j3deleteprefix");
		new File(host.folder, "src").mkdir();
		new File(host.folder, "src2").mkdir();
		Files.writeString(new File(host.folder, "src2/prog.asm").toPath(), "* prog.asm\n");
		TPFFolder src = null, src2 = null;
		// The project is made with no files, so its filter lists just the two folders, and any
		// folder not named src is taken as src2.
		for (Object folder : host.filter.getFolderChildren())
			if (((TPFFolder) folder).getName().equals("src"))
				src = (TPFFolder) folder;
			else
				src2 = (TPFFolder) folder;
		// The selection mixes folder src with a file of the other folder.
		StructuredSelection selection = new StructuredSelection(new Object[] {src, src2.getFileChildren().firstElement()});
		ISelectionProvider provider = new ISelectionProvider() {
			public void addSelectionChangedListener(ISelectionChangedListener listener) {}
			public ISelection getSelection() { return selection; }
			public void removeSelectionChangedListener(ISelectionChangedListener listener) {}
			public void setSelection(ISelection s) {}
		};
		TPFDeleteAction delete = new TPFDeleteAction();
		delete.selectionChanged(new SelectionChangedEvent(provider, selection));

		// asyncExec is used because run blocks in the dialog's event loop, so a syncExec would not
		// return to the test thread to confirm it.
		Display.getDefault().asyncExec(delete::run);
		// the user presses OK in the confirmation dialog
		boolean[] confirmed = { false };
		// Up to 100 tries 100 ms apart. Each scans the shells on the UI thread for a
		// DeleteConfirmationDialog that has a default button, and presses that button with a
		// Selection event.
		for (int i = 0; i < 100 && !confirmed[0]; i++)
		{
			Thread.sleep(100);
			Display.getDefault().syncExec(() -> {
				for (Shell shell : Display.getDefault().getShells())
					if (shell.getData() instanceof DeleteConfirmationDialog && shell.getDefaultButton() != null)
					{
						Button ok = shell.getDefaultButton();
						ok.notifyListeners(SWT.Selection, new Event());
						confirmed[0] = true;
					}
			});
		}
		File file = new File(host.folder, "src2/prog.asm");
		// The deletions may finish after the dialog closes, so the test waits up to 5 s for both
		// to disappear.
		for (int i = 0; i < 50 && (file.exists() || new File(host.folder, "src").exists()); i++)
			Thread.sleep(100);

		assertFalse(new File(host.folder, "src").exists());
		assertFalse(file.exists());
	}
}
