/*
 * Shows a command list editor on a project property page and, on OK, stores the list's command
 * string on the project through setInitialTPFHLAsmLPEXCommands. createContents must run before
 * performOk, since it sets both fields that performOk reads.
 */
package com.ibm.tpf.core.extra.properties;

import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.lpex.editor.CommandListComposite;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

public class TPFHLAsmParserProjectPropertyPage extends PropertyPage {
    private TPFProject targetProject;
    CommandListComposite commandList;

    @Override
	protected Control createContents(Composite parent) {
    	
		Composite main = CommonControls.createComposite(parent, 1);
        
        // Throws ClassCastException if the page's element is not a TPFProject.
        targetProject = (TPFProject)getElement();
        
        commandList = new CommandListComposite(getShell());
        commandList.createContent(main);
        
        Dialog.applyDialogFont(main);
        return main;
    }
    
    public boolean performOk() {
    	// The text is stored on the project first, and then the superclass result is returned.
    	targetProject.setInitialTPFHLAsmLPEXCommands(commandList.getCommandListString());
    	return super.performOk();
    }
}
