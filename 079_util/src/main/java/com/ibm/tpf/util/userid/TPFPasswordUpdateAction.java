package com.ibm.tpf.util.userid;

import com.ibm.tpf.util.TPFUtilPlugin;
import com.ibm.tpf.util.UtitlityResources;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Shell;

/**
 * Menu or toolbar action that opens the cached password management dialog.
 */
public class TPFPasswordUpdateAction extends Action implements ITPFPassWordConstants
{
	/**
	 * Parent shell for the dialog opened by run.
	 */
	private Shell shell;

	/**
	 * TPFPasswordUpdateAction constructor.. Sets the default text and tooltip as well as
	 * the hover and non hover images.
	 * @param shell
	 */
	public TPFPasswordUpdateAction( Shell shell )
	{
		this.shell = shell;
		setText(UtitlityResources.getString("com.ibm.tpf.util.userid.Password_Update_Action_Name")); //$NON-NLS-1$
		setToolTipText(UtitlityResources.getString("com.ibm.tpf.util.userid.Password_Update_Action_Tip")); //$NON-NLS-1$
		setHoverImageDescriptor( TPFUtilPlugin.getDefault().getImageDescriptor("com.ibm.tpf.util.userid.Password_Update_Action_ID")); //$NON-NLS-1$
		setImageDescriptor( TPFUtilPlugin.getDefault().getImageDescriptor("com.ibm.tpf.util.userid.Password_Update_Action_ID")); //$NON-NLS-1$
		// The disabled state uses its own image ID. The other two states share one image.
		setDisabledImageDescriptor( TPFUtilPlugin.getDefault().getImageDescriptor("com.ibm.tpf.util.userid.Password_Update_Action_D_ID")); //$NON-NLS-1$
		setEnabled( true );	
	}

	/**
	 * Opens the cached password management dialogue.
	 */
	public void run()
	{
		// launch the dialog
		
		CachedPasswordManagementDialogue passwordDialog = new CachedPasswordManagementDialogue(shell);
		passwordDialog.open();
	}   
}
