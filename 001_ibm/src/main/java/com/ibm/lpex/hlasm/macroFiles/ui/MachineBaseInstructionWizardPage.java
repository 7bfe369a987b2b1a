package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.lpex.hlasm.instructions.IInstruction;
import com.ibm.lpex.hlasm.instructions.MachineInstruction;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/**
 * Defines the base UI for creating a machine instruction extension.
 *
 */
public class MachineBaseInstructionWizardPage
   extends AbstractInstructionWizardPage
{
   /**
    * Constructor.
    */
   public MachineBaseInstructionWizardPage()
   {
      super("createMacro", MacroFileResources.CREATE_MACHINE, null);
   }

   /**
    * @see AbstractInstructionWizardPage#createTypeArea(Composite)
    */
   public Composite createTypeArea(Composite parent)
   {
      // no type area for machine instruction creation.
      return null;
   }

   /**
    * Returns the instruction that will be constructed.
    * @return instruction to return.
    */
   public IInstruction getInstruction()
   {
      // A new instruction is built on each call, and the base composite fills in the values the
      // constructor left null or 0.
      IInstruction result = new MachineInstruction(null, null, IInstruction.ADD_BEHAVIOUR);
      _baseComposite.updateInstruction(result);
      return result;
   }

   /**
    * @see IDialogPage#createControl(Composite)
    */
   public void createControl(Composite parent)
   {
      super.createControl(parent);
      // Must follow super.createControl, which is where _baseComposite is created.
      PlatformUI.getWorkbench().getHelpSystem().setHelp(
                                                        _baseComposite,
                                                        TPFLpexEditorResources.getHelpResourceString("createMachine"));
   }
}
