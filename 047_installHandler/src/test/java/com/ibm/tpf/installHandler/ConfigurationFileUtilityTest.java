/*
 * Tests that ConfigurationFileUtility.extractEntriesFromLocalFile reads a menumanagerconfig.xml
 * written into a JUnit temporary folder and skips an entry whose element is empty.
 */
package com.ibm.tpf.installHandler;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Reading an old Menu Manager configuration file (menumanagerconfig.xml, with its DTD beside it).
 */
public class ConfigurationFileUtilityTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void anEmptyEntryIsSkippedAndTheOthersAreKept() throws Exception
	{
		// The DOCTYPE names config.dtd by relative path, so a copy sits beside the XML; the source
		// path resolves against the working directory.
		Files.copy(Path.of("056_menumanager/config/config.dtd"), tmp.getRoot().toPath().resolve("config.dtd"));
		File config = tmp.newFile("menumanagerconfig.xml");
		Files.writeString(config.toPath(), "<?xml version=\"1.0\"?>\n<!DOCTYPE root SYSTEM \"config.dtd\">\n<root>\n<project>%TPFSHARE%/IBMProjectActions.xml</project>\n<file></file>\n<file>/home/user/MyActions.xml</file>\n</root>\n");

		ConfigFileEntry[] entries = ConfigurationFileUtility.extractEntriesFromLocalFile(config);
		// Three elements yield two entries: the empty file element is dropped, leaving the user
		// file at index 1 after the project entry.
		assertEquals(2, entries.length);
		assertEquals("/home/user/MyActions.xml", entries[1].fileName);
		assertEquals(ConfigurationFileUtility.FILE, entries[1].type);
	}
}
