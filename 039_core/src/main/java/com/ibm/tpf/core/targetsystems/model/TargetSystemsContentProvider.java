package com.ibm.tpf.core.targetsystems.model;

import java.util.Collection;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider for the target system and building block lists. The input is the Vector of
 * objects to show (an array is shown as it is); a null or other input shows nothing.
 */
public class TargetSystemsContentProvider implements IStructuredContentProvider {

	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof Collection) {
			return ((Collection<?>)inputElement).toArray();
		}
		if (inputElement instanceof Object[]) {
			return (Object[])inputElement;
		}
		return new Object[0];
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
