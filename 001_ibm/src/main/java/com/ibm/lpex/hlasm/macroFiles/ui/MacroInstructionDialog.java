/*
 * Edits a macro instruction and lets the user change its macro type and PUT level through an
 * optional MacroTypeAreaComposite. When types are shown and the chosen radio no longer matches the
 * instruction's class, okPressed and getTemporaryInstruction copy the instruction into an object
 * of the chosen class before handing it to the base dialog, then set the PUT level read from the
 * type area. The type area is built only when macro types or PUT info are enabled, and the other
 * methods read it under those same flags.
 */
package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.lpex.hlasm.instructions.IInstruction;
import com.ibm.lpex.hlasm.instructions.MacroInstruction;
import com.ibm.lpex.hlasm.macroFiles.MacroExtensionPointManager;
import com.ibm.lpex.tpfhlasm.instructions.TPFDFMacroInstruction;
import com.ibm.lpex.tpfhlasm.instructions.TPFMacroInstruction;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Dialog is used to add/edit macro instructions
 */
public class MacroInstructionDialog extends AbstractInstructionDialog
{
  //
  // Private fields
  //
  private MacroTypeAreaComposite _typeArea;

  //
  // Constructor to be used
  //

  public MacroInstructionDialog(Shell parentShell)
  {
    super(parentShell, true);
    // The banner image is looked up by the wizard's simple class name, so this dialog and
    // MacroInstructionWizard show the same image.
    setTitleImage(
      TPFEditorPlugin.getDefault().getImage(MacroInstructionWizard.class.getSimpleName()));
  }

  //
  // Abstract methods
  //

  public AbstractParameterDialog getParameterDialog()
  {
    return new MacroParameterDialog(getShell());
  }

  protected Control createDialogArea(Composite parent)
  {
    setTitle(MacroFileResources.DEFINE_MACRO_INSTRUCTION);
    getShell().setText(MacroFileResources.DEFINE_MACRO_INSTRUCTION);
    return super.createDialogArea(parent);
  }

  //
  // Overridden methods
  //

  public Composite createTypeArea(Composite parent)
  {
    // Returns null when neither macro types nor PUT info are enabled, which leaves _typeArea null.
    if (MacroExtensionPointManager.getInstance().isShowMacroTypes()
        || MacroExtensionPointManager.getInstance().isShowPUT())
    {
      _typeArea = new MacroTypeAreaComposite(parent, SWT.NONE, this, _instruction);
    }
    return _typeArea;
  }

  protected void okPressed()
  {
    if (_instruction instanceof MacroInstruction)
    {
      // Detects a type change by testing from the most specific class down; e.g. a
      // TPFMacroInstruction with TPF_MACRO chosen passes, but with TPFDF_MACRO (2) chosen it fails
      // the TPF_MACRO test and is replaced by a TPFDFMacroInstruction copy.
      if (MacroExtensionPointManager.getInstance().isShowMacroTypes()
          && (((_instruction instanceof TPFDFMacroInstruction)
              && (_typeArea.getType() != MacroTypeAreaComposite.TPFDF_MACRO))
              || ((_instruction instanceof TPFMacroInstruction
                  && !(_instruction instanceof TPFDFMacroInstruction))
                  && _typeArea.getType() != MacroTypeAreaComposite.TPF_MACRO)
              || (_instruction instanceof MacroInstruction
                  && !(_instruction instanceof TPFMacroInstruction)
                  && _typeArea.getType() != MacroTypeAreaComposite.MACRO)))
      {
        // The swap happens before super.okPressed so the base dialog finishes with an instruction
        // of the chosen class.
        _instruction = getNewInstruction(_instruction);
      }
      // Applied after any swap so the PUT level lands on the object that is kept.
      if (MacroExtensionPointManager.getInstance().isShowPUT())
      {
        ((MacroInstruction)_instruction).setPUTLevel(_typeArea.getPUTLevel());
      }
    }

    super.okPressed();
  }

  private IInstruction getNewInstruction(IInstruction instruction)
  {
    // A null type area or MACRO gives a plain MacroInstruction copy; any other value, such as -1,
    // falls through to null.
    if (_typeArea == null || _typeArea.getType() == MacroTypeAreaComposite.MACRO)
    {
      return new MacroInstruction((MacroInstruction)instruction);
    }
    else if (_typeArea.getType() == MacroTypeAreaComposite.TPF_MACRO)
    {
      return new TPFMacroInstruction((MacroInstruction)instruction);
    }
    else if (_typeArea.getType() == MacroTypeAreaComposite.TPFDF_MACRO)
    {
      return new TPFDFMacroInstruction((MacroInstruction)instruction);
    }
    return null;
  }

  public boolean isParameterTypeNeeded()
  {
    return true;
  }

  public void setTypeAreaEnabled(boolean enabled)
  {
    ParameterComposite.setCompositeEnabled(_typeArea, enabled);
    if (_typeArea != null)
    {
      _typeArea.setEnabled(enabled);
      // After the area is enabled, enableFields turns off again the PUT controls that the current
      // radio choices leave inactive.
      if (enabled)
      {
        _typeArea.enableFields();
      }
    }
  }

  /**
   * Same type and PUT handling as okPressed, but applied to the passed instruction and its copy;
   * the class test reads _instruction, and _instruction itself is never replaced here.
   */
  protected IInstruction getTemporaryInstruction(IInstruction instruction)
  {
    if (_instruction instanceof MacroInstruction)
    {
      if (MacroExtensionPointManager.getInstance().isShowMacroTypes()
          && (((_instruction instanceof TPFDFMacroInstruction)
              && (_typeArea.getType() != MacroTypeAreaComposite.TPFDF_MACRO))
              || ((_instruction instanceof TPFMacroInstruction
                  && !(_instruction instanceof TPFDFMacroInstruction))
                  && _typeArea.getType() != MacroTypeAreaComposite.TPF_MACRO)
              || (_instruction instanceof MacroInstruction
                  && !(_instruction instanceof TPFMacroInstruction)
                  && _typeArea.getType() != MacroTypeAreaComposite.MACRO)))
      {
        instruction = getNewInstruction(instruction);
      }
      if (MacroExtensionPointManager.getInstance().isShowPUT())
      {
        ((MacroInstruction)instruction).setPUTLevel(_typeArea.getPUTLevel());
      }
    }

    return super.getTemporaryInstruction(instruction);
  }

  protected Control createContents(Composite parent)
  {
    // Attaches the editMacro help context to the parent before the base dialog builds its
    // contents.
    PlatformUI.getWorkbench()
      .getHelpSystem().setHelp(parent, TPFLpexEditorResources.getHelpResourceString("editMacro")); //$NON-NLS-1$
    return super.createContents(parent);
  }
}
