/*
 * Wizard page on which the user defines the parameters of a macro instruction. It has the same
 * shape as the assembler page: the create-macro-parameter title, a MacroParameterDialog for each
 * parameter, and the create-macro-parameters help context on its composite.
 */
package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard page for defining macro instruction parameters.
 *
 */
public class MacroParameterWizardPage
   extends AbstractParameterWizardPage
   implements IWizardPage
{

   /**
    * Constructor.
    */
   protected MacroParameterWizardPage()
   {
      // The page name is shared with AssemblerParameterWizardPage. The third superclass argument
      // is null here as well.
      super("parameters",
            MacroFileResources.CREATE_MACRO_PARM,
            null);
   }

   /**
    * @see AbstractParameterWizardPage#getParameterDialog()
    */
   public AbstractParameterDialog getParameterDialog()
   {
      // The same dialog type MacroInstructionDialog uses for editing.
      return new MacroParameterDialog(getShell());
   }

   /**
    * @see IDialogPage#createControl(Composite)
    */
   public void createControl(Composite parent)
   {
      // The help id goes onto _composite only after super.createControl has built the page's
      // controls.
      super.createControl(parent);
      PlatformUI.getWorkbench().getHelpSystem().setHelp(
                                                        _composite,
                                                        TPFLpexEditorResources.getHelpResourceString(
                                                                                                     "createMacroParms"));
   }
}
