package com.ibm.tpf.lpex.tpfhlasm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.HLAsmParser;
import com.ibm.lpex.hlasm.model.IHLAsmItem;
import com.ibm.lpex.hlasm.model.Macro;
import com.ibm.tpf.lpex.editor.OpenInTPFEditor;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.util.TPFJobManager;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * With the HLASM page's default TPF macros file (%TPFSHARE%\tpfhlasm.dat) and a user macro file in
 * the macro file editor's XML form, a remote HLASM file opened in the TPF editor knows the TPF and
 * the user macros, and its outline lists each macro call once.
 */
@RunWith(testsupport.InPlatform.class)
public class HlasmTpfMacrosTest
{
	private static String userMacros(String... names)
	{
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<hlasmDat xmlns=\"http://www.ibm.com/xmlns/hlasmDat\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
				+ " xsi:schemaLocation=\"http://www.ibm.com/xmlns/hlasmDat file:/com.ibm.tpf.lpex.editor/schema/hlasmDat.xsd\" version=\"1.0\">\n");
		for (String name : names)
			xml.append("<macroInstruction><name>").append(name).append("</name><override>ADD</override>"
					+ "<macroParameters><unspecifiedParameters>true</unspecifiedParameters></macroParameters>"
					+ "<PUTInformation><allPUTs/></PUTInformation><macroType>MACRO</macroType></macroInstruction>\n");
		return xml.append("</hlasmDat>\n").toString();
	}

	/** @return the outline entries of the macro, at any depth */
	private static int entries(java.util.List<?> items, String macro)
	{
		int n = 0;
		for (Object item : items != null ? items : java.util.List.of())
			n += (item instanceof Macro && macro.equals(((Macro) item).getName()) ? 1 : 0) + entries(((IHLAsmItem) item).getOutlineViewItems(), macro);
		return n;
	}

	@Test
	public void tpfShareAndUserMacrosAreKnown() throws Exception
	{
		File dir = Files.createTempDirectory("tpfmacs").toFile();
		File user = new File(dir, "usermacs.xml");
		Files.writeString(user.toPath(), userMacros("MYMAC"));
		File file = new File(dir, "tpfmacs.asm");
		Files.writeString(file.toPath(), "         BEGIN NAME=ABCD\n         ENTRC ABCE\n         MYMAC 1\n         BADOP R1\n         MACRO\n         MYDEF &A," + " ".repeat(53) + "X\n               &B\n         MEND\nSECT2    CSECT\n         ENTRC ABCF\n         NEWMAC 2\n         END\n");
		IPreferenceStore store = TPFEditorPlugin.getDefault().getPreferenceStore();
		store.setToDefault("com.ibm.tpf.lpex.editor.preferences.macroFile");
		store.setValue("com.ibm.tpf.lpex.editor.preferences.userMacroFile", user.getAbsolutePath());
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zos.system"),
				"e1macros", "localhost", "TPF macros test");
		try
		{
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) host.getSubSystems()[0];
			files.connect(null, false);
			SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(file.getAbsolutePath(), null));
			final String[] lines = new String[6];
			final int[] entrc = new int[1];
			final String[] top = { "" };
			Display.getDefault().syncExec(() -> {
				LpexView v = OpenInTPFEditor.open(editable).getLpexView();
				// the macro files load in MACRO_FILE_JOB, which the first editor starts; then its views parse again
				for (long end = System.currentTimeMillis() + 20000; !TPFJobManager.getInstance().isJobFinished("MACRO_FILE_JOB") && System.currentTimeMillis() < end;)
					if (!Display.getDefault().readAndDispatch())
						Thread.yield();
				while (Display.getDefault().readAndDispatch())
					;
				// as Reload TPF Macros File on the editor's menu
				v.doCommand("reloadTPFMacrosFile");
				long error = v.classMask("error");
				// the outline lists each macro call once, also after a macro whose prototype is continued
				com.ibm.lpex.hlasm.model.HLAsmModel model = ((HLAsmParser) v.parser()).getModel(true);
				Object[] outline = model.getOutlineViewObjects();
				entrc[0] = entries(java.util.Arrays.asList(outline), "ENTRC");
				// the macro defined in the file has the parameters of both prototype lines; a section after MEND stands outside it
				top[0] = "MYDEF" + ((Macro) model.findItem("MYDEF")).getParameters().size();
				for (Object item : outline)
					top[0] += " " + ((IHLAsmItem) item).getName();
				for (int i = 1; i <= 4; i++)
					lines[i] = v.elementText(i).trim() + ((v.elementClasses(i) & error) != 0 ? " unknown" : "");
				// NEWMAC added to the user macro file (as the macro file editor saves it), then Reload User Macros File
				try
				{
					Files.writeString(user.toPath(), userMacros("MYMAC", "NEWMAC"));
				}
				catch (java.io.IOException e)
				{
					throw new RuntimeException(e);
				}
				v.doCommand("reloadUserMacrosFile");
				for (int i = 5; i <= v.elements(); i++)
					if (v.elementText(i).trim().startsWith("NEWMAC"))
						lines[5] = v.elementText(i).trim() + ((v.elementClasses(i) & error) != 0 ? " unknown" : "");
			});
			assertEquals("BEGIN NAME=ABCD", lines[1]);
			assertEquals("ENTRC ABCE", lines[2]);
			assertEquals("MYMAC 1", lines[3]);
			assertEquals("BADOP R1 unknown", lines[4]);
			assertEquals("NEWMAC 2", lines[5]);
			assertEquals(2, entrc[0]);
			assertTrue(top[0], top[0].startsWith("MYDEF2") && top[0].contains(" SECT2"));
		}
		finally
		{
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			registry.deleteHost(host);
			store.setToDefault("com.ibm.tpf.lpex.editor.preferences.userMacroFile");
		}
	}
}
