package com.ibm.tpf.system.codecoverage.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A backend client sends the code coverage daemon a popup line: the daemon closes the
 * connection once it has read it to its end, and the popup shows as an error dialog.
 */
@RunWith(testsupport.InPlatform.class)
public class CodeCoverageDaemonTest
{
	@Test
	public void aClientsConnectionIsClosedAndItsPopupShown() throws Exception
	{
		CodeCoverageDaemon daemon = new CodeCoverageDaemon();
		assertTrue(daemon.startListening());
		try (Socket client = new Socket("127.0.0.1", daemon.getCurrentPort())) //$NON-NLS-1$
		{
			client.getOutputStream().write("[POPUP]no results\n".getBytes(StandardCharsets.US_ASCII)); //$NON-NLS-1$
			client.shutdownOutput();
			client.setSoTimeout(10000);
			assertEquals(-1, client.getInputStream().read());
		}
		final boolean[] shown = new boolean[1];
		for (int i = 0; i < 50 && !shown[0]; i++)
		{
			Thread.sleep(200);
			Display.getDefault().syncExec(() -> {
				for (Shell shell : Display.getDefault().getShells())
					if ("Error".equals(shell.getText()) && shell.isVisible()) //$NON-NLS-1$
					{
						shown[0] = true;
						shell.close();
					}
			});
		}
		assertTrue("no error dialog", shown[0]); //$NON-NLS-1$
	}
}
