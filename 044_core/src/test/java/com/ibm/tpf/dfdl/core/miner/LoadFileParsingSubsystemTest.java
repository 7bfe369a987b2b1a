package com.ibm.tpf.dfdl.core.miner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.dfdl.core.TPFDFDLProjectSupport;
import com.ibm.tpf.dfdl.core.model.TDDTProjectRoot;
import com.ibm.tpf.dfdl.core.view.actions.ViewActionsUtil;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.resources.IProject;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

/**
 * A Linux host gets the hidden load file parsing subsystem, which runs the load file miner's
 * commands on the host's DataStore once connected: the descriptor files of a load file, the
 * schemas a DFDL file references, the TDDT template directories of a make configuration.
 */
@RunWith(testsupport.InPlatform.class)
public class LoadFileParsingSubsystemTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void theHostsLoadFileSubsystemAsksTheMiner() throws Exception {
		File root = temp.getRoot();
		File cfg = new File(root, "maketpf.cfg");
		Files.write(cfg.toPath(), ("APPL_ROOT := " + root + "/app\nTDDT_DFDL_DIRS := dfdl\n"
				+ "TDDT_DFDL_TEMPLATE_DIRS := /templates/a\nTDDT_DFDL_TEMPLATE_DIRS += /templates/b\n").getBytes());
		new File(root, "app/dfdl").mkdirs();
		Files.write(new File(root, "app/dfdl/orders.dfdl.xsd").toPath(),
				"<xs:schema><xs:include schemaLocation=\"common/types.lib.dfdl.xsd\"/></xs:schema>".getBytes());
		new File(root, "app/dfdl/common").mkdirs();
		Files.write(new File(root, "app/dfdl/common/types.lib.dfdl.xsd").toPath(), "<xs:schema/>".getBytes());
		File loadfile = new File(root, "descriptor.loadfile");
		Files.write(loadfile.toPath(), ("# MAKETPF LOADFILE VERSION 2\ndfdl/orders.dfdl.xsd;/sys/tpf_pbfiles/tpf-fdes/orders.dfdl.xsd;BINARY;\n"
).getBytes());

		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEM_LINUX_ID),
				"loadfilehost", "localhost", "load file host");
		IProject project = TPFDFDLProjectSupport.createProject("LoadFileTDDT", null); //$NON-NLS-1$
		// the TDDT projects are read again from the workspace (a build would tell the root of the new project)
		TDDTProjectRoot.getInstance().setIsSynchronized(false);
		try {
			IRemoteFileSubSystem files = RemoteFileUtility.getFileSubSystem(host);
			ILoadFileParsingSubsystem parsing = ViewActionsUtil.getLoadFileParsingSubSystem(files);
			assertNotNull(parsing);
			// not shown in the Remote Systems view
			assertTrue(((LoadFileParsingSubsystem) parsing).isHidden());
			files.connect(null, false);

			assertArrayEquals(new String[] { "/templates/a", "/templates/b" }, parsing.getTDDTEnvironmentVariables(cfg.getPath()));
			assertTrue(parsing.isResultOK());
			// the load file's entries, found under APPL_ROOT
			String[] inLoadFile = parsing.getFilesInLoadFile(loadfile.getPath(), cfg.getPath(), project.getName());
			assertArrayEquals(new String[] { root + "/app/dfdl/orders.dfdl.xsd" }, inLoadFile);
			assertArrayEquals(new String[] { root + "/app/dfdl/orders.dfdl.xsd", root + "/app/dfdl/common/types.lib.dfdl.xsd" },
					parsing.getFilesReferenced(loadfile.getPath(), cfg.getPath(), "orders.dfdl.xsd"));
			// by its path from the root, as the load file lists it
			assertArrayEquals(new String[] { "dfdl/common/types.lib.dfdl.xsd" },
					parsing.getFilesReferencedRelative(loadfile.getPath(), cfg.getPath(), root + "/app/dfdl/orders.dfdl.xsd"));
			parsing.getFilesReferenced(loadfile.getPath(), cfg.getPath(), "unknown.dfdl.xsd");
			assertFalse(parsing.isResultOK());
		} finally {
			for (ISubSystem ss : host.getSubSystems()) {
				ss.disconnect(false);
			}
			registry.deleteHost(host);
			project.delete(true, true, null);
		}
	}

	/** A host whose connector is no DStore connector has no DataStore: the commands answer nothing. */
	@Test
	public void withoutDataStoreNoFilesAreListed() throws Exception {
		org.eclipse.rse.core.subsystems.IConnectorService ftp = (org.eclipse.rse.core.subsystems.IConnectorService) java.lang.reflect.Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { org.eclipse.rse.core.subsystems.IConnectorService.class }, (proxy, method, args) -> null);
		LoadFileParsingSubsystem parsing = new LoadFileParsingSubsystem(null, ftp);
		assertArrayEquals(new String[0], parsing.getFilesInLoadFile("/u/descriptor.loadfile", "/u/maketpf.cfg", "nodatastore"));
		assertArrayEquals(new String[0], parsing.getFilesReferenced("/u/descriptor.loadfile", "/u/maketpf.cfg", "orders.dfdl.xsd"));
	}
}
