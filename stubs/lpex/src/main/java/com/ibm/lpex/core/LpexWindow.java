/*
 * Stand-in for LPEX's com.ibm.lpex.core.LpexWindow, written from its callers in this project: the
 * window a view is shown in (LpexView.setWindow). It holds a text window, a StyledText showing the
 * view's elements one a line, and a command line area below it (empty until an action fills it).
 * Typing in the text window updates the view; changes made through the view are shown in it; the
 * view's current element and position follow the caret. An editor that shows the view in its own
 * text widget hands that widget in (setTextWindow) and keeps the two in step itself.
 */
package com.ibm.lpex.core;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class LpexWindow extends Composite
{
	private StyledText textWindow;
	private Composite commandLine;
	private LpexView view;
	private boolean ownText;
	private boolean syncing;

	private final LpexDocumentListener viewListener = new LpexDocumentListener()
	{
		public void documentChanged(LpexView v, int type, int line, int position, int changeSize)
		{
			showText();
		}
	};

	public LpexWindow(Composite parent)
	{
		this(parent, SWT.NONE);
	}

	public LpexWindow(Composite parent, int style)
	{
		this(parent, style, true);
	}

	/**
	 * @param ownText false for a window whose text window is handed in later by setTextWindow
	 */
	public LpexWindow(Composite parent, int style, boolean ownText)
	{
		super(parent, style & ~(SWT.H_SCROLL | SWT.V_SCROLL));
		this.ownText = ownText;
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = layout.marginHeight = layout.verticalSpacing = 0;
		setLayout(layout);
		if (ownText)
		{
			textWindow = new StyledText(this, SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI);
			textWindow.setLayoutData(new GridData(GridData.FILL_BOTH));
			textWindow.setFont(getDisplay().getSystemFont());
			textWindow.addModifyListener(e -> {
				if (!syncing && view != null)
				{
					syncing = true;
					try
					{
						view.setText(textWindow.getText());
					}
					finally
					{
						syncing = false;
					}
				}
			});
			textWindow.addCaretListener(e -> {
				if (view != null)
				{
					int line = textWindow.getLineAtOffset(e.caretOffset);
					view.jump(line + 1, e.caretOffset - textWindow.getOffsetAtLine(line) + 1);
				}
			});
			addKeyListeners(textWindow);
		}
		commandLine = new Composite(this, SWT.NONE);
		commandLine.setLayout(new GridLayout(1, false));
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.heightHint = 0;
		commandLine.setLayoutData(gd);
	}

	/** Hands in the text widget of a window that does not make its own (see the constructor). */
	public void setTextWindow(StyledText text)
	{
		if (!ownText)
		{
			textWindow = text;
			addKeyListeners(text);
		}
	}

	/**
	 * Keys pressed in the text window go to the view's key listeners and key actions first; a key
	 * one of them handles (doit false) does not also get the text widget's own handling.
	 */
	private void addKeyListeners(StyledText text)
	{
		if (text != null)
			text.addVerifyKeyListener(e -> {
				if (view == null || !e.doit)
					return;
				org.eclipse.swt.widgets.Event event = new org.eclipse.swt.widgets.Event();
				event.type = SWT.KeyDown;
				event.widget = text;
				event.display = text.getDisplay();
				event.keyCode = e.keyCode;
				event.stateMask = e.stateMask;
				event.character = e.character;
				event.doit = true;
				view.keyPressed(event);
				e.doit = event.doit;
			});
	}

	/** Called by LpexView.setWindow: shows the view in this window. */
	void setView(LpexView newView)
	{
		if (view != null)
			view.removeLpexDocumentListener(viewListener);
		view = newView;
		if (view != null && ownText)
		{
			view.addLpexDocumentListener(viewListener);
			showText();
		}
	}

	public LpexView getLpexView()
	{
		return view;
	}

	private void showText()
	{
		if (syncing || textWindow == null || textWindow.isDisposed() || view == null)
			return;
		String text = view.text();
		if (text.equals(textWindow.getText()))
			return;
		syncing = true;
		try
		{
			int caret = textWindow.getCaretOffset();
			textWindow.setText(text);
			textWindow.setCaretOffset(Math.min(caret, text.length()));
		}
		finally
		{
			syncing = false;
		}
	}

	/** @return the widget the view's text is shown in */
	public StyledText textWindow()
	{
		return textWindow;
	}

	/** @return the area under the text window where actions such as find place their controls */
	public Composite commandLine()
	{
		return commandLine;
	}

	/** Hides (true) or shows the text window's scroll bars. */
	public void setForceNoScrollBars(boolean force)
	{
		if (textWindow != null && ownText)
		{
			textWindow.setAlwaysShowScrollBars(!force);
			if (textWindow.getHorizontalBar() != null)
				textWindow.getHorizontalBar().setVisible(!force);
			if (textWindow.getVerticalBar() != null)
				textWindow.getVerticalBar().setVisible(!force);
		}
	}
}
