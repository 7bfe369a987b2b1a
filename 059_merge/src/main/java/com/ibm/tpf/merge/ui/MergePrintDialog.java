/*
 * Shows a checkbox dialog asking which merge files to print and returns the codes of the chosen
 * files. The caller invokes open(boolean), which records whether one composite-input box replaces
 * the separate input boxes and starts an empty result list before the base dialog builds its area.
 * createDialogArea then adds either the composite box or two or three input boxes, plus an output
 * box. okPressed reads the boxes into the list in display order before the dialog closes. Cancel
 * yields null, while OK with nothing checked yields an empty list.
 */
package com.ibm.tpf.merge.ui;

import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class MergePrintDialog extends Dialog
{
   
   private static final String OUTPUT = UIResources.MergePrintDialog_0;
   private static final String INPUT_THREE = UIResources.MergePrintDialog_1;
   private static final String INPUT_TWO = UIResources.MergePrintDialog_2;
   private static final String INPUT_ONE = UIResources.MergePrintDialog_3;
   private static final String COMPOSITE_INPUT = UIResources.MergePrintDialog_4;
   private static final String SELECT_ONE_OR_MORE_OF_THE_FOLLOWING_FILES_TO_PRINT = UIResources.MergePrintDialog_5;
   private static final String DLG_TITLE_TPF_MERGE_PRINT = UIResources.MergePrintDialog_6;


   private Button compositeCheckbox;
   private Button input1Checkbox;
   private Button input2Checkbox;
   private Button input3Checkbox;
   private Button outputCheckbox;
   
   /**
    * Set by open before super.open, so createDialogArea already knows whether to build the
    * composite box or the separate input boxes.
    */
   private boolean isCompositeInputShown;
   /**
    * Fixed at construction; only three-way merges get the third input checkbox.
    */
   private boolean isThreeWay;
   
   /**
    * Replaced on every open, so a reused dialog does not carry over selections from an earlier
    * run.
    */
   private Vector<Integer> filesToPrint;    // codes of the files selected for printing
   
   public MergePrintDialog(boolean isThreeWay)
   {
      super(SystemBasePlugin.getActiveWorkbenchShell());
      this.isThreeWay = isThreeWay;      
   }
   
   public Vector<Integer> open(boolean isCompositeInputShown)
   {      
      this.isCompositeInputShown = isCompositeInputShown;
      filesToPrint = new Vector<Integer>();
      // The JFace Dialog blocks here until the user closes it; by then okPressed has filled the
      // list if OK was chosen.
      if (super.open() == Dialog.OK)
      {
         return filesToPrint;
      }
      else
      {
         return null;
      }
   }

   protected Control createDialogArea(Composite parent)
   {
      getShell().setText(DLG_TITLE_TPF_MERGE_PRINT);

      GridLayout gLayout = new GridLayout();
      gLayout.marginRight = 15;
      gLayout.marginLeft = 15;
      gLayout.marginTop = 10;
      parent.setLayout(gLayout);
            
      Label instru = CommonControls.createLabel(parent, SELECT_ONE_OR_MORE_OF_THE_FOLLOWING_FILES_TO_PRINT);
      ((GridData)instru.getLayoutData()).horizontalAlignment = SWT.CENTER;
   
      if (isCompositeInputShown)
      {
         compositeCheckbox = CommonControls.createCheckbox(parent, COMPOSITE_INPUT);
         ((GridData)compositeCheckbox.getLayoutData()).verticalIndent = 10;
         ((GridData)compositeCheckbox.getLayoutData()).horizontalIndent = 10;
      }
      else
      {
         input1Checkbox = CommonControls.createCheckbox(parent, INPUT_ONE);
         input2Checkbox = CommonControls.createCheckbox(parent, INPUT_TWO);
         ((GridData)input1Checkbox.getLayoutData()).verticalIndent = 10;
         ((GridData)input1Checkbox.getLayoutData()).horizontalIndent = 10;
         ((GridData)input2Checkbox.getLayoutData()).horizontalIndent = 10;
         if (isThreeWay)
         {
            input3Checkbox = CommonControls.createCheckbox(parent, INPUT_THREE);
            ((GridData)input3Checkbox.getLayoutData()).horizontalIndent = 10;
         }
      }

      outputCheckbox = CommonControls.createCheckbox(parent, OUTPUT);
      ((GridData)outputCheckbox.getLayoutData()).horizontalIndent = 10;
      
      // The parent itself is returned as the dialog area, so the grid layout set above governs the
      // checkboxes directly.
      return parent ;
   }
   
   @Override
   protected void okPressed()
   {
      // A live composite box means composite mode. On a dialog reused after a composite run, the
      // old box is disposed, so the check falls through to the input boxes.
      if (compositeCheckbox != null && !compositeCheckbox.isDisposed())
      {
         if (compositeCheckbox.getSelection())
         {
            // Codes used: 60 composite input, 61 to 63 for the inputs, 64 output, added in that
            // order.
            filesToPrint.add(Integer.valueOf(60));
         }
      }
      else
      {
         if (input1Checkbox.getSelection())
         {
            filesToPrint.add(Integer.valueOf(61));
         }
         if (input2Checkbox.getSelection())
         {
            filesToPrint.add(Integer.valueOf(62));
         }
         // Guarded because input3Checkbox is created only in three-way mode.
         if (isThreeWay)
         {
            if (input3Checkbox.getSelection())
            {
               filesToPrint.add(Integer.valueOf(63));
            }
         }
      }

      if (outputCheckbox.getSelection())
      {
         filesToPrint.add(Integer.valueOf(64));
      }
      
      // Sets the OK return code and closes the dialog, which lets open return the list.
      super.okPressed();    
   }   
}
