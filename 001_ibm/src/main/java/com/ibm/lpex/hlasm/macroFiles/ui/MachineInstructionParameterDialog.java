package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.lpex.hlasm.instructions.IParameter;
import com.ibm.lpex.hlasm.instructions.MachineInstructionParameter;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Defines the UI for defining machine instruction parameters.
 *
 */
public class MachineInstructionParameterDialog
   extends AbstractParameterDialog
{ 

   /**
    * Format 1 option button.
    */
   private Button _f1;

   /**
    * Format 2 option button.
    */
   private Button _f2;

   /**
    * Format 3 option button.
    */
   private Button _f3;

   /**
    * Format 4 option button.
    */
   private Button _f4;

   /**
    * Format 5 option button.
    */
   private Button _f5;

   /**
    * Format 6 option button.
    */
   private Button _f6;

   /**
    * Format 7 option button.
    */
   private Button _f7;

   /**
    * Constructor.
    * @param parentShell shell.
    */
   public MachineInstructionParameterDialog(Shell parentShell)
   {
      super(parentShell);
   }

   /**
    * @see AbstractParameterDialog#createParameterControl(Composite)
    */
   protected void createParameterControl(Composite parent)
   {
      Group parmFormat =
         CommonControls.createGroup(parent, MacroFileResources.PARM_FORMAT, 2, 2);

      // makeColumnsEqualWidth keeps both columns the same width, whichever labels are longer.
      GridLayout layout = (GridLayout)parmFormat.getLayout();
      layout.makeColumnsEqualWidth = true;

      // F1 option
      _f1 = CommonControls.createRadioButton(parmFormat, "Rn");
      // Rn is preselected, so a new parameter starts as type 0.
      _f1.setSelection(true);
      GridData gd = (GridData)_f1.getLayoutData();
      gd.grabExcessHorizontalSpace = true;

      _f2 = CommonControls.createRadioButton(parmFormat, "Dn(Bn)");

      // F2 option
      _f3 = CommonControls.createRadioButton(parmFormat, "In");
      _f4 = CommonControls.createRadioButton(parmFormat, "Dn(Xn,Bn)");

      // F3 option
      _f5 = CommonControls.createRadioButton(parmFormat, "Mn");
      _f6 = CommonControls.createRadioButton(parmFormat, "Dn(Ln,Bn)");

      // The group's layout data is fetched here and given top alignment at the end of the method.
      gd = (GridData)parmFormat.getLayoutData();
      // Filler so the last option lands in the second column
      CommonControls.createLabel(parmFormat, "");
      _f7 = CommonControls.createRadioButton(parmFormat, "Dn(Rn,Bn)");

      gd.verticalAlignment = SWT.BEGINNING;
   }

   /**
    * @see AbstractParameterDialog#createOptionsControl(Group). Nothing to
    *      create here.
    */
   protected void createOptionsControl(Group optionsGroup)
   {
   	//nothing to create for options
   }

   /**
    * @see AbstractParameterDialog#createTypeControl(Composite). Nothing to
    *      create here.
    */
   protected void createTypeControl(Composite parent)
   {
   	//nothing to create for type
   }

   /**
    * @see AbstractParameterDialog#getParameter()
    */
   public IParameter getParameter()
   {
      return _parameter;
   }

   /**
    * @see AbstractParameterDialog#enableFields()
    */
   protected void enableFields()
   {
      //Nothing to do for the enable fields
   }

   /**
    * @see AbstractParameterDialog#createParameter()
    */
   protected IParameter createParameter()
   {
      // The chosen format is stored as the integer from getType.
      return new MachineInstructionParameter(getName(),
                                             getDescription(),
                                             getIsRequired(),
                                             getType());
   }

   /**
    * Returns the default object type corresponding to these instruction fields.
    *
    * @return type object type.
    */
   private int getType()
   {
      if (_f1.getSelection())
         return 0;
      if (_f3.getSelection())
         return 1;
      if (_f5.getSelection())
         return 2;
      if (_f2.getSelection())
        return 3;
      if (_f4.getSelection())
        return 4;
      if (_f6.getSelection())
        return 5;
      if (_f7.getSelection())
        return 6;

      // -1 is returned only when no format button is selected.
      return -1;
   }

   /**
    * Initializes the control field values.
    */
   public void initParm()
   {
      // The base class initializes first; the format is then restored, and validation runs last so
      // it sees the restored selection.
      super.initParm();

      if (_parameter instanceof MachineInstructionParameter)
      {
         setType(((MachineInstructionParameter)_parameter).getType());
      }

      validateDialog();
   }

   /**
    * Initializes the type field values.
    *
    * @param type type value.
    */
   private void setType(int type)
   {
      // clear out all just in case don't match up.
      _f1.setSelection(false);

      switch (type)
      {
         case 0 :
            _f1.setSelection(true);
            break;
         case 1 :
            _f3.setSelection(true);
            break;
         case 2 :
            _f5.setSelection(true);
            break;
         case 3 :
            _f2.setSelection(true);
            break;
         case 4 :
            _f4.setSelection(true);
            break;
         case 5 :
            _f6.setSelection(true);
            break;
         case 6 :
            _f7.setSelection(true);
            break;

         default :
      }
   }
   
   /**
    * @see Dialog#createContents(Composite).
    */
   protected Control createContents(Composite parent)
   {
      PlatformUI.getWorkbench().getHelpSystem().setHelp(
            parent,TPFLpexEditorResources.getHelpResourceString(
                  "machineParm"));
      return super.createContents(parent);
   }
}
