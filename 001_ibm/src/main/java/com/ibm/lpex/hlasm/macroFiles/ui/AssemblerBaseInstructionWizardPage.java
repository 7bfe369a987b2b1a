/*
 * Wizard page for creating an Assembler instruction. It adds no type area, builds the instruction
 * from the base composite's fields and attaches the "createAsm" help context.
 */
package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.lpex.hlasm.instructions.AssemblerInstruction;
import com.ibm.lpex.hlasm.instructions.IInstruction;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard page used by the Assembler instruction wizard. 
 */
public class AssemblerBaseInstructionWizardPage extends AbstractInstructionWizardPage {

  public AssemblerBaseInstructionWizardPage()
  {
    super("createMacro", MacroFileResources.CREATE_ASSEMBLER, null);
  }

  /* (non-Javadoc)
   * @see com.ibm.lpex.hlasm.macroFiles.ui.AbstractInstructionWizardPage#createTypeArea(org.eclipse.swt.widgets.Composite)
   */
  @Override
  public Composite createTypeArea(Composite parent)
  {
    // Returning null means the page offers no instruction-type area.
    return null;
  }


  /* (non-Javadoc)
   * @see com.ibm.lpex.hlasm.macroFiles.ui.AbstractInstructionWizardPage#getInstruction()
   */
  @Override
  public IInstruction getInstruction()
  {
    // A new AssemblerInstruction is created with ADD_BEHAVIOUR and is then filled from the fields
    // in the base composite.
    IInstruction result = new AssemblerInstruction(null, null, IInstruction.ADD_BEHAVIOUR, false);

    _baseComposite.updateInstruction(result);

    return result;
  }

  /* (non-Javadoc)
   * @see com.ibm.lpex.hlasm.macroFiles.ui.AbstractInstructionWizardPage#createControl(org.eclipse.swt.widgets.Composite)
   */
  @Override
  public void createControl(Composite parent)
  {
    super.createControl(parent);
    // The help is attached after super.createControl, because _baseComposite exists only once that
    // call returns.
    PlatformUI.getWorkbench().getHelpSystem().setHelp(_baseComposite,
                                                      TPFLpexEditorResources.getHelpResourceString("createAsm"));
  }

}
