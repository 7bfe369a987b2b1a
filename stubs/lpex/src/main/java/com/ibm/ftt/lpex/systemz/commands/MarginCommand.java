/*
 * Stand-in for the host IDE's com.ibm.ftt.lpex.systemz.commands.MarginCommand (System z LPEX
 * editor), written from its callers in this project: the command "setMargin COLUMN ON|OFF" of a
 * view, which shows (ON) or hides (OFF) a vertical line before the column in the view's window.
 * The columns shown are the view's "userParameter.view.margins" setting; a view without its
 * window's text window yet gets them drawn when it is first shown there.
 */
package com.ibm.ftt.lpex.systemz.commands;

import java.util.StringTokenizer;
import java.util.TreeSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;

import com.ibm.lpex.core.LpexCommand;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexViewAdapter;

public class MarginCommand implements LpexCommand
{
	public static final String COMMAND = "setMargin"; //$NON-NLS-1$
	private static final String MARGINS = "userParameter.view.margins"; //$NON-NLS-1$
	private static final String PAINTER = "com.ibm.ftt.lpex.systemz.margins"; //$NON-NLS-1$

	public static void defineCommand(LpexView view)
	{
		if (!(view.command(COMMAND) instanceof MarginCommand))
			view.defineCommand(COMMAND, new MarginCommand());
	}

	private static TreeSet<Integer> margins(LpexView view)
	{
		TreeSet<Integer> set = new TreeSet<Integer>();
		String value = view.query(MARGINS);
		if (value != null)
			for (StringTokenizer t = new StringTokenizer(value); t.hasMoreTokens();)
				set.add(Integer.valueOf(t.nextToken()));
		return set;
	}

	public boolean doCommand(LpexView view, String parameters)
	{
		StringTokenizer tokens = new StringTokenizer(parameters == null ? "" : parameters); //$NON-NLS-1$
		if (tokens.countTokens() != 2)
			return false;
		int column;
		try
		{
			column = Integer.parseInt(tokens.nextToken());
		}
		catch (NumberFormatException e)
		{
			return false;
		}
		String onOff = tokens.nextToken();
		TreeSet<Integer> set = margins(view);
		if ("ON".equalsIgnoreCase(onOff)) //$NON-NLS-1$
			set.add(column);
		else if ("OFF".equalsIgnoreCase(onOff)) //$NON-NLS-1$
			set.remove(column);
		else
			return false;
		StringBuilder value = new StringBuilder();
		for (int c : set)
			value.append(value.length() == 0 ? "" : " ").append(c); //$NON-NLS-1$ //$NON-NLS-2$
		view.doDefaultCommand("set " + MARGINS + " " + value); //$NON-NLS-1$ //$NON-NLS-2$
		paint(view);
		return true;
	}

	/** Draws the view's margins in its window's text window (a line before each column). */
	private static void paint(final LpexView view)
	{
		if (view.window() == null || view.window().textWindow() == null)
		{
			// a view set up before its window has one: its margins are drawn once it is shown there
			view.addLpexViewListener(new LpexViewAdapter()
			{
				public void shown(LpexView shownView)
				{
					if (org.eclipse.swt.widgets.Display.getCurrent() == null)
						return;
					shownView.removeLpexViewListener(this);
					paint(shownView);
				}
			});
			return;
		}
		final StyledText text = view.window().textWindow();
		if (text.isDisposed())
			return;
		if (text.getData(PAINTER) == null)
		{
			PaintListener painter = e -> {
				GC gc = e.gc;
				int width = gc.getFontMetrics().getAverageCharacterWidth() > 0 ? (int)Math.round(gc.getFontMetrics().getAverageCharacterWidth()) : 8;
				gc.setForeground(text.getDisplay().getSystemColor(SWT.COLOR_GRAY));
				for (int column : margins(view))
				{
					int x = text.getLeftMargin() + (column - 1) * width - text.getHorizontalPixel();
					gc.drawLine(x, 0, x, text.getClientArea().height);
				}
			};
			text.addPaintListener(painter);
			text.setData(PAINTER, painter);
		}
		text.redraw();
	}
}
