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
import com.ibm.tpf.dfdl.core.util.TDDTUtil;
import com.ibm.tpf.dfdl.core.view.TDDTProjectNavigator;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

/**
 * Refresh of a TDDT project in the TDDT Project Navigator: the load file parsing subsystem of the
 * TPF project's host lists the descriptor files of the project's load file, which the project then
 * holds; the template directories of the make configuration are saved with it.
 */
@RunWith(testsupport.InPlatform.class)
public class RefreshProjectActionTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void refreshListsTheDescriptorFilesOfTheLoadFile() throws Exception {
		File work = temp.getRoot();
		Files.write(new File(work, "proj.maketpf.cfg").toPath(), ("APP_ROOT := " + work + "\nTDDT_DFDL_DIRS := dfdl\n"
				+ "TDDT_DFDL_TEMPLATE_DIRS := " + work + "/templates\n").getBytes());
		new File(work, "dfdl").mkdirs();
		Files.write(new File(work, "dfdl/orders.dfdl.xsd").toPath(), "<xs:schema/>".getBytes());
		Files.write(new File(work, "orders.loadfile").toPath(),
				"# MAKETPF LOADFILE VERSION 2\ndfdl/orders.dfdl.xsd;/sys/tpf_pbfiles/tpf-fdes/orders.dfdl.xsd;BINARY;\n".getBytes());

		// the TPF project's host: an RSE Linux on z connection to this machine, signed on
		String user = System.getProperty("user.name");
		TPFPasswordManager.setCachedPassword("localhost", user, "secret", null);
		TPFPasswordManager.setForbidPasswordPrompt(true);
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(ConnectionManagerConstants.ZLINUX_SYSTEM, "tddthost", "localhost", "TDDT host");
		ISubSystem local = registry.getLocalHost().getSubSystems()[0];
		boolean localConnected = local.isConnected();
		local.disconnect(false);
		IProject tpf = ResourcesPlugin.getWorkspace().getRoot().getProject("tddttpf");
		IProject project = null;
		try {
			host.getSubSystems()[0].connect(null, false);
			new TargetSystemObject("TDDTTE").save(PreferencePersistenceManager.getInstance(), new IDObject(), true, true, true);
			ConnectionPath dir = new ConnectionPath(work.getPath(), "*", "localhost", user);
			assertEquals(0, new NewTPFProjectWizard().TPFtoolCreateProject(tpf, null, dir, dir, "TDDTTE", false, null, true));

			project = TPFDFDLProjectSupport.createProject("tddtrefresh", null);
			TDDTProject tddt = TDDTUtil.findTDDTResource(project, true);
			tddt.setTPFProject((TPFProject) TPFProjectUtil.findTPFContainer(tpf));
			ProjectLoadFile loadfile = new ProjectLoadFile();
			loadfile.setProjLFPath(work.getPath());
			loadfile.setProjLFName("orders.loadfile");
			tddt.setLoadFileObject(new LoadFileObject(loadfile));

			Display.getDefault().syncExec(() -> {
				try {
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("com.ibm.tpf.dfdl.core.project.navigator");
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				new RefreshProjectAction(TDDTProjectNavigator.getInstance().getTreeViewer()).doRefresh(tddt);
			});
			for (int i = 0; i < 100 && tddt.getTDDTFiles().get("orders.dfdl.xsd") == null; i++) {
				Thread.sleep(100);
			}
			assertEquals(work + "/dfdl", tddt.getTDDTFiles().get("orders.dfdl.xsd"));
			assertEquals(work + "/templates", tddt.getCheckenvResultsFromPeristence().getTDDT_DFDL_TEMPLATE_DIRS().getPaths().get(0));
		} finally {
			TPFPasswordManager.setForbidPasswordPrompt(false);
			if (project != null) {
				project.delete(true, true, null);
			}
			tpf.delete(true, true, null);
			registry.deleteHost(host);
			if (localConnected) {
				local.connect(null, false);
			}
		}
	}
}
