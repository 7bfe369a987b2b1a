/*
 * Runs SimpleRemoteCommandAction against localhost as the current user, with the password already
 * in TPFPasswordManager's cache and prompting turned off. It then checks getRanOK, getOutput and,
 * in the first test, the TPF Console. That test needs the console view open and cleared before the
 * run. Both tests reset the prompt flag and clear the cached password in finally, so a failed run
 * does not leave them set for later tests.
 */
package com.ibm.tpf.connectionmgr.actions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.util.ui.TPFCommonConsole;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import org.eclipse.rse.core.model.SystemSignonInformation;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A remote command runs on the host (this machine, through the RSE stand-in) and its output is
 * written to the TPF Console.
 */
@RunWith(testsupport.InPlatform.class)
public class RemoteCommandTest
{
	@Test
	public void commandOutputReachesTheConsole() throws Exception
	{
		Display.getDefault().syncExec(new Runnable() {
			public void run()
			{
				try
				{
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("com.ibm.tpf.util.ui.TPFCommonConsole");
				}
				catch (Exception e)
				{
					throw new RuntimeException(e);
				}
			}
		});
		TPFCommonConsole.clear();
		String user = System.getProperty("user.name");
		// the host's password is cached, as after a first sign-on; no prompt may stop the run
		TPFPasswordManager.setCachedPassword("localhost", user, "secret", null);
		TPFPasswordManager.setForbidPasswordPrompt(true);
		SystemSignonInformation signon = new SystemSignonInformation("localhost", user, "secret", null);
		// The shell expands $((40+2)) to 42, so tpf-remote-42 appears only if the command really
		// ran in a shell and was not echoed back literally.
		SimpleRemoteCommandAction action = new SimpleRemoteCommandAction(signon, "echo tpf-remote-$((40+2))", Display.getDefault(), null);

		try
		{
			action.run();
		}
		finally
		{
			TPFPasswordManager.setForbidPasswordPrompt(false);
			TPFPasswordManager.clearCachedPassword("localhost", user);
		}

		assertTrue(action.getRanOK());
		assertTrue(action.getOutput(), action.getOutput().contains("tpf-remote-42"));
		boolean inConsole = false;
		// The console is filled asynchronously, so the loop polls up to 50 times with 100 ms
		// sleeps, about five seconds, and stops at the first hit.
		for (int i = 0; i < 50 && !inConsole; i++)
		{
			inConsole = String.valueOf(TPFCommonConsole.getConsoleContents()).contains("tpf-remote-42");
			if (!inConsole)
				Thread.sleep(100);
		}
		assertTrue(TPFCommonConsole.getConsoleContents(), inConsole);
	}

	@Test
	public void aSignOnErrorAtTheStartOfTheOutputFailsTheCommand()
	{
		String user = System.getProperty("user.name");
		TPFPasswordManager.setCachedPassword("localhost", user, "wrong", null);
		// the host's reply starts with its sign-on error; no new password is given
		TPFPasswordManager.setForbidPasswordPrompt(true);
		SystemSignonInformation signon = new SystemSignonInformation("localhost", user, "wrong", null);
		// echo makes the output begin with the sign-on error text, so getRanOK has to report
		// failure even though echo itself succeeds.
		SimpleRemoteCommandAction action = new SimpleRemoteCommandAction(signon, "echo EZYRD11E Password authentication failed", Display.getDefault(), null);

		try
		{
			action.run();
		}
		finally
		{
			TPFPasswordManager.setForbidPasswordPrompt(false);
			TPFPasswordManager.clearCachedPassword("localhost", user);
		}

		// The output is the assertion message, so a failure shows what the host returned.
		assertFalse(action.getOutput(), action.getRanOK());
	}
}
