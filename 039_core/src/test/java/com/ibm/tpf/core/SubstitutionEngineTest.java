package com.ibm.tpf.core;

import static org.junit.Assert.assertEquals;

import com.ibm.tpf.core.promptvariables.InputDialog;
import com.ibm.tpf.core.util.UserVariableUtil;

import java.util.HashMap;

import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The substitution engine: the launch variable ${tpf:...} resolves TPF variables, and a prompt
 * field (extension point promptFields) asks the user for its value.
 */
@RunWith(testsupport.InPlatform.class)
public class SubstitutionEngineTest
{
	@Test
	public void launchVariableResolvesUserVariables() throws Exception
	{
		HashMap<String, String> vars = new HashMap<String, String>();
		vars.put("USR_LAUNCH", "listing");
		UserVariableUtil.setPrefLevelUserVars(vars);
		String resolved = VariablesPlugin.getDefault().getStringVariableManager()
				.performStringSubstitution("run ${tpf:&USR_LAUNCH&.lst}");
		assertEquals("run listing.lst", resolved);
	}

	@Test
	public void promptFieldTakesTheValueEntered() throws Exception
	{
		final Display display = Display.getDefault();
		display.asyncExec(new Runnable() {
			public void run()
			{
				for (Shell shell : display.getShells())
					if (shell.getData() instanceof InputDialog && pressOK(shell))
						return;
				display.timerExec(200, this);
			}
		});
		String parsed = TPFCorePlugin.getEngine().parse("hello &PROMPT_TEXT(\"Name\",\"world\",\"[a-z]+\")!", null, null);
		assertEquals("hello world!", parsed);
	}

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
