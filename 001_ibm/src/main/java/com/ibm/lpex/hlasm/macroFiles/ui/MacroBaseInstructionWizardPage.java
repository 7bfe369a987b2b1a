package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.lpex.hlasm.instructions.IInstruction;
import com.ibm.lpex.hlasm.instructions.MacroInstruction;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/**
 * Defines the base UI for creating a macro instruction extension.
 *
 */
public class MacroBaseInstructionWizardPage
   extends AbstractInstructionWizardPage
{
   /**
    * Macro type area composite.
    */
   private MacroTypeAreaComposite _typeArea;
   
   
   /**
    * Constructor.
    */
   public MacroBaseInstructionWizardPage()
   {
      // Uses the same page name, "createMacro", as MachineBaseInstructionWizardPage.
      super("createMacro",
            MacroFileResources.CREATE_MACRO,
            null);
   }

   /** 
    * @see AbstractInstructionWizardPage#createTypeArea(Composite)
    */
   public Composite createTypeArea(Composite parent)
   {
      _typeArea  = new MacroTypeAreaComposite(parent, SWT.NONE, this, null);
      return _typeArea;
   }

   /**
    * Returns the instruction that will be constructed.
    * @return instruction to return.
    */
   public IInstruction getInstruction()
   {
      // Requires createTypeArea to have run already; otherwise _typeArea is null. The PUT level is
      // the only value taken from the type area.
      MacroInstruction instruction =
         new MacroInstruction(null,
                              null,
                              0,
                              false,
                              _typeArea.getPUTLevel());
      // Name, description and the other base values come from the base composite and overwrite the
      // nulls and 0 passed above.
      _baseComposite.updateInstruction(instruction);
      return instruction;
   }

   /**
    * Sets the enablement of the type area composite.
    * @param enable true or false to set the enablement.
    */
   public void setTypeAreaEnabled(boolean enable)
   {
      super.setTypeAreaEnabled(enable);
      // Enablement is applied to the whole type area first; enableFields then re-applies the
      // area's own per-field rules, which a blanket enable would override.
      ParameterComposite.setCompositeEnabled(_typeArea,enable);
      if (enable)
      {
         _typeArea.enableFields();
      }
   }
   
   /**
    * @see IDialogPage#createControl(Composite)
    */
   public void createControl(Composite parent)
   {
      super.createControl(parent);
      // Help is attached to the shell, not the composite, so it covers the whole wizard page.
      PlatformUI.getWorkbench().getHelpSystem().setHelp(
            _baseComposite.getShell(),TPFLpexEditorResources.getHelpResourceString(
                  "createMacro"));
   }
}
