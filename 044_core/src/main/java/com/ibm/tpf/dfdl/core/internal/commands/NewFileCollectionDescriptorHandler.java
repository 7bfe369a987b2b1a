/*
 * Opens the file collection descriptor wizard in a modal dialog on the active shell to create a
 * new descriptor.
 */
package com.ibm.tpf.dfdl.core.internal.commands;

import com.ibm.tpf.dfdl.core.internal.ui.wizards.NewFileCollectionDescriptorWizard;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class NewFileCollectionDescriptorHandler extends AbstractHandler {
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
        Shell shell = HandlerUtil.getActiveShell(event);
        // Uses the one-argument constructor; the edit handler reopens this wizard with an extra
        // true argument for .tdbi.xml files.
        WizardDialog dialog = new WizardDialog(shell,new NewFileCollectionDescriptorWizard(event));
        dialog.open();
        return null;
	}
}
