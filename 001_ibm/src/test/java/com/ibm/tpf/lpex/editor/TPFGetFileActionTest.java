/*
 * Tests the TPF editor's Get, Compare and Save As actions, each of which opens a remote browse
 * dialog. Each action is started from inside syncExec and the test reads its result straight
 * after, so the dialog has to be answered from a timer that fires inside the dialog's event loop.
 * Each test therefore arms a timer runnable before starting the action. The runnable calls choose,
 * which walks the dialog's tree one level per call along a fixed path and presses OK, and re-arms
 * itself every 200 ms until it succeeds or runs out of tries. choose finds the tree and the OK
 * button with the recursive find helper, and macro sums up an element's text, style and TPF macro
 * class so Save As can be checked for keeping macro styling.
 */
package com.ibm.tpf.lpex.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.ftt.lpex.systemz.SystemzLpex;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.contentoutline.ContentOutline;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The TPF editor's Get, Compare and Save As: the file chosen in the remote browse dialog is inserted
 * after the current line, compared with the file, or written as a copy of the file.
 */
@RunWith(testsupport.InPlatform.class)
public class TPFGetFileActionTest
{
	@Test
	public void getInsertsTheChosenFile() throws Exception
	{
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zos.system"),
				"e1get", "localhost", "Get file test");
		try
		{
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) host.getSubSystems()[0];
			files.connect(null, false);
			File dir = Files.createTempDirectory("tpfget").toFile();
			File file = new File(dir, "main.asm");
			Files.writeString(file.toPath(), "MAIN     CSECT\n         END\n");
			Files.writeString(new File(dir, "part.asm").toPath(), "* GOT ME\n");
			SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(file.getAbsolutePath(), null));
			// The path follows the browse tree down from the Local connection through Root, the
			// temp directory's parent and the temp directory itself. It matches only when that
			// parent sits directly under the file system root, as with a temp directory like
			// /tmp/tpfget….
			String[] path = { "Local", "Local Files", "Root", dir.getParentFile().getName(), dir.getName(), "part.asm" };
			// A one-element array lets the lambda hand the joined lines back to the test thread.
			String[] lines = new String[1];
			Display.getDefault().syncExec(() -> {
				editable.open(Display.getDefault().getActiveShell());
				LpexView view = ((SystemzLpex) editable.getEditorPart()).getLpexView();
				// Element 1 becomes the current line, so the inserted text lands after the CSECT
				// line.
				view.jump(1, 1);
				// The timer is armed before doAction, and its first try comes 300 ms later while
				// the action's dialog is up. Each failed step re-arms it at 200 ms, and the tries
				// counter stops it after at most 101 runs, so a dialog that never appears does not
				// keep it going forever.
				Display.getDefault().timerExec(300, new Runnable()
				{
					int tries;

					public void run()
					{
						if (!choose(path) && tries++ < 100)
							Display.getDefault().timerExec(200, this);
					}
				});
				// The elements are read right after doAction, which the test relies on returning
				// only once the dialog has closed and the text is inserted.
				view.doAction(view.actionId("get"));
				lines[0] = view.elementText(1) + "|" + view.elementText(2) + "|" + view.elementText(3);
			});
			assertEquals("MAIN     CSECT|* GOT ME|         END", lines[0]);
		}
		finally
		{
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			registry.deleteHost(host);
		}
	}

	/** Compare... on the editor's menu marks the lines that differ from the file chosen. */
	@Test
	public void compareMarksTheLinesThatDiffer() throws Exception
	{
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zos.system"),
				"e1compare", "localhost", "Compare file test");
		try
		{
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) host.getSubSystems()[0];
			files.connect(null, false);
			File dir = Files.createTempDirectory("tpfcmp").toFile();
			File file = new File(dir, "main.asm");
			Files.writeString(file.toPath(), "MAIN     CSECT\n         LR    R1,R2\n         END\n");
			// old.asm differs from main.asm only in the second line's last register, so the second
			// line is the one difference Compare is expected to mark.
			Files.writeString(new File(dir, "old.asm").toPath(), "MAIN     CSECT\n         LR    R1,R3\n         END\n");
			SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(file.getAbsolutePath(), null));
			String[] path = { "Local", "Local Files", "Root", dir.getParentFile().getName(), dir.getName(), "old.asm" };
			String[] marks = new String[1];
			Display.getDefault().syncExec(() -> {
				editable.open(Display.getDefault().getActiveShell());
				LpexView view = ((SystemzLpex) editable.getEditorPart()).getLpexView();
				Display.getDefault().timerExec(300, new Runnable()
				{
					int tries;

					public void run()
					{
						if (!choose(path) && tries++ < 100)
							Display.getDefault().timerExec(200, this);
					}
				});
				view.doAction(view.actionId("compare"));
				// the first difference: the changed line
				marks[0] = view.query("mark.compare.1");
			});
			assertEquals("2 1 2 20", marks[0]);
		}
		finally
		{
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			registry.deleteHost(host);
		}
	}

	/**
	 * Save As from the editor's menu writes the editor's text to the folder chosen on the host, and
	 * the editor then shows the new file, clean; the old file and its local copy keep their text.
	 * The editor goes on as before on the new file: the Outline view lists its entries (also one
	 * typed after the save) and its TPF macros keep their style.
	 */
	@Test
	public void saveAsWritesToTheChosenRemoteFolder() throws Exception
	{
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zos.system"),
				"e1saveas", "localhost", "Save As test");
		try
		{
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) host.getSubSystems()[0];
			files.connect(null, false);
			File dir = Files.createTempDirectory("tpfsaveas").toFile();
			// The out folder starts empty, so its listing after the save holds only what Save As
			// wrote there.
			File out = new File(dir, "out");
			out.mkdir();
			File file = new File(dir, "main.asm");
			// The ENTRC macro is element 3 here. Once "* NEW" is inserted above, it becomes
			// element 4, which is why macro reads element 3 before the save and element 4 after.
			String text = "         BEGIN NAME=MAIN\nLOOP     LR    R1,R2\n         ENTRC ABCD\n         FINIS\n         END\n";
			Files.writeString(file.toPath(), text);
			SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(file.getAbsolutePath(), null));
			String[] path = { "Local", "Local Files", "Root", dir.getParentFile().getName(), dir.getName(), "out" };
			// copies[0] is the editor's local copy of the original file; copies[1] is the file the
			// editor input points to after Save As.
			IFile[] copies = new IFile[2];
			boolean[] dirty = new boolean[1];
			SystemzLpex[] editor = new SystemzLpex[1];
			String[] entrc = new String[2];
			Display.getDefault().syncExec(() -> {
				try
				{
					// The Outline view is opened up front so its tree can be polled for the new
					// file's entries later.
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(IPageLayout.ID_OUTLINE);
				}
				catch (PartInitException e)
				{
					throw new AssertionError(e);
				}
				editor[0] = OpenInTPFEditor.open(editable);
				entrc[0] = macro(editor[0].getLpexView(), 3);
				copies[0] = ((IFileEditorInput) editor[0].getEditorInput()).getFile();
				try
				{
					// The edit goes through the document provider, making the editor dirty with
					// text that differs from both the file and its local copy.
					editor[0].getDocumentProvider().getDocument(editor[0].getEditorInput()).replace(0, 0, "* NEW\n");
				}
				catch (BadLocationException e)
				{
					throw new AssertionError(e);
				}
				Display.getDefault().timerExec(300, new Runnable()
				{
					int tries;

					public void run()
					{
						if (!choose(path) && tries++ < 100)
							Display.getDefault().timerExec(200, this);
					}
				});
				// doSaveAs opens the browse dialog that the timer answers by choosing the out
				// folder.
				editor[0].doSaveAs();
				copies[1] = ((IFileEditorInput) editor[0].getEditorInput()).getFile();
				dirty[0] = editor[0].isDirty();
				try
				{
					// an edit after the save: a new label
					IDocument document = editor[0].getDocumentProvider().getDocument(editor[0].getEditorInput());
					document.replace(document.getLineOffset(4), 0, "AFTER    LA    R1,0\n");
				}
				catch (BadLocationException e)
				{
					throw new AssertionError(e);
				}
			});
			// The test does not fix the name Save As writes, so the name is read back from the
			// listing and checked against the new editor input's name.
			String[] saved = out.list();
			assertEquals(java.util.Arrays.toString(saved), 1, saved.length);
			assertEquals("* NEW\n" + text, Files.readString(new File(out, saved[0]).toPath()));
			assertEquals(saved[0], copies[1].getName());
			assertFalse(dirty[0]);
			// Neither the original file nor its earlier local copy may pick up the "* NEW" line.
			assertEquals(text, Files.readString(file.toPath()));
			assertEquals(text, Files.readString(copies[0].getLocation().toFile().toPath()));
			String shown = "";
			// The outline is polled up to 100 times at 100 ms intervals. Each pass joins every
			// section's name with its items, so the pattern holds once LOOP and then AFTER appear.
			for (int i = 0; i < 100 && !shown.matches(".*LOOP.*AFTER.*"); i++)
			{
				Thread.sleep(100);
				String[] items = { "" };
				Display.getDefault().syncExec(() -> {
					// entrc[1] is overwritten on each pass, so the value compared is the one from
					// the last pass.
					entrc[1] = macro(editor[0].getLpexView(), 4);
					ContentOutline outline = (ContentOutline) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView(IPageLayout.ID_OUTLINE);
					Control tree = outline.getCurrentPage().getControl();
					// Items are read only when the page control is a live Tree; otherwise the pass
					// yields an empty string and the loop tries again.
					if (tree instanceof Tree && !tree.isDisposed())
						for (TreeItem section : ((Tree) tree).getItems())
						{
							items[0] += section.getText() + ": ";
							for (TreeItem item : section.getItems())
								items[0] += item.getText() + " ";
						}
				});
				shown = items[0];
			}
			assertTrue(shown, shown.matches(".*LOOP.*AFTER.*"));
			// Equal strings mean the ENTRC line kept its text, its style and its TPF macro class
			// bit across Save As and the later edit.
			assertEquals(entrc[0], entrc[1]);
		}
		finally
		{
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			registry.deleteHost(host);
		}
	}

	/** The style of the element and whether it is a TPF macro's. */
	private static String macro(LpexView view, int element)
	{
		// Joins the trimmed text, the style string and whether the element's class bits include
		// the tpfMacro class, for example "ENTRC ABCD", then the style, then "true".
		return view.elementText(element).trim() + " " + view.elementStyle(element) + " " + ((view.elementClasses(element) & view.classMask("tpfMacro")) != 0);
	}

	/** One step through the browse dialog's tree along path; true once the last item is chosen and OK pressed. */
	private static boolean choose(String[] path)
	{
		// Only a shell whose data is a BrowseRSEDialog counts; with none open, the method returns
		// false and the timer tries again later.
		for (Shell shell : Display.getDefault().getShells())
		{
			if (!(shell.getData() instanceof BrowseRSEDialog))
				continue;
			Tree tree = (Tree) find(shell, Tree.class, null);
			TreeItem[] items = tree.getItems();
			// Each call goes down at most one unexpanded level and then returns false, so the next
			// timer run sees the children the expansion brought in.
			for (int i = 0; i < path.length; i++)
			{
				TreeItem item = null;
				for (TreeItem t : items)
					if (path[i].equals(t.getText()))
						item = t;
				// A name not among the current level's items, for example a child not loaded yet,
				// ends this step with false.
				if (item == null)
					return false;
				Event event = new Event();
				event.item = item;
				// The last item is selected and a Selection event is sent so the dialog can react
				// to the choice. An OK button that is still disabled means the choice has not
				// taken effect yet.
				if (i == path.length - 1)
				{
					tree.setSelection(item);
					tree.notifyListeners(SWT.Selection, event);
					Button ok = (Button) find(shell, Button.class, "OK");
					if (!ok.isEnabled())
						return false;
					ok.notifyListeners(SWT.Selection, new Event());
					return true;
				}
				if (!item.getExpanded())
				{
					// The Expand event goes to the tree's listeners before the item is shown
					// expanded, so they can fill in its children.
					tree.notifyListeners(SWT.Expand, event);
					item.setExpanded(true);
					return false;
				}
				items = item.getItems();
			}
		}
		return false;
	}

	private static Control find(Control control, Class<?> type, String text)
	{
		// Returns the first control, depth-first, that is an instance of type and, when text is
		// given, has that text. The cast to Button means text only works for Button searches.
		if (type.isInstance(control) && (text == null || text.equals(((Button) control).getText())))
			return control;
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
			{
				Control found = find(child, type, text);
				if (found != null)
					return found;
			}
		return null;
	}
}
