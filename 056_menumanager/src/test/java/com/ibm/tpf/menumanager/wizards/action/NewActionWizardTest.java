/*
 * Drives the New Action wizard on the UI thread and checks its effect on menus. A timer callback
 * finds the wizard opened by Utility.addNewAction, marks page two complete, shows page three,
 * chooses adding to the checked menus, records the offered menu ids, checks the first one and
 * presses Finish. Afterwards a JFace menu is built from that first menu to look for the new id,
 * its last child's name is checked, and each offered menu's file type is compared with the
 * selected file's type. The table and press helpers search widget trees recursively, and the maps
 * are reloaded in finally.
 */
package com.ibm.tpf.menumanager.wizards.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.menumanager.model.MenuItem;
import com.ibm.tpf.menumanager.model.TableElement;
import com.ibm.tpf.menumanager.preferencepages.FileComposite;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * New Action... of the Menu Manager's Actions tab opens the New Action wizard, whose last page
 * lists the menus of the configuration file's kind that the new action can be added to; Finish with a menu checked there
 * adds the new action to that menu, which then shows it.
 */
@RunWith(testsupport.InPlatform.class)
public class NewActionWizardTest
{
    @Test
    public void newActionWizardMakesAnActionTheMenusShow()
    {
        final List<String> menus = new ArrayList<String>();
        final List<String> preview = new ArrayList<String>();
        final List<Boolean> types = new ArrayList<Boolean>();
        final Display display = Display.getDefault();
        display.syncExec(() -> {
            MenuAccessInterface iface = MenuAccessInterface.getInstance();
            iface.initializeMaps(false);
            Shell shell = new Shell();
            try
            {
                FileComposite files = FileComposite.getInstance();
                files.createContents(shell);
                files.resetSelection();
                // addNewAction opens the wizard modally, so this timer runs inside the wizard's
                // event loop and re-arms every 300 ms until it finds it.
                display.timerExec(500, new Runnable() {
                    public void run()
                    {
                        for (Shell open : display.getShells())
                            if (open.getData() instanceof WizardDialog)
                            {
                                WizardDialog dialog = (WizardDialog) open.getData();
                                IWizardPage[] pages = dialog.getCurrentPage().getWizard().getPages();
                                ((WizardPage) pages[1]).setPageComplete(true);
                                dialog.showPage(pages[2]);
                                // "Add it to the checked menus", check TPF Project Menu, Finish
                                Composite page = (Composite) pages[2].getControl();
                                // Controls are picked by their index among page three's children.
                                // SWT fires no event for a programmatic setSelection, so the
                                // Selection event is sent by hand.
                                Button add = (Button) page.getChildren()[2];
                                add.setSelection(true);
                                add.notifyListeners(SWT.Selection, new Event());
                                ((Button) page.getChildren()[1]).setSelection(false);
                                // Every offered id is recorded in table order before anything is
                                // checked; row 0 is the one checked, and menus.get(0) refers back
                                // to it later.
                                Table table = table(page);
                                for (TableItem item : table.getItems())
                                    menus.add(((TableElement) item.getData()).getId());
                                TableItem item = table.getItem(0);
                                item.setChecked(true);
                                // An event with detail CHECK and the item stands in for a click on
                                // the checkbox, since setChecked alone notifies no listener.
                                Event check = new Event();
                                check.detail = SWT.CHECK;
                                check.item = item;
                                table.notifyListeners(SWT.Selection, check);
                                // Searches the wizard shell for the button whose text equals the
                                // Finish label exactly.
                                press(open, IDialogConstants.FINISH_LABEL);
                                return;
                            }
                        display.timerExec(300, this);
                    }
                });
                // Runs once the wizard has closed; addNewAction must report true.
                assertTrue(Utility.addNewAction("Echo", files.getSelectedFile(), "n1"));
                MenuManager shown = new MenuManager();
                // Fills a new MenuManager from the checked menu so the contribution ids show
                // whether n1 reached it.
                iface.makeMenu(null, null, shown, iface.getMenu(menus.get(0)), null, false, null);
                for (IContributionItem item : shown.getItems())
                    preview.add(item.getId());
                // The new action is expected as the last child of the checked menu.
                MenuItem last = (MenuItem) iface.getMenu(menus.get(0)).getChildren().lastElement();
                assertEquals("Echo", last.getName());
                // the menus offered are those of the configuration file's kind (project or file)
                for (String id : menus)
                    types.add(iface.getFileObject(iface.getMenu(id).getFileName()).getType() == files.getType());
            }
            finally
            {
                shell.dispose();
                // Runs even when an assertion fails, so the maps are reloaded whatever the
                // outcome.
                MenuAccessInterface.getInstance().initializeMaps(false);
            }
        });
        // The non-empty test is needed because an empty list would give an empty types list and
        // pass the type check trivially.
        assertTrue(menus.toString(), !menus.isEmpty() && !types.contains(false));
        assertTrue(preview.toString(), preview.contains("n1"));
    }

    /**
     * Depth-first search that returns the first Table found, or null when there is none; on
     * success the recursive call is made a second time to return its result.
     */
    private static Table table(Composite composite)
    {
        for (Control control : composite.getChildren())
            if (control instanceof Table)
                return (Table) control;
            else if (control instanceof Composite && table((Composite) control) != null)
                return table((Composite) control);
        return null;
    }

    /**
     * Depth-first search for the first Button whose text equals the label; it fires a Selection
     * event on it and returns whether such a button was found.
     */
    private static boolean press(Composite composite, String label)
    {
        for (Control control : composite.getChildren())
            if (control instanceof Button && label.equals(((Button) control).getText()))
            {
                control.notifyListeners(SWT.Selection, new Event());
                return true;
            }
            else if (control instanceof Composite && press((Composite) control, label))
                return true;
        return false;
    }
}
