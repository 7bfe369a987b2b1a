/*
 * Checks substitution in three ways. First, Eclipse's string variable manager resolves a stored
 * user variable. Second, the core engine's parse answers a prompt field by pressing OK on its
 * dialog. Third, the Menu Manager's SubVariableDialog inserts each &PROMPT_ entry, and
 * PromptVariableSubstitutor parses the result. Widget work runs on the display thread, and the
 * helpers find and pressOK search the widget tree depth-first.
 */
package com.ibm.tpf.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.core.promptvariables.InputDialog;
import com.ibm.tpf.core.promptvariables.InvalidPromptField;
import com.ibm.tpf.core.promptvariables.PromptVariableSubstitutor;
import com.ibm.tpf.core.util.UserVariableUtil;
import com.ibm.tpf.menumanager.subengine.SubVariableDialog;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The substitution engine: the launch variable ${tpf:...} resolves TPF variables, and a prompt
 * field (extension point promptFields) asks the user for its value, and each prompt field that the
 * Menu Manager's Variables... dialog inserts is one the engine reads.
 */
@RunWith(testsupport.InPlatform.class)
public class SubstitutionEngineTest
{
	@Test
	public void launchVariableResolvesUserVariables() throws Exception
	{
		HashMap<String, String> vars = new HashMap<String, String>();
		vars.put("USR_LAUNCH", "listing");
		// The resolution below depends on this preference-level value: &USR_LAUNCH& inside
		// ${tpf:...} becomes listing, so run ${tpf:&USR_LAUNCH&.lst} ends as run listing.lst.
		UserVariableUtil.setPrefLevelUserVars(vars);
		String resolved = VariablesPlugin.getDefault().getStringVariableManager()
				.performStringSubstitution("run ${tpf:&USR_LAUNCH&.lst}");
		assertEquals("run listing.lst", resolved);
	}

	@Test
	public void promptFieldTakesTheValueEntered() throws Exception
	{
		final Display display = Display.getDefault();
		// Queued before parse opens the prompt: the runnable presses OK on any shell whose data is
		// an InputDialog, and if none has appeared it queues itself again 200 ms later.
		display.asyncExec(new Runnable() {
			public void run()
			{
				for (Shell shell : display.getShells())
					if (shell.getData() instanceof InputDialog && pressOK(shell))
						return;
				display.timerExec(200, this);
			}
		});
		// OK is pressed without any typing, so the prompt yields its second argument, world, and
		// the string becomes hello world!.
		String parsed = TPFCorePlugin.getEngine().parse("hello &PROMPT_TEXT(\"Name\",\"world\",\"[a-z]+\")!", null, null);
		assertEquals("hello world!", parsed);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void promptsOfTheVariablesDialogAreRead()
	{
		final Set<String> prompts = new TreeSet<String>();
		final Set<String> unread = new TreeSet<String>();
		// syncExec because SWT widgets may only be made and used on the display thread; the result
		// sets are final so that the lambda can add to them.
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell();
			try
			{
				Text command = new Text(shell, SWT.NONE);
				SubVariableDialog dialog = new SubVariableDialog(shell, command, 3);
				dialog.create();
				// The dialog's first Table holds the variables; a row whose column 1 text starts
				// with &PROMPT_ is a prompt row.
				Table table = (Table) find(dialog.getShell(), Table.class, null);
				PromptVariableSubstitutor substitutor = new PromptVariableSubstitutor();
				for (int i = 0; i < table.getItemCount(); i++)
					if (table.getItem(i).getText(1).startsWith("&PROMPT_"))
					{
						// select the row, Insert, and read the command as the engine does
						command.setText("");
						// setSelection sends no Selection event, so notifyListeners lets the
						// dialog see the choice before Insert is pressed.
						table.setSelection(i);
						table.notifyListeners(SWT.Selection, new Event());
						find(dialog.getShell(), Button.class, "Insert").notifyListeners(SWT.Selection, new Event());
						// A TreeSet drops repeated texts, so the size check below counts distinct
						// inserted prompts.
						prompts.add(command.getText());
						LinkedHashMap fields = new LinkedHashMap();
						StringBuffer buffer = new StringBuffer();
						// parse passes each token to addToFieldMap, which fills fields; a prompt
						// the engine can read gives exactly one entry and none under the invalid
						// id.
						substitutor.parse(command.getText(), new StringBuffer(), token -> substitutor.addToFieldMap(fields, buffer, token));
						if (fields.size() != 1 || fields.containsKey(InvalidPromptField.INVALID_ID))
							unread.add(command.getText());
					}
				dialog.close();
			}
			finally
			{
				// In finally, so the shell is disposed even when a lookup or a click throws.
				shell.dispose();
			}
		});
		assertTrue(prompts.toString(), prompts.size() >= 8);
		// An empty set, printed as [], means every inserted prompt parsed into one valid field.
		assertEquals("[]", unread.toString());
	}

	/**
	 * Depth-first search for the first control of the given class; when text is given, the control
	 * is cast to Button to compare labels, so pass text only with Button.class.
	 */
	private static Control find(Composite parent, Class<?> kind, String text)
	{
		for (Control child : parent.getChildren())
		{
			if (kind.isInstance(child) && (text == null || text.equals(((Button) child).getText())))
				return child;
			// A subtree that matches is searched twice, once to test and once to return, and both
			// searches give the same control.
			if (child instanceof Composite && find((Composite) child, kind, text) != null)
				return find((Composite) child, kind, text);
		}
		return null;
	}

	/**
	 * Clicks the first button that carries the standard OK label and returns true, which stops the
	 * polling runnable.
	 */
	private static boolean pressOK(Composite parent)
	{
		for (Control child : parent.getChildren())
		{
			if (child instanceof Button && IDialogConstants.OK_LABEL.equals(((Button) child).getText()))
			{
				child.notifyListeners(SWT.Selection, new Event());
				return true;
			}
			if (child instanceof Composite && pressOK((Composite) child))
				return true;
		}
		return false;
	}
}
