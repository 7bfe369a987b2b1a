/*
 * Writes two small C files that differ only in their second line, wraps both as TPFFile elements
 * of the local host's file subsystem, and passes them to Compare Files in a selection event. On
 * the UI thread the test checks that the action is enabled and runs it. It then polls the active
 * editor until its CompareEditorInput has a compare result. The title must name both files and the
 * result must be a change, and every editor is closed in finally without saving.
 */
package com.ibm.tpf.core.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.core.IRemoteFileBaseItem;
import com.ibm.tpf.core.model.TPFFile;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.compare.CompareEditorInput;
import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.compare.structuremergeviewer.Differencer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Compare Files on two selected TPF files of a host: the compare editor opens on their copies,
 * titled with both files, and shows that they differ.
 */
@RunWith(testsupport.InPlatform.class)
public class CompareFilesTest
{
	@Test
	public void twoSelectedFilesOpenInTheCompareEditor() throws Exception
	{
		File dir = Files.createTempDirectory("tpfcompare").toFile();
		File left = new File(dir, "left.c");
		File right = new File(dir, "right.c");
		Files.write(left.toPath(), "int a;\nint b;\n".getBytes());
		// The files differ in one line ("int b;" against "int c;"), so the compare finds a change
		// and not an addition or deletion.
		Files.write(right.toPath(), "int a;\nint c;\n".getBytes());
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IRemoteFileSubSystem fs = registry.getFileSubSystems(registry.getLocalHost())[0];
		fs.connect(null, false);
		final StructuredSelection selection = new StructuredSelection(new Object[] {
				new TPFFile(new IRemoteFileBaseItem(fs.getRemoteFileObject(left.getPath(), null))),
				new TPFFile(new IRemoteFileBaseItem(fs.getRemoteFileObject(right.getPath(), null))) });
		final IEditorPart[] editor = new IEditorPart[1];
		try
		{
			Display.getDefault().syncExec(() -> {
				CompareFilesAction action = new CompareFilesAction();
				// The provider only returns the fixed selection; listener and setSelection calls
				// do nothing, which is enough for an event source.
				action.selectionChanged(new SelectionChangedEvent(new ISelectionProvider() {
					public void addSelectionChangedListener(ISelectionChangedListener listener) {}
					public ISelection getSelection() { return selection; }
					public void removeSelectionChangedListener(ISelectionChangedListener listener) {}
					public void setSelection(ISelection s) {}
				}, selection));
				assertTrue("Compare Files is not enabled for two files", action.isEnabled());
				action.run();
			});
			// Up to 100 checks 100 ms apart, about 10 s. The active editor is read on the UI
			// thread and kept in a one-element array, because the lambda cannot assign a local
			// variable. The loop stops once that editor's input holds a compare result.
			for (int i = 0; i < 100 && (editor[0] == null || ((CompareEditorInput) editor[0].getEditorInput()).getCompareResult() == null); i++)
			{
				Thread.sleep(100);
				Display.getDefault().syncExec(() -> editor[0] = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor());
			}
			CompareEditorInput input = (CompareEditorInput) editor[0].getEditorInput();
			assertTrue(input.getTitle(), input.getTitle().contains("left.c") && input.getTitle().contains("right.c"));
			// Masking with CHANGE_TYPE_MASK drops the direction bits, leaving CHANGE rather than
			// ADDITION or DELETION, since both files exist.
			assertEquals(Differencer.CHANGE, ((DiffNode) input.getCompareResult()).getKind() & Differencer.CHANGE_TYPE_MASK);
		}
		finally
		{
			// closeAllEditors(false) closes without prompting to save, so later tests start with
			// no editor open.
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
		}
	}
}
