/*
 * Sets the window title and default page image, and creates the base, parameter, order and
 * relationship pages that make up the Assembler instruction wizard.
 */
package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.tpf.lpex.editor.TPFEditorPlugin;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * AssemblerInstructionWizard is a wizard to create a parameterized
 * assembler instruction.
 */
public class AssemblerInstructionWizard extends AbstractInstructionWizard {


  public AssemblerInstructionWizard()
  {
    super();

    setWindowTitle(MacroFileResources.CREATE_ASSEMBLER);
    _basePage = new AssemblerBaseInstructionWizardPage();
    _parmPage = new AssemblerParameterWizardPage();
    _orderPage = new ParameterOrderWizardPage();
    _relationshipPage = new ParameterRelationshipWizardPage();
    // The image key is this wizard's simple class name, which AssemblerInstructionDialog also
    // uses.
    setDefaultPageImageDescriptor(ImageDescriptor.createFromImage(TPFEditorPlugin.getDefault().getImage(AssemblerInstructionWizard.class.getSimpleName())));
  }
}
