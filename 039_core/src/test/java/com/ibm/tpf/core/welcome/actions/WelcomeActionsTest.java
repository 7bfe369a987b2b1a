package com.ibm.tpf.core.welcome.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ibm.tpf.connectionmgr.core.ConnectionManagerConstants;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The welcome actions: the z/Linux connection action makes a z/Linux host through the new
 * connection dialog and shows the RSE perspective; the new project action opens the new TPF
 * project wizard and then the TPF perspective.
 */
@RunWith(testsupport.InPlatform.class)
public class WelcomeActionsTest
{
	@Test
	public void connectionAndProjectActions() throws Exception
	{
		String[] titles = new String[2];
		runAnswering(new LaunchLinuxConnectionWizard(), titles, 0, "j2linux.example.com");
		IHost host = RSECorePlugin.getTheSystemRegistry().getHost("j2linux.example.com");
		assertNotNull("no host made by the connection dialog", host);
		assertEquals("New Connection", titles[0]);
		assertEquals(ConnectionManagerConstants.ZLINUX_SYSTEM, host.getSystemType());
		assertEquals("org.eclipse.rse.ui.view.SystemPerspective", perspective());

		runAnswering(new LaunchNewProjectWizard(), titles, 1, null);
		assertNotNull("the new project wizard did not open", titles[1]);
		assertEquals("com.ibm.tpf.core.TPFPerspective", perspective());
		RSECorePlugin.getTheSystemRegistry().deleteHost(host);
	}

	/** Runs the action; its dialog gets the host name (OK) or, without one, is cancelled. */
	private static void runAnswering(final Action action, final String[] titles, final int i, final String hostName)
	{
		final Display display = Display.getDefault();
		display.syncExec(() -> {
			display.timerExec(500, new Runnable() {
				public void run()
				{
					Shell dialog = null; // the newest such dialog: without a window manager it is not always the active shell
					for (Shell s : display.getShells())
						if (s.isVisible() && s.getData() instanceof org.eclipse.jface.dialogs.Dialog)
							dialog = s;
					if (dialog == null || (hostName != null && dialog.getDefaultButton() == null))
					{
						display.timerExec(200, this); // not open yet
						return;
					}
					titles[i] = dialog.getText();
					if (hostName == null)
					{
						dialog.close();
						return;
					}
					List<Text> texts = new ArrayList<Text>();
					collect(dialog, texts);
					texts.get(0).setText(hostName);
					dialog.getDefaultButton().notifyListeners(SWT.Selection, new Event());
				}
			});
			action.run();
		});
	}

	private static void collect(Composite parent, List<Text> texts)
	{
		for (Control c : parent.getChildren())
		{
			if (c instanceof Text)
				texts.add((Text) c);
			else if (c instanceof Composite)
				collect((Composite) c, texts);
		}
	}

	private static String perspective()
	{
		final String[] id = new String[1];
		Display.getDefault().syncExec(() -> id[0] = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getPerspective().getId());
		return id[0];
	}
}
