/*
 * Part of the LPEX stand-in (com.ibm.lpex.core): the view's built-in (default) actions that the
 * project's actions fall back on (LpexView.doDefaultAction): newLine, splitLine, join, paste and
 * showAll. They have ids of their own (actionId) even when no action of that name is defined.
 */
package com.ibm.lpex.core;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;

final class DefaultActions
{
	static final String[] NAMES = { "newLine", "splitLine", "join", "paste", "showAll" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	/** Ids of the built-in actions are BASE + their index in NAMES. */
	static final int BASE = 100000;

	private DefaultActions()
	{
	}

	static int id(String name)
	{
		for (int i = 0; i < NAMES.length; i++)
			if (NAMES[i].equals(name))
				return BASE + i;
		return 0;
	}

	static String name(int id)
	{
		return id >= BASE && id < BASE + NAMES.length ? NAMES[id - BASE] : null;
	}

	static boolean available(LpexView view, String name)
	{
		if (name == null || id(name) == 0)
			return false;
		if (name.equals("showAll")) //$NON-NLS-1$
			return true;
		if (view.queryOn("readonly")) //$NON-NLS-1$
			return false;
		if (name.equals("paste")) //$NON-NLS-1$
			return view.window() != null && !view.window().isDisposed();
		if (name.equals("join")) //$NON-NLS-1$
			return view.currentElement() < view.elements();
		return true;
	}

	static void run(LpexView view, String name)
	{
		if (!available(view, name))
			return;
		int element = view.currentElement();
		int position = view.currentPosition();
		String text = element >= 1 ? view.elementText(element) : ""; //$NON-NLS-1$
		switch (name)
		{
			case "newLine": //$NON-NLS-1$
				view.doDefaultCommand("insert"); //$NON-NLS-1$
				view.jump(view.currentElement(), 1);
				break;
			case "splitLine": //$NON-NLS-1$
			{
				int at = Math.max(0, Math.min(position - 1, text.length()));
				view.setElementText(element, text.substring(0, at));
				view.doDefaultCommand("insert " + text.substring(at)); //$NON-NLS-1$
				view.jump(view.currentElement(), 1);
				break;
			}
			case "join": //$NON-NLS-1$
			{
				String next = view.elementText(element + 1);
				view.setElementText(element, text + next);
				view.jump(element + 1, 1);
				view.doDefaultCommand("delete"); //$NON-NLS-1$
				view.jump(element, position);
				break;
			}
			case "paste": //$NON-NLS-1$
			{
				Clipboard clipboard = new Clipboard(view.window().getDisplay());
				Object contents;
				try
				{
					contents = clipboard.getContents(TextTransfer.getInstance());
				}
				finally
				{
					clipboard.dispose();
				}
				if (contents instanceof String)
					insertText(view, element, position, text, (String)contents);
				break;
			}
			case "showAll": //$NON-NLS-1$
				view.doDefaultCommand("set includedClasses"); //$NON-NLS-1$
				view.doDefaultCommand("set excludedClasses"); //$NON-NLS-1$
				break;
			default:
				break;
		}
	}

	/** Inserts text (possibly of several lines) at the position of the element. */
	static void insertText(LpexView view, int element, int position, String text, String insert)
	{
		int at = Math.max(0, Math.min(position - 1, text.length()));
		String[] lines = insert.split("\r\n|\r|\n", -1); //$NON-NLS-1$
		String tail = text.substring(at);
		if (lines.length == 1)
		{
			view.setElementText(element, text.substring(0, at) + lines[0] + tail);
			view.jump(element, at + lines[0].length() + 1);
			return;
		}
		view.setElementText(element, text.substring(0, at) + lines[0]);
		view.jump(element, 1);
		for (int i = 1; i < lines.length; i++)
			view.doDefaultCommand("insert " + lines[i] + (i == lines.length - 1 ? tail : "")); //$NON-NLS-1$ //$NON-NLS-2$
		view.jump(view.currentElement(), lines[lines.length - 1].length() + 1);
	}
}
