/*
 * Part of the LPEX stand-in (com.ibm.lpex.core): the view's built-in (default) actions that the
 * project's actions fall back on (LpexView.doDefaultAction): newLine, splitLine, join, paste,
 * showAll, and find/findAndReplace, which open the find bar in the window's command line (a find
 * text and Next, Previous and All buttons that run the view's findText command). They have ids of their own (actionId) even when no action of that name is defined.
 */
package com.ibm.lpex.core;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;

final class DefaultActions
{
	static final String[] NAMES = { "newLine", "splitLine", "join", "paste", "showAll", "find", "findAndReplace" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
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
		if (name.equals("showAll") || name.equals("find")) //$NON-NLS-1$ //$NON-NLS-2$
			return name.equals("showAll") || view.window() != null && !view.window().isDisposed(); //$NON-NLS-1$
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
				view.showAll();
				break;
			case "find": //$NON-NLS-1$
			case "findAndReplace": //$NON-NLS-1$
				findBar(view);
				break;
			default:
				break;
		}
	}

	/** Shows the find bar in the view's command line, made the first time: a group holding a row of controls. */
	private static void findBar(LpexView view)
	{
		org.eclipse.swt.widgets.Composite line = view.window().commandLine();
		if (line.getChildren().length == 0)
		{
			org.eclipse.swt.widgets.Group group = new org.eclipse.swt.widgets.Group(line, org.eclipse.swt.SWT.NONE);
			group.setLayout(new org.eclipse.swt.layout.GridLayout(1, false));
			group.setLayoutData(new org.eclipse.swt.layout.GridData(org.eclipse.swt.layout.GridData.FILL_HORIZONTAL));
			org.eclipse.swt.widgets.Composite row = new org.eclipse.swt.widgets.Composite(group, org.eclipse.swt.SWT.NONE);
			row.setLayout(new org.eclipse.swt.layout.GridLayout(5, false));
			new org.eclipse.swt.widgets.Label(row, org.eclipse.swt.SWT.NONE).setText("&Find:"); //$NON-NLS-1$
			org.eclipse.swt.widgets.Text text = new org.eclipse.swt.widgets.Text(row, org.eclipse.swt.SWT.BORDER);
			text.setLayoutData(new org.eclipse.swt.layout.GridData(200, org.eclipse.swt.SWT.DEFAULT));
			text.setData("ID", "commandLine_findText"); //$NON-NLS-1$ //$NON-NLS-2$
			text.addModifyListener(e -> view.doDefaultCommand("set findText.findString " + text.getText())); //$NON-NLS-1$
			text.addListener(org.eclipse.swt.SWT.DefaultSelection, e -> view.doCommand("findText " + text.getText())); //$NON-NLS-1$
			String[][] buttons = { { "&Next", "findNext", "" }, { "&Previous", "findPrevious", "up " }, { "&All", "findAll", "all " } }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
			for (String[] b : buttons)
			{
				org.eclipse.swt.widgets.Button button = new org.eclipse.swt.widgets.Button(row, org.eclipse.swt.SWT.PUSH);
				button.setText(b[0]);
				button.setData("ID", "commandLine_" + b[1]); //$NON-NLS-1$ //$NON-NLS-2$
				button.addListener(org.eclipse.swt.SWT.Selection, e -> view.doCommand("findText " + b[2] + text.getText())); //$NON-NLS-1$
			}
		}
		((org.eclipse.swt.layout.GridData)line.getLayoutData()).heightHint = org.eclipse.swt.SWT.DEFAULT;
		view.window().layout(true, true);
		String findString = view.query("findText.findString"); //$NON-NLS-1$
		org.eclipse.swt.widgets.Text text = (org.eclipse.swt.widgets.Text)((org.eclipse.swt.widgets.Composite)((org.eclipse.swt.widgets.Composite)line.getChildren()[0]).getChildren()[0]).getChildren()[1];
		if (findString != null && !findString.equals(text.getText()))
			text.setText(findString);
		text.setFocus();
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
