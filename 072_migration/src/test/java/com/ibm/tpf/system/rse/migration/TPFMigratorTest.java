/*
 * Lays out an old-style connection project with one host and one file subsystem as XMI files. It
 * then reads that project through TPFMigrator into an RSE DOM and finally migrates it. The checks
 * cover the profile name taken from the top folder, the system type and host name mapped into DOM
 * attributes, and the subsystem's factory ID becoming its type. They also check the TPF subsystems
 * and FTP connector added for the host, and that the project is gone after migration.
 */
package com.ibm.tpf.system.rse.migration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.ibm.tpf.system.rse.migration.providers.TPFMigrator;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.rse.persistence.dom.RSEDOM;
import org.eclipse.rse.persistence.dom.RSEDOMNode;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(testsupport.InPlatform.class)
public class TPFMigratorTest {

	/**
	 * Creates every folder of a slash-separated path under parent, then the file at its last
	 * segment. For "Team/Connections/host1/host1.xmi" that makes Team, Connections and host1, then
	 * host1.xmi in host1. The path needs at least one folder segment, because the file is created
	 * in the last folder the loop made.
	 */
	private static void write(IContainer parent, String path, String xml) throws Exception {
		IFolder folder = null;
		Path p = new Path(path);
		for (int i = 0; i < p.segmentCount() - 1; i++) {
			// The first segment is looked up from parent, and each later one from the folder made
			// just before it.
			folder = (folder == null ? parent.getFolder(new Path(p.segment(i))) : folder.getFolder(p.segment(i)));
			if (!folder.exists()) {
				folder.create(true, true, null);
			}
		}
		folder.getFile(p.lastSegment()).create(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), true, null);
	}

	@Test
	public void anOldTpfConnectionIsReadIntoTheProfileAndTheOldProjectRemoved() throws Exception {
		IProject project = TPFMigrator.getConnectionProject();
		// The project must exist and be open before write can create folders in it.
		project.create(null);
		project.open(null);
		write(project, "Team/Connections/host1/host1.xmi",
				"<SystemHost aliasName=\"host1\" hostName=\"tpf.example.com\" systemType=\"TPF\" description=\"test\"/>");
		write(project, "Team/Connections/host1/subsystems/files.xmi",
				"<SubSystem name=\"Files\" factoryId=\"ibm.files\"><referencingObjectList referencedObjectName=\"Team___Team:ibm.files\"/></SubSystem>");

		TPFMigrator migrator = new TPFMigrator();
		// The single saved profile name comes from the top folder that write created, "Team".
		assertArrayEquals(new String[] { "Team" }, migrator.getSavedProfileNames());
		RSEDOM dom = migrator.loadRSEDOM("Team", null);
		RSEDOMNode host = dom.getChild("Host", "host1");
		assertNotNull(host);
		assertEquals("com.ibm.tpf.system.tpf", host.getAttribute("systemType").getValue());
		assertEquals("tpf.example.com", host.getAttribute("hostname").getValue());
		// The file subsystem is expected under a connector service named "DStore Connector
		// Service", with its old factoryId kept as the type attribute.
		RSEDOMNode connector = host.getChild("ConnectorService", "DStore Connector Service");
		assertEquals("ibm.files", connector.getChild("SubSystem", "Files").getAttribute("type").getValue());
		// the TPF subsystems the old connection lacked
		assertNotNull(connector.getChild("SubSystem", "ECB Launcher"));
		assertNotNull(connector.getChild("SubSystem", "Dump Viewer"));
		assertNotNull(host.getChild("ConnectorService", "FTP Connector Service"));

		// migratePoriles is the method name as it stands, and after it runs the connection project
		// no longer exists.
		TPFMigrator.migratePoriles();
		assertFalse(project.exists());
	}
}
