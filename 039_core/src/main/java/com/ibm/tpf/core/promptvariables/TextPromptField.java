/*
 * A single-line text prompt field that shows a label and a text box, optionally prefilled, masked
 * with '*', and checked against a regular expression on every edit. setParameters must run first,
 * because it sets the label, initial text, regex and mask that createContents reads. getValue
 * reads the live Text widget, so it returns null before the widget is created or after it is
 * disposed. A masked value is wrapped in HIDE_TEXT markers.
 */
package com.ibm.tpf.core.promptvariables;

import com.ibm.tpf.util.CommonControls;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * This prompt field corresponds to a single line text entry prompt field.
 */
public class TextPromptField implements IPromptField
{
    private String label;
    private String initialText;
    private String regex;
    private Text textField;
    private boolean mask = false;
    /**
     * @see com.ibm.tpf.core.promptvariables.IPromptField#createContents(com.ibm.tpf.core.promptvariables.IErrorMessageHandler, org.eclipse.swt.widgets.Composite)
     */
    public void createContents(final IErrorMessageHandler handler, Composite parent)
    {
        Composite composite = CommonControls.createComposite(parent, 2);
        CommonControls.createLabel(composite, label);
        textField = CommonControls.createTextField(composite, 1);
        if ((initialText != null) && (initialText.length() > 0))
        {
            textField.setText(initialText);
        }
        if (mask)
        {
            textField.setEchoChar('*');
        }
        // A null or empty regex means no validation and no listener.
        if ((regex != null) && (regex.length() > 0))
        {
            try
            {
                // If the pattern does not compile, the exception is caught below and the field
                // simply gets no validation.
                final Pattern pattern = Pattern.compile(regex);
                textField.addModifyListener(new ModifyListener(){
                    public void modifyText(ModifyEvent e)
                    {
                        validate(handler, pattern);
                    }
                });
                // Validating once right away reports a mismatch in the initial text before the
                // user types.
                validate(handler, pattern);
            }
            catch (Exception e)
            {
                // do nothing with invalid regular expression
            }
        }

    }

	/**
	 * @see com.ibm.tpf.core.promptvariables.IPromptField#getLabel()
	 */
	public String getLabel() {
		return label;
	}
		
	/**
	 * @see com.ibm.tpf.core.promptvariables.IPromptField#getValue()
	 */
	public String getValue() {
        // Returns null when createContents has not run or the widget has been disposed.
        if ((textField != null) && (!textField.isDisposed()))
        {
            StringBuffer buffer = new StringBuffer();
            if (mask)
            {
                // For example, masked text abc is returned as &HIDE_TEXT(abc)END_HIDE_TEXT.
                buffer.append("&HIDE_TEXT(");
            }
            buffer.append(textField.getText());
            if (mask)
            {
                buffer.append(")END_HIDE_TEXT");
            }
            return buffer.toString();
        }
        return null;
	}
	
	/**
	 * @see com.ibm.tpf.core.promptvariables.IPromptField#setParameters(java.lang.Object[])
	 */
	public void setParameters(Object[] params) throws InvalidTokenException {
        // Accepts three or four parameters: label, initial text, regex, and an optional fourth
        // that must be exactly "mask" (case-sensitive). Any other fourth value, or any other
        // count, reaches the throw.
        if ((params != null) &&
            (params.length >= 3) &&
            (params.length < 5) && 
            (params[0] instanceof String))
        {
            label = (String)params[0];
            if (params[1] instanceof String)
            {
                initialText = (String)params[1];
                if (params[2] instanceof String)
                {
                    regex = (String)params[2];
                    if (params.length <= 3){
                        return;
                    }
                    if (params[3] instanceof String){
                        String maskString = (String)params[3];
                        if (maskString.equals("mask")){
                            mask = true;
                            return;
                        }
                    }
                }
            }
        }
        throw new InvalidTokenException();
	}
    
    private void validate(IErrorMessageHandler dialog, Pattern pattern)
    {
        // matches() requires the whole text to fit the pattern, so [0-9]+ rejects 12a.
        Matcher matcher = pattern.matcher(textField.getText());
        if (!matcher.matches())
        {
            dialog.setErrorMessage(this, NLS.bind(
                Messages.TextPromptField_1,
                new Object[]{label, regex}));
        }
        else
        {
            // Passing null clears any earlier error for this field.
            dialog.setErrorMessage(this, null);
        }
    }
}
