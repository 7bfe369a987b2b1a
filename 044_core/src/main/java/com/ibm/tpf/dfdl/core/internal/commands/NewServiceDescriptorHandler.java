/*
 * Opens the service descriptor wizard in a modal dialog on the active shell to create a new
 * descriptor.
 */
package com.ibm.tpf.dfdl.core.internal.commands;

import com.ibm.tpf.dfdl.core.internal.ui.wizards.NewServiceDescriptorWizard;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class NewServiceDescriptorHandler extends AbstractHandler{
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
        Shell shell = HandlerUtil.getActiveShell(event);
        // Uses the one-argument constructor; the edit handler reopens this wizard with true, or
        // with a matched entry for .sar files.
        WizardDialog dialog = new WizardDialog(shell,new NewServiceDescriptorWizard(event));
        dialog.open();
        return null;
	}
}
