/*
 * Writes an action file holding menu m1 with action a1, and points the default user configuration
 * at it before any test runs. The first test loads the configuration through the
 * MenuAccessInterface singleton, edits the action's comment, saves, reloads, and checks both the
 * model and the raw file. The second test adds a menu-only file directly and checks the menu type
 * recorded for its id. All model calls run inside Display.syncExec, and both tests share the
 * singleton and the configuration written in configure.
 */
package com.ibm.tpf.menumanager.menuinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.menumanager.common.ConfigurationFileUtility;
import com.ibm.tpf.menumanager.extensionpoint.api.FileObject;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.menumanager.model.MenuItem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.swt.widgets.Display;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The menu and action files listed in the user configuration are loaded into the model, and
 * changes are saved back to them.
 */
@RunWith(testsupport.InPlatform.class)
public class MenuFilesTest
{
    private static File actionFile;

    @BeforeClass
    public static void configure() throws Exception
    {
        // The config file written below lists this file's absolute path in its project element, so
        // initializeMaps loads the action file from there.
        actionFile = File.createTempFile("mmactions", ".xml");
        write(actionFile, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE root SYSTEM \"actionmenufile.dtd\">\n"
                + "<root><entity type=\"menu\" includedas=\"menu\" id=\"m1\" name=\"Test Menu\" location=\"\">"
                + "<entity type=\"action\" includedas=\"\" id=\"a1\" name=\"Echo Action\" location=\"\"/></entity>"
                + "<action name=\"Echo Action\" comment=\"first\" actionType=\"ALL\" id=\"a1\" userexit=\"\" lengthlimit=\"\""
                + " eventsfile=\"\" iaction_id=\"\" remotecommand=\"false\" showgeneric=\"false\" collectnames=\"false\">"
                + "<command cmd=\"echo hi\"/></action></root>\n");
        write(new File(ConfigurationFileUtility.getDefaultUserConfigFile()), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE root SYSTEM \"config.dtd\">\n<root><project>" + actionFile.getAbsolutePath() + "</project></root>\n");
    }

    private static void write(File file, String text) throws Exception
    {
        // Creates missing parent folders, which the default user configuration path may need; the
        // temp files' folders already exist.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void loadsTheConfiguredFileAndSavesAChangedAction() throws Exception
    {
        // syncExec runs the block on the display thread, so any failure is kept here and rethrown
        // on the test thread after syncExec returns.
        final Throwable[] failure = new Throwable[1];
        Display.getDefault().syncExec(() -> {
            try
            {
                MenuAccessInterface iface = MenuAccessInterface.getInstance();
                iface.initializeMaps(false);
                MenuItem menu = iface.getMenu("m1");
                assertNotNull(menu);
                assertEquals("Test Menu", menu.getName());
                ActionItem action = (ActionItem) iface.getIdToActionMap().get("a1");
                assertEquals("echo hi", action.getCommand().getCommandString());

                action.setComment("second");
                // The action's file is marked dirty before save; the reload afterwards shows
                // whether the new comment reached the disk.
                iface.getFileObject(action.getFilename()).setDirty(true);
                iface.save();
                iface.initializeMaps(false);
                assertEquals("second", ((ActionItem) iface.getIdToActionMap().get("a1")).getComment());
                assertNotNull(iface.getMenu("m1"));
            }
            catch (Throwable t)
            {
                failure[0] = t;
            }
        });
        if (failure[0] != null)
            throw new AssertionError(failure[0]);
        // Checks the written XML directly, outside syncExec, for the saved attribute.
        assertTrue(new String(Files.readAllBytes(actionFile.toPath()), StandardCharsets.UTF_8).contains("comment=\"second\""));
    }

    /** A TPFtool import of a menu file with no action or file type gives the file the type it names. */
    @Test
    public void aQuietImportWithoutHintsKeepsTheGivenType() throws Exception
    {
        File menuFile = File.createTempFile("mmmenus", ".xml");
        write(menuFile, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE root SYSTEM \"actionmenufile.dtd\">\n"
                + "<root><entity type=\"menu\" includedas=\"menu\" id=\"q1\" name=\"Quiet Menu\" location=\"\"/></root>\n");
        final Object[] type = new Object[1];
        Display.getDefault().syncExec(() -> {
            try
            {
                MenuAccessInterface iface = MenuAccessInterface.getInstance();
                iface.initializeMaps(false);
                FileObject file = new FileObject(ConnectionManager.createStorableConnectionPath(menuFile.getAbsolutePath(), 1));
                // The file has no action or file type entries, so the type it keeps comes only
                // from this setType call.
                file.setType(2);
                assertTrue(iface.addNewFileToMaps(null, file, true));
                // Runs after the new file is added, so q1 is in the maps before its type is read.
                iface.addIdToMenuMap();
                type[0] = iface.getIdToMenuType().get("q1");
            }
            catch (Throwable e)
            {
                throw new RuntimeException(e);
            }
        });
        // The literal 2 is boxed to Integer, so this passes only if the map holds an Integer equal
        // to 2.
        assertEquals(2, type[0]);
    }
}
