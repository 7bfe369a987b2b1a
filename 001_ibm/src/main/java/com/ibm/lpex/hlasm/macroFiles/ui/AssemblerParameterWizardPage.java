/*
 * Wizard page on which the user defines the parameters of an assembler instruction. It passes the
 * page name and the create-assembler-parameter title to AbstractParameterWizardPage, supplies an
 * AssemblerParameterDialog, and attaches the create-assembler-parameters help context to its
 * composite.
 */
package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard page for defining assembler instruction parameters.
 *
 */
public class AssemblerParameterWizardPage
   extends AbstractParameterWizardPage
   implements IWizardPage
{

   /**
    * Constructor.
    */
   protected AssemblerParameterWizardPage()
   {
      // The page name "parameters" is the same one MacroParameterWizardPage uses. Only the title
      // resource tells the two pages apart.
      super("parameters",
            MacroFileResources.CREATE_ASSEMBLER_PARM,
            null);
   }

   /**
    * @see AbstractParameterWizardPage#getParameterDialog()
    */
   public AbstractParameterDialog getParameterDialog()
   {
      // The same dialog type AssemblerInstructionDialog uses for editing.
      return new AssemblerParameterDialog(getShell());
   }

   /**
    * @see IDialogPage#createControl(Composite)
    */
   public void createControl(Composite parent)
   {
      // The superclass builds the page first. The help id can then be attached to _composite, so
      // that F1 on this page shows the create-assembler-parameters help.
      super.createControl(parent);
      PlatformUI.getWorkbench().getHelpSystem().setHelp(
                                                        _composite,
                                                        TPFLpexEditorResources.getHelpResourceString(
                                                                                                     "createAssemblerParms"));
   }
}
