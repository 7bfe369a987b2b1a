package com.ibm.tpf.menumanager.wizards.action;

import static org.junit.Assert.assertTrue;

import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.menumanager.preferencepages.FileComposite;

import java.util.ArrayList;
import java.util.List;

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
 * lists the project menus that the new action can be added to.
 */
@RunWith(testsupport.InPlatform.class)
public class NewActionWizardTest
{
    @Test
    public void newActionWizardListsTheMenusToAddTheActionTo()
    {
        final List<String> menus = new ArrayList<String>();
        Display.getDefault().syncExec(() -> {
            MenuAccessInterface.getInstance().initializeMaps(false);
            Shell shell = new Shell();
            try
            {
                FileComposite files = FileComposite.getInstance();
                files.createContents(shell);
                files.resetSelection();
                NewActionWizard wizard = new NewActionWizard("Echo", files.getSelectedFile(), files.getType(), new ActionItem());
                WizardDialog dialog = new WizardDialog(shell, wizard);
                dialog.create();
                dialog.showPage(wizard.getPages()[2]);
                collect((Composite) wizard.getPages()[2].getControl(), menus);
                dialog.close();
            }
            finally
            {
                shell.dispose();
            }
        });
        assertTrue(menus.toString(), menus.contains("TPF Project Menu"));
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
