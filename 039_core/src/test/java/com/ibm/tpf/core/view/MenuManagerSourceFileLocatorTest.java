package com.ibm.tpf.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The IBM menu and action files shipped in TPFSHARE load through the locator: the build action the
 * default z/TPF MakeTPF build mechanism names resolves, the default z/TPF file menu holds the build
 * actions, and the RTC files of the team integration load beside them.
 */
@RunWith(testsupport.InPlatform.class)
public class MenuManagerSourceFileLocatorTest
{
	@Test
	public void shippedMenusAndTheMakeTPFBuildActionLoad() throws Exception
	{
		final List<String> labels = new ArrayList<String>();
		final IMenuManagerAction[] build = new IMenuManagerAction[1];
		final boolean[] rtc = new boolean[1];
		Display.getDefault().syncExec(() -> {
			MenuAccessInterface iface = MenuManagerPlugin.getInterface();
			iface.initializeMaps(false);
			build[0] = iface.getActionItemByID(TargetSystemUtil.getDefaultBuildMechanismWithMakeTPFForZTPF().getBuildAction());
			rtc[0] = iface.getMenu("com.ibm.tpf.team.rtc.menu") != null;
			// the file menu of the default z/TPF menu options, built as the preview builds it
			MenuManager mgr = new MenuManager();
			iface.makeMenu(null, null, mgr, iface.getMenu(TargetSystemUtil.getDefaultMenuOptionsWithMakeTPFForZTPF().getFileMenu()), null, false, null);
			collect(mgr, labels);
		});
		assertNotNull(build[0]);
		assertEquals("com.ibm.tpf.core.make.ui.actions.TPFMakeBuildControlFileAction", build[0].getIActionId());
		assertTrue(labels.toString(), labels.contains("Compile") && labels.contains("Assemble") && labels.contains("maketpf Build"));
		assertTrue(rtc[0]);
	}

	private static void collect(MenuManager mgr, List<String> labels)
	{
		for (IContributionItem item : mgr.getItems())
			if (item instanceof MenuManager)
			{
				// a submenu, or an action whose dynamic group fills it (Compile: its option sets)
				labels.add(((MenuManager) item).getMenuText());
				collect((MenuManager) item, labels);
			}
			else if (item instanceof org.eclipse.jface.action.ActionContributionItem)
				labels.add(((org.eclipse.jface.action.ActionContributionItem) item).getAction().getText());
	}
}
