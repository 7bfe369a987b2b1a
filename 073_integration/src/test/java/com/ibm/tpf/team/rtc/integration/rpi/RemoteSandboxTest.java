package com.ibm.tpf.team.rtc.integration.rpi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.team.filesystem.client.ILocalChange;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.client.ResourceType;
import com.ibm.team.filesystem.client.internal.SharingManager;
import com.ibm.team.filesystem.client.internal.PathLocation;
import com.ibm.team.filesystem.ide.ui.internal.actions.file.ShareFilesAction;
import com.ibm.team.filesystem.ui.actions.UnShareAction;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.ui.actions.HostProject;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.menumanager.model.MenuItem;
import com.ibm.tpf.team.rtc.integration.actions.TPFToolkitRTCShareAction;
import com.ibm.tpf.team.rtc.integration.core.TPFFileAdapter;
import com.ibm.tpf.team.rtc.integration.core.TPFToolkitRTCIntegrationPlugin;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A file of an RSE host (this machine) read and written through the team.dstore file system,
 * shared into a remote sandbox by the Share team action, changed, and disconnected again; the
 * team actions on the Menu Manager's Team menu, from the menu files in TPFSHARE.
 */
@RunWith(testsupport.InPlatform.class)
public class RemoteSandboxTest
{
	private static final String HOST = "rtchost1";

	@Test
	public void aRemoteFileIsSharedChangedAndDisconnected() throws Exception
	{
		File folder = Files.createTempDirectory("sandbox").toFile();
		File file = new File(folder, "prog.c");
		Files.write(file.toPath(), "int x;\n".getBytes(StandardCharsets.UTF_8));
		RSECorePlugin.getTheSystemRegistry().createHost(
				RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEM_LINUX_ID), "rtc1", HOST, "RTC test");

