/*
 * Opens HLASM files of a local workspace project in the TPF editor. macroFile writes a definition
 * file holding a single macro. openInEditor creates or updates the project file, opens it and
 * waits for the macro file job, so each test parses with the macro maps loaded. The first test
 * sets the TPF and user macro files and the levels by editor commands, then checks the styles and
 * classes of each line and the commands' messages. The second test checks that removing a
 * continuation character turns the next line into a statement. The third test empties the default
 * map by reflection and checks that asking for the defaults does not block.
 */
package com.ibm.tpf.lpex.tpfhlasm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.ftt.lpex.systemz.SystemzLpex;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.instructions.InstructionsAndHLAsmSettingsMap;
import com.ibm.lpex.hlasm.macroFiles.MacroFilesMaps;
import com.ibm.tpf.util.TPFJobManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * An HLASM file of a plain project opened in the TPF editor is parsed with the instructions of the
 * TPF and user macro files that the editor commands set; the query commands report them. The default
 * macros are read on request when the macro file job has ended without them.
 */
@RunWith(testsupport.InPlatform.class)
public class HlasmMacroFilesTest
{
	/**
	 * Writes an XML definition of one macro with the given name and macroType, override ADD,
	 * unspecified parameters allowed and all PUT levels, and returns its absolute path. The
	 * temporary file is deleted when the JVM exits.
	 */
	private static String macroFile(String type, String name) throws Exception
	{
		File file = File.createTempFile(name, ".xml");
		Files.writeString(file.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<hlasmDat xmlns=\"http://www.ibm.com/xmlns/hlasmDat\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
				+ " xsi:schemaLocation=\"http://www.ibm.com/xmlns/hlasmDat file:/com.ibm.tpf.lpex.editor/schema/hlasmDat.xsd\" version=\"1.0\">\n"
				+ "<macroInstruction><name>" + name + "</name><override>ADD</override>"
				+ "<macroParameters><unspecifiedParameters>true</unspecifiedParameters></macroParameters>"
				+ "<PUTInformation><allPUTs/></PUTInformation><macroType>" + type + "</macroType></macroInstruction>\n"
				+ "</hlasmDat>\n");
		file.deleteOnExit();
		return file.getAbsolutePath();
	}

