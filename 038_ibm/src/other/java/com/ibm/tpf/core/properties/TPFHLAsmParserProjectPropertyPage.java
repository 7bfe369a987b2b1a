package com.ibm.tpf.core.properties;

import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.lpex.editor.CommandListComposite;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * TPFHLAsmParserProjectPropertyPage is a PropertyPage implementation for specifying the 
 * initial LPEX editor commands for the HLAsm parser of a project.
 */
public class TPFHLAsmParserProjectPropertyPage extends PropertyPage
{
   /**
    * Set from getElement when contents are created; performOk relies on createContents having run
    * first.
    */
   private TPFProject targetProject;
   CommandListComposite commandList;
   
   /**
    * Creates a new composite containing the command list, filled with the 
    * project's current initial commands.
    * 
    * @param parent - the SWT parent composite
    */
   protected Control createContents(Composite parent)
   {
      Composite main = CommonControls.createComposite(parent, 1);
      
      // The page must only be registered on TPFProject elements; any other element fails this
      // cast.
      targetProject = (TPFProject)getElement();
      
      commandList = new CommandListComposite(getShell());
      commandList.createContent(main);
      //populate the list with the commands     
      commandList.fillCommandList(targetProject.getInitialTPFHLAsmLPEXCommands());
            
      Dialog.applyDialogFont(main);
      return main;
   }   
   
   /**
    * Updates the project with the new commands and proceeds with the parent's implementation.
    * 
    * @return true if the parent's implementation was successful.
    */
   public boolean performOk() 
   {
      // The edited commands are stored on the project before the base class finishes, so they are
      // in place once the dialog reports success.
      targetProject.setInitialTPFHLAsmLPEXCommands(commandList.getCommandListString());
      return super.performOk();
   }
}
