package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.core.common.Resources;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 *  Represents the warning dialog that displays when the user is about to erase a cache for a
 *  TPF Host.
 */
public class EraseCacheWarningDialog extends Dialog
{	
	private static final String S_TITLE =
		DialogResources.getString("EraseCacheWarningDialog.title"); //$NON-NLS-1$
    private static final String S_IN_DISCONNECTED_MSG =
		DialogResources.getString("EraseCacheWarningDialog.informationMessage"); //$NON-NLS-1$ 
    private static final String S_WARNING_TEXT =
    	DialogResources.getString("EraseCacheWarningDialog.warningMessage"); //$NON-NLS-1$
    private static final String S_TABLE_PROMPT =
    	DialogResources.getString("EraseCacheWarningDialog.tableIntroduction"); //$NON-NLS-1$
    private static final String S_CLEAR_QUESTION =
    	DialogResources.getString("EraseCacheWarningDialog.question"); //$NON-NLS-1$ 


	/**
	 * Standard constructor.
	 */	
	public EraseCacheWarningDialog(Shell shell)
    {
        super(shell);
    }

    /**
     * Creates the contents of the dialog.
     * 
     * @param parent the parent composite
     * @return the control
     */
    protected Control createContents(Composite parent)
    {
 
        // This override replaces Dialog's own createContents, so the base class builds neither its
        // dialog area nor its button bar. The dialog shows only this composite.
        final Composite composite = new Composite(parent, SWT.NONE);
        
        // The "clearcache" help context is attached to the composite, so context help opens that
        // topic while the dialog has focus.
        PlatformUI.getWorkbench().getHelpSystem().setHelp(composite,
                Resources.getHelpResourceString("clearcache")); //$NON-NLS-1$
       
        
        return composite;
    }


}
