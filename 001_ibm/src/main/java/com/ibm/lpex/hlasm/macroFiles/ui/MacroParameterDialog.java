/*
 * Parameter dialog for macro instructions that adds only the macroParm help context to the base
 * dialog, attaching it to the parent before the base contents are created.
 */
package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Dialog is used to edit parameters of a macro instruction
 */
public class MacroParameterDialog extends AbstractParameterDialog
{
  //
  // Constructors
  //

  public MacroParameterDialog(Shell parentShell)
  {
    super(parentShell);
  }

  //
  // Overridden methods
  //

  protected Control createContents(Composite parent)
  {
    PlatformUI.getWorkbench()
      .getHelpSystem().setHelp(parent, TPFLpexEditorResources.getHelpResourceString("macroParm")); //$NON-NLS-1$
    return super.createContents(parent);
  }
}