		// the team.dstore file system reads and writes the host's file
		IFileStore store = EFS.getStore(new URI("team.dstore", HOST, file.getAbsolutePath(), null));
		try (InputStream in = store.openInputStream(EFS.NONE, null))
		{
			assertEquals("int x;\n", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		assertEquals(file.length(), store.fetchInfo().getLength());

		RemoteFileLocation location = new RemoteFileLocation(HOST, new PathLocation(file.getAbsolutePath()));
		IRemoteFileSubSystem rfs = location.findRemoteFileSubSystem();
		assertNotNull("no file subsystem for " + HOST, rfs);
		IRemoteFile remote = rfs.getRemoteFileObject(file.getAbsolutePath(), null);

		// Share: the folder becomes a sandbox and the file is shared at its contents
		new ShareFilesAction().run(null, null, new StructuredSelection(new TPFFileAdapter(remote, false)));
		IShareable shareable = SharingManager.getInstance().findShareable(location, ResourceType.FILE);
		assertNotNull(shareable);
		assertEquals(location.getParent(), shareable.getSandbox().getRoot());
		assertNotNull("the file is not shared", shareable.getRemote(new NullProgressMonitor()));
		assertEquals(0, pending(shareable).length);

		// a change written through the file store is a pending change
		try (OutputStream out = store.openOutputStream(EFS.NONE, null))
		{
			out.write("int x = 1;\n".getBytes(StandardCharsets.UTF_8));
		}
		assertEquals("int x = 1;\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		ILocalChange[] changes = pending(shareable);
		assertEquals(1, changes.length);
		assertTrue(changes[0].isType(ILocalChange.CONTENT));

		// Disconnect: no longer shared, and the sandbox that shares nothing more is gone
		new UnShareAction().run(null, null, new StructuredSelection(new TPFFileAdapter(remote, false)));
		assertNull(SharingManager.getInstance().findShareable(location, ResourceType.FILE));

		// the sandbox preference page starts from the plug-in's defaults
		assertEquals("/sandbox", TPFToolkitRTCIntegrationPlugin.getDefault().getPreferenceStore()
				.getDefaultString("com.ibm.tpf.team.rtc.integration.defaultsandbox"));
	}

	@Test
	public void theMenuManagerHasTheTeamMenuFromTPFSHARE() throws Exception
	{
		final Throwable[] failure = new Throwable[1];
		Display.getDefault().syncExec(() -> {
			try
			{
				MenuAccessInterface menus = MenuAccessInterface.getInstance();
				menus.initializeMaps(false);
				MenuItem team = menus.getMenu("com.ibm.tpf.team.rtc.menu");
				assertNotNull("no Team menu from IBMRTCActionFiles.xml", team);
				assertEquals("Team", team.getName());
				ActionItem share = (ActionItem) menus.getIdToActionMap().get("rtc.Share");
				assertTrue(share.getIAction() instanceof TPFToolkitRTCShareAction);
				// the team actions act on files: a file's menu shows them whatever its type
				assertTrue(menus.isValidFileType("rtc.Share", "c"));
				// a file menu that includes it gets a Team submenu, not the team actions among its own
				MenuManager fileMenu = new MenuManager();
				menus.makeMenu(null, null, fileMenu, team, null, false, null);
				assertEquals(1, fileMenu.getItems().length);
				MenuManager teamMenu = (MenuManager) fileMenu.getItems()[0];
				assertEquals("Team", teamMenu.getMenuText());
				assertEquals("Share...", ((ActionContributionItem) teamMenu.getItems()[0]).getAction().getText());
			}
			catch (Throwable t)
			{
				failure[0] = t;
			}
		});
		if (failure[0] != null)
			throw new AssertionError(failure[0]);
	}

	/**
	 * Team > Add to Ignore List on a shared, changed file of a TPF project puts it on the ignore list,
	 * and it has no pending changes then; run on the ignored file, it takes it off the list again.
	 */
	@Test
	public void addToIgnoreListTakesAChangedFileOutOfThePendingChanges() throws Exception
	{
		HostProject host = new HostProject("rtcignore", "prog.c");
		try
		{
			TPFFile file = host.file("prog.c");
			runTeamAction(file, "rtc.Share");
			IRemoteFile remote = file.getBaseIRemoteFile();
			IShareable shareable = SharingManager.getInstance().findShareable(new RemoteFileLocation(remote.getHost().getHostName(),
					new PathLocation(remote.getAbsolutePath())), ResourceType.FILE);
			Files.writeString(new File(host.folder, "prog.c").toPath(), "int x = 1;\n");
			assertEquals(1, pending(shareable).length);
			File ignore = new File(host.folder, ".jazzignore");
			runTeamAction(file, "rtc.AddToIgnoreList");
			for (int i = 0; i < 100 && !(ignore.isFile() && Files.readString(ignore.toPath()).contains("prog.c")); i++)
				Thread.sleep(100);
			assertEquals("prog.c\n", Files.readString(ignore.toPath()));
			assertEquals(0, pending(shareable).length);
			runTeamAction(file, "rtc.AddToIgnoreList");
			for (int i = 0; i < 100 && Files.readString(ignore.toPath()).contains("prog.c"); i++)
				Thread.sleep(100);
			assertEquals(1, pending(shareable).length);
		}
		finally
		{
			host.project.getBaseIResource().delete(true, null);
		}
	}

	/** Runs the Team menu's action on the file, as the Menu Manager runs it from the file's menu. */
	private static void runTeamAction(TPFFile file, String id)
	{
		ActionItem item = (ActionItem) MenuAccessInterface.getInstance().getActionItemByID(id);
		Display.getDefault().syncExec(() -> {
			item.setSelection(new StructuredSelection(file), "com.ibm.tpf.core.view.TPFProjectNavigator");
			item.run();
		});
	}

	private static ILocalChange[] pending(IShareable shareable)
	{
		return SharingManager.getInstance().getLocalChangeManager()
				.getPendingChanges(new IShareable[] { shareable }, new NullProgressMonitor());
	}
}
