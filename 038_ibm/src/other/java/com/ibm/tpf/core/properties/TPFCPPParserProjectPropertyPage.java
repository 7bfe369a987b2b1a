/*
 * Property page that edits a project's initial command list, filling a CommandListComposite from
 * getInitialTPFCPPLPEXCommands and writing the edited list back to the project on OK.
 */
package com.ibm.tpf.core.properties;

import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.lpex.editor.CommandListComposite;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

public class TPFCPPParserProjectPropertyPage extends PropertyPage 
{
	private TPFProject targetProject;

	CommandListComposite   commandList;
	
	protected  Control createContents(Composite parent)
	  {
		Composite main = CommonControls.createComposite(parent, 1);
		
		targetProject =  (TPFProject)getElement();

		commandList = new CommandListComposite(getShell());
		commandList.createContent(main);		
		// Fills the list from the project's stored commands once the widgets exist.
		commandList.fillCommandList(targetProject.getInitialTPFCPPLPEXCommands());

		Dialog.applyDialogFont(main);
		
	    return main;
	  }
	
	/**
	 * @see org.eclipse.jface.preference.IPreferencePage#performOk()
	 */
	public boolean performOk() 
	{		
		// Stores the list as a single string on the project before the standard OK handling.
		targetProject.setInitialTPFCPPLPEXCommands(commandList.getCommandListString());
		return super.performOk();
	}
}
