package com.ibm.tpf.core.util;

import static org.junit.Assert.assertSame;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The shell-less dialogs find their parent shell from a background thread too, as the UI thread
 * finds it.
 */
@RunWith(testsupport.InPlatform.class)
public class DialogUtilTest
{
	@Test
	public void activeShellIsFoundFromABackgroundThread()
	{
		final Shell[] onUiThread = new Shell[1];
		Display.getDefault().syncExec(() -> onUiThread[0] = DialogUtil.getActiveShell());
		assertSame(onUiThread[0], DialogUtil.getActiveShell());
	}
}
