/*
 * Checks that pressing a LinkComposite's Configure button twice opens a preference dialog with a
 * live page both times. The composite is built on a plain shell around a minimal page. Before each
 * press a timer is armed, because the dialog is modal and the click returns only after it closes.
 * The timer records whether the page's control is live and then closes the dialog.
 */
package com.ibm.tpf.core.ui.composites;

import static org.junit.Assert.assertArrayEquals;

import com.ibm.tpf.core.TPFCoreAccessor;

import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The Configure button shows its page again after the first dialog was closed.
 */
@RunWith(testsupport.InPlatform.class)
public class LinkCompositeTest
{
	/**
	 * A bare preference page whose content is one label, enough to give it a control that the test
	 * can check for disposal.
	 */
	public static class Page extends PreferencePage
	{
		protected Control createContents(Composite parent)
		{
			return new Label(parent, SWT.NONE);
		}
	}

	@Test
	public void configurePressedTwiceShowsThePageBothTimes() throws Exception
	{
		Display display = Display.getDefault();
		// One flag per press, filled in by the timer armed for that press.
		boolean[] shown = new boolean[2];
		display.syncExec(() -> {
			Shell shell = new Shell(display);
			Page page = new Page();
			page.setTitle("Link");
			new LinkComposite("link.page", page).createControl(shell);
			for (int i = 0; i < 2; i++)
			{
				// A copy of the loop index, because the timer's runnable may capture only
				// effectively final values.
				int open = i;
				// the dialog opens modally: note whether its page is live, then close it
				display.timerExec(500, new Runnable() {
					public void run()
					{
						for (Shell dialogShell : display.getShells())
							if (dialogShell.getData() instanceof PreferenceDialog)
							{
								PreferenceDialog dialog = (PreferenceDialog) dialogShell.getData();
								// The page counts as shown when its control is not disposed. A
								// page whose control was disposed along with the first dialog
								// would give false on the second press.
								shown[open] = !((IPreferencePage) dialog.getSelectedPage()).getControl().isDisposed();
								dialog.close();
								return;
							}
						// No dialog is up yet, so the runnable re-arms itself every 500 ms until
						// one shows.
						display.timerExec(500, this);
					}
				});
				// The button is found by the text of its localized label and clicked with a
				// Selection event.
				LoadsetInputsCompositeTest.find(shell, TPFCoreAccessor.getString("Link.Composite.Configure.Workspace.Settings"))
						.notifyListeners(SWT.Selection, new Event());
			}
			shell.dispose();
		});
		assertArrayEquals(new boolean[] { true, true }, shown);
	}
}
