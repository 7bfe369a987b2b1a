/*
 * Runs Disconnect All and then Reconnect All against a remote host whose files live on this
 * machine, acting as the user would in each wizard. Each action is posted with asyncExec because
 * it opens a modal wizard. waitForWizard then polls the shells until the wizard with the given
 * class name shows. The test checks tree items, sends the matching selection events and finishes
 * the wizard inside syncExec. The checks follow in order: the saved state file, the offline flag,
 * the downloaded copy, and finally the host file's contents and the online flag.
 */
package com.ibm.tpf.core.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.ibm.tpf.core.TPFCorePlugin;

/**
 * Work disconnected (Disconnect All, its wizard): the checked project's files are downloaded and
 * the synchronization state is saved (deltatrees.dat) and the remote host goes offline; Reconnect All
 * uploads a file changed offline and brings the host back online.
 */
@RunWith(testsupport.InPlatform.class)
public class WorkDisconnectedTest
{
	@Test
	public void disconnectDownloadsAndGoesOffline() throws Exception
	{
		// a remote host (its files are this machine's, through the RSE stand-in), signed on
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		// The host is created with a z/OS system type id. The filter added below refers to it by
		// its alias j3tpf.
		IHost remote = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zos.system"),
				"j3tpf", "j3tpf.example.com", "disconnected mode");
		// The host is connected first, so the disconnect has an online host to take offline.
		remote.getSubSystems()[0].connect(null, false);
		HostProject host = new HostProject("j3offline");
		File folder = new File(host.folder, "remote");
		folder.mkdirs();
		Files.writeString(new File(folder, "prog.asm").toPath(), "* prog.asm\n");
		// The filter ties the project's remote folder to the connection j3tpf, so taking that host
		// offline affects this project's files.
		HostProject.addFilter(host.project, "remote", folder, "j3tpf");
		// The plug-in's state folder is where deltatrees.dat is checked for after the finish.
		File state = TPFCorePlugin.getDefault().getStateLocation().toFile();

		// asyncExec is needed because run opens a modal wizard; syncExec would block the test
		// thread until the wizard closed.
		Display.getDefault().asyncExec(new TPFDisconnectAllAction()::run);
		WizardDialog dialog = waitForWizard("DisconnectModeWizard");
		// the new project shows in the download page's tree once the project model has it
		String[] listed = { "" };
		// Waits up to about 10 seconds, 100 ms per turn, for the project's name to appear among
		// the tree's top items. listed[0] keeps growing with the item texts of every pass, and it
		// is an array element because the lambda cannot assign a local variable.
		for (int i = 0; i < 100 && !listed[0].contains("j3offline"); i++)
		{
			Thread.sleep(100);
			Display.getDefault().syncExec(() -> {
				for (TreeItem item : find(dialog.getShell(), Tree.class).getItems())
					listed[0] += item.getText() + " ";
			});
		}
		Display.getDefault().syncExec(() -> {
			// the user checks the project in the download page's tree
			Tree tree = find(dialog.getShell(), Tree.class);
			for (TreeItem item : tree.getItems())
				if (item.getText().startsWith("j3offline"))
				{
					item.setChecked(true);
					// Setting the check state in code fires no event. A Selection event with
					// detail CHECK is therefore sent, as a click would send it, so the page reacts
					// to the check.
					Event check = new Event();
					check.item = item;
					check.detail = SWT.CHECK;
					tree.notifyListeners(SWT.Selection, check);
				}
			IWizard wizard = dialog.getCurrentPage().getWizard();
			// canFinish must hold after the check, which shows the page took the checked project.
			assertTrue(wizard.canFinish());
			assertTrue(wizard.performFinish());
			dialog.close();
		});
		assertTrue(new File(state, "deltatrees.dat").isFile());
		assertTrue(remote.isOffline());
		// the checked project's file was downloaded for offline work
		File copy = new File(ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile(),
				"RemoteSystemsTempFiles/j3tpf.example.com" + new File(folder, "prog.asm").getPath());
		// The copy lies under the workspace's RemoteSystemsTempFiles project, in a folder named
		// after the host followed by the file's absolute path on the host.
		assertTrue(copy.getPath(), copy.isFile());

		// the file changed offline is uploaded by Reconnect All (its wizard), and the host goes back online
		IFile offline = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(copy.getPath()));
		// The change is made through the workspace resource of the copy, with force on and no
		// history kept, so the workspace sees the file as changed.
		offline.setContents(new ByteArrayInputStream("* prog.asm changed offline\n".getBytes()), true, false, null);
		Display.getDefault().asyncExec(new TPFReConnectAllAction()::run);
		WizardDialog reconnect = waitForWizard("ReConnectWizard");
		Display.getDefault().syncExec(() -> {
			Tree tree = find(reconnect.getShell(), Tree.class);
			// Every item of the reconnect tree is checked, each with its own Selection event.
			for (TreeItem item : tree.getItems())
			{
				item.setChecked(true);
				Event check = new Event();
				check.item = item;
				check.detail = SWT.CHECK;
				tree.notifyListeners(SWT.Selection, check);
			}
			IWizard wizard = reconnect.getCurrentPage().getWizard();
			assertTrue(wizard.canFinish());
			assertTrue(wizard.performFinish());
			reconnect.close();
		});
		// The host file now holds the offline text, which shows that reconnecting uploaded the
		// copy.
		assertEquals("* prog.asm changed offline\n", Files.readString(new File(folder, "prog.asm").toPath()));
		assertFalse(remote.isOffline());
		registry.deleteHost(remote);
	}

	/**
	 * Polls the display's shells up to 100 times, 100 ms apart, for a WizardDialog whose current
	 * page belongs to a wizard of the given simple class name. The match is made on the UI thread,
	 * and the dialog is found through each shell's data. The dialog is carried out in an
	 * AtomicReference. If none shows within about 10 seconds, the test fails with the name as its
	 * message.
	 */
	private static WizardDialog waitForWizard(String name) throws InterruptedException
	{
		AtomicReference<WizardDialog> found = new AtomicReference<WizardDialog>();
		for (int i = 0; i < 100 && found.get() == null; i++)
		{
			Thread.sleep(100);
			Display.getDefault().syncExec(() -> {
				for (Shell shell : Display.getDefault().getShells())
					if (shell.getData() instanceof WizardDialog && ((WizardDialog) shell.getData()).getCurrentPage() != null
							&& ((WizardDialog) shell.getData()).getCurrentPage().getWizard().getClass().getSimpleName().equals(name))
						found.set((WizardDialog) shell.getData());
			});
		}
		assertNotNull(name, found.get());
		return found.get();
	}

	/**
	 * Searches depth-first from control for the first widget of the given type, the control itself
	 * included. Children are searched in order and the first hit in any subtree wins. It returns
	 * null when no widget of that type is found.
	 */
	public static <T> T find(Control control, Class<T> type)
	{
		if (type.isInstance(control))
			return type.cast(control);
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
			{
				T found = find(child, type);
				if (found != null)
					return found;
			}
		return null;
	}
}
