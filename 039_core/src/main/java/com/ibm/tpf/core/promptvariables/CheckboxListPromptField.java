/*
 * A prompt field showing a checkbox list. Its value is built row by row: a checked row adds its
 * positive value and an unchecked row adds its negative value, and the result is the string form
 * of an Enumeration holding that list. setParameters takes five entries: the label, the
 * enumeration of items, the enumeration of checked values, the enumeration of unchecked values,
 * and "required" or "optional". It requires the three enumerations to have the same size, so row i
 * maps to index i in each. When a selection is required, every check change revalidates the list.
 */
package com.ibm.tpf.core.promptvariables;

import com.ibm.tpf.util.CommonControls;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class CheckboxListPromptField implements IPromptField {

	private String label;
	/**
	 * Rows in display order. positiveValues and negativeValues are parallel to this list.
	 */
	private ArrayList<String> inputValues;
	private ArrayList<String> positiveValues;
	private ArrayList<String> negativeValues;
	private boolean selectionRequired = false;
	private CheckboxTableViewer checkboxTable;
	
	public void createContents(final IErrorMessageHandler handler, Composite parent) {
		Composite composite = CommonControls.createComposite(parent);
		CommonControls.createLabel(composite, label);
		checkboxTable = CheckboxTableViewer.newCheckList(composite, SWT.V_SCROLL|SWT.H_SCROLL|SWT.BORDER);
	    checkboxTable.setContentProvider(new ListContentProvider());
	    GridData gd = new GridData(GridData.FILL_BOTH);
	    checkboxTable.getTable().setLayoutData(gd);
	    checkboxTable.setInput(inputValues);
	    if (selectionRequired) {
	    	checkboxTable.addCheckStateListener(new ICheckStateListener() {
				public void checkStateChanged(CheckStateChangedEvent event) {
					validate(handler);
				}
	    	});
	    	// No row starts checked, so when a selection is required this first call always
	    	// reports the error, and the dialog starts with OK disabled.
	    	validate(handler);
	    }
	}

	private void validate(IErrorMessageHandler handler) {
		// The message names the field by inserting its label.
		if (checkboxTable.getCheckedElements().length == 0) {
	    	 handler.setErrorMessage(this, NLS.bind(Messages.CheckboxListPromptField_1, new Object[] {label}));
	     } else {
	    	 handler.setErrorMessage(this, null);
	     }
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		ArrayList<String> list = new ArrayList<String>();
		// Example: for items a and b with positive values "1" and "2" and negative values "0" and
		// "0", checking only b builds the list "0", "2". Index i must match input order, and no
		// sorter is set.
		int count = checkboxTable.getTable().getItemCount();
		for (int i = 0; i < count; i++) {
			Object element = checkboxTable.getElementAt(i);
		    if (checkboxTable.getChecked(element)) {
		       list.add(positiveValues.get(i));
		    } else {
		       list.add(negativeValues.get(i));
		    }
		 }
		return new Enumeration(list).toString();
	}

	public void setParameters(Object[] params) throws InvalidTokenException {
		if (params.length != 5 || !(params[0] instanceof String)) throw new InvalidTokenException();
		label = (String)params[0];
		if (!(params[1] instanceof Enumeration)) throw new InvalidTokenException();
		Enumeration values = (Enumeration)params[1];
		Iterator<String> iter = values.iterator();
		inputValues = new ArrayList<String>();
		while (iter.hasNext()) inputValues.add(iter.next());
		if (!(params[2] instanceof Enumeration)) throw new InvalidTokenException();
		Enumeration checkboxSelectedValues = (Enumeration)params[2];
		iter = checkboxSelectedValues.iterator();
		positiveValues = new ArrayList<String>();
		while (iter.hasNext()) positiveValues.add(iter.next());
		if (!(params[3] instanceof Enumeration)) throw new InvalidTokenException();
		Enumeration checkboxDeselectedValues = (Enumeration)params[3];
		iter = checkboxDeselectedValues.iterator();
		negativeValues = new ArrayList<String>();
		while (iter.hasNext()) negativeValues.add(iter.next());
		// Example: 3 items with 3 checked values and 2 unchecked values throws
		// InvalidTokenException.
		if (inputValues.size() != positiveValues.size() || positiveValues.size() != negativeValues.size() || 
			!(params[4] instanceof String)) throw new InvalidTokenException();
		String value = (String)params[4];
		// The mode word is matched case-insensitively.
		if (value.equalsIgnoreCase("required")) //$NON-NLS-1$
			selectionRequired = true;
		else if (value.equalsIgnoreCase("optional")) //$NON-NLS-1$
			selectionRequired = false;
		else throw new InvalidTokenException();
	}
}
