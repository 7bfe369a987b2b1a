/*
 * Drives the TPF console view in the running workbench, showing it and clearing it before each
 * test. The tests check password masking in written text, the view's Copy action and its Find
 * dialog. Widget work runs through Display.syncExec or asyncExec, while the asserts run on the
 * test thread. The Find dialog is located by its title and worked by firing Selection events at
 * its buttons.
 */
package com.ibm.tpf.util.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(testsupport.InPlatform.class)
public class TPFCommonConsoleTest
{
	private static final String VIEW_ID = "com.ibm.tpf.util.ui.TPFCommonConsole";

	private final Display display = Display.getDefault();
	private TPFCommonConsole console;

	@Before
	public void showConsole()
	{
		// showView must run on the UI thread. A checked exception is rethrown unchecked so setup
		// fails rather than going on with a null console.
		display.syncExec(new Runnable() {
			public void run()
			{
				try
				{
					console = (TPFCommonConsole)PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(VIEW_ID);
				}
				catch (Exception e)
				{
					throw new RuntimeException(e);
				}
			}
		});
		// Clearing gives each test a console without text left by earlier tests.
		TPFCommonConsole.clear();
	}

	@Test
	public void writeMasksPasswordsAndClearEmpties()
	{
		// The text between {MASKED} and {/MASKED} must show as asterisks, and the secret itself
		// must not reach the console.
		TPFCommonConsole.write("logon user1 {MASKED}secret{/MASKED}");
		String text = TPFCommonConsole.getConsoleContents();
		assertTrue(text, text.contains("logon user1 ********"));
		assertFalse(text, text.contains("secret"));

		TPFCommonConsole.clear();
		assertEquals("", TPFCommonConsole.getConsoleContents());
	}

	@Test
	public void copyPutsTheSelectionOnTheClipboard()
	{
		TPFCommonConsole.write("alpha beta");
		final String[] copied = new String[1];
		display.syncExec(new Runnable() {
			public void run()
			{
				// the start of the workbench may write its own lines (the TPF daemon's port) first
				int at = TPFCommonConsole.textArea.getText().indexOf("alpha beta");
				// Selects the five characters of alpha, then runs the view's global Copy handler
				// as the Edit menu would.
				TPFCommonConsole.textArea.setSelection(at, at + 5);
				IAction copy = console.getViewSite().getActionBars().getGlobalActionHandler(ActionFactory.COPY.getId());
				copy.run();
				// The clipboard is read back as plain text and then disposed to release its system
				// resources.
				Clipboard clipboard = new Clipboard(display);
				copied[0] = (String)clipboard.getContents(TextTransfer.getInstance());
				clipboard.dispose();
			}
		});
		// Only the selection was copied, not the whole line.
		assertEquals("alpha", copied[0]);
	}

	@Test
	public void findSelectsTheNextMatch() throws Exception
	{
		TPFCommonConsole.write("alpha beta gamma");
		display.syncExec(new Runnable() {
			public void run()
			{
				// Puts the caret at offset 0 with nothing selected, so the search starts at the
				// beginning of the text.
				TPFCommonConsole.textArea.setSelection(0);
			}
		});
		// the find dialog is modal: open it from a later UI event and work it from here
		display.asyncExec(new Runnable() {
			public void run()
			{
				console.find();
			}
		});
		// Polls up to 100 times, 100 ms apart (about ten seconds), for an undisposed shell whose
		// title begins with "Find in".
		final Shell[] dialog = new Shell[1];
		for (int i = 0; i < 100 && dialog[0] == null; i++)
		{
			Thread.sleep(100);
			display.syncExec(new Runnable() {
				public void run()
				{
					for (Shell s : display.getShells())
						if (!s.isDisposed() && s.getText().startsWith("Find in"))
							dialog[0] = s;
				}
			});
		}
		assertNotNull("find dialog not opened", dialog[0]);
		final String[] selected = new String[1];
		display.syncExec(new Runnable() {
			public void run()
			{
				((Combo)find(dialog[0], Combo.class, null)).setText("beta");
				find(dialog[0], Button.class, "Find").notifyListeners(SWT.Selection, null);
				selected[0] = TPFCommonConsole.textArea.getSelectionText();
				find(dialog[0], Button.class, "Close").notifyListeners(SWT.Selection, null);
			}
		});
		assertEquals("beta", selected[0]);
	}

	/**
	 * Depth-first search for the first control of the given type. When text is given, the match
	 * must be a Button with that label, because the cast assumes a Button.
	 */
	private static Control find(Composite parent, Class<?> type, String text)
	{
		for (Control c : parent.getChildren())
		{
			if (type.isInstance(c) && (text == null || text.equals(((Button)c).getText())))
				return c;
			if (c instanceof Composite)
			{
				Control found = find((Composite)c, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
