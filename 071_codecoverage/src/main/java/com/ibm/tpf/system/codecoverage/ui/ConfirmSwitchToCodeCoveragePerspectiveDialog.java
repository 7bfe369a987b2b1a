/*
 * Asks, through a Yes/No dialog with an information icon, explanatory text and a checkbox, whether
 * to switch to the code coverage perspective. When a button is pressed, the answer is written to
 * the TPF core preference store under a rememberMe key, and a checked box also sets a saveNoPrompt
 * flag. The store is then saved if it is persistent, and the dialog closes as OK for Yes or as
 * Cancel for No. The checkbox must already be built by createDialogArea before buttonPressed can
 * read its state.
 */
package com.ibm.tpf.system.codecoverage.ui;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class ConfirmSwitchToCodeCoveragePerspectiveDialog extends Dialog
{
	private Button saveNoPrompt = null;
	
	/**
	 * Constructor
	 * @param shell
	 */
	public ConfirmSwitchToCodeCoveragePerspectiveDialog(Shell shell)
	{
		super(shell);
	}
	
	/*
	 * (non-JavaDoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent)
	{
		getShell().setText(
				UIResources.ConfirmSwitchToCodeCoveragePerspectiveDialog_title);
		getShell().setDefaultButton(getButton(IDialogConstants.YES_ID));

		Composite main = CommonControls.createComposite(parent, 2, false, false);
		main.setLayout(new GridLayout());
		main.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// Two columns hold the icon on the left and the wrapped text on the right, so each text
		// row needs a filler label in the first column.
		Composite labelComp = CommonControls.createComposite(main, 2, false, false, true, 2);
		// Empty text leaves this label holding only the system information icon.
		Label imgLabel = CommonControls.createLabel(labelComp, "");
		imgLabel.setImage(Display.getCurrent().getSystemImage(SWT.ICON_INFORMATION));
		
		// Leave this line as 1 return
		CommonControls.createLabel(
				labelComp, 
				UIResources.ConfirmSwitchToCodeCoveragePerspectiveDialog_explanationText, 
				1,
				350);
		
		// Fills the icon column so the second explanation lines up under the first text.
		CommonControls.createLabel(labelComp, "");
		
		CommonControls.createLabel(
				labelComp, 
				UIResources.ConfirmSwitchToCodeCoveragePerspectiveDialog_explanationText2, 
				1,
				350);
		
		// Spanning both columns, this empty label works as a blank spacer row.
		CommonControls.createLabel(labelComp, "", 2);
		CommonControls.createLabel(labelComp, "");
		
		// Leave this line as 1 return
		CommonControls.createLabel(
				labelComp, 
				UIResources.ConfirmSwitchToCodeCoveragePerspectiveDialog_questionText, 
				1,
				350);
		
		CommonControls.createLabel(labelComp, "", 2);
		
		// The checkbox sits on main, not labelComp, and spans its two columns below the text
		// block.
		saveNoPrompt = CommonControls.createCheckbox(
				main,
				UIResources.ConfirmSwitchToCodeCoveragePerspectiveDialog_saveNoPromptLabel, 2);

		Dialog.applyDialogFont(main);
		return main;
	}
	
	protected void createButtonsForButtonBar(Composite parent)
	{
		// Passing true makes Yes the default button, so pressing Enter answers Yes.
		createButton(parent, IDialogConstants.YES_ID, IDialogConstants.YES_LABEL, true);
		createButton(parent, IDialogConstants.NO_ID, IDialogConstants.NO_LABEL, false);
	}
	
   protected void buttonPressed(int buttonId) 
	{
	   IPreferenceStore store = TPFCorePlugin.getDefault().getPreferenceStore();
	   
	   // Only a checked box writes the flag, so an unchecked box never clears a value stored
	   // earlier.
	   if (saveNoPrompt != null && saveNoPrompt.getSelection()) {
		   store.setValue("tpf:codecoverage:ConfirmSwitchToCodeCoveragePerspective:saveNoPrompt", true); //$NON-NLS-1$
	   }
	   
		// Yes and No each store the answer, so the choice can be reused next time.
		if (buttonId == IDialogConstants.YES_ID)
      {
			store.setValue(
			      "tpf:codecoverage:SwitchToCodeCoveragePerspective:rememberMe", //$NON-NLS-1$
			      true);
      }
		else if (buttonId == IDialogConstants.NO_ID)
		{
         store.setValue(
               "tpf:codecoverage:SwitchToCodeCoveragePerspective:rememberMe", //$NON-NLS-1$
               false);
		}
      
      // now save this value...
      if (store instanceof IPersistentPreferenceStore) 
      {
         // A failed save is only traced, so the dialog still closes and the value stays in memory.
         try 
         {
            ((IPersistentPreferenceStore)store).save();
         } 
         catch (Exception e) 
         {
            CodeCoveragePlugin.writeTrace(
                  ConfirmSwitchToCodeCoveragePerspectiveDialog.class.getName(), 
                  "Preference store cannot be saved", //$NON-NLS-1$
                  225);
         }
      } // don't do anything if the store is the wrong type
      
      // that done...do the default actions
		if (buttonId == IDialogConstants.YES_ID)
		{
			// Closing comes after the preferences are stored, which gives the caller a return code
			// of OK for Yes and Cancel for No.
			super.okPressed();
		}
		else if (buttonId == IDialogConstants.NO_ID)
		{
			super.cancelPressed();
		}
   }
}
