/*
 * Edits a filter string that names a subsystem of up to four characters, using one labeled text
 * field. createContents builds the field, sets it to "*", then loads any input filter string. Each
 * edit reruns verify and, unless changes are being ignored, fires a change event carrying the
 * result. verify accepts a lone "*" or one to four ASCII letters and digits. getFilterString
 * returns the trimmed field text, or the input string before the field exists.
 */
package com.ibm.tpf.webservices.subsystem.properties;

import com.ibm.tpf.webservices.subsystem.TPFWebServicesSubsystemPlugin;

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

public class WebServicesFilterStringEditPane extends SystemFileFilterStringEditPane 
{
	private Text subsysText;
	/**
	 * Selects the help context: 1 (the default) gives wstpfsubsys, 0 gives smhtpfsubsys, 2 gives
	 * cwstpfsubsys.
	 */
	private int subsystemType = 1;
	private static final int MAX_TPF_SUBSYS_NAME_LENGTH = 4;
	
	public WebServicesFilterStringEditPane(Shell parent,
									int subSystemType) 
	{
		super(parent);	
		this.subsystemType = subSystemType;		
		
	}
	
	public org.eclipse.swt.widgets.Control createContents(Composite parent) 
	{	
		
		ResourceBundle rb = TPFWebServicesSubsystemPlugin.getDefault().getResourceBundle();
		int nbrColumns = 1;
		Composite composite_prompts = SystemWidgetHelpers.createComposite(parent, nbrColumns);
		((GridLayout)composite_prompts.getLayout()).marginWidth = 0;
		
		String prefix = "com.ibm.tpf.webservices.subsystem.filter.subsysName.";

		subsysText = SystemWidgetHelpers.createLabeledTextField(composite_prompts, null, rb.getString(prefix+"label"), rb.getString(prefix+"tooltip"));
		
		// The field is set to "*" first, so it keeps "*" when no input filter string was given;
		// doInitializeFields then overwrites it when one exists.
		resetFields();
		doInitializeFields();
		subsysText.addModifyListener(
				new ModifyListener() 
                {
                    public void modifyText(ModifyEvent e) 
                    {
                        // The result is stored even while ignoreChanges is set, so the latest
                        // verification is kept although no event fires.
                        errorMessage = verify();
                        if (!ignoreChanges) 
                        {
                            fireChangeEvent(errorMessage);
                        }
                    }
                }
                );
		
		// help context depends on the kind of subsystem being filtered
		String contextId = "com.ibm.tpf.webservices.subsystem.wstpfsubsys";
		// Any other value keeps the default assigned just above.
		if(subsystemType == 1)
			contextId = "com.ibm.tpf.webservices.subsystem.wstpfsubsys";
		else if(subsystemType == 0)
			contextId = "com.ibm.tpf.webservices.subsystem.smhtpfsubsys";
		else if(subsystemType == 2)
			contextId = "com.ibm.tpf.webservices.subsystem.cwstpfsubsys";
		
		// The help context is attached to the caller's parent, not to the composite built here.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, contextId);
		
				
		return composite_prompts;
	}

	
	public Control getInitialFocusControl() 
	{
		return subsysText;		
	}	
	
	
	protected void doInitializeFields() 
	{
		// Guards calls that arrive before createContents has built the field.
		if (subsysText == null)
			return;

		if (inputFilterString != null)
		subsysText.setText(inputFilterString);
	}
	
	protected void resetFields() 
	{		
		subsysText.setText("*");
	}
	
	/**
	 * Only non-blank text counts as complete; whitespace alone is incomplete.
	 */
	protected boolean areFieldsComplete() 
	{
		
		if (subsysText==null) return false;
		if (subsysText.getText().trim().length() > 0) {
		return true;
		} else {
			return false;
		}		
	}	

	public String getFilterString()
	{
		if (subsysText == null)
		{
			return inputFilterString;
		}
		
		return subsysText.getText().trim();
	}
	
	/**
	 * Examples: "" gives TPFVAL2200, "ABCDE" gives TPFVAL2201, "-" and "A_1" give TPFVAL2202, and
	 * "*" and "AB1" pass. "**" fails because "*" is allowed only on its own. Focus returns to the
	 * field on any error.
	 */
	public SystemMessage verify()
	{
		errorMessage = null;
		
		String subsysName = subsysText.getText();
		
		if(subsysName == null || subsysName.trim().length() == 0 )
		{
			errorMessage = TPFWebServicesSubsystemPlugin.getDefault().getPluginMessage("TPFVAL2200");
		}
		else if(subsysName.trim().length() > MAX_TPF_SUBSYS_NAME_LENGTH)
		{			
			errorMessage = TPFWebServicesSubsystemPlugin.getDefault().getPluginMessage("TPFVAL2201");			
		}
		else if((subsysName.trim().length() == 1) && !subsysName.trim().equals("*") && !isAlphaNumeric(subsysName.trim()))
		{
			errorMessage = TPFWebServicesSubsystemPlugin.getDefault().getPluginMessage("TPFVAL2202");
		}
		else if((subsysName.trim().length() > 1) && (subsysName.trim().length() <= MAX_TPF_SUBSYS_NAME_LENGTH))
		{			
			if(!isAlphaNumeric(subsysName))
			{
				errorMessage = TPFWebServicesSubsystemPlugin.getDefault().getPluginMessage("TPFVAL2202");
			}									
		}		
		if(errorMessage != null)
			subsysText.setFocus();
		return errorMessage;
	}
	
	/**
	 * Accepts only ASCII 0-9, A-Z and a-z; an empty string returns true.
	 */
	private boolean isAlphaNumeric(String input) 
	{
		boolean result = true;
		char[] chars = null;
		if (input != null) 
		{
		    chars = input.toCharArray();
		}
		for (int i = 0; i < chars.length; i++) 
		{
		    if ((chars[i] < '0' || chars[i] > '9') &&
		        (chars[i] < 'A' || chars[i] > 'Z') &&
		        (chars[i] < 'a' || chars[i] > 'z')) 
		    {
		        result = false;
		        break;
		    }
		}
		return result;
	}

}
