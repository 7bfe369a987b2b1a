package com.ibm.lpex.hlasm.macroFiles.ui;

import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.swt.widgets.Composite;

/**
 * Provides the composite for the machine instruction tab item.
 *
 */
public class MachineInstructionComposite
   extends AbstractMacroFileTabComposite
{

   /**
    * Constructor.
    * @param parent parent composite.
    */
   MachineInstructionComposite(Composite parent)
   {
      super(parent);
   }

   /**
    * @see AbstractMacroFileTabComposite#getInstructionDialog()
    */
   protected AbstractInstructionDialog getInstructionDialog()
   {
      // A new dialog is created on each call, parented to this composite's shell.
      return new MachineInstructionDialog(getShell());
   }

   /**
    * @see AbstractMacroFileTabComposite#getWizard()
    */
   public IInstructionWizard getWizard()
   {
      // A new wizard is returned on every call, so no wizard state carries over between uses.
      return new MachineInstructionWizard();
   }

   /**
    * @see AbstractMacroFileTabComposite#getLabelDecorator()
    */
   protected ILabelDecorator getLabelDecorator()
   {
      // no decorator for machine instructions.
      return null;
   }

}
