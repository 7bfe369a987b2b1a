package com.ibm.tpf.core.properties;

import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.lpex.editor.CommandListComposite;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * The property page for a TPF Project.
 */
public class TPFHLAsmParserProjectPropertyPage extends PropertyPage
{
	private TPFContainer targetProject;
	CommandListComposite commandList;

	/**
	 * We create our user interface here.
	 */
	protected Control createContents(Composite parent)
	{
		Composite main = CommonControls.createComposite(parent, 1);
		
		// The element is kept so performOk can store into it, which means performOk needs
		// createContents to have run.
		targetProject = (TPFContainer) getElement();

		// create the LPEX command list composite
		commandList = new CommandListComposite(getShell());
		commandList.createContent(main);
		commandList.setEnabled(true);
		commandList.fillCommandList(String.join(";", targetProject.getInitialTPFHLAsmLPEXCommands()));

		// Applies the dialog font to main and to the command list controls created inside it.
		Dialog.applyDialogFont(main);

		return main;
	}

	/**
	 * The OK button has been pressed.
	 * Now we need to save the changes made by the user.
	 */
	public boolean performOk()
	{	
		boolean ok = true;
		
		// The command list is always stored; ok stays true, so the result is that of
		// super.performOk().
		targetProject.setInitialTPFHLAsmLPEXCommands(commandList.getCommandListString());
	
		return ok && super.performOk();
	}

}
