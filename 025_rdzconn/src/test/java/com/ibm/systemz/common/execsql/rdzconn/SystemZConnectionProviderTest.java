/*
 * Builds a workspace project that holds a property group file and COBOL and PL/I sources, then
 * queries ConnectionProviderManager. It checks that the property group provider is in use and that
 * a COBOL file gets its connection from the COBOL settings. It also checks that no connection is
 * given for the PL/I file or for a file in a project without a property group.
 */
package com.ibm.systemz.common.execsql.rdzconn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.ibm.systemz.common.editor.execsql.connect.ConnectionProviderManager;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(testsupport.InPlatform.class)
public class SystemZConnectionProviderTest {

	/**
	 * Creates and opens the project if needed and creates or overwrites the file, so the test can
	 * run again in a workspace that still holds the files of an earlier run.
	 */
	private static IFile file(IProject project, String name, String text) throws Exception {
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		IFile file = project.getFile(name);
		if (file.exists()) {
			file.setContents(new ByteArrayInputStream(text.getBytes()), true, false, null);
		} else {
			file.create(new ByteArrayInputStream(text.getBytes()), true, null);
		}
		return file;
	}

	@Test
	public void theConnectionComesFromTheLanguageSettingsOfThePropertyGroup() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("SqlProgramsZ");
		file(project, "propertygroup.properties", "name=DB2 programs\n"
				+ "COBOL_SETTINGS.LOCAL_DB2_COPROCESSOR=TRUE\nCOBOL_SETTINGS.LOCAL_DB2_CONNECTION=DB2LOC\n"
				+ "PLI_SETTINGS.LOCAL_DB2_COPROCESSOR=true\nPLI_SETTINGS.LOCAL_DB2_CONNECTION=DB2PLI\n");
		IFile cobol = file(project, "payroll.cbl", "       EXEC SQL SELECT 1 END-EXEC.\n");
		IFile pli = file(project, "payroll.pli", " EXEC SQL SELECT 1;\n");
		// NoGroupZ holds only other.cbl and no property group file.
		IFile other = file(ResourcesPlugin.getWorkspace().getRoot().getProject("NoGroupZ"), "other.cbl", "\n");

		assertFalse("the property group provider replaces the default one", ConnectionProviderManager.getUsingDefault());
		assertEquals("DB2LOC", ConnectionProviderManager.getConnectionName(cobol));
		assertNull("only TRUE turns the coprocessor on", ConnectionProviderManager.getConnectionName(pli));
		assertNull(ConnectionProviderManager.getConnectionName(other));
	}
}
