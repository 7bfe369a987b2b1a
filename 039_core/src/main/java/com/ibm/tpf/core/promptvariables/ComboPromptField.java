/*
 * A combo prompt filled from the enumeration given to setParameters along with the label. The
 * first item is selected, and the value is the combo's current text.
 */
package com.ibm.tpf.core.promptvariables;

import com.ibm.tpf.util.CommonControls;

import java.util.Iterator;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class ComboPromptField implements IPromptField {

	private String label;
	private Enumeration items;
	private Combo list;
	
	public void createContents(IErrorMessageHandler handler, Composite parent) {
		Composite composite = CommonControls.createComposite(parent, 2);
		CommonControls.createLabel(composite, label);
		list = CommonControls.createCombo(composite, true);
		fillList();
	}

	private void fillList() {
		String item;
		Iterator<String> iter = items.iterator();
		while (iter.hasNext()) {
			item = iter.next();
			list.add(item);
		}
		// An empty enumeration leaves nothing selected, so getValue returns whatever text the
		// combo holds.
		if (list.getItemCount() > 0) {
			list.select(0);
		}
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return list.getText();
	}

	public void setParameters(Object[] params) throws InvalidTokenException {
		if (params.length != 2 || !(params[0] instanceof String)) throw new InvalidTokenException();
		label = (String)params[0];
		if (!(params[1] instanceof Enumeration)) throw new InvalidTokenException();
		// Stored as is and iterated only later, when createContents fills the combo.
		items = (Enumeration)params[1];
	}
}
