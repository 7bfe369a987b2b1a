/*
 * Compiles hello.c with the real gcc into an object file in a fresh host folder, removes the
 * source and builds a TPF project over that folder. It then runs z/OS Link on the object file from
 * the file menu and Project Link on the project from the navigator. Each action opens a
 * PromptForZOSLinkTargetDialog. One background thread, started before the first run and
 * interrupted only after the second, polls the shells and fills in each prompt through answer.
 * After each run the test requires the file hello to exist and prints the console contents if it
 * does not.
 */
package com.ibm.tpf.core.builders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.common.ITargetSystemConstants;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.targetsystems.wizards.NewTPFProjectWizard;
import com.ibm.tpf.core.ui.PromptForZOSLinkTargetDialog;
import com.ibm.tpf.core.ui.actions.HostProject;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * z/OS Link as the TPF file menu runs it on an object file, and Project Link on the project: the
 * user names an HFS target in the prompt (and checks the object files for a project), and the
 * object files are linked into it on the build host.
 */
@RunWith(testsupport.InPlatform.class)
public class ZOSLinkMenuTest
{
	/**
	 * This view id both opens the navigator and is the part id passed with each selection.
	 */
	private static final String NAVIGATOR = "com.ibm.tpf.core.view.TPFProjectNavigator";

	@Test
	public void zosLinkAndProjectLinkLinkTheObjectFiles() throws Exception
	{
		File dir = HostProject.fresh(new File("target/hosts/zoslink"));
		Files.writeString(new File(dir, "hello.c").toPath(), "int main() { return 0; }\n");
		// Needs gcc on PATH; exit code 0 means hello.o was written into dir.
		assertEquals(0, new ProcessBuilder("gcc", "-c", "hello.c").directory(dir).inheritIO().start().waitFor());
		// With the source gone, the object file is the filter's only child, which get(0) below
		// relies on.
		new File(dir, "hello.c").delete();
		File target = new File(dir, "hello");
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("ZOSLinkProj");
		try (HostProject.BuildHost buildHost = new HostProject.BuildHost("zoslinkhost"))
		{
			// The folder with the "*" filter on localhost for the current user serves as both
			// project paths.
			ConnectionPath work = new ConnectionPath(dir.getPath(), "*", "localhost", System.getProperty("user.name"));
			// TPFtoolCreateProject returns 0 on success.
			assertEquals(0, new NewTPFProjectWizard().TPFtoolCreateProject(project, null, work, work,
					ITargetSystemConstants.DEFAULT_TARGET_ENV_FOR_ZTPF, false, null, true));
			TPFFile object = (TPFFile) HostProject.addFilter(TPFProjectUtil.findTPFContainer(project), "src", dir, "localhost").getFileChildren().get(0);
			// Polls at most 600 times with 100 ms sleeps, so prompts are answered for about 60
			// seconds.
			Thread answer = new Thread(() -> {
				for (int i = 0; i < 600 && !Thread.interrupted(); i++)
				{
					// Widgets may only be touched on the UI thread; a prompt is recognised by its
					// shell data being the dialog.
					Display.getDefault().syncExec(() -> {
						for (Shell shell : Display.getDefault().getShells())
							if (shell.getData() instanceof PromptForZOSLinkTargetDialog)
								answer(shell, target.getPath());
					});
					try
					{
						Thread.sleep(100);
					}
					catch (InterruptedException e)
					{
						// An interrupt during the sleep ends polling; an interrupt between sleeps
						// is caught by the loop's interrupted() check.
						return;
					}
				}
			});
			answer.start();
			runFromFileMenu(object, "com.ibm.tpf.core.remote.zoslink.action");
			assertTrue(TPFCommonConsole.getConsoleContents(), target.isFile());
			// Project Link runs the project's object file action (z/OS Link) on the project: the
			// user checks the object files in the prompt
			target.delete();
			ActionItem item = (ActionItem) MenuAccessInterface.getInstance().getActionItemByID("com.ibm.tpf.core.remote.projectlink.action");
			Display.getDefault().syncExec(() -> {
				try
				{
					// showView must run on the UI thread; the opened navigator becomes the
					// workbench part the action item runs against.
					item.setWorkbenchPart(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(NAVIGATOR));
				}
				catch (PartInitException e)
				{
					throw new IllegalStateException(e);
				}
			});
			item.setSelection(new StructuredSelection(TPFProjectUtil.findTPFContainer(project)), NAVIGATOR);
			// Running the action off the UI thread leaves that thread free to show the prompt the
			// answer thread fills; join gives up after 120 seconds.
			Thread run = new Thread(() -> Utility.runActionHelper(item, null));
			run.start();
			run.join(120000);
			answer.interrupt();
			assertTrue(TPFCommonConsole.getConsoleContents(), target.isFile());
		}
		finally
		{
			project.delete(true, null);
		}
	}

	/** Types the target into the enabled (HFS) field, checks all object files and presses OK. */
	private static void answer(Composite parent, String target)
	{
		// Recurses through nested composites so fields and buttons at any depth are reached.
		for (Control child : parent.getChildren())
		{
			// A disposed child means the dialog is closing, so the walk stops.
			if (child.isDisposed())
				return;
			if (child instanceof Text && child.isEnabled())
				((Text) child).setText(target);
			else if (child instanceof Button && "Select All".equals(((Button) child).getText()))
				child.notifyListeners(SWT.Selection, new Event());
			else if (child instanceof Composite)
				answer((Composite) child, target);
		}
		// OK is pressed in a second pass, after the fields are filled, so the dialog reads the
		// target text; each recursion level checks only its direct children for the button whose
		// data is OK_ID.
		if (parent.isDisposed())
			return;
		for (Control child : parent.getChildren())
			if (child instanceof Button && Integer.valueOf(IDialogConstants.OK_ID).equals(child.getData()) && !child.isDisposed())
				child.notifyListeners(SWT.Selection, new Event());
	}

	/** Runs the shipped action on the file as the TPF file menu does, on a worker thread waiting for the action's job. */
	private static void runFromFileMenu(TPFFile file, String actionId) throws InterruptedException
	{
		ActionItem item = (ActionItem) MenuAccessInterface.getInstance().getActionItemByID(actionId);
		// The anonymous viewer does nothing and returns null everywhere; it serves only as the
		// source of the selection event.
		item.setSelection(new SelectionChangedEvent(new StructuredViewer() {
			protected org.eclipse.swt.widgets.Widget doFindInputItem(Object e) { return null; }
			protected org.eclipse.swt.widgets.Widget doFindItem(Object e) { return null; }
			protected void doUpdateItem(org.eclipse.swt.widgets.Widget w, Object e, boolean f) {}
			protected java.util.List getSelectionFromWidget() { return null; }
			protected void internalRefresh(Object e) {}
			public void reveal(Object e) {}
			protected void setSelectionToWidget(java.util.List l, boolean r) {}
			public org.eclipse.swt.widgets.Control getControl() { return null; }
		}, new StructuredSelection(file)), NAVIGATOR);
		// join returns after 120 seconds even if the action is still running, and the caller then
		// checks the target.
		Thread run = new Thread(() -> Utility.runActionHelper(item, null));
		run.start();
		run.join(120000);
	}
}
