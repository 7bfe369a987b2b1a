package com.ibm.tpf.dfdl.core.view.actions;

import static org.junit.Assert.assertEquals;

import com.ibm.tpf.connectionmgr.core.ConnectionManagerConstants;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.wizards.NewTPFProjectWizard;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.dfdl.core.TPFDFDLProjectSupport;
import com.ibm.tpf.dfdl.core.model.LoadFileObject;
import com.ibm.tpf.dfdl.core.model.ProjectLoadFile;
import com.ibm.tpf.dfdl.core.model.TDDTProject;
import com.ibm.tpf.dfdl.core.model.TDDTProjectRoot;
import com.ibm.tpf.dfdl.core.util.TDDTUtil;
import com.ibm.tpf.dfdl.core.view.TDDTProjectNavigator;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.TPFJobManager;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import java.io.File;
import java.util.Arrays;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

/**
 * For the tests: a TDDT project of a TPF project on a Linux on z host (this machine), signed on,
 * with the load file orders.loadfile and the make configuration proj.maketpf.cfg of the folder,
 * refreshed in the TDDT Project Navigator opened anew; close() removes them. Each one has its own
 * projects, so that no state of an earlier test's projects is met again.
 */
public class TDDTHostProject implements AutoCloseable {

	private static int count;
	public final IProject tpf;
	public final IProject project;
	public final TDDTProject tddt;
	private final IHost host;
	private final ISubSystem local;
	private final boolean localConnected;

	/** name: the names' stem; shownFile: a file of the load file that the refresh lists. */
	public TDDTHostProject(String name, File work, String shownFile) throws Exception {
		count++;
		String user = System.getProperty("user.name");
		TPFPasswordManager.setCachedPassword("localhost", user, "secret", null);
		TPFPasswordManager.setForbidPasswordPrompt(true);
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		host = registry.createHost(ConnectionManagerConstants.ZLINUX_SYSTEM, name + "host" + count, "localhost", "TDDT host");
		local = registry.getLocalHost().getSubSystems()[0];
		localConnected = local.isConnected();
		local.disconnect(false);
		host.getSubSystems()[0].connect(null, false);
		// the core's init job loads the target environments, which the save below would change at the same time
		for (int i = 0; i < 300 && !TPFJobManager.getInstance().isJobFinished(IJobConstants.INIT_TPFCORE_JOB); i++) {
			Thread.sleep(100);
		}
		String environment = name.toUpperCase() + "TE";
		new TargetSystemObject(environment).save(PreferencePersistenceManager.getInstance(), new IDObject(), true, true, true);
		ConnectionPath dir = new ConnectionPath(work.getPath(), "*", "localhost", user);
		tpf = ResourcesPlugin.getWorkspace().getRoot().getProject(name + "tpf" + count);
		assertEquals(0, new NewTPFProjectWizard().TPFtoolCreateProject(tpf, null, dir, dir, environment, false, null, true));

		project = TPFDFDLProjectSupport.createProject(name + count, null);
		// the TDDT projects are read again from the workspace (a build would tell the root of the new project)
		TDDTProjectRoot.getInstance().setIsSynchronized(false);
		tddt = TDDTUtil.getTDDTProjectFromName(project.getName());
		tddt.setTPFProject((TPFProject) TPFProjectUtil.findTPFContainer(tpf));
		ProjectLoadFile loadfile = new ProjectLoadFile();
		loadfile.setProjLFPath(work.getPath());
		loadfile.setProjLFName("orders.loadfile");
		tddt.setLoadFileObject(new LoadFileObject(loadfile));
		// before the DFDL core's init job has finished, the navigator sets its input later, on its own job
		for (int i = 0; i < 300 && !TPFJobManager.getInstance().isJobFinished(IJobConstants.INIT_TPFDFDLCORE_JOB); i++) {
			Thread.sleep(100);
		}
		Display.getDefault().syncExec(() -> {
			try {
				// the navigator opened anew shows the new project
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				if (page.findView("com.ibm.tpf.dfdl.core.project.navigator") != null) {
					page.hideView(page.findView("com.ibm.tpf.dfdl.core.project.navigator"));
				}
				page.showView("com.ibm.tpf.dfdl.core.project.navigator");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			new RefreshProjectAction(TDDTProjectNavigator.getInstance().getTreeViewer()).doRefresh(tddt);
		});
		// the refresh job ("Refresh Project" + name) reads the persistence, which is not to be read by two threads at once
		for (int i = 0; i < 100 && Arrays.stream(Job.getJobManager().find(null))
				.anyMatch(j -> j.getName().endsWith(project.getName())); i++) {
			Thread.sleep(100);
		}
		for (int i = 0; i < 100 && tddt.getTDDTFiles().get(shownFile) == null; i++) {
			Thread.sleep(100);
		}
	}

	@Override
	public void close() throws Exception {
		TPFPasswordManager.setForbidPasswordPrompt(false);
		project.delete(true, true, null);
		tpf.delete(true, true, null);
		RSECorePlugin.getTheSystemRegistry().deleteHost(host);
		if (localConnected) {
			local.connect(null, false);
		}
	}
}
