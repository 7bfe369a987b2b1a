package com.ibm.tpf.menumanager.wizards.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.menumanager.model.MenuItem;
import com.ibm.tpf.menumanager.model.TableElement;
import com.ibm.tpf.menumanager.preferencepages.FileComposite;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * New Action... of the Menu Manager's Actions tab opens the New Action wizard, whose last page
 * lists the project menus that the new action can be added to; the action it makes, added to a
 * menu as New Action... adds it, shows in that menu.
 */
@RunWith(testsupport.InPlatform.class)
public class NewActionWizardTest
{
    @Test
    public void newActionWizardMakesAnActionTheMenusShow()
    {
        final List<String> menus = new ArrayList<String>();
        final List<String> preview = new ArrayList<String>();
        Display.getDefault().syncExec(() -> {
            MenuAccessInterface.getInstance().initializeMaps(false);
            Shell shell = new Shell();
            try
            {
                FileComposite files = FileComposite.getInstance();
                files.createContents(shell);
                files.resetSelection();
                ActionItem action = new ActionItem();
                NewActionWizard wizard = new NewActionWizard("Echo", files.getSelectedFile(), files.getType(), action);
                WizardDialog dialog = new WizardDialog(shell, wizard);
                dialog.create();
                dialog.showPage(wizard.getPages()[2]);
                collect((Composite) wizard.getPages()[2].getControl(), menus);
                // Finish, then the action goes into a menu as Utility.addNewAction puts it there
                wizard.performFinish();
                dialog.close();
                action.setText(action.getName());
                action.setId("n1");
                MenuAccessInterface.getInstance().getIdToActionMap().put("n1", action);
                TableElement element = new TableElement();
                element.setId("n1");
                element.actionItem = action;
                MenuItem menu = new MenuItem();
                Utility.addNewItemsToMenu(menu, new Object[] { element });
                MenuManager shown = new MenuManager();
                MenuAccessInterface.getInstance().makeMenu(null, null, shown, menu, null, false, null);
                for (IContributionItem item : shown.getItems())
                    preview.add(item.getId());
            }
            finally
            {
                shell.dispose();
                MenuAccessInterface.getInstance().initializeMaps(false);
            }
        });
        assertTrue(menus.toString(), menus.contains("TPF Project Menu"));
        assertEquals("[n1]", preview.toString());
    }

    private static void collect(Composite composite, List<String> menus)
    {
        for (Control control : composite.getChildren())
            if (control instanceof Table)
                for (TableItem item : ((Table) control).getItems())
                    menus.add(item.getText());
            else if (control instanceof Composite)
                collect((Composite) control, menus);
    }
}
