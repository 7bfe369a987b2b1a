/*
 * Opens the event message wizard in a modal dialog on the active shell for a new data event
 * message, passing it the execution event.
 */
package com.ibm.tpf.dfdl.core.internal.commands;

import com.ibm.tpf.dfdl.core.internal.ui.wizards.NewEventMessageWizard;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class NewDataEventMessageHandler extends AbstractHandler {
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
        Shell shell = HandlerUtil.getActiveShell(event);
        // The signal event message handler makes this same constructor call, so any difference
        // between the two commands has to come from the event passed in.
        WizardDialog dialog = new WizardDialog(shell,new NewEventMessageWizard(event));
        dialog.open();
        return null;
	}
}
