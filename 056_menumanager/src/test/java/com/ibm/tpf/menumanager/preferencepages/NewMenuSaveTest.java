/*
 * Writes a temporary action file with one menu and a user configuration file that names it, then
 * drives the Menu Manager page on the UI thread: new menu, Apply, attach an action through the add
 * dialog, add a fresh configuration file with its own menu, then OK. After the maps are reloaded,
 * both new menus must exist and the first must hold just the attached action. A self-rescheduling
 * timer answers the modal add dialog, and field reads private fields by reflection.
 */
package com.ibm.tpf.menumanager.preferencepages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.menumanager.common.ConfigurationFileUtility;
import com.ibm.tpf.menumanager.dialogs.AddDialog;
import com.ibm.tpf.menumanager.extensionpoint.api.FileObject;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.menumanager.model.MenuItem;
import com.ibm.tpf.menumanager.model.TableElement;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * On the Menu Manager page, after Apply (whose save reloads the configuration), an action attached
 * to a new menu and a new configuration file with its own new menu are saved by OK.
 */
@RunWith(testsupport.InPlatform.class)
public class NewMenuSaveTest
{
    @Test
    public void editsAfterApplyAreSaved() throws Exception
    {
        // One temporary directory holds both the existing action file and the fresh file created
        // later.
        File dir = Files.createTempDirectory("mmsave").toFile();
        File existing = new File(dir, "existing.xml");
        Files.writeString(existing.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE root SYSTEM \"actionmenufile.dtd\">\n"
                + "<root><entity type=\"menu\" includedas=\"menu\" id=\"s1\" name=\"Save Menu\" location=\"\"/></root>\n");
        // The default user configuration file is overwritten so that the configuration lists only
        // existing.xml when the maps are initialized.
        File config = new File(ConfigurationFileUtility.getDefaultUserConfigFile());
        config.getParentFile().mkdirs();
        Files.writeString(config.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE root SYSTEM \"config.dtd\">\n<root><file>"
                + existing.getAbsolutePath() + "</file></root>\n");
        // The array lets the lambda hand its results out; they are read only after syncExec has
        // returned.
        final MenuItem[] saved = new MenuItem[2];
        final Display display = Display.getDefault();
        display.syncExec(() -> {
            try
            {
                MenuAccessInterface iface = MenuAccessInterface.getInstance();
                iface.initializeMaps(false);
                Shell shell = new Shell(display);
                EditorPreferencePage page = new EditorPreferencePage();
                page.createControl(shell);
                page.setVisible(true);
                MenuManagerPreferencePage menus = (MenuManagerPreferencePage) field(page, "menuManagerPage");
                FileComposite files = FileComposite.getInstance();
                // The menu page works on the file selected in the shared FileComposite, so that
                // file is selected and the page reloaded before the new menu is created in it.
                files.setSelection(ConnectionManager.createStorableConnectionPath(existing.getAbsolutePath(), 1));
                menus.reload();
                // New Menu..., Apply, then Attach Actions... (GCC Compile) under the new menu
                menus.createNewMenu("Attach Menu", menus.filename, "s2");
                // Apply falls between creating and attaching; afterwards s2 is fetched again from
                // the interface for the tree selection instead of reusing an earlier object.
                page.performApply();
                ((TreeViewer) field(menus, "view")).setSelection(new StructuredSelection(iface.getMenu("s2")));
                // Running attachActions opens a modal dialog. This timer fires inside that
                // dialog's event loop, finds the AddDialog through the shell data, and re-arms
                // itself every 300 ms until it does.
                display.timerExec(500, new Runnable() {
                    public void run()
                    {
                        for (Shell open : display.getShells())
                            if (open.getData() instanceof AddDialog)
                            {
                                AddDialog dialog = (AddDialog) open.getData();
                                try
                                {
                                    CheckboxTableViewer list = (CheckboxTableViewer) field(dialog, "list");
                                    // Only the GCC compile action ends up checked; every other row
                                    // is unchecked.
                                    for (Object element : ((TableElement) list.getInput()).getChildren())
                                        list.setChecked(element, "com.ibm.tpf.core.remote.gcccompile.action".equals(((TableElement) element).getId()));
                                    // okPressed is protected in Dialog, so it is called by
                                    // reflection to commit the checked actions as the OK button
                                    // would.
                                    Method ok = Dialog.class.getDeclaredMethod("okPressed");
                                    ok.setAccessible(true);
                                    ok.invoke(dialog);
                                }
                                catch (Exception e)
                                {
                                    // nothing attached: the check below fails
                                }
                                finally
                                {
                                    // A null shell means okPressed already closed the dialog;
                                    // otherwise closing it here keeps the modal loop from waiting
                                    // forever.
                                    if (dialog.getShell() != null)
                                        dialog.close();
                                }
                                // Returning without rescheduling stops the polling after the first
                                // dialog found.
                                return;
                            }
                        display.timerExec(300, this);
                    }
                });
                ((Action) field(menus, "attachActions")).run();
                // Import File... > Create a new configuration file, and a menu in it
                StorableConnectionPath fresh = ConnectionManager.createStorableConnectionPath(new File(dir, "fresh.xml").getAbsolutePath(), 1);
                // The fresh file is added to the maps and written into the configuration before
                // the reload, so createNewMenu can place s3 in it.
                FileObject freshFile = new FileObject(fresh);
                iface.addNewFileToMaps(shell, freshFile, false);
                files.writeToConfig(fresh, 1, true, freshFile);
                menus.reload();
                menus.createNewMenu("Fresh Menu", fresh, "s3");
                // OK must save both the attachment made after Apply and the menu in the fresh
                // file.
                page.performOk();
                shell.dispose();
                // Reloading after the shell is disposed means the assertions see the configuration
                // as saved, not the edited objects.
                iface.initializeMaps(false);
                saved[0] = iface.getMenu("s2");
                saved[1] = iface.getMenu("s3");
            }
            catch (Throwable e)
            {
                // Checked exceptions cannot leave the Runnable, so any failure is rethrown
                // unchecked and ends the test.
                throw new RuntimeException(e);
            }
        });
        // If the dialog was never answered or okPressed failed, s2 has no children and the test
        // fails here.
        assertEquals(1, saved[0].getChildren().size());
        assertEquals("GCC Compile", ((MenuItem) saved[0].getChildren().elementAt(0)).getName());
        assertNotNull(saved[1]);
    }

    /**
     * Starts at the runtime class and walks up the superclasses, returning the first declared
     * field with that name. A private field of a superclass is therefore found, but a same-named
     * field in a subclass hides it. NoSuchFieldException is thrown only after Object has been
     * searched.
     */
    private static Object field(Object object, String name) throws Exception
    {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass())
            try
            {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(object);
            }
            catch (NoSuchFieldException e)
            {
                // look in the superclass
            }
        throw new NoSuchFieldException(name);
    }
}
