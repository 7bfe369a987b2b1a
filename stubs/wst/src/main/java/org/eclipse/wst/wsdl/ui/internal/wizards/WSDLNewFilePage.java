/*
 * Stand-in for the WST WSDL editor's new-file page: the platform's new-file page for a .wsdl file.
 */
package org.eclipse.wst.wsdl.ui.internal.wizards;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;

public class WSDLNewFilePage extends WizardNewFileCreationPage
{
	public WSDLNewFilePage(IStructuredSelection selection)
	{
		super("WSDLNewFilePage", selection); //$NON-NLS-1$
		setTitle(Messages.NEW_FILE_TITLE);
		setDescription(Messages.NEW_FILE_DESC);
		setFileExtension("wsdl"); //$NON-NLS-1$
	}
}
