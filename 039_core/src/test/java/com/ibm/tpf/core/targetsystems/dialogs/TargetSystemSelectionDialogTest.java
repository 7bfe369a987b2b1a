/*
 * Creates a TPF project with one target environment and builds its Target Environment property
 * page. On the UI thread it creates the Add Target Environment dialog, selects the first row and
 * presses View. The view dialog runs modally, so a timer set before the press finds it among the
 * display's shells and closes it, which lets the press return. The add dialog is then closed, and
 * the result of performOk on the property page is kept for the assertion.
 */
package com.ibm.tpf.core.targetsystems.dialogs;

import static org.junit.Assert.assertTrue;

import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.util.TPFProjectUtil;

import java.util.Vector;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A project's Target Environment page: after View in its Add Target Environment dialog (which
 * shows the environment on the preference page in a dialog of its own), OK still saves the page.
 */
@RunWith(testsupport.InPlatform.class)
public class TargetSystemSelectionDialogTest
{
	@Test
	public void projectPageSavesAfterViewInTheAddDialog() throws Exception
	{
		// The project is created before the try, so the finally only deletes a project that
		// exists.
		TPFContainer project = TPFProjectUtil.createTPFContainer("j7addview", false, null, new NullProgressMonitor());
		try
		{
			project.addTargetEnvironment("Default Target Environment (TPF 4.1)", true);
			Display display = Display.getDefault();
			boolean[] saved = new boolean[1];
			display.syncExec(() -> {
				Shell shell = new Shell(display);
				String pageId = "com.ibm.tpf.core.targetsystems.properties.TargetSystemProjectPropertiesPage";
				// The page id is also the only displayed id, so the dialog holds just this page.
				PreferenceDialog properties = PreferencesUtil.createPropertyDialogOn(shell, project, pageId, new String[] {pageId}, null);
				properties.create();
				IPreferencePage page = (IPreferencePage) properties.getSelectedPage();

				TargetSystemSelectionDialog add = new TargetSystemSelectionDialog(shell, project, new Vector(), "Add", "Add", "Add", 0);
				// The dialog is created but not opened, so its controls exist without a blocking
				// event loop.
				add.create();
				Table table = find(add.getShell(), Table.class, null);
				table.setSelection(0);
				// the view opens modally: close it once it shows
				display.timerExec(1500, new Runnable() {
					public void run()
					{
						for (Shell open : display.getShells())
							if (open.getData() instanceof ViewTargetSystemPreferenceDialog)
							{
								((ViewTargetSystemPreferenceDialog) open.getData()).close();
								return;
							}
						display.timerExec(500, this);
					}
				});
				// Firing Selection on the button runs the View handler directly, and it returns
				// only after the timer has closed the view.
				find(add.getShell(), Button.class, "View...").notifyListeners(SWT.Selection, new Event());
				add.close();

				// performOk has to succeed after the nested view dialog has come and gone.
				saved[0] = page.performOk();
				properties.close();
				shell.dispose();
			});
			assertTrue(saved[0]);
		}
		finally
		{
			// Force deletion runs even when the assertion failed.
			project.getBaseIResource().delete(true, null);
		}
	}

	/**
	 * Depth-first search for the first control of the given type. When text is given, the control
	 * is read as a Button and its label is compared too.
	 */
	private static <T extends Control> T find(Control control, Class<T> type, String text)
	{
		if (type.isInstance(control) && (text == null || text.equals(((Button) control).getText())))
			return type.cast(control);
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
			{
				T found = find(child, type, text);
				if (found != null)
					return found;
			}
		return null;
	}
}
