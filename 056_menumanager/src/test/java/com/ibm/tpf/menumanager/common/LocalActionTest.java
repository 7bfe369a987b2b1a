/*
 * Builds local actions, runs each through Utility.runActionHelper on the SWT display thread, and
 * checks the return code: either the command's own exit status, or the not-run code when the
 * command is longer than the length limit.
 */
package com.ibm.tpf.menumanager.common;

import static org.junit.Assert.assertEquals;

import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.menumanager.model.ActionItem;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A local (neither remote nor IAction) action runs its command on this machine and returns the
 * command's return code.
 */
@RunWith(testsupport.InPlatform.class)
public class LocalActionTest
{
    private static int run(String commandString)
    {
        final ActionItem item = new ActionItem();
        item.setName("local");
        Command command = new Command();
        command.setCommandString(commandString);
        item.setCommand(command);
        item.setRemoteCommand(false);
        item.setClearConsole(MenuEditorConstants.USE_CUSTOM_DONT_CLEAR);
        item.setSelection(new StructuredSelection(), null);
        // A one-element array is used because a lambda may only capture effectively final locals,
        // so the result is written into it and read after syncExec returns.
        final int[] rc = new int[1];
        Display.getDefault().syncExec(() -> rc[0] = Utility.runActionHelper(item, null));
        return rc[0];
    }

    @Test
    public void localCommandReturnsItsReturnCode()
    {
        assertEquals(0, run("true"));
        assertEquals(1, run("false"));
    }

    @Test
    public void commandOverTheLengthLimitIsNotRun()
    {
        final ActionItem item = new ActionItem();
        Command command = new Command();
        command.setCommandString("true");
        item.setCommand(command);
        // With a limit of 2, the four-character command "true" is over it, so -2147483647 comes
        // back instead of the command's status.
        item.setLengthLimit("2");
        item.setSelection(new StructuredSelection(), null);
        final int[] rc = new int[1];
        Display.getDefault().syncExec(() -> rc[0] = Utility.runActionHelper(item, null));
        assertEquals(-2147483647, rc[0]);
    }
}
