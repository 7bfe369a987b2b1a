package com.ibm.tpf.core.ui.composites;

import static org.junit.Assert.assertNotNull;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.ui.LoadsetInputDialog;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Loadset inputs confirmed with OK for a loadset that was loaded without stored inputs are kept.
 */
@RunWith(testsupport.InPlatform.class)
public class LoadsetInputsCompositeTest
{
	@Test
	public void inputsOfALoadsetWithoutStoredInputsAreKept() throws Exception
	{
		Display display = Display.getDefault();
		Object[] kept = new Object[1];
		display.syncExec(() -> {
			Shell shell = new Shell(display);
			LoadsetInputsComposite composite = new LoadsetInputsComposite(null, e -> {}, "q");
			List names = (List) composite.createControl(shell);
			// as loaded from the preferences: a name, and no inputs object for it
			names.add("LSET1");
			names.select(0);
			// the inputs dialog opens modally: press its OK once it shows
			display.timerExec(500, new Runnable() {
				public void run()
				{
					for (Shell open : display.getShells())
						if (open.getData() instanceof LoadsetInputDialog)
						{
							find(open, Integer.valueOf(IDialogConstants.OK_ID)).notifyListeners(SWT.Selection, new Event());
							return;
						}
					display.timerExec(500, this);
				}
			});
			find(shell, TPFCoreAccessor.getString("LoadsetInputsComposite.Inputs")).notifyListeners(SWT.Selection, new Event());
			kept[0] = composite.getLoadsetInputs("LSET1");
			shell.dispose();
		});
		assertNotNull(kept[0]);
	}

	/** The button whose text or data is the given value. */
	public static Button find(Control control, Object value)
	{
		if (control instanceof Button && (value.equals(((Button) control).getText()) || value.equals(control.getData())))
			return (Button) control;
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
			{
				Button found = find(child, value);
				if (found != null)
					return found;
			}
		return null;
	}
}
