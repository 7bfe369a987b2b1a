package com.ibm.etools.serverstarter.api;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * This class represents a port Text widget
 * Not really intended for others to use
 */
public class PortComposite {
	private Text text;
	/**
	 * This stays false until the first modify event. With a null initialValue the field reads
	 * invalid until the user types.
	 */
	private boolean isValid = false;
	private ParseValidator defaultValidator = new ParseValidator();
	private GridData data;
	
	/**
	 * Create a text field widget along with a custom and default validator
	 * @param parent
	 * @param initialValue
	 * @param customValidator
	 */
	public void createControls(Composite parent, String initialValue, IValidator customValidator) {
		 text = new Text(parent, SWT.SINGLE|SWT.BORDER);			
		 data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
	     data.grabExcessHorizontalSpace = true;	     
	     text.setLayoutData(data);
	     if(customValidator == null)
	     {
	         text.addModifyListener(new ModifyListener(){
		     	public void modifyText(ModifyEvent e){	           	     	  
		     	  isValid = defaultValidator.validate(text.getText());	     	   
		     	}
		     });
	     }
	     else {
		     final IValidator validator = customValidator;
		     text.addModifyListener(new ModifyListener(){
		     	public void modifyText(ModifyEvent e){	           	     		          	     		   
		     		isValid = defaultValidator.validate(text.getText());
		     		// The custom validator receives the default result, and its return value
		     		// replaces it.
		     		isValid = validator.validate(text.getText(), isValid);	     	   	     	
		     	}
		     });	     	     
	     }
	     // The text is set after the listeners are attached, so the initial value is validated
	     // through the modify event.
	     if (initialValue != null ) text.setText(initialValue);	 
	}
	
	/**
	 * @return whether the text field is valid
	 */
	public boolean isValid() {
		return isValid;
	}
	
	/**
	 * @return an error message describing the reason for invalid text
	 */
	public String getErrorMessage() {
		// This is only the default validator's message. When just the custom validator rejects, it
		// is null.
		return defaultValidator.getErrorMessage();
	}
	
	/**
	 * @return the text widget created from code above
	 */
	public Text getText() {
		return text;
	}
	
	/**
	 * @return a GridData layout for the text widget
	 */
	public GridData getLayoutData() {
		return data;
	}
 
}
