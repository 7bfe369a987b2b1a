/*
 * Sets up the machine instruction creation wizard by filling the three inherited page fields with
 * its base, parameter and order pages. It uses the image keyed by this class's simple name as the
 * default page image.
 */
package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.tpf.lpex.editor.TPFEditorPlugin;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Wizard for creating a machine instruction extension.
 *
 */
public class MachineInstructionWizard
   extends AbstractInstructionWizard
{
   
   /**
    * Constructor
    */
   public MachineInstructionWizard()
   {
      setWindowTitle(MacroFileResources.CREATE_MACHINE);
      _basePage = new MachineBaseInstructionWizardPage();
      _parmPage = new MachineParameterWizardPage();
      _orderPage = new ParameterOrderWizardPage();

      setDefaultPageImageDescriptor(ImageDescriptor.createFromImage(
            TPFEditorPlugin.getDefault().getImage(
                  MachineInstructionWizard.class.getSimpleName())));
   }
}
