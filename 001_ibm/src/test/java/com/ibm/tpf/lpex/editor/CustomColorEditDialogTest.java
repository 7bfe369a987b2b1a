/*
 * Checks end to end that a hand-written custom colour file, named in the plug-in's preference
 * store, colours HLASM instructions in an opened TPF editor, and that adding an instruction to a
 * group in the colour dialog gives it that group's colour. The temp colour file and assembler
 * source are opened from a z/OS host on localhost. Style strings are read before and after the
 * dialog edit inside one UI-thread block and asserted only after it returns. The finally block
 * closes editors, resets the preference and deletes the host, so later tests start from the
 * default state.
 */
package com.ibm.tpf.lpex.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.InstrColorAssoc;
import com.ibm.tpf.util.TPFJobManager;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The HLASM page's custom colour file, in the form its header describes, colours its instructions
 * in the TPF editor; the colour editor shows its groups, adds an instruction to the selected group,
 * and after OK and Apply the added instruction takes the group's colour.
 */
@RunWith(testsupport.InPlatform.class)
public class CustomColorEditDialogTest
{
	@Test
	public void colourFileEditedInTheColourEditorColoursTheEditor() throws Exception
	{
		File dir = Files.createTempDirectory("tpfcolours").toFile();
		File colours = new File(dir, "colours.xml");
		// the tags the header of the file the editor writes describes, written by hand
		Files.writeString(colours.toPath(), "<?xml version=\"1.0\"?>\n<hlasm_definition>\n<color>\n<name>A</name>\n<foreground>13</foreground>\n</color>\n"
				+ "<group>\n<group_name>Moves</group_name>\n<color_group>\n<color_code>A</color_code>\n<instruction>MVC</instruction>\n</color_group>\n</group>\n"
				+ "</hlasm_definition>\n");
		File file = new File(dir, "colours.asm");
		Files.writeString(file.toPath(), "COL      CSECT\n         MVC   A,B\n         MVCL  R2,R4\n         END\n");
		IPreferenceStore store = TPFEditorPlugin.getDefault().getPreferenceStore();
		// The preference is set on the UI thread and before the editor is opened.
		Display.getDefault().syncExec(() -> store.setValue("com.ibm.tpf.lpex.editor.preferences.colourFile", colours.getAbsolutePath()));
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zos.system"),
				"e1colours", "localhost", "Custom colours test");
		try
		{
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) host.getSubSystems()[0];
			files.connect(null, false);
			SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(file.getAbsolutePath(), null));
			// The lambda cannot assign locals, so results go into these slots: two styles before
			// the edit, two dialog texts, the item count, and the styles after Apply.
			final String[] shown = new String[6];
			Display.getDefault().syncExec(() -> {
				LpexView view = OpenInTPFEditor.open(editable).getLpexView();
				// Pumps events until MACRO_FILE_JOB finishes or 20 s pass, yielding when nothing
				// is queued; a timeout falls through without failing.
				for (long end = System.currentTimeMillis() + 20000; !TPFJobManager.getInstance().isJobFinished("MACRO_FILE_JOB") && System.currentTimeMillis() < end;)
					if (!Display.getDefault().readAndDispatch())
						Thread.yield();
				view.doCommand("reloadTPFMacrosFile");
				shown[0] = view.elementStyle(2).substring(9, 12);
				shown[1] = view.elementStyle(3).substring(9, 13);
				// as the HLASM page's Edit... button opens it
				CustomColorEditDialog dialog = new CustomColorEditDialog(Display.getDefault().getActiveShell(),
						new InstrColorAssoc(colours.getAbsolutePath()), colours.getAbsolutePath());
				// With blocking off, open() returns at once so this same UI thread can drive the
				// dialog's widgets.
				dialog.setBlockOnOpen(false);
				dialog.open();
				// An empty list yields "" rather than an index error, so the assertEquals checks
				// report it.
				shown[2] = dialog.group_list.getItemCount() > 0 ? dialog.group_list.getItem(0).getText(0) : "";
				shown[3] = dialog.instruction_list.getItemCount() > 0 ? dialog.instruction_list.getItem(0).getText() : "";
				dialog.new_instruction_entry.setText("MVCL");
				// Fires the Add button's selection listeners as a click would; a count of 2 then
				// means MVC plus MVCL.
				dialog.add_instruction.notifyListeners(SWT.Selection, null);
				shown[4] = String.valueOf(dialog.instruction_list.getItemCount());
				dialog.okPressed();
				// Apply on the page
				DefaultEditorEventFileListener.refreshEditorOptionsForOpenEditors(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
				// One of MVC's characters and MVCL's four; the regex's backreference needs all
				// five to be the same letter.
				shown[5] = view.elementStyle(2).substring(9, 10) + view.elementStyle(3).substring(9, 13);
			});
			assertTrue(shown[0], shown[0].matches("[A-Z]{3}"));
			// Before the edit MVCL is in no group, so its four columns must not all be uppercase
			// letters.
			assertTrue(shown[1], !shown[1].matches("[A-Z]{4}"));
			assertEquals("Moves", shown[2]);
			assertEquals("MVC", shown[3]);
			assertEquals("2", shown[4]);
			// MVCL has MVC's colour
			assertTrue(shown[5], shown[5].matches("([A-Z])\\1{4}"));
		}
		finally
		{
			Display.getDefault().syncExec(() -> {
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
				store.setToDefault("com.ibm.tpf.lpex.editor.preferences.colourFile");
			});
			registry.deleteHost(host);
		}
	}
}
