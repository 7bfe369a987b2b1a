/*
 * Stand-in for the host IDE's com.ibm.ftt.lpex.systemz.actions.AbstractFieldAction (System z LPEX
 * editor), written from its subclasses in this project: a key action of field mode. The view's
 * "fields" setting lists the columns where fields start (field 1 starts in column 1); the action
 * has a mode, set with the command "set" + its capitalized action name (SetFieldModeCommand), and
 * runs the key's default action when no fields are set or the mode is DEFAULT.
 */
package com.ibm.ftt.lpex.systemz.actions;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexView;

public abstract class AbstractFieldAction implements LpexAction
{
	public static final String DEFAULT = "DEFAULT"; //$NON-NLS-1$

	/** The action the key ran before field mode; run in DEFAULT mode and outside fields. */
	protected String _defaultAction;
	/** Columns added to a field's start column on a new line. */
	protected int _shift;
	private String _mode = DEFAULT;

	protected AbstractFieldAction(String defaultAction, int shift)
	{
		_defaultAction = defaultAction;
		_shift = shift;
	}

	/** @return the name the action is defined under in a view */
	public abstract String getActionName();

	/** @return the modes of the action, DEFAULT first */
	public abstract String[] getModes();

	public String getMode()
	{
		return _mode;
	}

	/** @return true when mode is one of the action's modes (any case); it is then the mode */
	public boolean setMode(String mode)
	{
		for (String m : getModes())
		{
			if (m.equalsIgnoreCase(mode))
			{
				_mode = m;
				return true;
			}
		}
		return false;
	}

	/** @return "set" and the action name with its first letter in upper case */
	public static String getCommandName(AbstractFieldAction action)
	{
		String name = action.getActionName();
		return "set" + (name.length() > 1 ? name.substring(0, 1).toUpperCase() + name.substring(1) : name); //$NON-NLS-1$
	}

	/** @return the syntax of the action's command: its name and modes */
	public String getCommandSyntax()
	{
		return getCommandName(this) + " " + String.join(" | ", getModes()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** @return the view's fields setting, or null when no fields are set */
	protected String getFields(LpexView view)
	{
		String fields = view.query("fields"); //$NON-NLS-1$
		return fields == null || fields.trim().length() == 0 ? null : fields.trim();
	}

	/** @return the columns where fields start: 1, then those of the fields setting, in order */
	protected int[] getFieldStarts(LpexView view)
	{
		List<Integer> starts = new ArrayList<Integer>();
		starts.add(1);
		String fields = getFields(view);
		if (fields != null)
		{
			for (StringTokenizer t = new StringTokenizer(fields); t.hasMoreTokens();)
			{
				try
				{
					int column = Integer.parseInt(t.nextToken());
					if (column > starts.get(starts.size() - 1))
						starts.add(column);
				}
				catch (NumberFormatException e)
				{
					// not a column
				}
			}
		}
		int[] result = new int[starts.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = starts.get(i);
		return result;
	}

	/** @return the start column of the field that holds the column */
	protected int fieldStart(int[] starts, int column)
	{
		int start = 1;
		for (int s : starts)
			if (s <= column)
				start = s;
		return start;
	}

	/** @return the column after the field that holds the column, or 0 for the last field */
	protected int fieldEnd(int[] starts, int column)
	{
		for (int s : starts)
			if (s > column)
				return s;
		return 0;
	}

	/**
	 * Puts the blanks that bring a new line to the field's start column (plus the shift).
	 * @param remainingText whether text is moved to the new line
	 * @return the number of characters put
	 */
	protected int insertShift(StringBuilder newLine, int fieldStart, boolean remainingText)
	{
		int n = fieldStart - 1 + _shift;
		for (int i = 0; i < n; i++)
			newLine.append(' ');
		return n;
	}

	/** Marks the line that goes on in the new one (nothing by default). */
	protected void insertContinuation(StringBuilder line)
	{
	}

	protected void doDefaultAction(LpexView view)
	{
		view.doCommand("action " + _defaultAction); //$NON-NLS-1$
	}

	public boolean available(LpexView view)
	{
		return !view.queryOn("readonly"); //$NON-NLS-1$
	}

	protected static String blanks(int n)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++)
			sb.append(' ');
		return sb.toString();
	}
}
