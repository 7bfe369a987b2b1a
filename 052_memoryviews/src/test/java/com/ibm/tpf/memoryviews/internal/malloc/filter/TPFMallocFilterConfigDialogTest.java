/*
 * Checks that, with no malloc filter stored, the filter configuration dialog first opens the
 * new-filter dialog and returns CANCEL when that dialog is closed, storing nothing. The dialog
 * opens modally on the UI thread inside syncExec, so a timer runnable polls the shells to close
 * the new-filter dialog, and the result or any error reaches the test thread through an
 * AtomicReference.
 */
package com.ibm.tpf.memoryviews.internal.malloc.filter;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * With no malloc filter stored, the filter configuration first asks for a new filter; cancelling
 * that cancels the configuration.
 */
@RunWith(testsupport.InPlatform.class)
public class TPFMallocFilterConfigDialogTest
{
	@Test
	public void cancellingTheFirstFilterCancelsTheConfiguration() throws Throwable
	{
		assertEquals(0, TPFMallocFilterManager.getInstance().getFilterNameList().length);
		Display display = Display.getDefault();
		AtomicReference<Object> result = new AtomicReference<Object>();
		display.syncExec(() -> {
			Runnable cancel = new Runnable() {
				int tries;
				public void run() {
					for (Shell shell : display.getShells())
						if (shell.getData() instanceof TPFMallocFilterNewDialog && shell.isVisible()) {
							shell.close();
							return;
						}
					// Polls every 100 ms, at most 100 times (about ten seconds), since the
					// new-filter dialog appears only once open is already running.
					if (++tries < 100)
						display.timerExec(100, this);
				}
			};
			display.timerExec(100, cancel);
			try {
				result.set(Integer.valueOf(new TPFMallocFilterConfigDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell()).open()));
			} catch (Throwable e) {
				result.set(e);
			}
		});
		if (result.get() instanceof Throwable)
			throw (Throwable) result.get();
		assertEquals(Integer.valueOf(Window.CANCEL), result.get());
		assertEquals(0, TPFMallocFilterManager.getInstance().getFilterNameList().length);
	}
}
