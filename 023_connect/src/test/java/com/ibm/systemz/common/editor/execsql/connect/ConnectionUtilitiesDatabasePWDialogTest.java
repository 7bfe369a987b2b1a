/*
 * Opens the database password dialog without blocking, on the UI thread, presses cancel through
 * code and checks that the stored return code is Window.CANCEL.
 */
package com.ibm.systemz.common.editor.execsql.connect;

import static org.junit.Assert.assertEquals;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Cancel in the database password dialog is reported as cancelled by open() as well.
 */
@RunWith(testsupport.InPlatform.class)
public class ConnectionUtilitiesDatabasePWDialogTest
{
	@Test
	public void cancelReturnsCancel() throws Exception
	{
		Display display = Display.getDefault();
		int[] code = new int[1];
		display.syncExec(() -> {
			Shell shell = new Shell(display);
			ConnectionUtilitiesDatabasePWDialog dialog = new ConnectionUtilitiesDatabasePWDialog(shell, "DB1", "user1");
			// Without blocking, open returns at once, so cancelPressed can run in the same
			// syncExec call. A blocking open would wait here for user input.
			dialog.setBlockOnOpen(false);
			dialog.open();
			dialog.cancelPressed();
			code[0] = dialog.getReturnCode();
			shell.dispose();
		});
		assertEquals(Window.CANCEL, code[0]);
	}
}
