/*
 * Supplies the macro-specific parts to the shared tab composite: a MacroInstructionDialog for
 * editing, a MacroInstructionWizard for creating, and a PUTLevelDecorator for labels. Each getter
 * builds a new object on every call rather than reusing one.
 */
package com.ibm.lpex.hlasm.macroFiles.ui;

import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.swt.widgets.Composite;

/**
 * Composite is used to display the macro instructions
 */
public class MacroInstructionComposite extends AbstractMacroFileTabComposite
{
  //
  // Constructors
  //

  MacroInstructionComposite(Composite parent)
  {
    super(parent);
  }

  //
  // Abstract methods
  //

  protected AbstractInstructionDialog getInstructionDialog()
  {
    return new MacroInstructionDialog(getShell());
  }

  public IInstructionWizard getWizard()
  {
    return new MacroInstructionWizard();
  }

  protected ILabelDecorator getLabelDecorator()
  {
    return new PUTLevelDecorator();
  }
}
