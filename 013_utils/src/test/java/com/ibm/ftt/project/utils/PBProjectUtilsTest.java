/*
 * Checks PBProjectUtils against a running workspace: which projects findProject accepts, the
 * mapping between workspace resources and physical resources, and the source encoding it derives
 * from a file's persistent properties. Both helpers reuse a project or file that already exists,
 * so repeated runs see the same resources.
 */
package com.ibm.ftt.project.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.ftt.common.team.integration.ResourcePropertiesManager;
import com.ibm.ftt.projects.core.logical.CoreProjectsPlugin;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.QualifiedName;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(testsupport.InPlatform.class)
public class PBProjectUtilsTest {

	/**
	 * Creates the project only when it is missing, then always opens it; a non-null nature
	 * replaces every nature ID of the project, so a reused project ends with exactly that one.
	 */
	private static IProject project(String name, String nature) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		if (nature != null) {
			IProjectDescription description = project.getDescription();
			description.setNatureIds(new String[] { nature });
			project.setDescription(description, null);
		}
		return project;
	}

	private static IFile file(IProject project, String name) throws Exception {
		IFile file = project.getFile(name);
		if (!file.exists()) {
			file.create(new ByteArrayInputStream("       MOVE A TO B.\n".getBytes()), true, null);
		}
		return file;
	}

	@Test
	public void findsZosProjectsAndTheirPhysicalResources() throws Exception {
		IProject zos = project("PayrollZ", "com.ibm.ftt.ui.views.project.navigator.local");
		IProject plain = project("PlainJ", null);

		assertEquals("PayrollZ", PBProjectUtils.findProject("PayrollZ").getName());
		// Only the project with the nature is found; the project created without a nature gives
		// null.
		assertNull(PBProjectUtils.findProject("PlainJ"));
		assertFalse(PBProjectUtils.isOnline(PBProjectUtils.findProject("PayrollZ")));

		// The round trip through the physical resource must return the very same IProject
		// instance, not only an equal one.
		assertSame(zos, PBProjectUtils.iPhysicalResourceToIResource(PBProjectUtils.iResourceToIPhysicalResource(zos)));
		assertTrue(PBProjectUtils.hasProperNature(file(zos, "a.cbl")));
		assertFalse(PBProjectUtils.hasProperNature(file(plain, "b.cbl")));
	}

	@Test
	public void sosiPropertiesGiveTheSourceCodePageBeforeTheFolderEncoding() throws Exception {
		IFile file = file(project("EncodingZ", "com.ibm.ftt.ui.views.project.navigator.local"), "c.cbl");
		file.setPersistentProperty(CoreProjectsPlugin.PDS_FOLDER_SOURCEENCODING, "IBM-037");
		// The expected value is the canonical Java name of IBM037, so the property value IBM-037
		// must come back in that canonical form.
		assertEquals(Charset.forName("IBM037").name(), PBProjectUtils.findRemoteSourceEncoding(file));

		// The properties accumulate on one file: with SOSI use on and no SOSI encoding set, the
		// result becomes x-IBM930 even though the folder encoding is still IBM-037.
		file.setPersistentProperty(new QualifiedName(ResourcePropertiesManager.QUALIFIER, "DBCS.USESOSI"), "TRUE");
		assertEquals(Charset.forName("x-IBM930").name(), PBProjectUtils.findRemoteSourceEncoding(file));

		file.setPersistentProperty(new QualifiedName(ResourcePropertiesManager.QUALIFIER, "DBCS.SOSIENCODING"), "IBM-939");
		assertEquals(Charset.forName("x-IBM939").name(), PBProjectUtils.findSourceEncoding(file));
	}
}
