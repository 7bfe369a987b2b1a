/*
 * Wizard dialog whose shell style gains SWT.RESIZE in the constructor, so the user can resize the
 * window.
 */
package com.ibm.tpf.core.dialogs;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

/**
 * wizard dialog whose shell can be resized
 */
public class ResizableWizardDialog extends WizardDialog
{

    public ResizableWizardDialog(Shell parent_shell, IWizard wizard)
    {
        super(parent_shell, wizard);
        setShellStyle(getShellStyle() | SWT.RESIZE);
    }

}
