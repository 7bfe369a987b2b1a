/*
 * Opens the WD4E perspective in the workbench and checks that opening it disables the Unix and
 * Linux system types in RSE while the local system type stays enabled.
 */
package com.ibm.wd4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.eclipse.rse.core.IRSECoreRegistry;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.RSEPreferencesManager;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(testsupport.InPlatform.class)
public class WD4EPerspectiveFactoryTest
{
	@Test
	public void openingThePerspectiveDisablesUnixAndLinux()
	{
		final IRSECoreRegistry registry = RSECorePlugin.getTheCoreRegistry();
		final IRSESystemType unix = registry.getSystemTypeById(IRSESystemType.SYSTEM_UNIX_ID);
		final IRSESystemType linux = registry.getSystemTypeById(IRSESystemType.SYSTEM_LINUX_ID);
		// Both types are enabled first, so the false results asserted later can only come from
		// opening the perspective.
		RSEPreferencesManager.setIsSystemTypeEnabled(unix, true);
		RSEPreferencesManager.setIsSystemTypeEnabled(linux, true);

		// A one-element array carries the perspective id out of the anonymous Runnable, which can
		// only capture final locals.
		final String[] opened = new String[1];
		// Workbench calls must run on the UI thread, and syncExec waits for them to finish.
		Display.getDefault().syncExec(new Runnable() {
			public void run()
			{
				try
				{
					IWorkbench workbench = PlatformUI.getWorkbench();
					IWorkbenchPage page = workbench.showPerspective(WD4EPerspectiveFactory.ID, workbench.getActiveWorkbenchWindow());
					page.resetPerspective();
					opened[0] = page.getPerspective().getId();
				}
				catch (Exception e)
				{
					// Checked exceptions are wrapped so that they propagate out of run().
					throw new RuntimeException(e);
				}
			}
		});

		assertEquals(WD4EPerspectiveFactory.ID, opened[0]);
		assertFalse(RSEPreferencesManager.getIsSystemTypeEnabled(unix));
		assertFalse(RSEPreferencesManager.getIsSystemTypeEnabled(linux));
		assertTrue(RSEPreferencesManager.getIsSystemTypeEnabled(registry.getSystemTypeById("org.eclipse.rse.systemtype.local"))); //$NON-NLS-1$
	}
}
