/*
 * On the UI thread, writes the default target environments through the default persistence
 * manager, reloads the target systems and fetches the z/TPF menu options set with web services by
 * its constant. If the set exists, its file menu is built into a fresh MenuManager through the
 * menu plugin's interface. Every submenu and action label is then collected recursively, and the
 * assertions need the set plus both the Web Services and Deploy labels.
 */
package com.ibm.tpf.core.targetsystems.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.core.common.ITargetSystemConstants;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.targetsystems.model.MenuOptionsBuildingBlockObject;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The default menu options with web services for z/TPF are among the menu options sets the
 * defaults write to TPFSHARE, and their file menu holds the web services actions (Deploy).
 */
@RunWith(testsupport.InPlatform.class)
public class WebServicesMenuOptionsTest
{
	@Test
	public void defaultsOfferTheWebServicesMenuOptions() throws Exception
	{
		final List<String> labels = new ArrayList<String>();
		final MenuOptionsBuildingBlockObject[] options = new MenuOptionsBuildingBlockObject[1];
		Display.getDefault().syncExec(() -> {
			TargetSystemsManager mgr = TargetSystemsManager.getInstance();
			// as a fresh install writes them (the shared file may already hold the environments)
			TargetSystemUtil.persistDefaultTargetEnvironments(DefaultPersistenceManager.getInstance(), true, true);
			// Reloading after the write makes the sets just written visible to getMenuOptions.
			mgr.loadPersistedTargetSystems();
			options[0] = mgr.getMenuOptions(ITargetSystemConstants.DEFAULT_MENU_OPTIONS_WITH_WEBSERVICES_FOR_ZTPF);
			// Returning early leaves options[0] null, so assertNotNull reports the missing set
			// instead of a NullPointerException inside syncExec.
			if (options[0] == null)
				return;
			MenuAccessInterface iface = MenuManagerPlugin.getInterface();
			// The menu maps are set up before getMenu looks up the file menu's id.
			iface.initializeMaps(false);
			MenuManager menu = new MenuManager();
			iface.makeMenu(null, null, menu, iface.getMenu(options[0].getFileMenu()), null, false, null);
			collect(menu, labels);
		});
		assertNotNull(options[0]);
		// The failure message is the full label list, so a miss shows everything that was found.
		assertTrue(labels.toString(), labels.contains("Web Services") && labels.contains("Deploy"));
	}

	/**
	 * A submenu's label is added before its contents, so a Web Services submenu that holds Deploy
	 * gives "Web Services, Deploy". Items that are neither submenus nor actions, such as
	 * separators, are skipped.
	 */
	private static void collect(MenuManager menu, List<String> labels)
	{
		for (IContributionItem item : menu.getItems())
			if (item instanceof MenuManager)
			{
				labels.add(((MenuManager) item).getMenuText());
				collect((MenuManager) item, labels);
			}
			else if (item instanceof ActionContributionItem)
				labels.add(((ActionContributionItem) item).getAction().getText());
	}
}
