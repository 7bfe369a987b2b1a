package com.ibm.tpf.lpex.tpfcpp.actions;

import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.tpfcpp.Tabs;

/**
 * Tab key of the C/C++ parser ("keyAction.tab CPPTab"). With lines selected, each selected line is
 * shifted right to its next tab stop; otherwise the cursor moves to the next tab stop, filling the
 * gap with blanks when "expandTabs" is on and with a tab character when it is off.
 */
public class CPPTabAction implements LpexAction
{
	protected LpexView _view;

	public CPPTabAction(LpexView view)
	{
		_view = view;
	}

	public boolean available(LpexView view)
	{
		return !view.queryOn("readonly"); //$NON-NLS-1$
	}

	public void doAction(LpexView view)
	{
		Tabs tabs = new Tabs(view.query("current.tabs")); //$NON-NLS-1$
		if (view.queryOn("block.anythingSelected")) //$NON-NLS-1$
		{
			int top = view.queryInt("block.topElement"); //$NON-NLS-1$
			int bottom = view.queryInt("block.bottomElement"); //$NON-NLS-1$
			for (int element = top; element <= bottom; element++)
				shiftLine(view, tabs, element);
		}
		else
		{
			int element = view.currentElement();
			int position = view.currentPosition();
			String text = view.elementText(element);
			if (text == null)
				return;
			int next = tabs.getNextTab(position);
			String fill = view.queryOn("current.expandTabs") ? blanks(next - position) : "\t"; //$NON-NLS-1$ //$NON-NLS-2$
			int at = Math.min(position - 1, text.length());
			String padding = blanks(position - 1 - at);
			view.setElementText(element, text.substring(0, at) + padding + fill + text.substring(at));
			view.jump(element, position + fill.length());
		}
		view.doDefaultCommand("screenShow"); //$NON-NLS-1$
	}

	/** Moves the first non-blank of the element to the next tab stop. */
	protected void shiftLine(LpexView view, Tabs tabs, int element)
	{
		String text = view.elementText(element);
		if (text == null || text.trim().length() == 0)
			return;
		int indent = indentOf(text);
		int next = tabs.getNextTab(columnOf(text, indent, tabs) + 1) - 1;
		view.setElementText(element, blanks(next) + text.substring(indent));
	}

	/** Returns the display column reached by the first end characters, expanding tab characters. */
	protected static int columnOf(String text, int end, Tabs tabs)
	{
		int column = 0;
		for (int i = 0; i < end; i++)
			column = text.charAt(i) == '\t' ? tabs.getNextTab(column + 1) - 1 : column + 1;
		return column;
	}

	protected static int indentOf(String text)
	{
		int i = 0;
		while (i < text.length() && (text.charAt(i) == ' ' || text.charAt(i) == '\t'))
			i++;
		return i;
	}

	protected static String blanks(int n)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++)
			sb.append(' ');
		return sb.toString();
	}
}
