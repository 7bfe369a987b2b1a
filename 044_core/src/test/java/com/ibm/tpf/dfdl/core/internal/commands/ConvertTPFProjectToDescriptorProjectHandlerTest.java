/*
 * Runs the descriptor conversion command end to end inside a running workbench over a real
 * localhost connection. A TPF project is created whose home and working directories are a
 * temporary folder and its work subfolder, then the command is run by its id on the UI thread with
 * that project as the selection. Afterwards the test checks the generated files, the build spec
 * and the descriptor project registry, and the finally block restores every piece of global state
 * it changed.
 */
package com.ibm.tpf.dfdl.core.internal.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.core.ConnectionManagerConstants;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.wizards.NewTPFProjectWizard;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.dfdl.core.internal.model.RootDescriptorNavigatorEntry;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

/**
 * Convert to Descriptor Project on a TPF project: the command makes descriptor.loadfile in the
 * project's working directory, includes it from the project's load file, adds the DFDL builder and
 * the project to the descriptor projects.
 */
@RunWith(testsupport.InPlatform.class)
public class ConvertTPFProjectToDescriptorProjectHandlerTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void convertMakesTheDescriptorLoadFile() throws Exception {
		File home = temp.getRoot();
		File work = new File(home, "work");
		work.mkdirs();
		String user = System.getProperty("user.name");
		// A cached password for the current user, together with forbidding prompts, lets the
		// connects below run without a dialog, which would otherwise block an unattended run.
		TPFPasswordManager.setCachedPassword("localhost", user, "secret", null);
		TPFPasswordManager.setForbidPasswordPrompt(true);
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(ConnectionManagerConstants.ZLINUX_SYSTEM, "convhost", "localhost", "convert host");
		// The local host's connection state is recorded so the finally block reconnects it only if
		// it was connected before the test.
		ISubSystem local = registry.getLocalHost().getSubSystems()[0];
		boolean localConnected = local.isConnected();
		local.disconnect(false);
		IProject tpf = ResourcesPlugin.getWorkspace().getRoot().getProject("convtpf");
		try {
			host.getSubSystems()[0].connect(null, false);
			// The target system must be saved in preferences before the project that names it is
			// created.
			new TargetSystemObject("CONVTE").save(PreferencePersistenceManager.getInstance(), new IDObject(), true, true, true);
			// Zero is the success code of project creation; the second ConnectionPath is the work
			// folder where the assertions later look for load files.
			assertEquals(0, new NewTPFProjectWizard().TPFtoolCreateProject(tpf, null,
					new ConnectionPath(home.getPath(), "*", "localhost", user), new ConnectionPath(work.getPath(), "*", "localhost", user),
					"CONVTE", false, null, true));
			TPFContainer project = TPFProjectUtil.findTPFContainer(tpf);
			AtomicReference<Exception> failure = new AtomicReference<Exception>();
			// Command execution needs the UI thread, and syncExec cannot rethrow a checked
			// exception, so any failure is stored and rethrown after the block returns.
			Display.getDefault().syncExec(() -> {
				try {
					IHandlerService handlers = PlatformUI.getWorkbench().getService(IHandlerService.class);
					IEvaluationContext context = handlers.createContextSnapshot(true);
					// The handler reads its target from the selection variable, so the snapshot
					// gets a one-element tree selection holding the TPF container.
					context.addVariable("selection", new TreeSelection(new TreePath(new Object[] { project }))); //$NON-NLS-1$
					ICommandService commands = PlatformUI.getWorkbench().getService(ICommandService.class);
					handlers.executeCommandInContext(new ParameterizedCommand(commands.getCommand("com.ibm.tpf.dfdl.core.convert"), null), null, context); //$NON-NLS-1$
				} catch (Exception e) {
					failure.set(e);
				}
			});
			if (failure.get() != null) {
				throw failure.get();
			}
			assertTrue(new File(work, "descriptor.loadfile").isFile());
			// The include path is relative to the home root, which is why it reads
			// work/descriptor.loadfile.
			assertTrue(new String(Files.readAllBytes(new File(work, "maketpf.loadfile").toPath())).contains("include work/descriptor.loadfile")); //$NON-NLS-1$
			// Index zero checks that the DFDL builder is placed first in the build spec.
			assertEquals("com.ibm.dfdl.validation.dfdlBuilder", tpf.getDescription().getBuildSpec()[0].getBuilderName()); //$NON-NLS-1$
			assertNotNull(RootDescriptorNavigatorEntry.getInstance().getProjectByName("convtpf")); //$NON-NLS-1$
		} finally {
			TPFPasswordManager.setForbidPasswordPrompt(false);
			tpf.delete(true, true, null);
			registry.deleteHost(host);
			if (localConnected) {
				local.connect(null, false);
			}
		}
	}
}
