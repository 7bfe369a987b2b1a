/*
 * Property page for editing a project's initial TPFCPP LPEX commands. createContents loads the
 * project's stored commands into a command list widget, joined into one semicolon-separated
 * string, and performOk writes the widget's string back to the project. createContents must run
 * first, since it sets both fields that performOk uses.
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

	private TPFProject targetProject_;
	CommandListComposite commandList_;


	protected Control createContents(Composite parent)
	{
		Composite mainPanel = CommonControls.createComposite(parent, 1);
		// The page's element is cast to TPFProject, so any other element type throws
		// ClassCastException here.
		targetProject_ = (TPFProject)getElement();
		commandList_ = new CommandListComposite(getShell()); 
        commandList_.createContent(mainPanel);
        commandList_.setEnabled(true);
        commandList_.fillCommandList(String.join(";", targetProject_.getInitialTPFCPPLPEXCommands()));  
		Dialog.applyDialogFont(mainPanel);
		return mainPanel;
	}


	public boolean performOk()
	{
		// transfer info into the project properties
		targetProject_.setInitialTPFCPPLPEXCommands(commandList_.getCommandListString());
		// The superclass result decides whether the page may close.
		return super.performOk();
	}

}
