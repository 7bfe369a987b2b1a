/*
 * Builds a RemoteCommandAction around a Command with a fixed command string and a substitution
 * engine that hands back every string unchanged. It then opens the TPF Console view, clears it,
 * runs createCommandStrings and counts the TPFR6011 message id in the console text. The console is
 * written from the UI thread, so a fixed one-second wait sits between the run and the read.
 */
package com.ibm.tpf.connectionmgr.actions;

import static org.junit.Assert.assertEquals;

import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.IBaseAction;
import com.ibm.tpf.connectionmgr.core.IMenuManagerResource;
import com.ibm.tpf.connectionmgr.core.ISubstitutionEngine;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.util.HashMap;

import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.Test;
import org.junit.runner.RunWith;

/** A remote command whose output goes to the TPF Console announces itself there once (TPFR6011I). */
@RunWith(testsupport.InPlatform.class)
public class RemoteCommandMessageTest
{
	@Test
	public void commandIsAnnouncedOnce() throws Exception
	{
		// Each parse method returns its base string as given, so the command reaches the action
		// with no variable replaced; the maps are empty and no action environment info is
		// returned.
		ISubstitutionEngine engine = new ISubstitutionEngine() {
			public String getCommandString(String base, IMenuManagerResource source, IBaseAction action) { return base; }
			public String parse(String base, StructuredSelection selection, IBaseAction action) { return base; }
			public String parseForLocalWithoutInsertEscapeChar(String base, StructuredSelection selection, IBaseAction action) { return base; }
			public HashMap getDescriptionMap() { return new HashMap(); }
			public HashMap getTypeMap() { return new HashMap(); }
			public String getVarDelimiter() { return "&"; }
			public TPFActionEnvInfo getActionEnvInfo(String stem, String variable) { return null; }
		};
		Command command = new Command();
		command.setCommandString("echo announced-once");
		RemoteCommandAction action = new RemoteCommandAction(new StructuredSelection(new Object()), command, engine, null, null, true, false, false);
		// The action signs on as the current user to localhost.
		action.initSignOnInfo(System.getProperty("user.name"), "localhost");
		// showView has to run in the UI thread, so it goes through syncExec; the checked
		// PartInitException is rethrown unchecked so that it fails the test.
		org.eclipse.swt.widgets.Display.getDefault().syncExec(() -> {
			try
			{
				org.eclipse.ui.PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("com.ibm.tpf.util.ui.TPFCommonConsole");
			}
			catch (org.eclipse.ui.PartInitException e)
			{
				throw new RuntimeException(e);
			}
		});
		// Clearing after the view is open keeps text from earlier runs out of the count.
		TPFCommonConsole.clear();
		action.createCommandStrings();
		Thread.sleep(1000); // the console is written in the UI thread
		String console = String.valueOf(TPFCommonConsole.getConsoleContents());
		// split with limit -1 keeps trailing empty pieces, so pieces minus one equals the number
		// of occurrences even when the id ends the text; "aTPFR6011b" gives 2 pieces and a count
		// of 1. The console text is the failure message.
		assertEquals(console, 1, console.split("TPFR6011", -1).length - 1);
	}
}
