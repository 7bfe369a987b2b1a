/*
 * Checks that running the show-nesting action on an LPEX view that has no parser adds a FocusIn
 * listener to the view's window. Widgets are built and read only inside Display.syncExec, while
 * the action runs on the test thread. The test counts listeners before the action, polls the count
 * afterwards, and disposes the shell and view in finally.
 */
package com.ibm.tpf.lpex.editor.nesting;

import static org.junit.Assert.assertTrue;

import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexWindow;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Show nesting on a view that has no parser yet listens for its window's focus, to run again then.
 */
@RunWith(testsupport.InPlatform.class)
public class ShowNestingActionTest
{
	@Test
	public void viewWithoutParserGetsAFocusListener() throws Exception
	{
		final LpexView view = new LpexView();
		final Shell[] shell = new Shell[1];
		// Slot 0 holds the FocusIn listener count before the action and slot 1 the latest count
		// after it; arrays let the syncExec lambdas write them.
		final int[] listeners = new int[2];
		Display.getDefault().syncExec(() -> {
			shell[0] = new Shell();
			view.setWindow(new LpexWindow(shell[0]));
			listeners[0] = view.window().getListeners(SWT.FocusIn).length;
		});
		try
		{
			ShowNestingAction.runAction(view);
			// Polls up to 100 times, 50 ms apart (about 5 seconds), and stops as soon as the count
			// rises above the starting one.
			for (int i = 0; i < 100 && listeners[1] <= listeners[0]; i++)
			{
				Thread.sleep(50);
				Display.getDefault().syncExec(() -> listeners[1] = view.window().getListeners(SWT.FocusIn).length);
			}
			assertTrue(listeners[0] + " focus listeners before, " + listeners[1] + " after", listeners[1] > listeners[0]);
		}
		finally
		{
			// The shell is disposed before the view, on the UI thread, whether or not the
			// assertion passed.
			Display.getDefault().syncExec(() -> {
				shell[0].dispose();
				view.dispose();
			});
		}
	}
}
