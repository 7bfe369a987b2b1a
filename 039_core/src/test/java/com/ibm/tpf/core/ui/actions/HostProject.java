package com.ibm.tpf.core.ui.actions;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.swt.widgets.Display;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.ui.wizards.NewFilterWizard;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.menumanager.common.ConfigurationFileUtility;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.util.userid.TPFPasswordManager;

/**
 * A TPF project whose filter lists a folder under target/ on the host, which is this machine (the
 * RSE stand-in's Local host).
 */
public class HostProject
{
	public final File folder;
	public final TPFContainer project;
	public final TPFProjectFilter filter;

	public HostProject(String name, String... files) throws Exception
	{
		folder = fresh(new File("target/hosts/" + name));
		for (String file : files)
			Files.writeString(new File(folder, file).toPath(), "* " + file + "\n");
		// the session is signed on to the host, as after a first listing in the navigator
		RSECorePlugin.getTheSystemRegistry().getLocalHost().getSubSystems()[0].connect(null, false);
		project = TPFProjectUtil.createTPFContainer(name, false, null, new NullProgressMonitor());
		filter = addFilter(project, "src", folder);
	}

	public static TPFProjectFilter addFilter(TPFContainer project, String name, File folder) throws Exception
	{
		return addFilter(project, name, folder, "LOCALHOST");
	}

	/** A filter of the folder on the named host (whose files are this machine's, as all hosts here). */
	public static TPFProjectFilter addFilter(TPFContainer project, String name, File folder, String host) throws Exception
	{
		NewFilterWizard wizard = new NewFilterWizard();
		Vector<Object> parents = new Vector<Object>();
		parents.add(project);
		wizard.prepareForFilterCreate(parents, name);
		wizard.doPerformWorkspaceModifyOperation(new NullProgressMonitor());
		TPFProjectFilter filter = project.getFilterByName(name);
		Vector<Object> strings = new Vector<Object>();
		strings.add(new ConnectionPath(folder.getPath(), "*", host, System.getProperty("user.name")));
		filter.setFilterStrings(strings);
		return filter;
	}

	/**
	 * Makes the user's Menu Manager configuration one actions file, dir/actions.xml, of the given
	 * menus and actions (the elements inside its root), and reloads the menus.
	 */
	public static void useMenuFile(File dir, String menusAndActions) throws Exception
	{
		File actions = new File(dir, "actions.xml");
		Files.writeString(actions.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE root SYSTEM \"actionmenufile.dtd\">\n<root>"
				+ menusAndActions + "</root>\n");
		File config = new File(ConfigurationFileUtility.getDefaultUserConfigFile());
		config.getParentFile().mkdirs();
		Files.writeString(config.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE root SYSTEM \"config.dtd\">\n<root><file>"
				+ actions.getAbsolutePath() + "</file></root>\n");
		Display.getDefault().syncExec(() -> MenuAccessInterface.getInstance().initializeMaps(false));
	}

	/** The folder, emptied of what an earlier run left. */
	public static File fresh(File folder) throws Exception
	{
		folder = folder.getAbsoluteFile();
		if (folder.exists())
			try (java.util.stream.Stream<java.nio.file.Path> all = Files.walk(folder.toPath()))
			{
				all.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		folder.mkdirs();
		return folder;
	}

	public TPFFile file(String name)
	{
		for (Object child : filter.getFileChildren())
			if (((TPFFile) child).getName().equals(name))
				return (TPFFile) child;
		return null;
	}

	/**
	 * A build host: a new host of the name for "localhost" (this machine), signed on with a cached
	 * password and no password prompt. The Local host, when signed on by earlier work in the
	 * workbench, would answer for "localhost" before it: it stays signed off until close, which
	 * also removes the build host.
	 */
	public static class BuildHost implements AutoCloseable
	{
		public final IHost host;
		private final ISubSystem local = RSECorePlugin.getTheSystemRegistry().getLocalHost().getSubSystems()[0];
		private final boolean localConnected = local.isConnected();

		public BuildHost(String name) throws Exception
		{
			TPFPasswordManager.setCachedPassword("localhost", System.getProperty("user.name"), "secret", null);
			TPFPasswordManager.setForbidPasswordPrompt(true);
			host = RSECorePlugin.getTheSystemRegistry().createHost(
					RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEM_LINUX_ID), name, "localhost", "");
			local.disconnect(false);
			host.getSubSystems()[0].connect(null, false);
		}

		public void close() throws Exception
		{
			RSECorePlugin.getTheSystemRegistry().deleteHost(host);
			if (localConnected)
				local.connect(null, false);
		}
	}
}
