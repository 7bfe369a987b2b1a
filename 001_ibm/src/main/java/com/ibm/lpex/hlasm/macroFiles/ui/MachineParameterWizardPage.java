/*
 * Wizard page where the parameters of a new machine instruction are defined. It hands each
 * parameter edit to a new MachineInstructionParameterDialog. Like MachineInstructionDialog, it
 * answers false to both the parameter-type and unspecified-parameter queries, so those choices are
 * not offered when creating machine instructions.
 */
package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard page for defining machine parameters.
 *
 */
public class MachineParameterWizardPage
   extends AbstractParameterWizardPage
   implements IWizardPage
{

   /**
    * Constructor.
    */
   protected MachineParameterWizardPage()
   {
      super("parameters",
            MacroFileResources.CREATE_MACHINE_INS,
            null,
            false);
   }

   /**
    * @see AbstractParameterWizardPage#getParameterDialog()
    */
   public AbstractParameterDialog getParameterDialog()
   {
      // Returns a new dialog on each call, parented to this page's shell.
      return new MachineInstructionParameterDialog(getShell());
   }

   /**
    * @see AbstractParameterWizardPage#isParameterTypeNeeded()
    */
   public boolean isParameterTypeNeeded()
   {
      return false;
   }

   /**
    * @see AbstractParameterWizardPage#isUnspecifiedParametersAllowed()
    */
   public boolean isUnspecifiedParametersAllowed()
   {
      return false;
   }

   /**
    * @see IDialogPage#createControl(Composite)
    */
   public void createControl(Composite parent)
   {
      super.createControl(parent);
      // Placed after super.createControl, since the help targets the inherited _composite that the
      // page's controls are built into.
      PlatformUI.getWorkbench().getHelpSystem().setHelp(
                                                        _composite,
                                                        TPFLpexEditorResources.getHelpResourceString(
                                                                                                     "createMachineParms"));
   }
}
