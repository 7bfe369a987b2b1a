/*
 * Checks, inside the running platform, that the actions table of the actions tab lists the actions
 * of the file chosen in the shared file selector and not those of other files. On the display
 * thread it builds the file selector and the tab on a throwaway shell, selects the file that
 * defines the build-list build action, refreshes the table and copies each row's text out. The
 * assertion runs after syncExec returns and the shell is disposed.
 */
package com.ibm.tpf.menumanager.preferencepages;

import static org.junit.Assert.assertTrue;

import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.menumanager.model.ActionItem;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TableItem;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The Actions tab of the Menu Manager preference page lists the actions of the selected action
 * file: here the shipped TPF project action file.
 */
@RunWith(testsupport.InPlatform.class)
public class ActionsTabTest
{
    @Test
    public void actionsTabListsTheActionsOfTheSelectedFile()
    {
        final List<String> names = new ArrayList<String>();
        // syncExec runs the block on the UI thread and waits for it, so names is complete before
        // the assertion reads it.
        Display.getDefault().syncExec(() -> {
            MenuAccessInterface iface = MenuAccessInterface.getInstance();
            iface.initializeMaps(false);
            Shell shell = new Shell();
            try
            {
                FileComposite files = FileComposite.getInstance();
                files.createContents(shell);
                // The shared selector gets its widgets and a reset selection before the tab is
                // built, so the tab does not start from a selection left over from earlier use.
                files.resetSelection();
                ActionManagerPreferencePage tab = new ActionManagerPreferencePage();
                tab.createContents(new TabFolder(shell, SWT.NONE));
                // The file is found by looking up an action id in the loaded map rather than by a
                // fixed path, so the test follows whichever file defines that action.
                files.setSelection(((ActionItem) iface.getIdToActionMap().get("com.ibm.tpf.core.buildlist.build.action")).getFilename());
                tab.setAvailActions();
                for (TableItem item : tab.actionList.getTable().getItems())
                    names.add(item.getText());
            }
            finally
            {
                shell.dispose();
            }
        });
        // Two actions of that file must be present and one action of another file absent; on
        // failure the message shows the whole list.
        assertTrue(names.toString(), names.contains("Build") && names.contains("Register for Debug") && !names.contains("Submit JCL"));
    }
}
