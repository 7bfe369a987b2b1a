package com.ibm.systemz.common.analysis.jviews.views;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;

/**
 * A check-box action of the program control flow view's menu that shows or hides a kind of node.
 * The view creates it with its run behaviour.
 */
public class ToggleShowHideNodeAction extends Action {

	protected ControlFlowDiagramView viewPart;

	public ToggleShowHideNodeAction(ControlFlowDiagramView viewPart, String text, String toolTipText,
			String description, boolean checked) {
		super(text, IAction.AS_CHECK_BOX);
		this.viewPart = viewPart;
		setToolTipText(toolTipText);
		setDescription(description);
		setChecked(checked);
	}
}
