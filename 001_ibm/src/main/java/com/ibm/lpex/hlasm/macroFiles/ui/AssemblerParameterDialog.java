/*
 * Parameter dialog for Assembler instructions; it inherits all fields and validation and only
 * binds the "asmParm" help context.
 */
package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Dialog used to edit a parameter on an Assembler instruction
 */
public class AssemblerParameterDialog extends AbstractParameterDialog
{


  public AssemblerParameterDialog(Shell parentShell)
  {
    super(parentShell);
  }


  @Override
  protected Control createContents(Composite parent)
  {
    // The help is bound before super.createContents, so it is already in place when the contents
    // are built.
    PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, TPFLpexEditorResources.getHelpResourceString("asmParm"));
    return super.createContents(parent);
  }



}
