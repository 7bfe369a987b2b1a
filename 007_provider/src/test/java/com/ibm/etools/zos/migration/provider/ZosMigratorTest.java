/*
 * Runs inside the platform and builds the old folder layout of one z/OS connection in the project
 * ZosMigrator names: Team/Connections/zos1, holding the host file and a subsystems folder with a
 * files subsystem and a JES subsystem. It then loads that layout as an RSE DOM for the Team
 * profile. It checks the converted system type, the connector service, the launcher properties and
 * the JES user id. Finally it checks that migratePoriles deletes the old project.
 */
package com.ibm.etools.zos.migration.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.rse.persistence.dom.RSEDOMNode;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(testsupport.InPlatform.class)
public class ZosMigratorTest {

	/**
	 * Writes the XML as UTF-8 bytes; the true flag forces the create even when the resource tree
	 * is out of sync with the file system.
	 */
	private static void write(IFolder folder, String name, String xml) throws Exception {
		folder.getFile(name).create(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), true, null);
	}

	@Test
	public void anOldZosConnectionIsReadIntoTheProfileAndTheOldProjectRemoved() throws Exception {
		IProject project = ZosMigrator.getConnectionProject();
		project.create(null);
		project.open(null);
		// The finally block deletes the project if a check fails before the migration removes it,
		// so a later run can create it again.
		try {
			IFolder connection = project.getFolder("Team");
			connection.create(true, true, null);
			connection = connection.getFolder("Connections");
			connection.create(true, true, null);
			connection = connection.getFolder("zos1");
			connection.create(true, true, null);
			write(connection, "zos1.xmi", "<SystemHost aliasName=\"zos1\" hostName=\"zos.example.com\" systemType=\"z/OS\"/>");
			IFolder subsystems = connection.getFolder("subsystems");
			subsystems.create(true, true, null);
			// The ibmAttributes string packs the launcher settings into one value; the checks
			// below expect the SSH port, 22, under the property key Port_s=.
			write(subsystems, "files.xmi", "<SubSystem name=\"Files\" factoryId=\"ibm.files.aix\">"
					+ "<serverLauncher serverLaunchType=\"SSH\" ibmAttributes=\"Path_SSH=/usr/lpp/bin/Command_SSH=server.zosPort_s=22SSH_Auth=key\"/></SubSystem>");
			write(subsystems, "jes.xmi", "<SubSystem name=\"JES\" factoryId=\"ibm.jes\""
					+ " ibmAttributes=\"com.ibm.zos.jes.userid=USER1:com.ibm.zos.jes.encoding=EBCDIC\"/>");

			RSEDOMNode host = new ZosMigrator().loadRSEDOM("Team", null).getChild("Host", "zos1");
			assertEquals("com.ibm.etools.zos.system", host.getAttribute("systemType").getValue());
			// The files and JES subsystems are both looked up under this connector, so a missing
			// connector fails here with a NullPointerException.
			RSEDOMNode connector = host.getChild("ConnectorService", "DStore with SSH Support");
			assertEquals("dstore.files", connector.getChild("SubSystem", "Files").getAttribute("type").getValue());
			RSEDOMNode launcher = connector.getChild("PropertySet", "Launcher Properties");
			assertEquals("22", launcher.getChild("Property", "Port_s=").getAttribute("value").getValue());
			assertEquals("enumeration:Daemon,Rexec,Running,SSH", launcher.getChild("Property", "serverLaunchType").getAttribute("type").getValue());
			RSEDOMNode jes = connector.getChild("SubSystem", "JES").getChild("PropertySet", "JesProperties");
			assertEquals("USER1", jes.getChild("Property", "userid").getAttribute("value").getValue());

			ZosMigrator.migratePoriles();
			assertFalse(project.exists());
		} finally {
			if (project.exists())
				project.delete(true, null);
		}
	}
}
