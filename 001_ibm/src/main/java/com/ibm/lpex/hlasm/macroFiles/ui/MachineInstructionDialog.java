/*
 * Edits a machine instruction in a dialog built on AbstractInstructionDialog, setting its image,
 * title and shell text and attaching the "editMachine" help context. Each parameter edit goes to a
 * new MachineInstructionParameterDialog. The three yes-or-no queries all answer false, so
 * parameter relationships, parameter types and unspecified parameters are turned off for machine
 * instructions.
 */
package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * The dialog for editing the machine instruction.
 *
 */
public class MachineInstructionDialog
   extends AbstractInstructionDialog
{
   /**
    * Constructor.
    * @param parentShell shell.
    */
   public MachineInstructionDialog(Shell parentShell)
   {
      super(parentShell, false);
      // The image is looked up by MachineInstructionWizard's simple name, so this dialog shows the
      // same title image as the creation wizard.
      setTitleImage(TPFEditorPlugin.getDefault().getImage(
                                                          MachineInstructionWizard.class.getSimpleName()));
   }

   /**
    * @see IInstructionPage#createDialogArea(Composite)
    */
   protected Control createDialogArea(Composite parent)
   {
      setTitle(MacroFileResources.DEFINE_MACHINE);
      return super.createDialogArea(parent);
   }

   /**
    * @see IInstructionPage#getParameterDialog()
    */
   public AbstractParameterDialog getParameterDialog()
   {
      // A fresh dialog is made on each call, parented to this dialog's shell.
      return new MachineInstructionParameterDialog(getShell());
   }

   /**
    * @see IInstructionPage#isParameterRelationshipsAllowed()
    */
   public boolean isParameterRelationshipsAllowed()
   {
      return false;
   }

   /**
    * @see IInstructionPage#isParameterTypeNeeded()
    */
   public boolean isParameterTypeNeeded()
   {
      return false;
   }

   /**
    * @see IInstructionPage#isUnspecifiedParametersAllowed()
    */
   public boolean isUnspecifiedParametersAllowed()
   {
      return false;
   }

   /**
    * @see Window#configureShell(Shell).
    */
   protected void configureShell(Shell newShell)
   {
      // The shell text matches the title area text set in createDialogArea, so both show
      // DEFINE_MACHINE.
      newShell.setText(MacroFileResources.DEFINE_MACHINE);
      super.configureShell(newShell);
      

   }
   
   /**
    * @see Window#createContents(Composite).
    */
   protected Control createContents(Composite parent)
   {
      PlatformUI.getWorkbench().getHelpSystem().setHelp(
            parent,TPFLpexEditorResources.getHelpResourceString(
                  "editMachine"));
      return super.createContents(parent);
   }
}
