/*
 * Dialog for editing an Assembler instruction. It supplies the Assembler title, window text and
 * parameter dialog, and uses the wizard's image so that both share one icon. It passes true to the
 * base constructor and attaches the "editAsm" help context to the parent before the base class
 * builds its contents.
 */
package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Dialog to edit the information for an Assembler instruction
 */
public class AssemblerInstructionDialog extends AbstractInstructionDialog {

  public AssemblerInstructionDialog(Shell parentShell)
  {
    super(parentShell, true);
    setTitleImage(TPFEditorPlugin.getDefault().getImage(AssemblerInstructionWizard.class.getSimpleName()));
  }


  /* (non-Javadoc)
   * @see com.ibm.lpex.hlasm.macroFiles.ui.AbstractInstructionDialog#getParameterDialog()
   */
  @Override
  public AbstractParameterDialog getParameterDialog()
  {
    // Each call returns a new AssemblerParameterDialog on this dialog's shell.
    return new AssemblerParameterDialog(getShell());
  }


  @Override
  protected Control createDialogArea(Composite parent)
  {
    // The title is set before super builds the area, in the same order as the parameter dialog.
    setTitle(MacroFileResources.DEFINE_ASM);
    return super.createDialogArea(parent);
  }


  /* (non-Javadoc)
   * @see com.ibm.lpex.hlasm.macroFiles.ui.AbstractInstructionDialog#configureShell(org.eclipse.swt.widgets.Shell)
   */
  @Override
  protected void configureShell(Shell newShell)
  {
    newShell.setText(MacroFileResources.DEFINE_ASM);
    super.configureShell(newShell);
  }


  /* (non-Javadoc)
   * @see com.ibm.lpex.hlasm.macroFiles.ui.AbstractInstructionDialog#createContents(org.eclipse.swt.widgets.Composite)
   */
  @Override
  protected Control createContents(Composite parent)
  {
    // Help is bound to the parent, so it covers the whole dialog content.
    PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,
                                                      TPFLpexEditorResources.getHelpResourceString("editAsm"));
    return super.createContents(parent);
  }
}
