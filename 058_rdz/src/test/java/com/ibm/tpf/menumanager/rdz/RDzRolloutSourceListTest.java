package com.ibm.tpf.menumanager.rdz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.ibm.ftt.configurations.core.ConfigurationManager;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.menumanager.model.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The host IDE tie-in: the menus of an administrator's action file rolled out in the Menu Manager
 * configuration of the host IDE (listed in its config.xml) are loaded by the Menu Manager.
 */
@RunWith(testsupport.InPlatform.class)
public class RDzRolloutSourceListTest {

	@Test
	public void aRolledOutActionFileIsLoaded() throws Exception {
		File folder = new File(new ConfigurationManager().getFile("com.ibm.tpf.menumanager.rdz.menumanagerfiles", null).getLocalPath()); //$NON-NLS-1$
		folder.mkdirs();
		File actions = new File(folder, "adminactions.xml"); //$NON-NLS-1$
		Files.write(actions.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" //$NON-NLS-1$
				+ "<!DOCTYPE root SYSTEM \"actionmenufile.dtd\">\n" //$NON-NLS-1$
				+ "<root><entity type=\"menu\" includedas=\"menu\" id=\"admin1\" name=\"Admin Menu\" location=\"\">" //$NON-NLS-1$
				+ "<entity type=\"action\" includedas=\"\" id=\"adminAction\" name=\"List\" location=\"\"/></entity>" //$NON-NLS-1$
				+ "<action name=\"List\" comment=\"\" actionType=\"ALL\" id=\"adminAction\" userexit=\"\" lengthlimit=\"\"" //$NON-NLS-1$
				+ " eventsfile=\"\" iaction_id=\"\" remotecommand=\"false\" showgeneric=\"false\" collectnames=\"false\">" //$NON-NLS-1$
				+ "<command cmd=\"ls\"/></action></root>\n").getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
		Files.write(new File(folder, "config.xml").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" //$NON-NLS-1$
				+ "<!DOCTYPE root SYSTEM \"config.dtd\">\n<root><project>" + actions.getAbsolutePath() + "</project></root>\n") //$NON-NLS-1$ //$NON-NLS-2$
				.getBytes(StandardCharsets.UTF_8));

		try {
			MenuAccessInterface iface = MenuAccessInterface.getInstance();
			iface.initializeMaps(false);
			MenuItem menu = iface.getMenu("admin1"); //$NON-NLS-1$
			assertNotNull(menu);
			assertEquals("Admin Menu", menu.getName()); //$NON-NLS-1$
		} finally {
			actions.delete();
			new File(folder, "config.xml").delete(); //$NON-NLS-1$
			MenuAccessInterface.getInstance().initializeMaps(false);
		}
	}
}
