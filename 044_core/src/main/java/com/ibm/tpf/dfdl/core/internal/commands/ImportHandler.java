/*
 * Opens the descriptor project import wizard in a modal dialog on the active shell and passes it
 * the execution event.
 */
package com.ibm.tpf.dfdl.core.internal.commands;

import com.ibm.tpf.dfdl.core.internal.ui.wizards.DescriptorProjectImportWizard;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class ImportHandler extends AbstractHandler{
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
        Shell shell = HandlerUtil.getActiveShell(event);
        WizardDialog dialog = new WizardDialog(shell,new DescriptorProjectImportWizard(event));
        // The dialog's return code is ignored, so execute returns null whether the import finished
        // or was cancelled.
        dialog.open();
        return null;
	}
}