	/** Opens project hlasmMacros' file of this name and text in the TPF editor, once the macro file job is done. */
	private static LpexView openInEditor(String name, String text) throws Exception
	{
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("hlasmMacros");
		// The project is created on first use and reused by later tests. An existing file has its
		// contents replaced instead of being created again.
		if (!project.exists())
			project.create(null);
		project.open(null);
		IFile file = project.getFile(name);
		if (file.exists())
			file.setContents(new ByteArrayInputStream(text.getBytes()), true, false, null);
		else
			file.create(new ByteArrayInputStream(text.getBytes()), true, null);
		final LpexView[] view = new LpexView[1];
		Display.getDefault().syncExec(() -> {
			try
			{
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				// The editor is opened by its id, so the TPF editor is used whatever the default
				// editor for the file type. The cast fails if the editor is not a SystemzLpex.
				view[0] = ((SystemzLpex) IDE.openEditor(page, file, "com.ibm.tpf.lpex.editor.TPFEditor")).getLpexView();
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		});
		// Waits on the test thread, not the UI thread, until the macro file job ends, so later
		// parses use the loaded macros.
		TPFJobManager.getInstance().waitForJobToFinish("MACRO_FILE_JOB");
		return view[0];
	}

	@Test
	public void macroFilesSetByCommandsColourTheirMacros() throws Exception
	{
		String tpfFile = macroFile("TPF", "ENTRC");
		String userFile = macroFile("MACRO", "MYMAC");
		LpexView v = openInEditor("prog.asm", "PROG     CSECT\n         ENTRC ABCD\n         MYMAC 1\n         BADOP R1\n         END\n");
		final String[] messages = new String[4];
		Display.getDefault().syncExec(() -> {
			// Querying messageText right after a command catches that command's message before the
			// next command replaces it.
			v.doCommand("setTPFMacrosFile " + tpfFile);
			messages[0] = v.query("messageText");
			v.doCommand("setUserMacrosFile " + userFile);
			// Reparses every line now that both macro files are set, so the style checks below see
			// them.
			v.doCommand("parse all");
			v.doCommand("setPUTLevel 12");
			messages[1] = v.query("messageText");
			v.doCommand("setSystemLevel zTPF");
			messages[2] = v.query("messageText");
			v.doCommand("reloadUserHelpFile");
			messages[3] = v.query("messageText");
		});
		// An empty syncExec returns only after the runnables queued on the UI thread before it
		// have run.
		Display.getDefault().syncExec(() -> {});
		assertTrue(messages[0], messages[0].contains(tpfFile));
		// Checks for style character 'a' on the CSECT line and 'm' on the user macro line. Class
		// bits are checked too: tpfMacro on ENTRC, error on BADOP, and no error on MYMAC.
		assertTrue("CSECT " + v.elementStyle(1), v.elementStyle(1).contains("a"));
		assertTrue("ENTRC " + v.elementStyle(2), (v.elementClasses(2) & v.classMask("tpfMacro")) != 0);
		assertTrue("MYMAC " + v.elementStyle(3), v.elementStyle(3).contains("m"));
		assertTrue("BADOP " + v.elementStyle(4), (v.elementClasses(4) & v.classMask("error")) != 0);
		assertEquals(0, v.elementClasses(3) & v.classMask("error"));
		assertTrue(messages[1], messages[1].contains("12"));
		assertEquals("zTPF", messages[2].trim());
		assertTrue(messages[3], messages[3].length() > 0);
	}

	@Test
	public void lineAfterARemovedContinuationIsAStatement() throws Exception
	{
		// %-71sX puts X in column 72, which continues the statement onto the next line.
		String continued = String.format("%-71sX", "         MVC   TARGET,");
		LpexView v = openInEditor("continued.asm", "CONT     CSECT\n" + continued + "\n               SOURCE\n         END\n");
		Display.getDefault().syncExec(() -> {
			v.doCommand("parse all");
			// the continuation character in column 72 deleted
			v.setElementText(2, continued.substring(0, 71).stripTrailing());
			v.doCommand("parse");
		});
		// the former continuation line is a statement of its own now, with an unknown operation
		assertTrue("SOURCE " + v.elementStyle(3), (v.elementClasses(3) & v.classMask("error")) != 0);
	}

	@Test
	public void defaultsAreReadWhenTheMacroFileJobEndedWithoutThem() throws Exception
	{
		// While the job has not finished, loadDefaults is called, and then up to 20 seconds are
		// spent waiting for the job to finish.
		if (!TPFJobManager.getInstance().isJobFinished("MACRO_FILE_JOB"))
			MacroFilesMaps.loadDefaults();
		for (long end = System.currentTimeMillis() + 20000; !TPFJobManager.getInstance().isJobFinished("MACRO_FILE_JOB") && System.currentTimeMillis() < end;)
			Thread.sleep(100);
		// the job ended with no default map, as when it skips the macro files or fails before them
		Field defaults = MacroFilesMaps.class.getDeclaredField("_internalDefaultMap");
		defaults.setAccessible(true);
		// Sets the private static field to null through reflection, leaving no default map.
		defaults.set(null, null);
		final InstructionsAndHLAsmSettingsMap[] map = new InstructionsAndHLAsmSettingsMap[1];
		// The request runs on its own thread so that blocking can be detected. If the thread is
		// still alive after 5 seconds, the request waited. The thread is then interrupted and
		// joined, so it does not outlive the test.
		Thread asking = new Thread(() -> map[0] = MacroFilesMaps.getDefaultMacroFileSettings(0));
		asking.start();
		asking.join(5000);
		boolean waiting = asking.isAlive();
		asking.interrupt();
		asking.join();
		assertFalse("still waiting for the default macro map", waiting);
		assertNotNull(map[0]);
	}
}
