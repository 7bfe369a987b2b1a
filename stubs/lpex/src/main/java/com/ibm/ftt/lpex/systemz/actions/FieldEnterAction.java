/*
 * Stand-in for the host IDE's com.ibm.ftt.lpex.systemz.actions.FieldEnterAction (System z LPEX
 * editor), written from its subclasses in this project: the Enter key of field mode (action
 * "fieldEnter", command "setFieldEnter MODE"). With fields set, by mode:
 * SPLIT - the text of the cursor's field right of the cursor goes to a new line, at the field's
 *   column; the other fields stay;
 * SPLIT_AND_SHIFT - as SPLIT, and the fields after the cursor's field go down with it;
 * SPLIT_LINE - all text right of the cursor goes to a new line, at the field's column;
 * NEW_LINE - a new empty line, the cursor at the field's column;
 * DEFAULT - the key's default action.
 * The line that goes on in the new one gets insertContinuation; the cursor goes to the new line.
 */
package com.ibm.ftt.lpex.systemz.actions;

import com.ibm.lpex.core.LpexView;

public class FieldEnterAction extends AbstractFieldAction
{
	public static final String SPLIT = "SPLIT"; //$NON-NLS-1$
	public static final String SPLIT_AND_SHIFT = "SPLIT_AND_SHIFT"; //$NON-NLS-1$
	public static final String SPLIT_LINE = "SPLIT_LINE"; //$NON-NLS-1$
	public static final String NEW_LINE = "NEW_LINE"; //$NON-NLS-1$

	public FieldEnterAction(String defaultAction, int shift)
	{
		super(defaultAction, shift);
	}

	public String getActionName()
	{
		return "fieldEnter"; //$NON-NLS-1$
	}

	public String[] getModes()
	{
		return new String[] { DEFAULT, SPLIT, SPLIT_AND_SHIFT, SPLIT_LINE, NEW_LINE };
	}

	public void doAction(LpexView view)
	{
		String mode = getMode();
		if (DEFAULT.equals(mode) || getFields(view) == null || view.queryOn("readonly")) //$NON-NLS-1$
		{
			doDefaultAction(view);
			return;
		}
		int element = view.currentElement();
		int position = view.currentPosition();
		String text = view.elementText(element);
		if (text == null)
			text = ""; //$NON-NLS-1$
		int[] starts = getFieldStarts(view);
		int start = fieldStart(starts, position);
		int end = fieldEnd(starts, position);
		int cut = Math.min(position - 1, text.length());
		int fieldEndIndex = end == 0 ? text.length() : Math.min(end - 1, text.length());

		String moved;
		String kept;
		if (NEW_LINE.equals(mode))
		{
			moved = ""; //$NON-NLS-1$
			kept = text;
		}
		else if (SPLIT_LINE.equals(mode) || (SPLIT_AND_SHIFT.equals(mode)))
		{
			moved = text.substring(cut);
			kept = text.substring(0, cut);
		}
		else
		{
			moved = text.substring(cut, Math.max(cut, fieldEndIndex));
			kept = text.substring(0, cut) + blanks(Math.max(0, fieldEndIndex - cut)) + text.substring(Math.max(cut, fieldEndIndex));
		}
		boolean remainingText = moved.trim().length() > 0;

		StringBuilder newLine = new StringBuilder();
		int indent = insertShift(newLine, start, remainingText);
		if (SPLIT_AND_SHIFT.equals(mode) && end != 0 && moved.length() > fieldEndIndex - cut)
		{
			// the later fields keep their columns on the new line
			String inField = moved.substring(0, fieldEndIndex - cut).trim();
			newLine.append(inField);
			while (newLine.length() < end - 1)
				newLine.append(' ');
			newLine.append(moved.substring(fieldEndIndex - cut));
		}
		else
			newLine.append(moved.trim());

		StringBuilder current = new StringBuilder(rtrim(kept));
		if (remainingText || NEW_LINE.equals(mode))
			insertContinuation(current);
		view.setElementText(element, current.toString());
		view.doDefaultCommand("add"); //$NON-NLS-1$
		view.setElementText(view.currentElement(), rtrim(newLine.toString()).length() == 0 ? "" : newLine.toString()); //$NON-NLS-1$
		view.jump(view.currentElement(), indent + 1);
		view.doDefaultCommand("screenShow"); //$NON-NLS-1$
	}

	private static String rtrim(String s)
	{
		int i = s.length();
		while (i > 0 && s.charAt(i - 1) == ' ')
			i--;
		return s.substring(0, i);
	}
}
