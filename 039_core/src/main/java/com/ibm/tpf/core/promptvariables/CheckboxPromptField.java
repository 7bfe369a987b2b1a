/*
 * A single checkbox whose value is the first of two strings when it is checked and the second when
 * it is not. setParameters takes the label and an enumeration of those strings, and it must run
 * before createContents; the handler is not used.
 */
package com.ibm.tpf.core.promptvariables;

import com.ibm.tpf.util.CommonControls;

import java.util.Iterator;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class CheckboxPromptField implements IPromptField {

	private String label;
	private String[] retValues = new String[2];
	private Button checkbox;
	
	public void createContents(IErrorMessageHandler handler, Composite parent) {
		Composite composite = CommonControls.createComposite(parent);
		checkbox = CommonControls.createCheckbox(composite, label);
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		if (checkbox.getSelection()) {
			return retValues[0];
		}
		return retValues[1];
	}

	public void setParameters(Object[] params) throws InvalidTokenException {
		if (params.length != 2 || !(params[0] instanceof String)) throw new InvalidTokenException();
		label = (String)params[0];
		if (!(params[1] instanceof Enumeration)) throw new InvalidTokenException();
		Enumeration values = (Enumeration)params[1];
		Iterator<String> iter = values.iterator();
		// Reads at most two values; a third value leaves hasNext true and causes a throw. With
		// only one value, retValues[1] stays null, so an unchecked box returns null.
		for (int i = 0; iter.hasNext(); i++) {
			retValues[i] = iter.next();
			if (i == 1) break;
		}
		if (iter.hasNext()) throw new InvalidTokenException();
	}
}
