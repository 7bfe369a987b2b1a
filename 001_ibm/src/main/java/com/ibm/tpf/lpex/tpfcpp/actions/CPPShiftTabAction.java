package com.ibm.tpf.lpex.tpfcpp.actions;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.tpfcpp.Tabs;

/**
 * Shift+Tab key of the C/C++ parser ("keyAction.s-tab CPPShiftTab"). With lines selected, each
 * selected line is shifted left to its previous tab stop; otherwise the cursor moves back to the
 * previous tab stop.
 */
public class CPPShiftTabAction extends CPPTabAction
{
	public CPPShiftTabAction(LpexView view)
	{
		super(view);
	}

	public boolean available(LpexView view)
	{
		return true;
	}

	public void doAction(LpexView view)
	{
		Tabs tabs = new Tabs(view.query("current.tabs")); //$NON-NLS-1$
		if (view.queryOn("block.anythingSelected") && !view.queryOn("readonly")) //$NON-NLS-1$ //$NON-NLS-2$
		{
			int top = view.queryInt("block.topElement"); //$NON-NLS-1$
			int bottom = view.queryInt("block.bottomElement"); //$NON-NLS-1$
			for (int element = top; element <= bottom; element++)
				shiftLine(view, tabs, element);
		}
		else
		{
			view.jump(view.currentElement(), tabs.getPreviousTab(view.currentPosition()));
		}
		view.doDefaultCommand("screenShow"); //$NON-NLS-1$
	}

	/** Moves the first non-blank of the element back to the previous tab stop. */
	protected void shiftLine(LpexView view, Tabs tabs, int element)
	{
		String text = view.elementText(element);
		if (text == null || text.trim().length() == 0)
			return;
		int indent = indentOf(text);
		if (indent == 0)
			return;
		int previous = tabs.getPreviousTab(columnOf(text, indent, tabs) + 1) - 1;
		view.setElementText(element, blanks(previous) + text.substring(indent));
	}
}
