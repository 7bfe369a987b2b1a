package com.ibm.tpf.scm.copyactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaComposite;
import com.ibm.tpf.core.ui.actions.HostProject;

/**
 * Copy from Remote on a file of a TPF project: in its wizard the user picks a local folder in the
 * Local connection's tree and presses Finish; the file is copied there.
 */
@RunWith(testsupport.InPlatform.class)
public class CopyFromRemoteActionTest {

	@Test
	public void copiesTheSelectedFileToTheLocalFolder() throws Exception {
		HostProject host = new HostProject("c8copy", "seg.asm"); //$NON-NLS-1$ //$NON-NLS-2$
		File local = HostProject.fresh(new File("target/hosts/c8local")); //$NON-NLS-1$
		final StructuredSelection selection = new StructuredSelection(host.file("seg.asm")); //$NON-NLS-1$
		final Throwable[] failure = new Throwable[1];
		Display.getDefault().syncExec(() -> {
			CopyFromRemoteAction action = new CopyFromRemoteAction();
			action.selectionChanged(new SelectionChangedEvent(new ISelectionProvider() {
				public void addSelectionChangedListener(ISelectionChangedListener listener) {}
				public ISelection getSelection() { return selection; }
				public void removeSelectionChangedListener(ISelectionChangedListener listener) {}
				public void setSelection(ISelection s) {}
			}, selection));
			assertTrue(action.isEnabled());
			// the wizard, once open: the local folder is chosen and Finish pressed
			Display.getDefault().asyncExec(() -> {
				try {
					Shell shell = Display.getDefault().getActiveShell();
					WizardDialog dialog = (WizardDialog) shell.getData();
					Object page = dialog.getCurrentPage();
					Field field = page.getClass().getDeclaredField("browseComposite"); //$NON-NLS-1$
					field.setAccessible(true);
					BrowseAreaComposite browse = (BrowseAreaComposite) field.get(page);
					// as the user: Local > Local Files > Root, then down the folder's path
					Field viewerField = BrowseAreaComposite.class.getDeclaredField("tree_viewer"); //$NON-NLS-1$
					viewerField.setAccessible(true);
					TreeViewer viewer = (TreeViewer) viewerField.get(browse);
					TreeItem item = viewer.getTree().getItem(0);
					for (String name : ("Local Files/Root" + local.getPath()).split("/")) { //$NON-NLS-1$ //$NON-NLS-2$
						viewer.expandToLevel(item.getData(), 1);
						TreeItem next = null;
						for (TreeItem child : item.getItems())
							if (child.getText().equals(name))
								next = child;
						item = next;
					}
					viewer.setSelection(new StructuredSelection(item.getData()));
					Method finish = WizardDialog.class.getDeclaredMethod("finishPressed"); //$NON-NLS-1$
					finish.setAccessible(true);
					finish.invoke(dialog);
				} catch (Throwable t) {
					failure[0] = t;
					Display.getDefault().getActiveShell().close();
				}
			});
			action.run();
		});
		if (failure[0] != null)
			throw new AssertionError(failure[0]);
		assertEquals("* seg.asm\n", Files.readString(new File(local, "seg.asm").toPath())); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
