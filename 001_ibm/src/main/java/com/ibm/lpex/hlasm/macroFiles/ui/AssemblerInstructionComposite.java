package com.ibm.lpex.hlasm.macroFiles.ui;

import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.swt.widgets.Composite;

/**
 * AssemblerInstructionComposite is the macro file tab composite for
 * Assembler instructions.
 */
public class AssemblerInstructionComposite extends AbstractMacroFileTabComposite {

  /**
   * Package-private, so only classes in this package create it.
   */
  AssemblerInstructionComposite(Composite parent)
  {
    super(parent);
  }


  /**
   * Method getInstructionDialog returns a dialog for editing an instruction
   * @return AbstractInstructionDialog
   */
  @Override
  protected AbstractInstructionDialog getInstructionDialog()
  {
    // Each call returns a new dialog parented to this composite's shell.
    return new AssemblerInstructionDialog(getShell());
  }

  /* (non-Javadoc)
   * @see com.ibm.lpex.hlasm.macroFiles.ui.AbstractMacroFileTabComposite#getWizard()
   */
  @Override
  public IInstructionWizard getWizard()
  {
    return new AssemblerInstructionWizard();
  }

  /* (non-Javadoc)
   * @see com.ibm.lpex.hlasm.macroFiles.ui.AbstractMacroFileTabComposite#getLabelDecorator()
   */
  @Override
  protected ILabelDecorator getLabelDecorator()
  {
    // Instruction labels are not decorated.
    return null;
  }
}
