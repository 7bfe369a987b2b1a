package com.ibm.tpf.core.targetsystems.model;

import com.ibm.tpf.core.targetsystems.util.TargetSystemAccessor;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class TargetSystemsLabelProvider extends LabelProvider implements
		ITableLabelProvider {

	/**
	 * Stays null until setCurrentTargetSystem is called, so no row is marked before then.
	 */
	private TargetSystemObject initialTS;             // initial TS used for determining whether the object.getName is flagged as the initial TS
	private boolean markInitial;  // indication of whether to show the indicator for the current TS

	public TargetSystemsLabelProvider() {
		super();
	}

	/**
	 * This ctor can be used to indicate target system list that specially marks the current TS.
	 *
	 */
	public TargetSystemsLabelProvider(boolean markInitial_) {
		// The no-argument constructor leaves markInitial false, so the indicator never shows for
		// it.
		super();
		markInitial = markInitial_;
	}


	/*
	 * Gets the first column icon for the specified row
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
	 */
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}


	/* 
	 * Gets the column text for the specified row
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
	 */
	public String getColumnText(Object element, int columnIndex) {

		// Every column gets the same text because columnIndex is ignored. A null or
		// non-ITargetSystemObject element gets null.
		String text = null;
		if (element != null && element instanceof ITargetSystemObject) {
			ITargetSystemObject obj = (ITargetSystemObject)element;
			// THe 1st column displays the system name and an optional current indicator after the name
			text = obj.getName();

			// The match uses initialTS.equals, not identity.
			if (markInitial && initialTS != null && initialTS.equals(obj)) {
				text += "  " + TargetSystemAccessor.getString("TargetSystemLabelProvider.current_indicator");
			}
		}
		return text;
	}


	/**
	 * Specifies the target system to be marked as initial.
	 * Marking the initial TS is done by appending the current indicator after the name of the obj,
	 * but only when the obj is = 'initialTS'.
	 */
	public void setCurrentTargetSystem(TargetSystemObject obj) {
		initialTS = obj;
	}
}
