package com.ibm.rsar.analysis.codereview.pl1.pde.templates;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeNode;

/**
 * Labels the nodes of the PL1 language element tree with the simple name of the element class
 * each node holds (eg. BeginBlock).
 */
public class Pl1LanguageElementTreeLabelProvider extends LabelProvider {

	public String getText(Object element) {
		if (element instanceof TreeNode && ((TreeNode) element).getValue() instanceof Class<?>) {
			return ((Class<?>) ((TreeNode) element).getValue()).getSimpleName();
		}
		return super.getText(element);
	}
}
