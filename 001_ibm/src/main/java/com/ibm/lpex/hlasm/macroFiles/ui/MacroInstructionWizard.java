/*
 * Sets up the macro creation wizard by filling the base wizard's four page fields with a macro
 * base page, a macro parameter page, and the relationship and order pages. Its default page image
 * comes from the same simple-name lookup that MacroInstructionDialog uses.
 */
package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.tpf.lpex.editor.TPFEditorPlugin;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * The top level wizard to be used for creating Macro files
 */
public class MacroInstructionWizard extends AbstractInstructionWizard
{
  public MacroInstructionWizard()
  {
    super();
    setWindowTitle(MacroFileResources.CREATE_MACRO);
    _basePage = new MacroBaseInstructionWizardPage();
    _parmPage = new MacroParameterWizardPage();
    _relationshipPage = new ParameterRelationshipWizardPage();
    _orderPage = new ParameterOrderWizardPage();
    setDefaultPageImageDescriptor(ImageDescriptor.createFromImage(
      TPFEditorPlugin.getDefault().getImage(MacroInstructionWizard.class.getSimpleName())));
  }
}
