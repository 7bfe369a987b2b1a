package com.ibm.tpf.system.codecoverage.subsystem;

import static org.junit.Assert.assertEquals;

import com.ibm.tpf.system.core.TPFSystemType;

import java.nio.file.Files;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.ui.dialogs.SystemPasswordPromptDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Downloading the results of a code coverage session (as a save does) signs on to the TPF
 * connection's host with the user ID given when the connection was made: the sign-on prompt
 * asks only for the password of that user ID.
 */
@RunWith(testsupport.InPlatform.class)
public class ResultsSignOnTest
{
	@Test
	public void theSignOnOffersTheConnectionsUserId() throws Exception
	{
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost(null, TPFSystemType.getTypeInfo(), "tpfsignontest", //$NON-NLS-1$
				"127.0.0.3", "", "ccuser", 0, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		try
		{
			CodeCoverageConnectorService service = null;
			for (ISubSystem ss : host.getSubSystems())
				if (ss instanceof TPFCodeCoverageSubsystem)
					service = (CodeCoverageConnectorService) ss.getConnectorService();
			final CodeCoverageConnectorService ftp = service;
			String destination = Files.createTempDirectory("ccresults").toString(); //$NON-NLS-1$
			Thread download = new Thread(() -> ftp.downloadFile("cc1", "", "results.ccvs", "127.0.0.3", new NullProgressMonitor(), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					"/TPFCodCov/ws.cc1/1", destination, 0, false)); //$NON-NLS-1$
			download.start();
			final String[] offered = new String[1];
			for (int i = 0; i < 100 && download.isAlive(); i++)
			{
				Thread.sleep(100);
				Display.getDefault().syncExec(() -> {
					for (Shell shell : Display.getDefault().getShells())
						if (shell.getData() instanceof SystemPasswordPromptDialog)
						{
							if (offered[0] == null)
								offered[0] = ((SystemPasswordPromptDialog) shell.getData()).getUserId();
							((SystemPasswordPromptDialog) shell.getData()).close(); // cancelled
						}
				});
			}
			download.join(5000);
			assertEquals("ccuser", offered[0]); //$NON-NLS-1$
		}
		finally
		{
			RSECorePlugin.getTheSystemRegistry().deleteHost(host);
		}
	}
}
