package com.ibm.tpf.subsystem.monitors;

import com.ibm.tpf.subsystem.monitors.util.ECBMonitorValidatorIntegerInputGreaterThan5;

import java.util.ResourceBundle;

import org.eclipse.rse.files.ui.widgets.SystemFileFilterStringEditPane;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Filter string edit pane for the ECB Monitor's "older than" value.
 */
public class ECBMonitorFilterStringEditPane  extends SystemFileFilterStringEditPane{

	private Text olderThan;
	private ECBMonitorValidatorIntegerInputGreaterThan5 intValidator = new ECBMonitorValidatorIntegerInputGreaterThan5();

	/**
	 * Constructor.
	 * @param shell
	 */
	public ECBMonitorFilterStringEditPane(Shell shell)
	{
		super(shell);
		// With blanks disallowed, an empty field makes the validator return an error message.
		intValidator.setBlankAllowed(false);
	}

	/**
	 * Creates the controls.
	 * @param parent
	 * @return
	 */
	public Control createContents(Composite parent)
	{
		ResourceBundle rb = TPFMonitorsPlugin.getDefault().getResourceBundle();

		// ------------------------------------
	    // create composite to hold the prompts
	    // ------------------------------------
   	    int nbrColumns = 1;
        Composite composite_prompts = SystemWidgetHelpers.createComposite(parent, nbrColumns);
        ((GridLayout)composite_prompts.getLayout()).marginWidth = 0;
        
        String prefix = "com.ibm.tpf.subsystem.monitors.filter.olderThan.";        
        olderThan = SystemWidgetHelpers.createLabeledTextField(
                composite_prompts, null, 
                rb.getString(prefix + "label"), 
                rb.getString(prefix + "tooltip"));
        
        // Set the default of 5 first, then let any input filter string overwrite it. Reversing
        // these calls would discard the existing value.
        resetFields();
		doInitializeFields();
		
		// The listener is added only after both setText calls, so filling in the initial value
		// fires no change event.
		olderThan.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e) {
				// errorMessage is refreshed on every edit; ignoreChanges suppresses only the
				// event.
				errorMessage = intValidator.validate(olderThan.getText());
				if (!ignoreChanges)
					fireChangeEvent(errorMessage);
			}
		});
				
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "ECBMonitorfilter"); //$NON-NLS-1$

		return composite_prompts;
	}
	
	/**
	 * Get the "older than" field so that we can set the focus
	 */
	public Control getInitialFocusControl() {
		 return olderThan;
	}
	
	/**
	 * Sets the field to the input filter string, if there is one.
	 */
	protected void doInitializeFields()
	{
		// This can run before createContents has built the text field; in that case there is
		// nothing to fill.
		if (olderThan == null)
			return;

		if (inputFilterString != null)
		{
			olderThan.setText(inputFilterString);
		}
		
		
	}
	/**
	 * Reset the field to its default value
	 */
	protected void resetFields()
	{
		// Assumes olderThan already exists, which holds for the call from createContents.
		olderThan.setText("5"); //$NON-NLS-1$
	}
	/**
	 * Return true if the field is not blank
	 */
	protected boolean areFieldsComplete()
	{
		if (olderThan == null)
			return false;
		
		// A field holding only whitespace counts as incomplete.
		if (olderThan.getText().trim().length() > 0)
		{
			return true;
		}
		else
		{
			return false;
		}
		
	}	/**
	 * Return the filter string for the fields currently defined in the GUI.
	 * Note this can be called even if areFieldsComplete() would return false.
	 * If the field has not been created yet, the input filter string is returned.
	 */
	public String getFilterString()
	{
		// Before the controls exist, the input filter string is passed back unchanged.
		if (olderThan == null)
			return inputFilterString;

	    return olderThan.getText().trim();
	}
	/**
	 * Verify that the current specified filter strings are valid.
	 * @return error message object if not valid, null if valid.
	 */
	public SystemMessage verify()
	{
		errorMessage = null;
		Control controlInError = null;

		if ((errorMessage != null) && (controlInError != null))
			controlInError.setFocus();
		return errorMessage;
	}
}
