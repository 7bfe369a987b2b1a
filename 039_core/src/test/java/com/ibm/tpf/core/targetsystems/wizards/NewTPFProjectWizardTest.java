/*
 * Saves target environment J2TE, checks that the manager knows it, and creates project j2wizard
 * through the wizard's TPFtoolCreateProject with the temp directory as the working path. It then
 * checks the return code, the nature, the remote working directory and the current environment.
 * Finally it writes one filter string through a TPFProjectFilter and reads it back through a
 * second filter built on the project's src folder. The finally deletes the project and its
 * content.
 */
package com.ibm.tpf.core.targetsystems.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.common.ITPFConstants;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.core.util.TPFProjectUtil;

import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The new TPF project wizard (its TPFtool entry) makes a project with the TPF nature, its remote
 * directories and target environment; a filter of it keeps its filter strings in filter.xml.
 */
@RunWith(testsupport.InPlatform.class)
public class NewTPFProjectWizardTest
{
	@Test
	public void wizardMakesATPFProjectWithAFilter() throws Exception
	{
		new TargetSystemObject("J2TE").save(PreferencePersistenceManager.getInstance(), new IDObject(), true, true, true);
		// The manager finds J2TE right after the save, with no explicit reload.
		assertNotNull(TargetSystemsManager.getInstance().getTargetSystem("J2TE"));

		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("j2wizard");
		String dir = System.getProperty("java.io.tmpdir");
		ConnectionPath work = new ConnectionPath(dir, "*", "localhost", "tpfuser");
		int rc = new NewTPFProjectWizard().TPFtoolCreateProject(project, null, work, work, "J2TE", false, null, true);
		try
		{
			// The return code is checked inside the try, so a failed creation still reaches the
			// delete.
			assertEquals(0, rc);
			assertTrue(project.hasNature(ITPFConstants.NATURE_ID));
			TPFContainer tpfProject = TPFProjectUtil.findTPFContainer(project);
			// The working path given to the wizard must come back unchanged as the project's
			// remote working directory.
			assertEquals(dir, tpfProject.getRemoteWorkingDir().getPath());
			assertEquals("J2TE", tpfProject.getCurrentTargetSystemName());

			Vector strings = new Vector();
			strings.add(new ConnectionPath(dir, "*.c", "localhost", "tpfuser"));
			new TPFProjectFilter("src", tpfProject).setFilterStrings(strings);
			// A second filter object, built from the src folder instead of its name, must return a
			// vector equal to the one written.
			TPFProjectFilter reread = new TPFProjectFilter(project.getFolder("src"), tpfProject);
			assertEquals(strings, reread.getFilterStrings());
		}
		finally
		{
			// The first true also deletes the content on disk, and the second forces the deletion.
			project.delete(true, true, null);
		}
	}
}
