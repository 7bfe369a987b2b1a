/*
 * Saves an empty build and link option set, reloads the target systems, and then opens the Build
 * and Link Options dialog twice on that set, on the UI thread. The first time, the test records
 * the compiler combo's items and choice, changes the c89 output file name and commits with
 * performOk. The second time, it reads back the compiler and looks for the new name. Two recursive
 * searches of the SWT control tree find a combo by one of its items and a text field by its exact
 * content, so no layout knowledge is needed.
 */
package com.ibm.tpf.core.targetsystems.composite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.model.BuildAndLinkOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.Arrays;

import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The Remote compile tab of Build and Link Options offers the compilers of the target's system
 * type and shows a saved compile option again.
 */
@RunWith(testsupport.InPlatform.class)
public class RemoteCompileTabTest
{
	@Test(timeout = 120000)
	public void compilerChoiceAndSavedOptionShowAgain() throws Exception
	{
		// The set is saved and the manager reloaded before the dialog opens, so the dialog's combo
		// of sets can offer "Wrap Set".
		new BuildAndLinkOptionsBuildingBlockObject("Wrap Set").save(PreferencePersistenceManager.getInstance(), new IDObject(), false, true);
		TargetSystemsManager.getInstance().loadPersistedTargetSystems();

		// The slots hold the first opening's items and choice, the compiler at the second opening,
		// and whether the edited name is shown. They are asserted after syncExec returns.
		final String[] seen = new String[3];
		Display.getDefault().syncExec(() -> {
			PreferenceDialog dialog = open();
			Composite page = (Composite) ((IPreferencePage) dialog.getSelectedPage()).getControl();
			// The compiler combo is found because "xlc" is among its items, not because it shows
			// "xlc"; the first assertion expects c89 to be selected.
			Combo compiler = combo(page, "xlc");
			assertNotNull("no compiler combo on the Remote compile tab", compiler);
			seen[0] = Arrays.toString(compiler.getItems()) + " " + compiler.getText();
			// the Output file name of the c89 General section
			Text output = text(compiler.getParent().getParent(), "&RX.o");
			assertNotNull(output);
			output.setText("&RX.obj");
			// performOk is what commits the edited text; close alone does not call it.
			assertTrue(((IPreferencePage) dialog.getSelectedPage()).performOk());
			dialog.close();

			dialog = open();
			page = (Composite) ((IPreferencePage) dialog.getSelectedPage()).getControl();
			seen[1] = combo(page, "xlc").getText();
			// If the saved value is not shown again, the field still reads "&RX.o" and this
			// reports "not shown".
			seen[2] = text(combo(page, "xlc").getParent().getParent(), "&RX.obj") == null ? "not shown" : "shown";
			dialog.close();
		});
		assertEquals("[c89, xlc] c89", seen[0]);
		assertEquals("c89", seen[1]);
		assertEquals("shown", seen[2]);
	}

	/** Opens Build and Link Options on the option set "Wrap Set", as the user picks it. */
	private static PreferenceDialog open()
	{
		PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
				"com.ibm.tpf.core.targetsystems.preferences.BuildAndLinkOptionsPreferencePage", null, null);
		// With blocking off, open returns at once, so the test can drive the dialog on the same UI
		// thread.
		dialog.setBlockOnOpen(false);
		dialog.open();
		Combo sets = combo((Composite) ((IPreferencePage) dialog.getSelectedPage()).getControl(), "Wrap Set");
		sets.select(sets.indexOf("Wrap Set"));
		// select sends no event, so a Selection event is fired by hand to make the page load the
		// chosen set, as a user's pick would.
		sets.notifyListeners(SWT.Selection, new Event());
		return dialog;
	}

	private static Combo combo(Control control, String item)
	{
		// Depth-first search that returns the first combo, in child order, whose items include the
		// given one, or null if none does.
		if (control instanceof Combo && ((Combo) control).indexOf(item) >= 0)
			return (Combo) control;
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				if (combo(child, item) != null)
					return combo(child, item);
		return null;
	}

	private static Text text(Control control, String value)
	{
		// Works like combo, but matches a Text by its whole, case-sensitive content.
		if (control instanceof Text && ((Text) control).getText().equals(value))
			return (Text) control;
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				if (text(child, value) != null)
					return text(child, value);
		return null;
	}
}
